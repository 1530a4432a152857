package EvtaNo;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * This class forms a view of the current status of a Receiver or
 * Transmitter Thread object.
 */
public class CommunicationStateView extends JPanel {

  public JTextArea text_;

  /**
   *
   * a graphical view of the current status of a Receiver or Transmitter object
   *
   * @param label The label should be "current transmitter state:" or "current receiver state:"
   * @param init initial string to display
   */

  public CommunicationStateView (String label, String init) {
    text_ = new JTextArea(init);
    text_.setEditable(false);
    this.add(new JLabel (label + " "));
    this.add (text_);
  }

  /** set text of CommunicationStateView
    *
    */

  public void setText (String text) {
    // Swing components must be changed on the event dispatch thread, so the update is queued there
    // and this may be called from any thread.
    SwingUtilities.invokeLater (new Updater (text));
  }

  /**
   * Sets the text for the CommunicationStateView
   */

  class Updater implements Runnable {
    String text_;

    public Updater (String text) {
      text_ = text;
    }

    public void run() {
      // The outer name is qualified because Updater's own text_ field hides the outer one.
      CommunicationStateView.this.text_.setText (text_);
      CommunicationStateView.this.revalidate();
      CommunicationStateView.this.repaint();
    }

  }

}

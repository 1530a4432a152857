/*
 * A modal dialog shows a bold prompt above a row of buttons and, below a drawn separator line, the
 * help text of whichever button the mouse is over. Clicking a button records that button's
 * position in the array and hides the dialog. showButtons builds the dialog, sizes it to its
 * preferred size plus a margin, blocks in setVisible(true) because the dialog is modal, and then
 * returns the recorded index. The help area is sized once, up front, to fit the largest of all the
 * help texts. A component listener sizes the dialog when it is shown if it has no usable height
 * yet.
 */
package Maui.Interface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class JDialogButtonsWithHelpText extends JDialog implements ActionListener
  {
  /**
   * Stays -1 unless actionPerformed matches the event source to a button, so closing the window
   * without a click leaves -1.
   */
  int selectedIndex_ = -1;

  /**
   * When true, setPrompt also resizes the window. It is set by showButtons and by componentShown.
   */
  boolean autosize_ = false;
  public int getSelectedIndex()
    {
    return selectedIndex_;
    }
  
  /**
   * The index of a button in this array is the value that getSelectedIndex reports.
   */
  JButtonWithHelpText[] jButtonsWithHelpText_ = null;
  String prompt_ = "";
  
  public void setPrompt(String _prompt)
    {
    prompt_ = _prompt;

    // Get the size needed to display the text without wrapping or scroll bars.
    Dimension d = sizeNeededToDisplayText(jTextPaneMultilineLabel, prompt_);

    // The measured size becomes the preferred size, so the layout gives the prompt room for its
    // longest line and every line.
    jTextPaneMultilineLabel.setPreferredSize(d);
    jTextPaneMultilineLabel.setText(prompt_);
    // The same +10/+30 margin is used in showButtons and componentShown.
    if (autosize_)
      setSize(getPreferredSize().width + 10, getPreferredSize().height + 30);
    // Invalidating and then validating makes the layout read the new preferred size.
    jTextPaneMultilineLabel.invalidate();
    this.validate();
    }

  public static int showButtons(String _title, String _prompt, JButtonWithHelpText[] _jButtonsWithHelpText)
    {
    // Create and show.
    JDialogButtonsWithHelpText j = new JDialogButtonsWithHelpText(_title, _prompt, _jButtonsWithHelpText);
    j.autosize_ = true;
    // The margin is added to the preferred size: a preferred size of 300x200 gives a 310x230
    // window.
    j.setSize(j.getPreferredSize().width + 10, j.getPreferredSize().height + 30);
    j.setVisible(true);

    // Return selection.
    return j.getSelectedIndex();
    }

  public JDialogButtonsWithHelpText(String _title, String _prompt, JButtonWithHelpText[] _jButtonsWithHelpText)
    {
    // There is no owner frame, and modal is true, so setVisible(true) blocks until the dialog is
    // hidden.
    super((Frame) null, _title, true);
    jButtonsWithHelpText_ = _jButtonsWithHelpText;
    prompt_ = _prompt;

    setVisible(false);
    // With a null or empty array nothing is laid out or listened to, so the selection can only
    // ever be -1.
    if (_jButtonsWithHelpText == null)
      return;

    final int n = _jButtonsWithHelpText.length;
    if (n == 0)
      return;
    
    // Get size needed for help text (max dimension needed to display any one of them).
    int maxwidth = 0;
    int maxheight = 0;
    // Width and height are maximised separately. For example, help texts measuring 120x30 and
    // 80x45 give an area of 120x45.
    for (int i = 0; i < n; i++)
      {
      String s = _jButtonsWithHelpText[i].getHelpText();

      // Get the size needed to display the text without wrapping or scroll bars.
      Dimension d = sizeNeededToDisplayText(jTextPane1, s);  
      if (d.width   > maxwidth)
        maxwidth = d.width;
      if (d.height  > maxheight)
        maxheight = d.height;
      }

    // Size the help text area.
    jTextPane1.setPreferredSize(new Dimension(maxwidth, maxheight));
    
    // The area starts blank; mouseEntered fills it.
    jTextPane1.setText("");
    jTextPane1.setOpaque(false);
    
    // Prompt area.
    jPanelLabel.setLayout(new BorderLayout(0, 0));
    // Blank labels on the north, west and east act as padding around the prompt.
    jPanelLabel.add("North", new JLabel(" "));
    jPanelLabel.add("West", new JLabel("     "));
    
    Dimension d = sizeNeededToDisplayText(jTextPaneMultilineLabel, prompt_);
    jTextPaneMultilineLabel.setPreferredSize(d);    
    jTextPaneMultilineLabel.setText(prompt_);
    Font f = jTextPaneMultilineLabel.getFont();
    // getFont returns the DialogInput font that sizeNeededToDisplayText just set, so the prompt
    // stays monospaced but becomes bold.
    jTextPaneMultilineLabel.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
    jTextPaneMultilineLabel.setOpaque(false);
    jPanelLabel.add("Center", jTextPaneMultilineLabel);
    
    jPanelLabel.add("East", new JLabel("     "));

    // Buttons panel.
    jPanelButtons.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    for (int i = 0; i < n; i++)
      {
      jPanelButtons.add(_jButtonsWithHelpText[i]);
      // Each button reports clicks to this dialog and gets its own hover listener, which drives
      // the help area.
      _jButtonsWithHelpText[i].addActionListener(this);
      _jButtonsWithHelpText[i].addMouseListener(new mouseAdapter(this));
      }
    
    // North panel.
    jPanelNorth.setLayout(new BorderLayout(0, 0));
    jPanelNorth.add("North", jPanelLabel);
    jPanelNorth.add("South", jPanelButtons);
    
    // South panel.
    jPanelSouth.setLayout(new BorderLayout(0, 0));
    jPanelSouth.add("West", new JLabel("     "));
    jPanelSouth.add("Center", jTextPane1);
    jPanelSouth.add("East", new JLabel("     "));
    // The separator line sits at the top of the south panel, between the buttons and the help
    // text.
    jPanelSouth.add("North", jPanelLine);
    
    // Main panel.
    jPanelMain.setLayout(new BorderLayout(0, 0));
    jPanelMain.add("North", jPanelNorth);
    jPanelMain.add("South", jPanelSouth);
    
    // A 1x1 grid makes the main panel fill the whole content pane.
    this.getContentPane().setLayout(new GridLayout(1, 1, 0, 0));
    this.getContentPane().add(jPanelMain);
    
    selectedIndex_ = -1;

    addComponentListener(new MyComponentAdapter(this));
    }

  Dimension sizeNeededToDisplayText(JTextPane tp, String s)
    {
    BufferedReader br = null;
    
    try        
      {
      String line;
    
      int maxwidth = 0;                        // Find longest line ...
      int lines = 0;
      
      // Return an empty size on null or empty text.
      if (s == null)
        return new Dimension(0, 0);
      if (s.equals(""))
        return new Dimension(0, 0);
        
      // Fixed width font for multi-line labels.
      tp.setFont(new Font("DialogInput", tp.getFont().getStyle(), tp.getFont().getSize()));

      // Get font metrics.
      FontMetrics fm = tp.getFontMetrics(tp.getFont());

      br = new BufferedReader(new StringReader(s));
          
      while (true)
        {
        // readLine splits on \n, \r or \r\n, and a trailing line break does not add an extra line.
        line = br.readLine();
        if (line == null)
          break;
      
        // Get length of the line.                    
        int length = fm.stringWidth(line);

        // Check if max. width.
        if (length > maxwidth)
          maxwidth = length;
          
        lines++;
        }
      
      br.close();
      // Setting br to null stops the finally block from closing it a second time.
      br = null;
      
      // Calculate size needed to display text. 
      int w = maxwidth;
      int h = lines * fm.getHeight();
      w += 5;
      h += 2;
      return new Dimension(w, h);
      }
    
    catch (IOException e)
      {
      // A read failure gives 0x0, the same as empty text.
      return new Dimension(0, 0);
      }

    finally
      {
      try
        {
        if (br != null)
          br.close();  
        }
      catch (Exception e) { ; }
      }  
    }

  // GUI components.
  JPanel jPanelMain    = new JPanel();
  JPanel jPanelNorth   = new JPanel();
  JPanel jPanelSouth   = new JPanel();
  JPanel jPanelLabel   = new JPanel();
  JPanelLine jPanelLine    = new JPanelLine();
  JLabel jLabel1       = new JLabel();
  JPanel jPanelButtons = new JPanel();
  JTextPane jTextPane1 = new JTextPane();
  JTextPane jTextPaneMultilineLabel = new JTextPane();
  
  /**
   * Holds the dialog so the hover events can reach its help pane.
   */
  static class mouseAdapter extends MouseAdapter
    {
    JDialogButtonsWithHelpText adaptee;
    
    mouseAdapter(JDialogButtonsWithHelpText _adaptee)
      {
      adaptee = _adaptee;
      }

    public void mouseEntered(MouseEvent e)
      {
      Object o = e.getSource();
      // Any other event source is ignored.
      if (! (o instanceof JButtonWithHelpText))
        return;
      
      JButtonWithHelpText b = (JButtonWithHelpText) o;
      adaptee.jTextPane1.setText(b.getHelpText());
      adaptee.jTextPane1.invalidate();
      adaptee.jTextPane1.validate();
      }

    public void mouseExited(MouseEvent e)
      {
      // Leaving any button clears the help area.
      adaptee.jTextPane1.setText("");
      adaptee.jTextPane1.invalidate();
      adaptee.jTextPane1.validate();
      }
    }
  
  /**
   * Finds the source by identity in the button array; if nothing matches, the value stays -1.
   * Hiding the dialog releases the blocked setVisible(true) call in showButtons.
   */
  public void actionPerformed(ActionEvent event)
    {
    selectedIndex_ = -1;    // Default is none selected.
    
    Object o = event.getSource();
    final int n = jButtonsWithHelpText_.length;
    for (int i = 0; i < n; i++)
      {
      if (o == jButtonsWithHelpText_[i])
        {
        selectedIndex_ = i;
        }
      }
      
    setVisible(false);
    } 
    
  static class MyComponentAdapter extends ComponentAdapter
    {
    private JDialogButtonsWithHelpText adaptee;
    MyComponentAdapter(JDialogButtonsWithHelpText _adaptee)
      {
      adaptee = _adaptee;
      }

    public void componentShown(ComponentEvent e1)
      {
      // A height greater than twice the top inset means the window already has a real size.
      // Otherwise, for example when only the title bar is showing, the window is sized to its
      // preferred size plus the margin, and autosizing is switched on for later setPrompt calls.
      if (adaptee.getSize().height > 2 * adaptee.getInsets().top)
        return;

      adaptee.autosize_ = true;
      int w = adaptee.getPreferredSize().width + 10;
      int h = adaptee.getPreferredSize().height + 30;
      adaptee.setSize(w ,h );
      adaptee.invalidate();
      adaptee.validate();
      }    
    }
  }

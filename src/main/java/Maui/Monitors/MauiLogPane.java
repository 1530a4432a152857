package Maui.Monitors;

import Maui.Interface.LogMessage;
import Maui.Interface.MauiMainPane;
import Maui.Interface.PostMessage;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * This listens to the log queue and adds the messages... 
 */
public class MauiLogPane extends JScrollPane
{
  /// This is used to store the list of log messages
  public DefaultListModel logListModel_;

  /// The actual list that is displayed
  public JList logList_;

  /// Pointer to main pane
  public MauiMainPane mainPane_;

  public MauiLogPane(MauiMainPane mainPane)
  {
    // Both scroll bars are always shown.
    super (VERTICAL_SCROLLBAR_ALWAYS, HORIZONTAL_SCROLLBAR_ALWAYS);
    
    // Set the scroll increments to the height of a list item
    JScrollBar vertBar = super.getVerticalScrollBar();
    vertBar.setUnitIncrement(40);
    JScrollBar horizBar = super.getHorizontalScrollBar();
    horizBar.setUnitIncrement(40);

    mainPane_ = mainPane;

    logListModel_ = new DefaultListModel();

    // Scroll to and repaint elements as they're added
    logListModel_.addListDataListener(new LogListDataListener());

    logList_ = new JList(logListModel_);
    logList_.setCellRenderer(new LogCellRenderer());

    setViewportView(logList_);

    // The thread starts inside the constructor and reads mainPane_.logQ_, so mainPane_ must be
    // assigned before this line. It runs until interrupted.
    new MauiLogThread(this,this).start();
  }

  class LogListDataListener implements ListDataListener
  {
      public void contentsChanged(ListDataEvent e)
      {
        System.err.println("log contents changed");
        SwingUtilities.invokeLater(new Runnable () {
          public void run()
          {
            // Deferred so the scroll runs after the revalidate and repaint below.
            logList_.ensureIndexIsVisible(logListModel_.getSize() - 1);
          }
        });
        revalidate();
        repaint();
      }

      public void intervalAdded(ListDataEvent e)
      {
        System.err.println("log interval added");
        SwingUtilities.invokeLater(new Runnable () {
          public void run()
          {
            logList_.ensureIndexIsVisible(logListModel_.getSize() - 1);
          }
        });
        revalidate();
        repaint();
      }

      public void intervalRemoved(ListDataEvent e) {}
    }

  static class MauiLogThread extends Thread
  {
    MauiLogPane p_;
    public MauiLogThread(MauiLogPane owner, MauiLogPane p)
    {
      p_ = p;
    }

    public void run()
    {
      try
      {
        while (true)
        {
          // Post at most one queued message per pass
          if (!p_.mainPane_.logQ_.isEmpty())
          {
            LogMessage msg = (LogMessage)p_.mainPane_.logQ_.get();
            // invokeLater makes PostMessage run on the event dispatch thread rather than on this
            // polling thread.
            SwingUtilities.invokeLater(new PostMessage(p_, msg));
          }
          Thread.sleep(10);
        }
      }
      catch (InterruptedException ie)
      {
        // An interrupt is the only way out of the loop.
        return;
      }
    }
  }
}

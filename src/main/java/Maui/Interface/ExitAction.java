/*
 * Swing action labelled "Exit session" that, after a yes in a confirmation dialog, logs the main
 * pane's client_ out on a new thread and waits there until the client reports it is done.
 * ExitSessionAction reuses the same background logout.
 */
package Maui.Interface;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

//
// log out of the session and wait for the client to finish
//

public class ExitAction extends AbstractAction {
    MauiMainPane mainPane_;

    public ExitAction(MauiMainPane mainPane) {
        super("Exit session");
        mainPane_ = mainPane;
    }

    public void actionPerformed(ActionEvent e) 
    {
        int answer = JOptionPane.showConfirmDialog((JFrame) SwingUtilities.getRoot(mainPane_), "Do you really want to close this session?", "Exit dialog", JOptionPane.YES_NO_OPTION);
        if (answer == JOptionPane.YES_OPTION)
            logoutInBackground(mainPane_);
    }

    // the client is waited for off the event thread, so the desktop answers meanwhile
    static void logoutInBackground(final MauiMainPane mainPane)
    {
            // Polls isDone every 500 ms and prints a line to standard error each time. An
            // interrupt only cuts one sleep short, and the thread keeps waiting until isDone
            // returns true.
            new Thread(new Runnable()
            {
                public void run()
                {
					
                    mainPane.client_.logout();
                    while(!mainPane.client_.isDone())
                    {
						System.err.println("waiting for client to finish");
                        try
                        {
                            Thread.sleep(500);
                        }
                        catch(InterruptedException e)
                        {
                        }
                    }					
                }
            }
			).start();
    }

}

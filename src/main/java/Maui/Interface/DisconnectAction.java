/*
 * Swing action labelled "Disconnect session" that asks the user to confirm and, on yes, calls
 * disconnect on the main pane's client_.
 */
package Maui.Interface;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

//
// disconnect socket streams
//

public class DisconnectAction extends AbstractAction {
    MauiMainPane mainPane_;

    public DisconnectAction(MauiMainPane mainPane) {
        super("Disconnect session");
        mainPane_ = mainPane;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The dialog's parent is the pane's root cast to JFrame, so the pane must sit inside a
        // JFrame or have no root at all.
        int answer = JOptionPane.showConfirmDialog((JFrame) SwingUtilities.getRoot(mainPane_), "Do you really want to disconnect?", "Disconnect dialog",
                JOptionPane.YES_NO_OPTION);
        if (answer == JOptionPane.YES_OPTION) {
            // The disconnect is queued on the event thread and runs after this handler returns.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    mainPane_.client_.disconnect();
                }
            }
            );
        }
    }
}

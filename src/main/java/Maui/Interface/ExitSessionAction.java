/*
 * MauiAction whose doAction asks the user to confirm exiting and, on yes, starts the same
 * background logout as ExitAction, using the mainPane_ it inherits. The config argument is not
 * read.
 */
package Maui.Interface;

import XML.XMLObject;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

//
// exit application
//

public class ExitSessionAction extends MauiAction {
    public ExitSessionAction() {}

    public void doAction(ActionEvent e, XMLObject config)
    {
        int answer = JOptionPane.showConfirmDialog((JFrame) SwingUtilities.getRoot(mainPane_), "Do you really want to exit?", "Exit dialog", JOptionPane.YES_NO_OPTION);
        if (answer == JOptionPane.YES_OPTION)
            ExitAction.logoutInBackground(mainPane_);
    }

}

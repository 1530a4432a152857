/*
 * Sends the main window's close requests to MauiDesktop's exit handler, so closing asks the same
 * confirmation as Exit.
 */
package Maui.Interface;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MauiDesktopWindowListener extends WindowAdapter
{
    private final MauiDesktop desktop;

    MauiDesktopWindowListener(MauiDesktop desktop)
    {
	this.desktop = desktop;
    }    

    public void windowClosing(WindowEvent e) {
	desktop.exitButtonActionPerformed(null);
    }
}

/*
 * Holds a non-floating toolbar on the west side, filled in order with the editor's action buttons.
 * refreshLookAndFeel reapplies the current font to the toolbar's buttons.
 */
package Maui.Editors;

import Maui.Instances.InstanceBase;
import Maui.Interface.MauiActionButton;
import Maui.Interface.MauiMainPane;

import RemoteFile.Constants;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class ControlPanelBase extends JPanel
{
    CompoundEditor editor_;
    JToolBar toolBar_;

    public ControlPanelBase( CompoundEditor editor )
    {
        editor_ = editor;
        setLayout(new BorderLayout());
        toolBar_ = new JToolBar();
        add(toolBar_, BorderLayout.WEST);
        toolBar_.setFloatable( false );
        // Each element of the editor's actions_ must be a MauiActionButton, since each one is cast
        // before it is added.
        for(int i=0; i<editor_.actions_.size(); i++)
        {
            MauiActionButton actionButton =
                (MauiActionButton) editor_.actions_.elementAt(i);
            toolBar_.add( actionButton ).setFont( EditorSettings.getFont() );
        }
        // A fixed constant color; CompoundEditor later sets its own background on the control
        // panel it creates.
        setBackground(Constants.DEFAULT_COLOR);
        return;
    }

    public InstanceBase getInstance()
    {
        return editor_.getInstance();
    }

    public MauiMainPane getMainPane()
    {
        return editor_.mainPane_;
    }



    public void refreshLookAndFeel()
    {
        // A hack for all of them
        int num = toolBar_.getComponentCount();
        for(int i=0; i<num; i++)
        {
            Component component = toolBar_.getComponentAtIndex(i);
            // Only JButton components get the new font; other toolbar components are left as they
            // are.
            if(component instanceof JButton)
            {
                JButton button = (JButton)component;
                button.invalidate();
                button.setFont(EditorSettings.getFont());
            }
        }
        validate();

        return;
    }

}

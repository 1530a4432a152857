package Maui.Editors;

import Maui.Interface.DebugWindow;
import Maui.Interface.MauiActionButton;

/**
 * Toolbar whose buttons come from the class body's data editor and are rebuilt whenever the
 * selection changes.
 */
public class ClassEditorControlPanel extends ControlPanelBase 
{
    // handle debugging output
    DebugWindow debugWindow = new DebugWindow("ClassEditorControlPanel", DebugWindow.NO_DEBUG );


    public ClassEditorControlPanel( ClassEditor editor )
    {
        super( editor );
        toolBar_.setFloatable( false );
        return;
    }


    /**
     * Clear the list of actions
     */
    public void clearActions()
    {
        toolBar_.removeAll();
    }

    /**
     * addAction(action) will add the given action to the control panel.
     *
     * Inputs  : A MauiActionButton to add
     * Outputs :
     * Side effects : MauiActionButton added
     */
    public void addAction( MauiActionButton action )
    {
        toolBar_.add( action ).setFont( EditorSettings.getFont() );
    }

    //
    // updateActions() will update the fields in the
    // toolbar
    //
    public void updateActions()
    {
        // Cleared first so repeated calls do not pile up duplicate buttons.
        clearActions();

        // Assumes the editor's body panel is a ClassEditorBodyPanel.
        ClassEditorBodyPanel bodyPanel =
            (ClassEditorBodyPanel)editor_.bodyPanel_;
        bodyPanel.dataEditor_.fillInActions( this );
        validate();
        return;
    }


}

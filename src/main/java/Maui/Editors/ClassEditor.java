/*
 * A CompoundEditor for a ClassInstance that supplies a ClassEditorBodyPanel as its body and a
 * ClassEditorControlPanel whose actions come from the body panel's data editor.
 */
package Maui.Editors;

import Maui.Instances.ClassInstance;
import Maui.Interface.MauiMainPane;

public class ClassEditor
    extends CompoundEditor
{
	public ClassEditor( ClassInstance classInstance, MauiMainPane mainPane ) {
	    super( classInstance, mainPane );
	}

	public BodyPanelBase createBodyPanel() {
	    return new ClassEditorBodyPanel( this );
	}

	/**
	 * Needs bodyPanel_ to be the ClassEditorBodyPanel from createBodyPanel; returns null, giving
	 * no control panel, when the data editor cannot create its actions.
	 */
	public ControlPanelBase createControlPanel() {
	    ((ClassInstance)instance_).template_.getType();

	    if (!((ClassEditorBodyPanel)bodyPanel_).dataEditor_.createActions( mainPane_, this ))
	        return null;
	    ClassEditorControlPanel controlPanel = new ClassEditorControlPanel( this );
	    controlPanel.updateActions();
	    return controlPanel;
	}

}

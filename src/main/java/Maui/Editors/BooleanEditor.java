/*
 * An editor that shows a PrimitiveInstance as a labelled checkbox and writes "true" or "false"
 * back to it. setValue copies the checkbox state into the instance and into every
 * PrimitiveInstance it references; updateValue first sets the checkbox from an XML definition.
 * storeValue and restoreSavedValue keep and reapply a snapshot of the checkbox.
 */
package Maui.Editors;

import Maui.Instances.InstanceBase;
import Maui.Instances.PrimitiveInstance;
import Maui.Interface.MauiMainPane;

import XML.XMLObject;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

public class BooleanEditor
    extends EditorBase
{
    PrimitiveInstance instance_;
    JCheckBox checkBox_;
    Boolean savedValue_ = null;

    public BooleanEditor( MauiMainPane mainPane, PrimitiveInstance instance ) {
	super( mainPane, instance );
	instance_ = instance;
	setLayout( new BorderLayout() );
	setBorder( BorderFactory.createEmptyBorder(5,5,5,5) );

	String labelName = instance_.getLabel();
	String initialValue = instance_.value_;
	// Boolean(String) is true only for "true" in any letter case; any other text, or null, starts
	// the checkbox unchecked.
	Boolean state = new Boolean( initialValue );
	checkBox_ = new JCheckBox(labelName,state.booleanValue());
	checkBox_.setFont( EditorSettings.getFont() );
	checkBox_.setBackground( EditorSettings.getBackgroundColor() );
	setBackground( EditorSettings.getBackgroundColor() );
	add( checkBox_, "West" );    
    }

    public void setValue( Vector errors) {
	setValue( errors, true );
    }

    /**
     * Writes the checkbox state as "true" or "false" to the instance and then to each referenced
     * instance; references must hold PrimitiveInstance objects. No errors are added here.
     */
    public void setValue( Vector errors, boolean makeMauiAlive) {

	boolean yorn = checkBox_.isSelected();
    	if (yorn)
    	    instance_.setValue("true");
    	else
            instance_.setValue("false");	    
	
	//
	//	Now set the value of all the instances to which I refer. 
	//
	if (instance_.getReferences().isEmpty()) {
		return;
	}
	else {
        	for (int i = 0; i<instance_.getReferences().size(); i++){
			if (yorn) {
			    ((PrimitiveInstance)instance_.getReferences().elementAt(i)).setValue("true");
			}
			else {
			    ((PrimitiveInstance)instance_.getReferences().elementAt(i)).setValue("false");
			}
		    }
	    return;
	}
    }

    public void updateValue( XMLObject def, Vector errors, boolean makeMauiAlive) {
        // Falls back to the instance's default when the definition has no "default"; only an exact
        // "true" checks the box.
        String dValue = def.getWithDefault( "default", instance_.getDefaultValue());
	try {
	    // A definition without "editable" leaves the checkbox enabled.
	    boolean editable = def.getWithDefault( "editable", true );
            if (dValue.equals("true"))
                checkBox_.setSelected(true);
            else
                checkBox_.setSelected(false);
            this.setEditable(editable);
	} catch (Exception e) {
	    // An exception is only printed; setValue below still runs with the checkbox as it stands.
	    System.err.println("BooleanEditor::updateValue() :" + e.getMessage()); 
	    e.printStackTrace();
	}
	setValue( errors, makeMauiAlive);
    }

    public void setEditable(boolean b) {
        checkBox_.setEnabled(b);
    }
 
    public InstanceBase getInstance() {
	return instance_;
    }


    public void storeValue() {
	savedValue_ = new Boolean( checkBox_.isSelected() );
    }

    /**
     * Does nothing if storeValue has never run; otherwise reselects the saved state and writes it
     * back, ignoring any errors.
     */
    public void restoreSavedValue() {
	if (savedValue_ == null)
	    return;
	checkBox_.setSelected( savedValue_.booleanValue() );
        setValue( new Vector(), false);
    }

    public void refreshLookAndFeel() {
	checkBox_.setFont( EditorSettings.getFont() );
	checkBox_.setBackground( EditorSettings.getBackgroundColor() );
	setBackground( EditorSettings.getBackgroundColor() );
	checkBox_.invalidate();
	validate();
    }
}

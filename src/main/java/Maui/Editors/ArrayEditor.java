/*
 * Array editor whose panels depend on whether its ArrayInstance is fixed. Fixed arrays get a
 * FixedArrayEditorBodyPanel and no control panel. Other arrays get an ArrayEditorBodyPanel plus an
 * ArrayEditorControlPanel toolbar. Setting values and updating the label go straight through to
 * CompoundEditor.
 */
package Maui.Editors;

import Maui.Instances.ArrayInstance;
import Maui.Interface.MauiMainPane;

import java.util.Vector;

/**
 * Creates an array editor
 */
public class ArrayEditor extends CompoundEditor
{
    /**
     * @param v_enumerationValue
     * 
     */
    public void setValue(Vector v_enumerationValue)
    {
        // The one-argument form always reports the value as edited by the user.
        setValue(v_enumerationValue, true);
    }

    /**
     * @param v_enumerationValue
     * @param b_userEdited
     * 
     */
    public void setValue(Vector v_enumerationValue, boolean b_userEdited)
    {
        super.setValue(v_enumerationValue, b_userEdited);
    }

    public ArrayEditor(ArrayInstance r_instance, MauiMainPane r_mainPane)
    {
        super(r_instance, r_mainPane);
    }

    public BodyPanelBase createBodyPanel()
    {
        if (((ArrayInstance) instance_).isFixed()) return new FixedArrayEditorBodyPanel(this);
        else return new ArrayEditorBodyPanel(this);
    }

    public ControlPanelBase createControlPanel()
    {
        // A null control panel leaves a fixed array with no add, remove or insert toolbar.
        if (((ArrayInstance) instance_).isFixed()) return null;
        else return new ArrayEditorControlPanel(this);
    }

    public void updateLabel()
    {
        super.updateLabel();
    }

}

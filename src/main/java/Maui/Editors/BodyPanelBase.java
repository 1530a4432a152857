/*
 * An abstract panel tied to the CompoundEditor it shows; subclasses implement writing, updating
 * from an XMLObject, storing and restoring the value, and restyling.
 */
package Maui.Editors;

import Maui.Interface.MauiMainPane;

import XML.XMLObject;

import java.util.Vector;

import javax.swing.JPanel;

public abstract class BodyPanelBase
    extends JPanel 
{
    public CompoundEditor	editor_;

    public BodyPanelBase(CompoundEditor editor) {
        super();
	editor_ = editor;
    }

    public abstract void setValue( Vector errors );
    public abstract void setValue( Vector errors, boolean makeMauiAlive);
    public abstract void updateValue( XMLObject def, Vector errors, boolean makeMauiAlive);
    /**
     * Reads the main pane from the owning editor, so editor_ must be set.
     */
    public MauiMainPane getMainPane() { return editor_.mainPane_; }
    public abstract void storeValue();
    public abstract void restoreSavedValue();
    public abstract void refreshLookAndFeel();

};

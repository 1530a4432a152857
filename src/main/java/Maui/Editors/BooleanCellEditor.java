/*
 * A checkbox used as a JTable cell editor for BooleanInstance cells: editing starts from the
 * instance's value, the result is reported as a Boolean, and cancelling puts back the starting
 * state before listeners are told.
 */
package Maui.Editors;

import Maui.Instances.BooleanInstance;
import Maui.Variables.PrimitiveVar;

import java.awt.Color;
import java.awt.Component;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public class BooleanCellEditor extends JCheckBox
    implements TableCellEditor {

    protected transient Vector listeners;  // Change events
    /**
     * State at the start of editing, restored by fireEditingCanceled.
     */
    protected transient boolean originalValue;

    public BooleanCellEditor() {
        super();
        listeners = new Vector();
        setBackground( Color.white );
    }

    /**
     * Only a BooleanInstance value resets the checkbox and originalValue; any other value leaves
     * the state from the previous edit.
     */
    public Component getTableCellEditorComponent( JTable table, Object value,
                                             boolean isSelected, int r, int c) {

        if (value instanceof BooleanInstance) {
                BooleanInstance theBooleanInstance = (BooleanInstance)value;
                Boolean theBoolean = new Boolean(theBooleanInstance.getValue());
                boolean isEditable = ((PrimitiveVar)theBooleanInstance.getVar()).isEditable_;
                setSelected( theBoolean.booleanValue());
                originalValue = theBoolean.booleanValue();
        }
        return this;
    }

    public void cancelCellEditing() {
        fireEditingCanceled();
    }

    /**
     * Returns a Boolean built from the checkbox state, not a BooleanInstance.
     */
    public Object getCellEditorValue() {
        return new Boolean(isSelected());
    }

    /**
     * Every event may start editing, and the cell is always selected.
     */
    public boolean isCellEditable(EventObject anEvent) {
        return true;
    }

    public boolean shouldSelectCell(EventObject anEvent) {

        return true;
    }

    public boolean stopCellEditing() {
        fireEditingStopped();
        return true;
    }

    public void addCellEditorListener(CellEditorListener l) {
        listeners.addElement(l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
        listeners.removeElement(l);
    }

    /**
     * The checkbox is reset to the starting value before listeners hear of the cancel; listeners
     * are notified from the last added to the first.
     */
    protected void fireEditingCanceled() {
        setSelected(originalValue);
        ChangeEvent ce = new ChangeEvent( this ); 
	for ( int i=listeners.size() -1; i>=0 ; --i ) {
            ((CellEditorListener)listeners.elementAt(i)).editingCanceled(ce);
        }
    }

    protected void fireEditingStopped() {
        ChangeEvent ce = new ChangeEvent( this );
        for ( int i = listeners.size() -1; i>=0 ; --i ) {
	    ((CellEditorListener)listeners.elementAt(i)).editingStopped( ce );
	}
    }
}

/*
 * Renders BooleanInstance cells as a checkbox whose state comes from the instance, with a light
 * grey background for cells whose variable is not editable. The default renderer is still called
 * to work out selection colours, and its background is copied onto the one shared checkbox that is
 * returned.
 */
package Maui.Editors;

import Maui.Instances.BooleanInstance;
import Maui.Variables.PrimitiveVar;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class BooleanCellRenderer extends DefaultTableCellRenderer {

    private JCheckBox checkBox_;

    public BooleanCellRenderer() { 
        super(); 
	checkBox_ = new JCheckBox();
    }

    public Component getTableCellRendererComponent(
        JTable   table,
        Object   value,
        boolean  isSelected,
        boolean  isFocused,
        int      row,
        int      col) {

        // Defaults for any value that is not a BooleanInstance: unchecked and editable.
        Boolean theBoolean = new Boolean(false);
	boolean isEditable = true;

	//	Take the checked state and editability from a BooleanInstance value.

        if (value instanceof BooleanInstance) {
                BooleanInstance theBooleanInstance = (BooleanInstance)value;
                theBoolean = new Boolean(theBooleanInstance.getValue());
                isEditable = ((PrimitiveVar)theBooleanInstance.getVar()).isEditable_;
	}
	

	//
	//	Make background of components different
	//	if table cell contents are uneditable: 
	//

	if (!isEditable)
		setBackground( Color.lightGray );
	else
		setBackground( Color.white );

	// The default renderer applies the table's selection background when the cell is selected, and
	// otherwise the background set just above.
	Component defaultComponent =
	    super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, col);

	// Example: a selected, non-editable cell gets a darker version of the selection colour so it
	// differs from selected editable cells.
	if (!isEditable && isSelected)
	    defaultComponent.setBackground(defaultComponent.getBackground().darker() );

	checkBox_.setSelected( theBoolean.booleanValue() );
	checkBox_.setBackground( defaultComponent.getBackground() );

        // The same checkbox is returned for every cell, so its state must be set on each call, as
        // done above.
        return checkBox_;
    }
}

package Maui.Editors;

import Maui.Instances.ReferenceInstance;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;

//==============================================================
// A reference cell editor.  Creates a combo box or returns an 
// editor that displays the name of the referent
//==============================================================

public class ReferenceCellEditor extends DefaultCellEditor {

  protected transient Vector listeners;

  protected transient boolean originalValue;
  
  /**
   * Create a reference cell editor.
   */
   public ReferenceCellEditor() {
     // The text field is the editor for any value that is not a selection reference.
     super( new JTextField() );
   }

  /**
   * Returns the table cell for this instance.
   */
   public Component getTableCellEditorComponent(
    JTable table, Object value, 
    boolean isSelected, int row, int column) { 

    String toDisplay  = "";
    
    if ( value instanceof ReferenceInstance ) {
      ReferenceInstance referenceInstance = 
        (ReferenceInstance) value;
      
      // Each edit creates a new combo box on the instance's shared model, so choosing an item
      // changes the instance's selection directly.
      if ( referenceInstance.isSelectionRef() ) {
	// Return a combo box of the choices
        JComponent comboBox = 
          new JComboBox( referenceInstance.modelComboBox_ );
        
        comboBox.setFont(EditorSettings.getFont());
        comboBox.setBackground(Color.white);
        return comboBox;
      } else {
	// With no referent the cell edits an empty string.
	if ( referenceInstance.referent_ != null ) {
          toDisplay = referenceInstance.referent_.getName();
        } 
      }
    }

    // Return the default editor for this cell.
    Component c =
       super.getTableCellEditorComponent(
		table, toDisplay, isSelected, row, column);
    // The darker background sets text cells apart from the table.
    c.setBackground( table.getBackground().darker() );
    return c;
   }   
}

/*
 * Draws table cells that hold reference instances. A selection reference shows a live combo box
 * over its model when the cell has focus and the model's selected item as text otherwise, while
 * other references show the referent's name. Any other value, or a reference with no referent,
 * renders as an empty string through the default renderer.
 */
package Maui.Editors;

import Maui.Instances.ReferenceInstance;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

//=========================================================
// A reference cell renderer
//=========================================================

public class ReferenceCellRenderer extends DefaultTableCellRenderer {

  /**
   * One combo box is reused for every focused cell and only its model is swapped per call, so the
   * returned component is only valid until the next render.
   */
  JComboBox comboBox_ = new JComboBox();

  public Component getTableCellRendererComponent(
	   JTable table, Object value, boolean isSelected, 
           boolean hasFocus, int row, int column) {
      
    String toDisplay  = "";

    if ( value instanceof ReferenceInstance ) {
      ReferenceInstance referenceInstance = 
        (ReferenceInstance) value;
      
      if ( referenceInstance.isSelectionRef() ) {
	if ( hasFocus ) {
          comboBox_.setModel( referenceInstance.modelComboBox_ );
          JComponent comboBox = comboBox_;
        
          comboBox.setFont(EditorSettings.getFont());
          comboBox.setBackground(Color.white);
          return comboBox;
        } else {
          toDisplay = 
          referenceInstance.modelComboBox_.getSelectedItem().toString();
        }
      } else {
	if ( referenceInstance.referent_ != null ) {
          toDisplay = referenceInstance.referent_.getName();
        } 
      }
    }
    Component rtn = 
      super.getTableCellRendererComponent(
       table, toDisplay, isSelected, hasFocus, row, column);
    return rtn;
 }
}

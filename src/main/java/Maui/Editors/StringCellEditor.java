package Maui.Editors;

import Maui.Instances.StringInstance;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

//===========================================================
// This editor examines the object that it is "editing" ie
// It determines whether it construct a combo box or a text 
// editor.  
//===========================================================

public class StringCellEditor extends DefaultCellEditor {

   private JComboBox comboBox_;
   /**
    * Records which component the current edit uses, so getCellEditorValue reads from the right
    * one.
    */
   private boolean   isMenu_;

   /**
    * Constructor for the string cell editor.
    */
   public StringCellEditor() {
     super( new JTextField() );
   }

   /**
    * Create the cell editor.
    * Determines if the object has a combo box model or not.
    * If it does then create a combo box, if not used the 
    * default editor.
    */
   public Component getTableCellEditorComponent(
    JTable table, Object value, 
    boolean isSelected, int row, int column) { 
      
    // Reset on each call so that an earlier combo-box edit does not change how a later text edit
    // is read.
    isMenu_ = false;
    String toDisplay = "";

    if ( value instanceof StringInstance ) {
      // Downcast the value to a StringInstance
      StringInstance stringInstance = 
        (StringInstance) value;
      toDisplay = stringInstance.getValue();
      
      DefaultComboBoxModel comboBoxModel = 
        stringInstance.getComboBoxModel();

      // A string with a combo box model is edited in a new combo box on that model. Otherwise its
      // value is edited as text.
      if ( comboBoxModel != null ) {
         isMenu_ = true;
         comboBox_ = new JComboBox( comboBoxModel );

         comboBox_.setFont(EditorSettings.getFont());
         comboBox_.setBackground(Color.white);
         return comboBox_;
      } 
    }
    
    // A value that is not a StringInstance is edited as empty text.
    return super.getTableCellEditorComponent(
          table, toDisplay, isSelected, row, column);
  }
   
   /**
    * Return the value that is being edited by the user.
    */
   public Object getCellEditorValue() {
     // A menu edit returns the selected item, which is null if nothing is selected.
     if ( !isMenu_ ) 
       return super.getCellEditorValue();
     else 
       return comboBox_.getSelectedItem();
   }
}

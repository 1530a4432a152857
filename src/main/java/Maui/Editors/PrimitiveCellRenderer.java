/*
 * Draws table cells as text, with a light gray background when the value is a PrimitiveInstance
 * whose variable is not editable and white otherwise. A selected non-editable cell gets a darker
 * shade of the color the default renderer gives it.
 */
package Maui.Editors;

import Maui.Instances.PrimitiveInstance;
import Maui.Variables.PrimitiveVar;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PrimitiveCellRenderer extends DefaultTableCellRenderer
{
  public PrimitiveCellRenderer()
  {
    super();
  }

  public Component getTableCellRendererComponent(JTable table,
                                            Object value,
                                            boolean isSelected,
                                            boolean hasFocus,
                                            int r,
                                            int c)
  {
    boolean isEditable;
    setText(value.toString());
    table.getModel();
    table.getColumnModel().getColumn(c).getModelIndex();

    if (value instanceof PrimitiveInstance)
      isEditable = ((PrimitiveVar)((PrimitiveInstance)value).getVar()).isEditable_;
    else
      isEditable = true;

    // The color is set before the superclass call because DefaultTableCellRenderer keeps it as the
    // unselected background and applies it to cells that are not selected.
    if (!isEditable)
    {
      setBackground(Color.lightGray);
    } // End of if
    else
    {
      setBackground(Color.white);
    }


    Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, r, c);

    if (!isEditable && isSelected)
      cell.setBackground(cell.getBackground().darker());
    return cell;
  }

}

/*
 * Builds a table editor's toolbar with three row actions that forward to the editor's body panel;
 * Remove and Insert start disabled until the body panel sees a selected row.
 */
package Maui.Editors;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Add, insert and remove rows of a table editor.
 */
class TableEditorControlPanel extends ControlPanelBase
{
  RowAction addAction_ = new RowAction("Add", 0);
  RowAction removeAction_ = new RowAction("Remove", 1);
  RowAction insertAction_ = new RowAction("Insert above selection", 2);

  public TableEditorControlPanel(TableEditor editor)
  {
    super(editor);
    toolBar_.add(addAction_).setFont(EditorSettings.getFont());
    toolBar_.add(removeAction_).setFont(EditorSettings.getFont());
    toolBar_.add(insertAction_).setFont(EditorSettings.getFont());
    toolBar_.setBackground(EditorSettings.getBackgroundColor());
    removeAction_.setEnabled(false);
    insertAction_.setEnabled(false);
  }

  TableEditorBodyPanel bodyPanel()
  {
    // The cast holds only when the editor's body panel is a TableEditorBodyPanel.
    return (TableEditorBodyPanel) editor_.bodyPanel_;
  }

  class RowAction extends AbstractAction
  {
    /**
     * 0 adds a row, 1 removes the selected row, and any other value inserts above the selection.
     */
    int kind_;

    RowAction(String name, int kind)
    {
      super(name);
      kind_ = kind;
    }

    public void actionPerformed(ActionEvent e)
    {
      if (kind_ == 0)
        bodyPanel().addRow();
      else if (kind_ == 1)
        bodyPanel().removeRow();
      else
        bodyPanel().insertRow();
    }
  }
}

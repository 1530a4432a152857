/*
 * Shows a table instance's rows in a single-selection JTable built over the instance's own
 * MauiTableModel, with a renderer and editor chosen per cell class. The control panel's Add,
 * Insert and Remove actions call addRow, insertRow and removeRow here, and selection changes turn
 * the Insert and Remove actions on or off. Each method that changes or checks the rows first ends
 * any cell edit in progress, so a half-typed value is committed before rows shift or are checked.
 * updateValue rebuilds the rows from XML and then collects constraint errors through setValue;
 * storeValue and restoreSavedValue snapshot and roll back each row's state.
 */
package Maui.Editors;

import Maui.Instances.BooleanInstance;
import Maui.Instances.DoubleInstance;
import Maui.Instances.EntryInstance;
import Maui.Instances.IntegerInstance;
import Maui.Instances.ReferenceInstance;
import Maui.Instances.StringInstance;
import Maui.Instances.TableInstance;

import XML.XMLObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The rows of a table in a JTable over the table's MauiTableModel.
 */
public class TableEditorBodyPanel extends BodyPanelBase implements ListSelectionListener
{
  public JTable table_;
  TableInstance instance_;

  public TableEditorBodyPanel(TableEditor editor)
  {
    super(editor);
    instance_ = (TableInstance) editor.getInstance();
    // The JTable is given instance_.tableModel_ itself, the model built over the instance's entry
    // list.
    table_ = new JTable(instance_.tableModel_);
    // Single selection makes getSelectedRow the one row that insertRow and removeRow act on; the
    // listener keeps the Insert and Remove actions in step with it.
    table_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table_.getSelectionModel().addListSelectionListener(this);
    // Integers and doubles share this renderer and one plain text-field editor; strings, booleans
    // and references get their own editors.
    PrimitiveCellRenderer primitive = new PrimitiveCellRenderer();
    DefaultCellEditor text = new DefaultCellEditor(new JTextField());
    table_.setDefaultRenderer(IntegerInstance.class, primitive);
    table_.setDefaultEditor(IntegerInstance.class, text);
    table_.setDefaultRenderer(DoubleInstance.class, primitive);
    table_.setDefaultEditor(DoubleInstance.class, text);
    table_.setDefaultRenderer(StringInstance.class, primitive);
    table_.setDefaultEditor(StringInstance.class, new StringCellEditor());
    table_.setDefaultRenderer(BooleanInstance.class, new BooleanCellRenderer());
    table_.setDefaultEditor(BooleanInstance.class, new BooleanCellEditor());
    table_.setDefaultRenderer(ReferenceInstance.class, new ReferenceCellRenderer());
    table_.setDefaultEditor(ReferenceInstance.class, new ReferenceCellEditor());
    table_.setFont(EditorSettings.getFont());
    table_.setPreferredScrollableViewportSize(new Dimension(400, 100));
    setLayout(new BorderLayout());
    add(new JScrollPane(table_), BorderLayout.CENTER);
  }

  TableEditorControlPanel controlPanel()
  {
    // The cast holds only when the editor's control panel is a TableEditorControlPanel; otherwise
    // it throws ClassCastException.
    return (TableEditorControlPanel) editor_.controlPanel_;
  }

  /** Remove and insert need a selected row. */
  void enableSomeButtons()
  {
    // getSelectedRow is -1 with no selection, so both actions are disabled, for example right
    // after the selected row is removed.
    boolean selected = table_.getSelectedRow() >= 0;
    controlPanel().removeAction_.setEnabled(selected);
    controlPanel().insertAction_.setEnabled(selected);
  }

  public void valueChanged(ListSelectionEvent e)
  {
    enableSomeButtons();
  }

  void stopEditing()
  {
    // getCellEditor is non-null only while a cell is being edited, hence the check; stopping the
    // edit hands the typed value to the model before the rows move.
    if (table_.isEditing())
      table_.getCellEditor().stopCellEditing();
  }

  public void addRow()
  {
    stopEditing();
    // Appends by inserting at getNumEntries; with 3 rows the new row lands at index 3.
    instance_.insertElement(instance_.getNumEntries());
  }

  public void insertRow()
  {
    stopEditing();
    int row = table_.getSelectedRow();
    // With no selection the row is -1 and nothing is inserted; otherwise the new row takes the
    // selected index and the selected row moves down one.
    if (row >= 0)
      instance_.insertElement(row);
  }

  public void removeRow()
  {
    stopEditing();
    int row = table_.getSelectedRow();
    if (row >= 0)
      instance_.removeElement(row);
    // Checked again after removal because the selection may now be empty.
    enableSomeButtons();
  }

  public void setValue(Vector errors)
  {
    setValue(errors, true);
  }

  /** Reports the constraint errors of every row. */
  public void setValue(Vector errors, boolean notify)
  {
    // Rows that fail checkConstraints append all their messages to errors, which is only added to,
    // never cleared.
    stopEditing();
    for (int i = 0; i < instance_.getNumEntries(); i++)
    {
      EntryInstance entry = instance_.getEntry(i);
      if (!entry.checkConstraints())
        errors.addAll(entry.getConstraintErrors());
    }
  }

  /** Replaces the rows by the <Entry> children of the given table. */
  public void updateValue(XMLObject xml, Vector errors, boolean notify)
  {
    stopEditing();
    // Removing index 0 until none are left clears the rows; 3 rows take three removals.
    while (instance_.getNumEntries() > 0)
      instance_.removeElement(0);
    // Entry i of the XML becomes row i, in document order; only children tagged Cell set a field,
    // from their field and value attributes.
    XMLObject[] rows = xml.getChildren("Entry");
    for (int i = 0; i < rows.length; i++)
    {
      EntryInstance entry = instance_.insertElement(i);
      for (int j = 0; j < rows[i].numChildren(); j++)
      {
        XMLObject cell = rows[i].getChild(j);
        if (cell.getTag().equals("Cell"))
          entry.setField(cell.getAttribute("field"), cell.getAttribute("value"));
      }
    }
    setValue(errors, notify);
  }

  public void storeValue()
  {
    for (int i = 0; i < instance_.getNumEntries(); i++)
      instance_.getEntry(i).saveState();
  }

  public void restoreSavedValue()
  {
    for (int i = 0; i < instance_.getNumEntries(); i++)
      instance_.getEntry(i).restoreState();
    // The rows' states are restored without the JTable being told cell by cell, so the whole model
    // is announced as changed.
    instance_.tableModel_.fireTableDataChanged();
  }

  public void refreshLookAndFeel()
  {
    table_.setFont(EditorSettings.getFont());
    setBackground(EditorSettings.getBackgroundColor());
  }
}

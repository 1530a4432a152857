/*
 * Holds a table's rows as EntryInstance objects in entries_, each owned by this table, with a
 * MauiTableModel built over that same list and the header. Starting rows come from the variable's
 * declared entries; rows inserted later are instantiated from the header list, so each gets the
 * header's fields. toXML writes a Table element with the appData child first when present, then
 * one child per row in row order.
 */
package Maui.Instances;

import Maui.Editors.EditorBase;
import Maui.Editors.TableEditor;
import Maui.Interface.MauiMainPane;
import Maui.Variables.TableVar;

import XML.XMLObject;

/**
 * A run-time table: a list of EntryInstance rows over the table's header.
 */
public class TableInstance extends CompoundInstance
{
  public InstanceList entries_;
  public MauiTableModel tableModel_;

  public TableInstance(TableVar var)
  {
    super(var);
    entries_ = new InstanceList();
    for (int i = 0; i < var.entries_.length; i++)
    {
      // Every declared row is instantiated and owned here before the model is built over the list.
      InstanceBase entry = var.entries_[i].instantiate();
      entry.setOwner(this);
      entries_.add(entry);
    }
    tableModel_ = new MauiTableModel(entries_, var.getHeaderList());
    tableModel_.registerOwner(this);
  }

  public TableVar getTableVar()
  {
    return (TableVar) getVar();
  }

  /** Inserts a new row made from the header at the given index. */
  public EntryInstance insertElement(int index)
  {
    EntryInstance entry = (EntryInstance) getTableVar().getHeaderList().instantiate();
    entry.setOwner(this);
    // The body panel passes the selected row to insert above it, or getNumEntries to append.
    entries_.insert(entry, index);
    return entry;
  }

  public void removeElement(int index)
  {
    entries_.remove(index);
  }

  public int getNumEntries()
  {
    return entries_.size();
  }

  public EntryInstance getEntry(int i)
  {
    return (EntryInstance) entries_.get(i);
  }

  public MauiComboBoxModel getComboBoxModel()
  {
    return new MauiComboBoxModel(entries_);
  }

  public XMLObject toXML()
  {
    return toXML(false);
  }

  /** The rows under a <Table>, each compressed or verbose. */
  XMLObject toXML(boolean verbose)
  {
    XMLObject table = new XMLObject("Table");
    if (getVar().appData_ != null)
      table.addChild(getVar().appData_);
    table.addAttribute("name", getName());
    for (int i = 0; i < getNumEntries(); i++)
      table.addChild(verbose ? getEntry(i).toVerboseXML() : getEntry(i).toXML());
    return table;
  }

  public void fillXML(XMLObject parent)
  {
    parent.addChild(toXML());
  }

  public void fillVerboseXML(XMLObject parent, String format)
  {
    parent.addChild(toXML(true));
  }

  public EditorBase createEditor(MauiMainPane pane)
  {
    // A custom editor is used only when one is declared and getCustomEditor returns one, after
    // init with the pane and this table; otherwise a TableEditor is built.
    if (hasCustomEditor())
    {
      EditorBase custom = getCustomEditor();
      if (custom != null)
      {
        custom.init(pane, this);
        return custom;
      }
    }
    return new TableEditor(this, pane);
  }
}

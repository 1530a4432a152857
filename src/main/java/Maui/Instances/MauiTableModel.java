package Maui.Instances;

import Maui.Variables.EntryVar;
import Maui.Variables.VariableList;

import javax.swing.table.AbstractTableModel;

/**
 * @(#)MauiTableModel.java
 *
 * A MauiTableModel is the model to display an EntryList.
 *
 */
public class MauiTableModel extends AbstractTableModel implements InstanceListListener
{
    private InstanceList data_;
    private VariableList header_;
    Class[] columnClasses_;
	InstanceBase owner_; // The instance registered as owner of this model.
    
    MauiTableModel(InstanceList data, EntryVar headerVar)
    {
    	int i;
    	
        data_ = data;
        header_ = headerVar.getHeaderList();
        data_.addInstanceListListener(this);
        owner_ = null;
        
        // Column classes are fixed here, one per header entry, so later changes to the header list
        // are not reflected.
        columnClasses_ = new Class[header_.size()];
        
        for (i = 0; i < header_.size(); ++i)
        {
        	// Each column variable is instantiated once only to learn the runtime class of its
        	// values.
        	columnClasses_[i] = header_.get(i).instantiate().getClass();
         }
            
    }
    
	/**
	 * Register the instance that owns this model.
	 */
	public void registerOwner(InstanceBase ib)
	{
		owner_ = ib;
	}
	
	/**
	 * Get the "owner_"	 of the model
	 */
	public InstanceBase getInstance()
	{
		return owner_;	
	}
	
	/**
	 * not applicable to table model
	 */
	public boolean hasSelected(InstanceBase dummy)
	{
		return false;
	}
    
    /**
     * j must be below the header size taken at construction.
     */
    public Class getColumnClass(int j)
    {
        return columnClasses_[j];
    }

    public int getRowCount()
    {
        return data_.size();
    }

    public int getColumnCount()
    {
        return header_.size();
    }

    public String getColumnName(int j)
    {
        return header_.get(j).getLabel();
    }

	public String getToolTip(int j)
	{
		return header_.get(j).getTip();
	}
    
    /**
     * Rows that are not EntryInstance are read-only, and non-primitive fields are always editable.
     */
    public boolean isCellEditable(int i, int j)
    {
        //if it is an entry instance with a field that is a primitive
        //we ask the primitive if the cell is editable by default
        //otherwise we return true

        if(data_.get(i) instanceof EntryInstance)
        {
            InstanceBase field = ((EntryInstance)data_.get(i)).getField(j);
            if(field.isPrimitive())
                return ((PrimitiveInstance)field).isEditable();
            else
                return true;
        }
        else
            return false;
    }

    public Object getValueAt(int i, int j)
    {
        if(data_.get(i) instanceof EntryInstance)
        {
            // Returns the field instance itself rather than its text, so renderers receive the
            // instance.
            return ((EntryInstance)data_.get(i)).getField(j);
        }
        else
            return null;
    }

    public void setValueAt(Object obj, int i, int j)
    {
        // Stored as obj.toString(), so a null obj throws NullPointerException; rows that are not
        // entries ignore the edit.
        if(data_.get(i) instanceof EntryInstance)
            ((EntryInstance)data_.get(i)).setField(j,obj.toString());
    }
    
    /**
     * Rows map one to one onto data_ indices, so the list index is passed through unchanged.
     */
    public void instanceListEntryAdded(int index)
    {
        fireTableRowsInserted(index, index);
    }

    public void instanceListEntryRemoved(int index)
    {
        fireTableRowsDeleted(index, index);
    }
	
	/**
	 * Specify whether a column is optional or not.
	 */
	public boolean isOptional(int index)
	{
		return Boolean.valueOf(header_.get(index).optional_);
	}
}

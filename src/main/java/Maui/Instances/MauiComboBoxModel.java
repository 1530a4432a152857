package Maui.Instances;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * A MauiComboBoxModel is the model to choose an entry of an InstanceList,
 * optionally headed by a "No Selection" item.
 */
public class MauiComboBoxModel extends AbstractListModel implements ComboBoxModel, InstanceListListener
{
	/**
	 * A distinct String object, so the identity checks against it (item_ == noSelection_) match
	 * only this head entry and never an equal string from the data.
	 */
	static final String noSelection_ = new String("No Selection");
	private InstanceList data_;
	private Object item_;
	boolean useNoSelection_;
	InstanceBase owner_;
	
	MauiComboBoxModel(InstanceList data)
	{
		data_ = data;
		useNoSelection_ = true;
		owner_ = null;
		data_.addInstanceListListener(this);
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
	 * Whether the given instance is the current selection.
	 */
	public boolean hasSelected(InstanceBase inst)
	{
		// Identity comparison: only the very same instance counts as selected, not an equal one.
		if (item_ == inst)
			return true;
		else
			return false;
	}
	
	public void useNoSelection(boolean doIt)
	{
		useNoSelection_ = doIt;
	}
	
	/**
	 * Get the selected object
	 */
	public Object getSelectedItem()
	{
		// A null selection is reported as the "No Selection" text even when useNoSelection_ is
		// off.
		if (item_ == null)
			return noSelection_;
		else
			return item_;					
	}
	
	/**
	 * Set the selected object
	 */
	public void setSelectedItem(Object anObject)
	{
		item_ = anObject;
		
		// The range 0..data_.size() also covers the head row; with 3 entries and the head on, rows
		// 0..3 are refreshed.
		fireContentsChanged(this, 0, data_.size());
	}
	
	/**
	 * Get an item from the data_.
	 * if using the "No Selection" is on at position 0, the first
	 * item in the list, then move item indices by one to account for it.
	 */
	public Object getElementAt(int i)
	{
		// With the head on, view row 0 is the head and row n shows data entry n-1.
		if (useNoSelection_)
		{
			if (i == 0)
				return noSelection_;
			else 
				return data_.get(i - 1);
		}
		else
			return data_.get(i);			
	}
	
	/**
	 * If the item_ is null then the index of the item_ is either -1 if a 
	 * selection is not supported, or 0 representing the "No Selection"
	 * selection value at the head of the list box.
	 */
	public int getSelectedIndex()
	{
		if (item_ == null)
		{
			if (useNoSelection_)
				return 0;
			else
				return -1;
		}
		
		int realIndex = -1;
		
		// A selection that is not an InstanceBase keeps -1, which becomes 0 (the head row) when
		// useNoSelection_ is on.
		if (item_ instanceof InstanceBase)
			realIndex = data_.getIndexOf((InstanceBase) item_);
			
		if (useNoSelection_)
			return realIndex + 1;
		else
			return realIndex;
	}
	
	/**
	 * Get the number of items in the data_ - add one for specifying
	 * the "No Selection" if it is being used at the head of the list.
	 */
	public int getSize()
	{
		if (useNoSelection_)
			return data_.size() + 1;
		else
			return data_.size();
	}
	
	/**
	 * Notify the listeners that an entry has been added to the data_.
	 * If nothing was selected before, the selection is cleared again
	 * after the event has been fired.
	 */
	public void instanceListEntryAdded(int index)
	{
		boolean selected = false;
		
		// Taken before firing, so a selection made by listeners while handling the event is undone
		// afterwards.
		if (item_ == null || item_ == noSelection_)
			selected = true;
			
		fireIntervalAdded(this, index, index);
		
		if (selected)
		{
			item_ = null;
		}
	}
	
	/**
	 * Notify the listeners that an entry has been removed from the data_.
	 * If the selection is not an instance still contained in the data_,
	 * the selection is cleared after the event has been fired.
	 */
	public void instanceListEntryRemoved(int index)
	{	
		boolean selected = false;
		
		// Any selection that is not an instance, including the head text, is also cleared.
		if (item_ instanceof InstanceBase)
		{
			if (!data_.contains((InstanceBase) item_))
				selected = true;
		}
		else
				selected = true;
			
		fireIntervalRemoved(this, index, index);

		if (selected)
		{
			item_ = null;
		}

	}
}

package Maui.Instances;

import Maui.Editors.ArrayEditor;
import Maui.Editors.EditorBase;
import Maui.Interface.MauiMainPane;
import Maui.Variables.ArrayVar;

import XML.XMLObject;

/**
 * A run-time instantiation of an Array specification object.
 */
public class ArrayInstance extends CompoundInstance
{
	public MauiArrayElementListModel modelListBox_;
	public InstanceList itemList_;
	/**
	 * Construct and return an ArrayInstance based on a particular Array specification object.
	 * @param astVar The Array specification object the instance is to be constructed from.
	 */
	public ArrayInstance(ArrayVar astVar)
	{
		super(astVar);
		// The list must exist before the model is built, because the model is constructed around
		// it.
		itemList_ = new InstanceList();
		modelListBox_ = new MauiArrayElementListModel( itemList_, astVar.getLabelTemplate());
		modelListBox_.registerOwner(this);
	}
	
	public void addPopulatedElement( ClassInstance classinst)
	{
		itemList_.add(classinst);
	}

	public ArrayVar getArrayVar()
	{
		return (ArrayVar)getVar();
	}

	public boolean isFixed()
	{
		return false;
	}

	/**
	* Add a new element instance for this array instance.  Use the master object to
	* construct the instance object for the element.
	* @return An element editor for editing the element instance's parameters.
	*/
	public EditorBase addElement(MauiMainPane mainPane)
	{
		// The new element goes at the end of itemList_, and its owner is set to this array.
		InstanceBase nextInstance = getArrayVar().master_.instantiate();
		itemList_.add(nextInstance);
		nextInstance.setOwner(this);
		return nextInstance.createEditor(mainPane);
	}
	/**
	 * Appends the editor's existing instance at the end without changing its owner.
	 */
	public void reattachElementToArray( EditorBase ed, MauiMainPane mainPane)
	{
		itemList_.add(ed.getInstance());
	}
	/**
	 * Remove the instance object for a particular element in the list.
	 * @param index
	 */
	public void removeElement(int index)
	{
		// Only the instance is removed here. Any editor that was built for it is left as it is.
		itemList_.remove(index);
	}

	/**
	* Add a new element instance for this array instance at a particular index.  Use the master object to
	* construct the instance object for the element.
	* @param index index where the instance is to be inserted
	* @return An element editor for editing the element instance's parameters.
	*/
	public EditorBase insertElement(int index, MauiMainPane mainPane)
	{
		// With a null mainPane the element is still inserted and owned, but no editor is built and
		// null is returned.
		InstanceBase nextInstance = getArrayVar().master_.instantiate();
		nextInstance.setOwner(this);
		itemList_.insert(nextInstance, index);
		if(mainPane == null)
			return null;
		return nextInstance.createEditor(mainPane);
	}

	public void fillXML(XMLObject container)
	{
		container.addChild(toXML());
	}

	/**
	 * appData_, when present, is the first child. Primitive elements become Item children carrying
	 * a value attribute, and others add their own XML. For example, two primitives "1" and "2"
	 * produce two Items, value="1" then value="2", after the name attribute.
	 */
	public XMLObject toXML()
	{
		XMLObject array= new XMLObject("Array");
		if(getVar().appData_ != null)
		{
			array.addChild(getVar().appData_);
		}

		array.addAttribute("name", getName());

		for(int i = 0; i < itemList_.size(); i++)
		{
			InstanceBase elem = itemList_.get(i);

		  if(elem.isPrimitive())
			{
        XMLObject primitive= new XMLObject("Item");
        primitive.addAttribute("value", elem.getStringValue());
        array.addChild(primitive);
			}
			else
			{
				array.addChild(elem.toXML());
			}
		}
		return array;
	}

	/**
	 * Elements are wrapped in a Contents child. Each element writes itself into an Item tagged
	 * with its zero-based index, so three elements give indexes "0", "1" and "2".
	 */
	public void fillVerboseXML(XMLObject container, String xmlType)
	{
		XMLObject array= new XMLObject("Array");
		if(getVar().appData_ != null)
		{
			array.addChild(getVar().appData_);
		}

		array.addAttribute("name", getName());

		XMLObject content= new XMLObject("Contents");
		array.addChild(content);
		for(int i = 0; i < itemList_.size(); i++)
		{
			XMLObject item= new XMLObject("Item");
			item.addAttribute("index", new Integer(i).toString());
			InstanceBase elem = itemList_.get(i);
			elem.fillVerboseXML(item, xmlType);
			content.addChild(item);
		}
		container.addChild(array);
	}

	public MauiComboBoxModel getComboBoxModel()
	{
		// Each call builds a new model over the same shared itemList_.
		return new MauiComboBoxModel(itemList_);
	}

	/**
	 * Falls back to ArrayEditor when no custom editor is configured or getCustomEditor returns
	 * null.
	 */
	public EditorBase createEditor( MauiMainPane mainPane)
	{
		EditorBase custom = null;
		if(hasCustomEditor())
		{
			custom = getCustomEditor();
			if (custom != null)
			{
				custom.init( mainPane, this);
			}
			else
			{
				custom = new ArrayEditor( this, mainPane);
			}
		}
		else
		{
			custom = new ArrayEditor( this, mainPane);
		}
		return custom;
	}
	public ReferenceInstance[] checkForReferencesTo(int index)
	{
		return itemList_.checkForReferencesTo(index);
	}

	public int getNumItems()
	{
		return itemList_.size();
	}

	public InstanceBase getItem(int i)
	{
		return itemList_.get(i);
	}

}

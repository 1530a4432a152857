/*
 * Resolves a slash-, comma- or backslash-separated path from its ReferenceVar, starting at this
 * instance's owner, to another instance, which becomes the referent. When the referent is an
 * ArrayInstance or TableInstance, the reference turns into a selection reference that shares the
 * referent's MauiComboBoxModel and picks an entry in it. Most public methods resolve lazily: if
 * referent_ is still null they call checkRef first and give up if the path cannot be followed. The
 * result feeds XML output, constraint checks and the choice of editor.
 */
package Maui.Instances;

import Maui.Editors.EditorBase;
import Maui.Editors.ReferenceArrayEditor;
import Maui.Editors.ReferenceEditor;
import Maui.Editors.ReferenceTableEditor;
import Maui.Editors.ReferenceViewEditor;
import Maui.Interface.DebugWindow;
import Maui.Interface.MauiMainPane;
import Maui.Variables.ReferenceVar;

import XML.XMLObject;

import java.util.StringTokenizer;
import java.util.Vector;

public class ReferenceInstance extends InstanceBase
{
	public InstanceBase referent_;
    /**
     * Index into the combo model, where 0 is the "No Selection" slot and 1 is the first list
     * entry; applied whenever setReferent installs a selection referent.
     */
    public int initialIndex_;
    /**
     * Last index passed to setSelectedIndex, -1 until then; reselectIndex applies it again.
     */
    int updateIndex_;
    ReferenceEditor refEditor_;
    /**
     * Set by findDownLink: true when the last path step found a ClassInstance, false when it found
     * a plain field stored in step_.
     */
    private boolean newClassInst_;
    private boolean selectionRef_;
    public MauiComboBoxModel modelComboBox_;
    private InstanceBase step_;
	DebugWindow debugWindow = new DebugWindow("ReferenceInstance", DebugWindow.NO_DEBUG);

	public ReferenceInstance(ReferenceVar referenceVar)
	{
		super(referenceVar);
        this.initialIndex_ = referenceVar.index_;
        this.updateIndex_ = -1;
		debugWindow.writeAction("ReferenceInstance", "Constructing myself");
	}

	public XMLObject toXML()
	{
		Object selectionObject;
		int selectionIndex;
		
		// If the path cannot be resolved no tag is produced and the caller receives null.
		if(this.referent_ == null && !checkRef(new Vector()))
		    return null;
		    
		XMLObject referenceTag = new XMLObject("Reference");
		if(this.selectionRef_)
		{}
		
		// Output type "reference", compared ignoring case, writes the selection as text; any other
		// output type embeds the selected instance's own XML, or a NoSelection element, or for
		// non-selection references the referent's text.
		if(((ReferenceVar)(this.myVar_)).getOutputType().equalsIgnoreCase("reference"))
			{
				referenceTag.addAttribute("name", ((ReferenceVar)(this.myVar_)).getName());
				referenceTag.addAttribute("path", ((ReferenceVar)(this.myVar_)).getPath());
				if(selectionRef_)
				{
					selectionObject = null;
					selectionIndex = -1;
					// The model returns its "No Selection" string when nothing is chosen, and its
					// index counts that slot, so the third list entry is written as index 3.
					selectionObject = modelComboBox_.getSelectedItem();
					selectionIndex = modelComboBox_.getSelectedIndex();
				
					if(selectionObject == null)
						return referenceTag;
	
					referenceTag.addAttribute("selection", selectionObject.toString());
					referenceTag.addAttribute("index", String.valueOf(selectionIndex));
				}
			}
			else
			{
				referenceTag.addAttribute("name", ((ReferenceVar)(this.myVar_)).getName());
				referenceTag.addAttribute("path", ((ReferenceVar)(this.myVar_)).getPath());
				if(selectionRef_)
				{
					selectionObject = null;
					selectionIndex = -1;
					selectionObject = modelComboBox_.getSelectedItem();
					selectionIndex = modelComboBox_.getSelectedIndex();
				
					if(selectionObject == null)
						return referenceTag;
					
					if(selectionObject instanceof InstanceBase)
						referenceTag.addChild(((InstanceBase)selectionObject).toXML());
					else
						referenceTag.addChild((new XMLObject("NoSelection")));
						
					referenceTag.addAttribute("index", String.valueOf(selectionIndex));
				
				}
				else
				{
					referenceTag.addAttribute("value", referent_.toString());
				}
			}
		return referenceTag;
	}
	
	/**
	 * Selection references report the selected entry's text, primitive referents their current
	 * value, and every other referent an empty string.
	 */
	public String getDefaultValue()
	{
		if(referent_ == null && !checkRef(new Vector()))
			return "";
		
		if(selectionRef_)
			return modelComboBox_.getSelectedItem().toString();
		else if(referent_ instanceof PrimitiveInstance)
			return ((PrimitiveInstance)referent_).getValue();
		else
			return "";
	}
    
    public boolean isSelectionRef()
    {
        // A reference that cannot be resolved is never treated as a selection reference.
        if(this.referent_ == null && !checkRef(new Vector()))
            selectionRef_ = false;
            
        return selectionRef_;
    }
    
    public int getSelectedIndex()
    {
    	if(isSelectionRef())
    		return modelComboBox_.getSelectedIndex();
    	else
    		return -1;
    }
    
    public void setSelectedIndex(int index)
    {
    	Object element;
        
        // The index is kept even when the reference is not a selection reference, so reselectIndex
        // can apply it later; index 0 selects the "No Selection" entry.
        updateIndex_ = index;
    	
    	if(isSelectionRef())
        {
       		element = modelComboBox_.getElementAt(index);
            modelComboBox_.setSelectedItem(element);
        }
    }
    
    public void reselectIndex()
    {
        setSelectedIndex(updateIndex_);
    }

	public XMLObject toVerboseXML()
	{
		return toXML();
	}

	public void fillXML(XMLObject entryNode)
	{
		entryNode.addChild(toXML());
	}

	public void fillVerboseXML(XMLObject entryNode)
	{
		entryNode.addChild(toVerboseXML());
	}

	public void fillVerboseXML(XMLObject entryNode, String s)
	{
		entryNode.addChild(toVerboseXML());
	}

	/**
	 * Returns null when the path cannot be resolved. Otherwise a declared custom editor wins;
	 * failing that, the editor kind follows the referent, either array, table or plain view, and
	 * it is also stored as this instance's editor_.
	 */
	public EditorBase createEditor(MauiMainPane pane)
	{
		if(this.referent_ == null && !checkRef(new Vector()))
			return null;
			
        if(hasCustomEditor())
        {
            EditorBase customEditor = getCustomEditor();
            if(customEditor != null)
            {
                customEditor.init(pane, this);
                return customEditor;
            }
        }
	
		if(referent_ instanceof ArrayInstance)
			refEditor_ = new ReferenceArrayEditor(pane, this);
		else if(referent_ instanceof TableInstance)
			refEditor_ = new ReferenceTableEditor(pane, this);
		else
			refEditor_ = new ReferenceViewEditor(pane, this);
		
		editor_ = refEditor_;
		return refEditor_;
	}
	
	/**
	 * Only an ArrayInstance or TableInstance referent makes this a selection reference; the shared
	 * model is told this reference owns it.
	 */
	public void setReferent(InstanceBase referent)
	{
		referent_ = referent;
        selectionRef_ = false;
		
        if(referent_ instanceof ArrayInstance)
        {
            selectionRef_ = true;
            modelComboBox_ = ((ArrayInstance)referent_).getComboBoxModel();
            modelComboBox_.registerOwner(this);
        }
        if(referent_ instanceof TableInstance)
        {
            selectionRef_ = true;
            modelComboBox_ = ((TableInstance)referent_).getComboBoxModel();
            modelComboBox_.registerOwner(this);
        }
        
        if(selectionRef_)
        {
        	Object element;
        	int index;
        	
            // "No Selection" is switched on before reading an element so that initialIndex_
            // follows the shifted numbering: 0 gives "No Selection", 1 gives the first list entry.
            modelComboBox_.useNoSelection(true);
            index = this.initialIndex_;
            element = modelComboBox_.getElementAt(index);

            modelComboBox_.setSelectedItem(element);
        }
	}

	public String getPath()
	{
		return ((ReferenceVar)myVar_).getPath();
	}
	
	public String getOutputType()
	{
		return ((ReferenceVar)myVar_).getOutputType();
	}
	
	public InstanceBase getReferent()
	{
		return referent_;
	}
	
	/**
	 * A resolved non-selection reference always passes. A selection left on "No Selection" passes
	 * when optional_ is "true", fails with a message when it is "false", and passes for any other
	 * optional_ text.
	 */
	public boolean checkConstraint(Vector errors)
	{
		String selectedReference;
		
		if(this.referent_ == null && !checkRef(errors))
			return false;
		
		selectedReference = this.getDefaultValue();
		
		if(!selectionRef_)
			return true;
		else if(selectedReference.equals("No Selection") && myVar_.optional_.compareTo("true") == 0)
			return true;
		else if(selectedReference.equals("No Selection") && myVar_.optional_.compareTo("false") == 0)
		{
			errors.add("A reference must be selected for [" + getLabel() + "].  This is not an optional parameter.");
			return false;
		}
		return true;
	}
	
	/**
	 * Walks the path one token at a time from the owner: ".." moves to the nearest ClassInstance
	 * above the current one, "root" climbs to the topmost owner, and any other token is looked up
	 * as a field of the current class. For "../limit", the walk climbs to the class enclosing the
	 * owner, then finds "limit" among that class's fields. Each failure adds a message to errors
	 * and returns false.
	 */
	public boolean checkRef(Vector errors)
	{
		String pathString = this.getPath();
		StringTokenizer st = new StringTokenizer(pathString, "/,\\");
		InstanceBase workingInst = this.owner_;
		String token = "";
		
		if(workingInst == null)
		{
			errors.add("Reference [" + getName() + "] has no Owner.");
			return false;
		}
		
		while(st.hasMoreTokens())
		{
			token = st.nextToken();
			
			if(token.equals(".."))
			{
				if(workingInst == null || workingInst.owner_ == null)
				{
					errors.add("Cannot follow path [" + pathString + "] given in Reference [" + getName() + "]." + "   Root reached, can't go up.");
					return false;
				}
				workingInst = findContainingClass(workingInst);
			}
			else if(token.equals("root"))
				workingInst = getToRoot(workingInst);
			else
			{
				workingInst = findDownLink(token, workingInst);
				if(workingInst == null)
				{
					errors.add("Cannot follow path [" + pathString + "] given in Reference [" + getName() + "]." + "   No path to [" + (token) +"]");
					return false;
				}
			}
		}
		
		// setReferent is called only when the target changed, because it resets the combo
		// selection to initialIndex_. A plain field found by the last lookup becomes the referent;
		// a class found there is the referent and is told about this reference through
		// setReference.
		if(!newClassInst_)
		{
			if(step_ != referent_)
				setReferent(step_);
		}
		else
		{
			if(workingInst != referent_)
			{
				workingInst.setReference(this);
				setReferent(workingInst);
			}
		}
		
		return true;
	}
	
    /**
     * Starts at start's owner, not at start, so a class passed in moves to the class above it; the
     * caller has already checked that an owner exists.
     */
    private ClassInstance findContainingClass(InstanceBase start)
    {
        InstanceBase owner = start.owner_;
        
        while(!(owner instanceof ClassInstance))
            owner = owner.owner_;
        
        return (ClassInstance)owner;
    }
    
	/**
	 * Searches the class's inheritance chain from data_ along currentSubclass_, and the first
	 * level with a field named path wins. A ClassInstance field is returned so the walk can go
	 * deeper; for any other field the start class is returned and the field is kept in step_.
	 * Returns null when start is not a class or no level has the name.
	 */
	private ClassInstance findDownLink(String path, InstanceBase start)
	{
		if(!(start instanceof ClassInstance))
			return null;
		
		ClassInstance ci = (ClassInstance)start;
		newClassInst_ = false;
        
        for(InheritanceTreeNode curNode = ci.data_; curNode != null; curNode = curNode.currentSubclass_)
        {
            step_ = curNode.fields_.lookup(path);
            if(step_ != null)
            {
                if (step_ instanceof ClassInstance)
                {
                    ci = (ClassInstance)step_;
                    newClassInst_ = true;
                }
                return ci;
            }
        }
        
        return null;
	}
	
	/**
	 * Follows owner_ links until an instance with no owner is reached; a null start gives null.
	 */
	private InstanceBase getToRoot(InstanceBase start)
	{
		InstanceBase working;
		
		if(start == null)
			return null;
		
		working = start;
		
		while (working.owner_ != null)
			working = working.owner_;
		
		return working;
	}
	
}

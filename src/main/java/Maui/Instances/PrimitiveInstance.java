/*
 * Holds one primitive value as a string, starting from the PrimitiveVar's default, with a type tag
 * chosen from the runtime subclass. Writes go through setValue, which can first run
 * checkConstraint; subclasses override that check and record failure text with setConstraintError.
 * The value is written to XML either as a single attribute or as a verbose element named after the
 * type tag.
 */
package Maui.Instances;

import Maui.Editors.DefaultPrimitiveEditor;
import Maui.Editors.EditorBase;
import Maui.Interface.DebugWindow;
import Maui.Interface.MauiMainPane;
import Maui.Variables.PrimitiveVar;

import XML.XMLObject;

import java.util.Vector;

public class PrimitiveInstance extends InstanceBase
{
	DebugWindow debugWindow = new DebugWindow(DebugWindow.USE_CONSOLE_OUTPUT);
	public String value_;
	public String type_;
	public String constraintError_;
	private int columnWidth_ = -1;
	
	public int getColumnWidth()
	{
		return columnWidth_;
	}
	
	PrimitiveInstance(PrimitiveVar pv)
	{
		super(pv);
		columnWidth_ = pv.getColumnWidth();
		
		// The instanceof tests see the runtime subclass even inside this super-constructor, so
		// type_ names the concrete kind, such as "Integer" for an IntegerInstance.
		if (this instanceof DoubleInstance)
		{
			debugWindow.writeAction("PrimitiveInstance","constructing Double Primitive instance");
			type_ = "Double";
		}
		if (this instanceof BooleanInstance)
		{
			debugWindow.writeAction("PrimitiveInstance","constructing Boolean instance");
			type_ = "Boolean";
		}
		if (this instanceof StringInstance)
		{ 
			debugWindow.writeAction("PrimitiveInstance","constructing String instance");
			type_ = "String";
		}
		if (this instanceof IntegerInstance)
		{
			debugWindow.writeAction("PrimitiveInstance","constructing Integer instance");
			type_ = "Integer";
		}

		// Every new instance begins with the default value held by its PrimitiveVar.
		value_ = getDefaultValue();
		
	}
	
	public final String getStringValue()
	{
		return value_;
	}

	public final boolean setValue(String value)
	{
		return setValue(value, true);
	}

	/**
	 * When checking is on, value_ changes only if checkConstraint accepts the new text; on
	 * rejection the old value stays and false is returned. With checking off, any string, null
	 * included, is stored and true is returned.
	 */
	public final boolean setValue(String value, boolean checkConstraint)
	{
		if(checkConstraint)
		{
			if(checkConstraint(value))
			{
				value_ = value;
				return true;
			}
			else
				return false;
		}
		else
		{
			value_ = value;
			return true;
		}
	}
	
	public final String getDefaultValue()
	{
		return ((PrimitiveVar)getVar()).defaultValue_;
	}
	
	public String getValue()
	{
		return value_;
	}
	
	public Vector getReferences()
	{
		return references_;
	}
	
	/**
	 * A custom editor is used only if one is declared and getCustomEditor yields one, which is
	 * then initialised with the pane and this instance; otherwise a DefaultPrimitiveEditor is
	 * built.
	 */
	public EditorBase createEditor(MauiMainPane pane)
	{
        if(hasCustomEditor())
     	{
			EditorBase e = getCustomEditor();
            if (e != null)
            {			   			
				e.init(pane, this);
                return e;
            }
		}
		return new DefaultPrimitiveEditor(pane, this);
	}
	
    /**
     * Writes the value as one attribute named after this instance; a field "x" holding "3" becomes
     * x="3" on the entry node.
     */
    public final void fillXML(XMLObject entryNode)
    {
        entryNode.addAttribute(getName(), getStringValue());
    }
	
	/**
	 * The element takes its tag from type_, holds the var's appData_ as a child when present, and
	 * carries name, ownerType, and the current value as "default". columnWidth is written only
	 * when the var gave a width of zero or more.
	 */
	public final void fillVerboseXML(XMLObject groupInstanceNode, String varName)
	{
		XMLObject primitive = new XMLObject(type_);
		
		if(this.getVar().appData_ != null)
			primitive.addChild(this.getVar().appData_);
		
		primitive.addAttribute("name",getName());
		primitive.addAttribute("ownerType",varName);
		primitive.addAttribute("default", getStringValue());
		
		int columnWidth = this.getColumnWidth();
		
		if (columnWidth >= 0)
			primitive.addAttribute("columnWidth", String.valueOf(columnWidth));
		
	    groupInstanceNode.addChild(primitive);
		
	}
	
	public boolean isEditable()
	{
		return ((PrimitiveVar)getVar()).isEditable_;
	}
	
	/**
	 * The base check accepts no value, so setValue with checking turned on succeeds only in
	 * subclasses that override this.
	 */
	public boolean checkConstraint(String value)
	{
		return false;
	}
	
	public void setConstraintError(String error)
	{
		constraintError_ = error;
	}
	
	public String getConstraintError()
	{
		return constraintError_;
	}
	
	/**
	 * StringInstance calls this at the start of each check, so a stale message does not outlive a
	 * value that passes.
	 */
	public void clearConstraintError()
	{
		constraintError_ = null;
	}
	
}

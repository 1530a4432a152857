/*
 * A string primitive that may carry a menu description; when the menu has an "options" attribute,
 * its pipe-separated values fill a combo model once at construction, and the editor becomes an
 * options list rather than a plain text field. Validation rejects blank text unless the variable
 * is marked optional.
 */
package Maui.Instances;

import Maui.Editors.DefaultPrimitiveEditor;
import Maui.Editors.EditorBase;
import Maui.Editors.OptionsListStringEditor;
import Maui.Interface.MauiMainPane;
import Maui.Variables.StringVar;

import XML.XMLObject;

import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;

public class StringInstance extends PrimitiveInstance
{
	public XMLObject menu_;
    
    private DefaultComboBoxModel comboBoxModel_;
	
	public StringInstance(StringVar stringVar)
	{
		super(stringVar);
		this.menu_ = stringVar.menu_; 
        this.comboBoxModel_ = getList();
	}
	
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
	
		// Any menu, even one without "options", selects the options-list editor.
		if(menu_ == null)
		    return new DefaultPrimitiveEditor(pane, this);
		else
		    return new OptionsListStringEditor(pane, this);
	}
	
	/**
	 * Text that is empty after trimming, such as "   ", passes only when optional_ is exactly
	 * "true"; otherwise the error message is stored and false returned.
	 */
	public boolean checkConstraint(String value)
	{
		clearConstraintError();
		
		if(value.trim().equals(""))
		{
			if(myVar_.optional_.compareTo("true") == 0)
				return true;
			else
			{
				setConstraintError(new String("Mandatory field \"" + getLabel() + "\" left blank."));
				return false;
			}
		}
		
		return true;
	}
    
    public DefaultComboBoxModel getComboBoxModel()
    {
        return comboBoxModel_;
    }
    
    /**
     * Returns null when there is no menu or the menu has no options attribute, so getComboBoxModel
     * can yield null.
     */
    private DefaultComboBoxModel getList()
    {
        if(menu_ == null)
            return null;
            
        if(menu_.hasAttribute("options"))
            return getOptions(menu_.getAttribute("options"));
        else             
            return null;
    }
    
    private DefaultComboBoxModel getOptions(String optionsStr)
    {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // StringTokenizer skips empty tokens, so "a|b||c" yields the three entries a, b and c.
        StringTokenizer toks = new StringTokenizer(optionsStr, "|");
        while(toks.hasMoreTokens())
        {
            model.addElement(toks.nextToken());
        }
        return model;
    }

}

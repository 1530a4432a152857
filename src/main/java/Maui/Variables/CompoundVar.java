package Maui.Variables;

import XML.XMLObject;

import org.xml.sax.SAXParseException;

// base for variables built from other variables, such as arrays

public abstract class CompoundVar extends VarBase
{
	XMLObject actions_;
    boolean collapsible_;
    boolean beginCollapsed_;
    
    public CompoundVar()
    {
    	//there is no space for defaultValue since it is a complex variable
        //entirely determined by its instance variables.
        //label can be left from VarBase
    }
    
    // read the collapse settings and the action buttons
    public void setAttributes(XMLObject property)
    throws SAXParseException
    {
      super.setAttributes(property);
      
      collapsible_   = property.getBoolean("collapsible");
      beginCollapsed_ = property.getBoolean("beginCollapsed");
      
      //  collect the action buttons defined on this object
      actions_ = new XMLObject("ActionList");
      for (int i = 0; i < property.numChildren(); i++)
      {
        if (property.getChild(i).getTag().equals("Action"))
        {
          actions_.addChild(property.getChild(i));
        }
      }
    }

    public boolean collapsible()
    {
    	return collapsible_;
    }
    
    public boolean beginCollapsed()
    {
    	return beginCollapsed_;
    }
    
    
    // these are custom buttons on this cluster.  not required
    public int numActionButtons()
    {
    	if (actions_ == null)
    	{
    		return 0;
    	}
    	else
    	{
    		return actions_.numChildren();
    	}
    }
    
    /**
     * The index counts only the collected "Action" children, in the order numActionButtons reports
     * them.
     */
    public XMLObject getActionConfig(int index)
    {
    	return actions_.getChild(index);
    }
    

    
    //should really have a cleaner method here, but just getting out the whole thing is ok
    public XMLObject getActionSettings()
	{
		return actions_;
	}
}

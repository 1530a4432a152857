/*
 * Base for variables that hold a single value. It reads an optional columnWidth, the preferred
 * table column width, where -1 means absent or unparsable. It also reads editable, which is true
 * by default or when its value cannot be read.
 */
package Maui.Variables;

import XML.IllegalAttributeValueException;
import XML.XMLObject;

import org.xml.sax.SAXParseException;

public abstract class PrimitiveVar extends VarBase 
{
  public String defaultValue_;
  /**
   * -1 means no preferred width.
   */
  private int columnWidth_ = -1;
  public int getColumnWidth() { return columnWidth_; } 
  
  PrimitiveVar() { defaultValue_ = null; }

  public boolean isEditable_;

  public void setAttributes(XMLObject xml) throws SAXParseException
  {
    super.setAttributes(xml);

    try
    {
    	//this selects a preferred column width for the table display 
    	String s = xml.getAttribute("columnWidth"); 
    	// A non-numeric value such as "abc" makes parseInt throw, and the catch sets -1.
    	if (s == null) columnWidth_ = -1;
    	else if (s.equals("")) columnWidth_ = -1;
    	else columnWidth_ = Integer.parseInt(s);
    } 
    
    catch (Throwable t)
    { columnWidth_ = -1; }
    
    // handle 'editable' attribute
    try 
    {
      isEditable_ = xml.getWithDefault("editable", true);
    }
    catch (IllegalAttributeValueException e)
    { this.isEditable_ = true; }
  }
  
  public final boolean isPrimitive() { return true; }
  
}

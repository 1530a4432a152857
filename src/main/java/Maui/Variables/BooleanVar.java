/*
 * Defines a boolean variable whose default is "false" unless the xml gives exactly "true" or
 * "false", and creates BooleanInstance objects from it.
 */
package Maui.Variables;

import Maui.Instances.BooleanInstance;
import Maui.Instances.InstanceBase;

import XML.XMLObject;

import org.xml.sax.SAXParseException;

/**
 *  Definition for a boolean 
 */
public class BooleanVar extends PrimitiveVar
{
  public BooleanVar()
  {
    defaultValue_ = "false";
  }

  public void setAttributes(XMLObject property)
  throws SAXParseException
  {
	super.setAttributes(property);
	
    // The check is case-sensitive, so "True" or "1" raise a parse error, while a missing attribute
    // gives "false".
    defaultValue_ = property.getWithDefault("default", "false");
    if (defaultValue_.equals("false"))                       {}
    else if (defaultValue_.equals("true"))                   {}
    else
      {
        throw new SAXParseException
          ("Default Value [" + defaultValue_ + "] "
           + "given for [Bool] is invalid.\n"
           + "Must be [true] or [false].",
           property.getLocator());
      }
  }

  public InstanceBase instantiate()
  {
    return new BooleanInstance(this);
  }

  public String toString()
  {
    return "BooleanVar(" + name_ + ", " + defaultValue_ + ")";
  }
}

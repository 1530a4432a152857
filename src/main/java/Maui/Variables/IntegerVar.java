/*
 * Defines an integer field from XML: an optional default plus optional upper and lower bounds read
 * from the constraints. Each value must parse as an int, the lower bound must not exceed the
 * upper, and the default must lie within both bounds. Any violation throws a SAXParseException at
 * the element's location. instantiate produces an IntegerInstance.
 */
package Maui.Variables;

import Maui.Instances.InstanceBase;
import Maui.Instances.IntegerInstance;

import XML.XMLObject;

import org.xml.sax.SAXParseException;

public class IntegerVar extends PrimitiveVar
{

  public IntegerVar()
  {
    // An empty default means no value was given.
    defaultValue_ = "";
      
  }
  
  public void setAttributes(XMLObject xml) throws SAXParseException
  {
    super.setAttributes(xml);
    defaultValue_ = xml.getAttribute("default");
    // The bounds are compared with "" rather than null below, so an absent bound is expected to
    // come back from constraints_ as "".
    String upper = constraints_.getAttribute("upper");
    String lower = constraints_.getAttribute("lower");
    
    Integer defaultInt = null;
    Integer upperInt = null;  
    Integer lowerInt = null;
    // A missing default is stored as "", and the default range checks further down are skipped.
    if (defaultValue_ == null) defaultValue_ = "";
    else
    {
      try
      {
        defaultInt = new Integer(defaultValue_);
      }   
      catch (NumberFormatException e)
      {
        throw new SAXParseException(
        "Default Value [" +defaultValue_+ "] given for [Integer] is invalid.",
        xml.getLocator());
      }
    }  
    
    if (! upper.equals(""))
    {
      try
      {
        upperInt = new Integer(upper);
      }   
      catch (NumberFormatException e)
      {
        throw new SAXParseException(
        "Upper Constraint [" +upper+ "] given for [Integer] is invalid.",
        xml.getLocator());
      }
    }  
     
    if (! lower.equals(""))
    {
      try
      {
        lowerInt = new Integer(lower);
      }   
      catch (NumberFormatException e)
      {
        throw new SAXParseException(
        "Lower Constraint [" +lower+ "] given for [Integer] is invalid.",
        xml.getLocator());
      }
    }
      
    // Equal bounds are allowed. For example, lower "10" with upper "5" throws, while "5" and "5"
    // pass.
    if (lowerInt != null && upperInt != null)
      if (lowerInt.compareTo(upperInt) > 0) 
        throw new SAXParseException("Upper Constraint [" + upper + "] and Lower Constraint [" + lower + "]\n"
          + "given for [Integer] are inconsistient.",xml.getLocator());
    
    // Bounds are inclusive. With lower 1 and upper 5, a default of 5 passes, while 0 fails the
    // lower check.
    if (defaultInt == null) return;
    if (lowerInt != null)
      if (lowerInt.compareTo(defaultInt)>0)
        throw new SAXParseException("Default Value [" + defaultValue_ + "] given for [Integer]\n"
          + "is inconsisteint with Lower Constraint [" + lower + "]",xml.getLocator());
    if (upperInt != null)
      if (defaultInt.compareTo(upperInt)>0)
        throw new SAXParseException("Default Value [" + defaultValue_ + "] given for [Integer]\n"
          + "is inconsisteint with Upper Constraint [" + upper + "]",xml.getLocator());
    
  
  }  
  public InstanceBase instantiate()
  {
    return new IntegerInstance(this);
  }
  
  public String toString()
  {
    return "IntegerVar(" + name_ + ", " + defaultValue_ + ")";
  }
}

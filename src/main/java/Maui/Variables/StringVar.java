/*
 * A string field with a default of "" and an optional Menu child that lists its choices. init runs
 * the shared setup and then keeps the Menu element. instantiate produces a StringInstance.
 */
package Maui.Variables;

import Maui.Instances.InstanceBase;
import Maui.Instances.StringInstance;

import XML.XMLObject;

import org.xml.sax.SAXParseException;

public class StringVar extends PrimitiveVar
{

  public StringVar()
  {
    defaultValue_ = "";
    menu_ = null;
  }
  
  public XMLObject menu_;
  
  /**
    
   <string name="fruits" default="apple">
     <Menu>
       <String>apple</String>
       ...
     </Menu>
   </string>
   */   
  public void init(XMLObject xml) throws SAXParseException
  { 
    // A SAXParseException is rethrown to the caller, while other exceptions are only logged, so
    // menu_ is still read below.
    try { super.init(xml); } 
    catch (SAXParseException e) { throw e; }
    catch (Exception e) 
    { System.err.println("StringVar::init(XMLObject) : " + e.getMessage());
      e.printStackTrace();
    }
    menu_ = xml.getChild("Menu");
  }

  public void setAttributes(XMLObject xml) throws SAXParseException
  {
    super.setAttributes(xml); 
    // A missing default becomes "" rather than null.
    defaultValue_ = xml.getWithDefault("default", "");
  }
  
  public InstanceBase instantiate()
  {
    return new StringInstance(this);
  }
  
  public String toString()
  {
    return "StringVar(" + name_ + ", " + defaultValue_ + ")";
  }
}

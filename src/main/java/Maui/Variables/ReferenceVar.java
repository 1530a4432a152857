/*
 * A variable holding a path into the instance tree. It reads path, output (default "reference"),
 * index (-1 when not a number) and label (default "Selected Item"). It instantiates as a
 * ReferenceInstance, whose paths Factory.validateReferences checks after loading.
 */
package Maui.Variables;

import Maui.Instances.InstanceBase;
import Maui.Instances.ReferenceInstance;

import XML.XMLObject;

import org.xml.sax.SAXParseException;

public class ReferenceVar extends VarBase
{
  String path_;
  String outputType_;
  public int index_;

  public void setAttributes(XMLObject xml) throws SAXParseException
  {
    super.setAttributes(xml);
    path_ = xml.getAttribute("path");
    outputType_ = xml.getWithDefault("output", "reference");
    try {
      // Only NumberFormatException falls back to -1; any other exception from getInt propagates.
      index_ = xml.getInt("index");
    } catch (NumberFormatException nfe) { index_ = -1;}
    label_ = xml.getWithDefault("label", "Selected Item");
  }
  
  public InstanceBase instantiate()
  {
    return new ReferenceInstance(this);
  }

  public String getOutputType()
  { return outputType_; }
  public String getPath()
  { return path_; }

  public void setLabel(String label)
  { this.label_ = label; }

  public String toString()
  {
    return "ReferenceVar(" + name_ + ", " + path_ + ")";
  }
}

/*
 * VarBase holds what every template variable shares: its name, label, tip, optional flag,
 * constraints, custom editor settings and application data. init keeps the defining element, then
 * setAttributes reads all the rest from it. Subclasses such as TableVar and TransformationVar call
 * super.init before reading their own children, and each supplies instantiate to build its runtime
 * instance.
 */
package Maui.Variables;

import Maui.Instances.InstanceBase;

import XML.XMLObject;

import org.xml.sax.SAXParseException;

/**
 * Base of every variable read from a class template: the field's name,
 * label, tip, constraints, custom editor settings and application data.
 */
public abstract class VarBase
{
  public String name_;
  public String label_;
  public String tip_;
  public XMLObject xml_;               // the defining element
  public XMLObject customEditor_;
  public XMLObject constraints_;       // never null; upper and lower default to ""
  public String optional_;             // "true" or "false"
  public XMLObject appData_;

  /**
   * These defaults keep optional_ and constraints_ set even before init runs, so callers never see
   * null there.
   */
  public VarBase()
  {
    optional_ = "false";
    constraints_ = emptyConstraints();
  }

  static XMLObject emptyConstraints()
  {
    XMLObject c = new XMLObject("Constraints");
    c.addAttribute("upper", "");
    c.addAttribute("lower", "");
    return c;
  }

  public void init(XMLObject xml) throws SAXParseException
  {
    xml_ = xml;
    setAttributes(xml);
  }

  /**
   * name_ falls back to its current value, so a caller can preset it, as TableVar does with
   * "Entry". label_ falls back to that name. constraints_ is rebuilt on each call so repeated
   * calls do not pile up keys. Each child whose standard tag starts with "Constraint" has its
   * attributes added, so <Constraints upper="10"/> gives upper "10" and lower "".
   */
  public void setAttributes(XMLObject xml) throws SAXParseException
  {
    name_ = xml.getWithDefault("name", name_);
    label_ = xml.getWithDefault("label", name_);
    tip_ = xml.getAttribute("tip");
    optional_ = xml.getWithDefault("optional", "false");
    constraints_ = emptyConstraints();
    for (int i = 0; i < xml.numChildren(); i++)
    {
      XMLObject child = xml.getChild(i);
      if (Factory.standard(child.getTag()).startsWith("Constraint"))
      {
        String[] keys = child.getKeyList();
        for (int k = 0; k < keys.length; k++)
          constraints_.addAttribute(keys[k], child.getAttribute(keys[k]));
      }
    }
    customEditor_ = xml.getChild("CustomEditor");
    appData_ = xml.getChild("AppData");
  }

  public abstract InstanceBase instantiate();

  public String getName() { return name_; }

  public String getLabel() { return label_; }

  public String getTip() { return tip_; }

  public boolean isPrimitive() { return false; }

  public boolean hasCustomEditor() { return customEditor_ != null; }

  public XMLObject getCustomEditorSettings() { return customEditor_; }

  public XMLObject getDefiningXML() { return xml_; }
}

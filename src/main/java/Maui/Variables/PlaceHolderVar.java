/*
 * Stands for a field whose type is a user-defined class named by type_; createVar makes one for
 * any unknown tag, and readRoot makes one for the root. instantiate looks the class up and appends
 * the class's actions to this field's list. It takes the display settings from the class, lets the
 * field's own XML override them and borrows the class's custom editor when the field has none. The
 * result is a ClassInstance.
 */
package Maui.Variables;

import Maui.Instances.ClassInstance;
import Maui.Instances.InstanceBase;

import XML.XMLObject;

import java.util.Hashtable;

import org.xml.sax.SAXParseException;

public class PlaceHolderVar extends CompoundVar
{

  public String type_;
  /**
   * Holds name-to-type pairs added by setLink.
   */
  Hashtable links_;
  boolean useTab_;
  String selectionLabel_;

  public PlaceHolderVar(String type)
  {
    super();
    type_ = type;
    links_ = new Hashtable();
  }

  public PlaceHolderVar( String type, String name)
  {
    super();
    type_ = type;
    name_ = name;
    label_ = name;
    links_ = new Hashtable();
  }


  public InstanceBase instantiate()
  {
    // The class must already be registered; readRoot checks this for the root before
    // instantiating.
    ClassTemplate ct = ClassTemplate.lookupClass(type_);
    
    // collect actions
    if (this.actions_ == null) 
      this.actions_ = new XMLObject("ActionList");
    // The class's actions are appended on every call, after any actions the field already has.
    if (ct.actions_ != null)
    { 
      int numActions = ct.actions_.numChildren();
      for (int i = 0; i < numActions; i ++)
        this.actions_.addChild(ct.actions_.getChild(i));
    }
    
    // collapsible and beginCollapsed
    collapsible_ = ct.collapsible();
    beginCollapsed_ = ct.beginCollapsed();
    useTab_ = ct.useTab();
    selectionLabel_ = ct.selectionLabel();

    if (xml_ == null) 
    {}
    else
    { 
      // An explicit collapsible setting turns tab mode off, unless a useTab attribute read below
      // turns it back on.
      if (xml_.hasAttribute("collapsible")) 
      {
        collapsible_ = xml_.getBoolean("collapsible");
        useTab_ = false;
      }
      if (xml_.hasAttribute("beginCollapsed")) 
      {
        this.beginCollapsed_ = xml_.getBoolean("beginCollapsed");
      }
      if (xml_.hasAttribute("useTab")) 
      {
        String useTab;
        // useTab is read after collapsible, so an explicit useTab wins over the reset above.
        if (this.collapsible_) 
          useTab = xml_.getWithDefault("useTab", "false");
        else 
          useTab = xml_.getWithDefault("useTab", "true");
        // Only "true", in any letter case, gives true here.
        useTab_ = new Boolean(useTab).booleanValue();
      }
      if (xml_.hasAttribute("selectionLabel")) 
      {
        selectionLabel_ = xml_.getAttribute("selectionLabel");
      }
    }

    // custom editors
    if ((!this.hasCustomEditor()) && ct.hasCustomEditor())
    {
      this.customEditor_ = ct.getCustomEditorSettings();
    }
    
    // return ClassInstance
    return new ClassInstance(this);
  }

  public void setLink(String name, String type)
  { links_.put(name,type); }
  
  public void setAttributes(XMLObject xml) throws SAXParseException
  {
    super.setAttributes(xml);
    // instantiate replaces this value with the class's label and then re-reads selectionLabel from
    // xml_.
    this.selectionLabel_ = xml.getAttribute("selectionLabel");
  }
  
  public boolean useTab()
  { return useTab_; }
  
  public String getSelectionLabel()
  { return selectionLabel_; }
}

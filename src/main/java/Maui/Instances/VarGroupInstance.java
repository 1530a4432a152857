/*
 * Instantiates every member var of a group in order, each owned by this group, and writes them out
 * as one element. The tag is that of the XML defining the var, or Group when there is none, and
 * the name attribute is added only when the group has a name.
 */
package Maui.Instances;

import Maui.Editors.EditorBase;
import Maui.Editors.VarGroupEditor;
import Maui.Interface.MauiMainPane;
import Maui.Variables.VarGroup;

import XML.XMLObject;

/**
 * An instance of a VarGroup: one instance per member var.
 */
public class VarGroupInstance extends InstanceBase
{
  public InstanceList instances_;

  public VarGroupInstance(VarGroup var)
  {
    super(var);
    instances_ = new InstanceList();
    for (int i = 0; i < var.vars_.size(); i++)
    {
      InstanceBase instance = var.vars_.get(i).instantiate();
      instance.setOwner(this);
      instances_.add(instance);
    }
  }

  String tag()
  {
    return getVar().getDefiningXML() == null ? "Group" : getVar().getDefiningXML().getTag();
  }

  public XMLObject toXML()
  {
    XMLObject group = new XMLObject(tag());
    if (getName() != null)
      group.addAttribute("name", getName());
    // Members write themselves in declaration order, each through its own fillXML, so a nested
    // group becomes a nested element.
    for (int i = 0; i < instances_.size(); i++)
      instances_.get(i).fillXML(group);
    return group;
  }

  public XMLObject toVerboseXML(String format)
  {
    XMLObject group = new XMLObject(tag());
    if (getName() != null)
      group.addAttribute("name", getName());
    for (int i = 0; i < instances_.size(); i++)
      instances_.get(i).fillVerboseXML(group, format);
    return group;
  }

  public void fillXML(XMLObject parent)
  {
    parent.addChild(toXML());
  }

  public void fillVerboseXML(XMLObject parent, String format)
  {
    parent.addChild(toVerboseXML(format));
  }

  public EditorBase createEditor(MauiMainPane pane)
  {
    return new VarGroupEditor(this, pane);
  }
}

/*
 * Builds and owns the input and output groups of a transformation variable and writes them as XML.
 * inputToXML makes the service request, tagged by the variable's request_ name and holding the
 * input fields directly. toXML and fillVerboseXML wrap both groups, input then output, in a
 * Transformation element named after this instance.
 */
package Maui.Instances;

import Maui.Editors.EditorBase;
import Maui.Editors.TransformationEditor;
import Maui.Interface.MauiMainPane;
import Maui.Variables.TransformationVar;

import XML.XMLObject;

/**
 * A run-time transformation: its input and output groups.
 */
public class TransformationInstance extends CompoundInstance
{
  public VarGroupInstance input_;
  public VarGroupInstance output_;

  public TransformationInstance(TransformationVar var)
  {
    super(var);
    input_ = (VarGroupInstance) var.input_.instantiate();
    input_.setOwner(this);
    output_ = (VarGroupInstance) var.output_.instantiate();
    output_.setOwner(this);
  }

  /** The request sent to the transformation's service: the input fields under the request tag. */
  public XMLObject inputToXML()
  {
    TransformationVar var = (TransformationVar) getVar();
    XMLObject request = new XMLObject(var.request_);
    request.addAttribute("name", getName());
    // Fields go straight under the request rather than through input_.fillXML, which would wrap
    // them in the group's own element.
    for (int i = 0; i < input_.instances_.size(); i++)
      input_.instances_.get(i).fillXML(request);
    return request;
  }

  public XMLObject toXML()
  {
    XMLObject xml = new XMLObject("Transformation");
    xml.addAttribute("name", getName());
    input_.fillXML(xml);
    output_.fillXML(xml);
    return xml;
  }

  public void fillXML(XMLObject parent)
  {
    parent.addChild(toXML());
  }

  public void fillVerboseXML(XMLObject parent, String format)
  {
    XMLObject xml = new XMLObject("Transformation");
    xml.addAttribute("name", getName());
    input_.fillVerboseXML(xml, format);
    output_.fillVerboseXML(xml, format);
    parent.addChild(xml);
  }

  public EditorBase createEditor(MauiMainPane pane)
  {
    return new TransformationEditor(this, pane);
  }
}

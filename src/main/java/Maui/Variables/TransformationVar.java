package Maui.Variables;

import Maui.Instances.InstanceBase;
import Maui.Instances.TransformationInstance;

import XML.XMLObject;

import org.xml.sax.SAXParseException;

/**
 * A transformation: the service handler_ computes the <Output> fields
 * from the <Input> fields; request_ is the tag of the input sent to it.
 *
 * <Transformation name="sq" handler="Square" request="Square">
 *   <Input><Double name="x"/></Input> <Output><Double name="y"/></Output>
 * </Transformation>
 */
public class TransformationVar extends CompoundVar
{
  public String handler_;
  public String request_;
  public RowVar input_;
  public RowVar output_;

  public TransformationVar() {}

  public void init(XMLObject xml) throws SAXParseException
  {
    super.init(xml);
    handler_ = xml.getAttribute("handler");
    // The request tag defaults to the handler name, as in the example where both are "Square".
    request_ = xml.getWithDefault("request", handler_);
    input_ = new RowVar();
    input_.init(group(xml, "Input"));
    output_ = new RowVar();
    output_.init(group(xml, "Output"));
  }

  /**
   * Tags are compared after Factory.standard, and the first match wins. A missing group gives an
   * empty element, so input_ and output_ are never null, only without fields.
   */
  private static XMLObject group(XMLObject xml, String tag)
  {
    for (int i = 0; i < xml.numChildren(); i++)
      if (Factory.standard(xml.getChild(i).getTag()).equals(tag))
        return xml.getChild(i);
    return new XMLObject(tag);
  }

  public InstanceBase instantiate()
  {
    return new TransformationInstance(this);
  }
}

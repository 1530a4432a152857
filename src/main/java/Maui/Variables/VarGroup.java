package Maui.Variables;

import XML.XMLObject;

import org.xml.sax.SAXParseException;

/**
 * A group of member vars laid out together (Row, Menu, the input and output
 * of a Transformation); each child element of the definition is a member.
 */
public abstract class VarGroup extends VarBase
{
  public VariableList vars_ = new VariableList();

  public void init(XMLObject xml) throws SAXParseException
  {
    super.init(xml);
    for (int i = 0; i < xml.numChildren(); i++)
    {
      XMLObject child = xml.getChild(i);
      String tag = Factory.standard(child.getTag());
      // Constraint*, CustomEditor and AppData children are settings of the group itself, read by
      // setAttributes. Every other child becomes a member, in document order.
      if (!tag.startsWith("Constraint") && !tag.equals("CustomEditor") && !tag.equals("AppData"))
        vars_.add(Factory.createVar(child));
    }
  }
}

/*
 * Draws each log list entry in a text area as "<source: date> " followed by the entry's msg
 * attribute or, when that is absent, the content of its StatusMsg child. The same component
 * instance is returned for every cell.
 */
package Maui.Monitors;

import XML.MissingRequiredAttributeException;
import XML.XMLObject;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;

/**
 * Renders log messages as text
 */
class LogCellRenderer extends JTextArea implements ListCellRenderer
{
  public LogCellRenderer()
  {
  }

  public Component getListCellRendererComponent(
      JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus)
  {
    try
    {
      if (value instanceof XMLObject)
      {
        XMLObject obj = (XMLObject)value;
        String s = "<"+obj.getRequired("source")+": "+obj.getRequired("date")+"> ";
        if (obj.hasAttribute("msg"))
        {
          s += obj.getAttribute("msg");
        }
        else
        {
          s += obj.getChild("StatusMsg").getContent();
        }
        setText(s);
      }
      else
      {
        throw new RuntimeException("LogCellRenderer given object that isn't a XMLObject: "+value);
      }
    }
    catch (MissingRequiredAttributeException mrae)
    {
      // If source or date is missing, the problem is reported on standard error and the value's
      // own toString text is shown instead.
      System.err.println("In LogCellRenderer::getListCellRendererComponent() :"
                         +"some required attributes are missing.");
      setText(value.toString());
    }
    return this;
  }
}

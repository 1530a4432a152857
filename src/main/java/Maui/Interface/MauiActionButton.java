package Maui.Interface;

import Maui.Editors.EditorBase;
import Maui.Editors.EditorSettings;
import Maui.Editors.MessageToUser;

import XML.XMLObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;

/**
 * A button made from an <Action class="SubmitAction" label="Submit" .../>
 * element: a click runs the MauiAction named by "class" (a class of
 * Maui.Interface when it has no package) on the XML of its editor.
 */
public class MauiActionButton extends JButton implements ActionListener
{
  public MauiMainPane mainPane_;
  public EditorBase editor_;
  public MauiAction action_;

  public MauiActionButton(MauiMainPane mainPane, EditorBase editor, XMLObject actionConfig)
  {
    // Without a label, the class attribute is used as the button text.
    super(actionConfig.getWithDefault("label", actionConfig.getAttribute("class")));
    mainPane_ = mainPane;
    editor_ = editor;
    setFont(EditorSettings.getFont());
    String name = actionConfig.getAttribute("class");
    // A name without a dot is looked up in Maui.Interface, and a dotted name is used as it stands.
    if (name != null && name.indexOf('.') < 0)
      name = "Maui.Interface." + name;
    try
    {
      action_ = (MauiAction) Class.forName(name).newInstance();
      action_.config(this, actionConfig);
      addActionListener(this);
    }
    catch (Exception e)
    {
      // Any failure to load, create or configure the action leaves a disabled button with no
      // listener, so action_ is never run.
      setEnabled(false);
      setToolTipText("No action class " + name);
    }
  }

  public void actionPerformed(ActionEvent evt)
  {
    Vector errors = new Vector();
    editor_.setValue(errors);
    // Actions that do not require valid XML still run when there are constraint errors.
    if (action_.requiresValidXML() && errors.size() > 0)
    {
      MessageToUser.display(errors);
      return;
    }
    XMLObject xml = action_.requiresVerboseXML()
      ? editor_.getInstance().toVerboseXML(null)
      : editor_.getInstance().toXML();
    action_.doAction(evt, xml);
  }
}

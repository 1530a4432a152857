/*
 * Builds the toolbar for a transformation editor, with read, save and submit buttons and a host
 * text field that starts as localhost. Submitting validates the editor's values and wraps the
 * transformation's input XML in a ReqJob element. That element carries the host and the variable's
 * handler as the service. The panel is then registered in the main pane's transformationReq table
 * under the input's name, and the job is sent to the back end. update writes XML values back into
 * the editor and redraws it.
 */
package Maui.Editors;

import Maui.Instances.TransformationInstance;
import Maui.Variables.TransformationVar;

import RemoteFile.GuiUtils;

import XML.XMLObject;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TransformationEditorControlPanel extends ControlPanelBase
{
  public String defaultHost_;
  public JTextField hostField_;
  public String request_;
  public String handler_;

  public TransformationEditorControlPanel(TransformationEditor editor)
  {
    super(editor);

    // handler_ is read once here and becomes the service attribute of every job this panel
    // submits.
    TransformationVar var = (TransformationVar)editor.instance_.getVar();

    handler_ = var.handler_;
    request_ = var.request_;

    ReadAction readAction = new ReadAction(this);
    SaveAction saveAction = new SaveAction(this);
    SubmitAction submitAction = new SubmitAction(this, this);

    defaultHost_ = "localhost";

    JButton readButton = toolBar_.add(readAction);
    JButton saveButton = toolBar_.add(saveAction);
    JButton submitButton = toolBar_.add(submitAction);
    submitButton.setText("submit");

    JPanel p1 = new JPanel();
    JLabel l1 = new JLabel("host");
    hostField_ = new JTextField( defaultHost_, 25);
    p1.add(l1);
    p1.add(hostField_);
    toolBar_.add(p1);

    // The icon paths are resolved relative to this class's package directory, so they depend on
    // where the class and the images sit.
    readButton.setIcon(GuiUtils.getImageIcon(getClass().getResource("../etc/images/Open24.gif")));
    saveButton.setIcon(GuiUtils.getImageIcon(getClass().getResource("../etc/images/Save24.gif")));

    readButton.setToolTipText("Load stored object from disk into " + getInstance().getName());
    saveButton.setToolTipText("Save " + getInstance().getName() + " to disk");
  }

  public void update(XMLObject object)
  {
    Vector errors = new Vector();
    // verifyOnly is false, so the incoming values are written into the editor rather than only
    // checked; revalidate and repaint then show the new values.
    editor_.updateValue(object, errors, false);
    editor_.revalidate();
    editor_.repaint();
  }

  static class ReadAction extends AbstractAction
  {
    private final TransformationEditorControlPanel owner;

    public ReadAction(TransformationEditorControlPanel panel)
    {
      owner = panel;
    }

    public void actionPerformed(ActionEvent event)
    {
    }
  }

  static class SubmitAction extends AbstractAction
  {
    TransformationEditorControlPanel tecp_;
    private final TransformationEditorControlPanel owner;

    public SubmitAction(TransformationEditorControlPanel panel, TransformationEditorControlPanel master)
    {
      owner = panel;
      tecp_ = master;
    }

    public void actionPerformed(ActionEvent event)
    {

      Vector errors = new Vector();
      // Validation runs before any XML is built; if it reports any message, the messages are shown
      // to the user and nothing is sent.
      tecp_.editor_.setValue(errors);
      if(errors.size() > 0)
      {
        MessageToUser.display(errors);
        return;
      }
      XMLObject input = ((TransformationInstance)tecp_.getInstance()).inputToXML();
      XMLObject xml = new XMLObject("ReqJob");
      xml.addChild(input);
      // The host is read from the text field when the button is clicked, so editing the field
      // affects the next submit.
      xml.addAttribute("host", owner.hostField_.getText());
      xml.addAttribute("service", owner.handler_);
      String name = input.getAttribute("name");
      // The panel is registered under the input's name attribute before the job is sent, so the
      // entry exists before the send call is made.
      tecp_.getMainPane().transformationReq.put(name, tecp_);
      tecp_.getMainPane().client_.send("Maui.Interface.MauiBackEnd", xml);
    }
  }

  static class SaveAction extends AbstractAction
  {
    private final TransformationEditorControlPanel owner;

    public SaveAction(TransformationEditorControlPanel panel)
    {
      owner = panel;
    }

    public void actionPerformed(ActionEvent event)
    {
    }
  }
}

package Maui.Editors;

import Maui.Instances.TransformationInstance;
import Maui.Interface.MauiMainPane;

/**
 * Editor of a transformation: its input and output fields, and a control
 * panel that submits the input to the transformation's service.
 */
public class TransformationEditor extends CompoundEditor
{
  public TransformationEditor(TransformationInstance inst, MauiMainPane mainPane)
  {
    super(inst, mainPane);
  }

  BodyPanelBase createBodyPanel()
  {
    // The body holds the input and output fields, and the control panel submits the input.
    return new TransformationEditorBodyPanel(this);
  }

  ControlPanelBase createControlPanel()
  {
    return new TransformationEditorControlPanel(this);
  }
}

/*
 * Integer editor built on the default primitive editor; on construction it sends the field's
 * initial text to the instance, and if the instance rejects it, queues the constraint error as a
 * message titled "Error in Default Value".
 */
package Maui.Editors;

import Maui.Instances.PrimitiveInstance;
import Maui.Interface.DebugWindow;
import Maui.Interface.MauiMainPane;

public class IntegerEditor extends DefaultPrimitiveEditor
{
  DebugWindow
    debugWindow = new DebugWindow("IntegerEditor.java", DebugWindow.USE_CONSOLE_OUTPUT);

  public IntegerEditor(MauiMainPane bosUI, PrimitiveInstance instance)
  {
    super(bosUI, instance);
    String defaultInput = textField_.getText();

    if (!instance_.setValue(defaultInput))
    {
      messageToUser_.setMessage(instance_.getConstraintError());
      messageToUser_.setTitle  ("Error in Default Value");
    }
  }
}

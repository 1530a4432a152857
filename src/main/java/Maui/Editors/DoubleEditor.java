/*
 * Builds the usual text-field editor and then at once pushes the field's starting text into the
 * instance. If the value is rejected, the constraint error and a title are left in messageToUser_
 * instead of being thrown.
 */
package Maui.Editors;

import Maui.Instances.PrimitiveInstance;
import Maui.Interface.DebugWindow;
import Maui.Interface.MauiMainPane;

/** Editor for Doubles, a subclass of DefaultPrimitiveEditor.
 *
 */

public class DoubleEditor extends DefaultPrimitiveEditor {

  DebugWindow debugWindow=new DebugWindow("DoubleEditor",DebugWindow.USE_CONSOLE_OUTPUT);
    

  /** Create a new DoubleEditor. */
  public DoubleEditor(MauiMainPane parent, PrimitiveInstance instance) {
    super(parent, instance);

    debugWindow.writeAction("instantiating myself");

    String value = textField_.getText();

    if(!instance_.setValue(value)) {
      messageToUser_.setMessage(instance_.getConstraintError());
      messageToUser_.setTitle("Error setting default value");
    }
  }
}

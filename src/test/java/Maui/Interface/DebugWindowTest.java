/*
 * Checks that DebugWindow writes tagged lines to its console and that filtering by source shows
 * only matching lines. Because the first window sets the output for the program, the test saves
 * the static inUse and instance fields by reflection. It clears inUse before creating its window
 * and restores both in finally.
 */
package Maui.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class DebugWindowTest
{
  /** The first DebugWindow of a program sets the output of all: the test sets it back when done. */
  @Test
  public void windowOutputShowsTheLinesWrittenToIt() throws Exception
  {
    Field inUse = DebugWindow.class.getDeclaredField("inUse");
    Field instance = DebugWindow.class.getDeclaredField("instance");
    inUse.setAccessible(true);
    instance.setAccessible(true);
    Object first = instance.get(null);
    boolean used = inUse.getBoolean(null);
    // With inUse cleared, this window counts as the first one, so its console gets the output.
    inUse.setBoolean(null, false);
    DebugWindow window = new DebugWindow("DebugWindowTest", DebugWindow.USE_SEPARATE_WINDOW);
    try
    {
      window.writeAction("started");
      window.writeAction("step", DebugWindow.LOW_LEVEL);
      String shown = ((ConsoleTextArea) window.console).getText();
      // A LOW_LEVEL line carries "3" after the bracket, while a plain line carries none.
      assertTrue(shown, shown.indexOf("[DebugWindowTest]: started\n") >= 0 && shown.indexOf("[DebugWindowTest]3: step\n") > 0);
      assertTrue(window.myFrame.isShowing());

      // The window named "Other" writes into the same console. Filtering on "Other" leaves only
      // its line.
      new DebugWindow("Other", DebugWindow.USE_SEPARATE_WINDOW).writeAction("elsewhere");
      javax.swing.JTextField where = (javax.swing.JTextField) SubmitTest.find(window.myFrame, javax.swing.JTextField.class, null);
      where.setText("Other");
      Maui.Editors.EditorsTest.button(window.myFrame, "Filter").doClick();
      assertEquals("[Other]: elsewhere\n", ((ConsoleTextArea) window.console).getText());
      // "after" is written while the filter is on; clearing the filter shows it together with the
      // earlier lines.
      window.writeAction("after");
      where.setText("");
      Maui.Editors.EditorsTest.button(window.myFrame, "Filter").doClick();
      shown = ((ConsoleTextArea) window.console).getText();
      assertTrue(shown, shown.indexOf("[DebugWindowTest]: started\n") >= 0 && shown.indexOf("[Other]: elsewhere\n") > 0
                 && shown.indexOf("[DebugWindowTest]: after\n") > 0);
    }
    finally
    {
      // Restoring the static fields keeps later tests from seeing this window as the program's
      // output.
      window.myFrame.dispose();
      inUse.setBoolean(null, used);
      instance.set(null, first);
    }
  }
}

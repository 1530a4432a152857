/*
 * Builds editors for the deck read from AllFields.xml and drives them as a user would. The tests
 * check that each field gets its expected editor class and that edits through editors, table and
 * array panels, subclass and reference choices reach the instance's XML. They also cover an action
 * button and the plug-in loader. Two helpers, button and answer, find and click dialog buttons
 * from a background thread, and DebugWindowTest and DesktopTest use them too.
 */
package Maui.Editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Maui.Instances.ClassInstance;
import Maui.Instances.InstanceBase;
import Maui.Instances.TableInstance;
import Maui.Interface.MauiAction;
import Maui.Interface.MauiActionButton;
import Maui.Interface.MauiMainPane;
import Maui.Interface.MauiPlugin;
import Maui.Variables.FactoryTest;

import XML.XMLObject;

import java.awt.event.ActionEvent;
import java.util.Vector;

import org.junit.Test;

public class EditorsTest
{
  /**
   * Editors' updateValue reads the new value from a "default" attribute, so this wraps a string in
   * that form.
   */
  public static XMLObject value(String v)
  {
    XMLObject xml = new XMLObject("Field");
    xml.addAttribute("default", v);
    return xml;
  }

  @Test
  public void eachFieldGetsItsEditorAndEditsReachTheInstance()
  {
    ClassInstance deck = FactoryTest.readDeck("src/test/resources/Maui/AllFields.xml", new Vector());
    MauiMainPane pane = new MauiMainPane();
    EditorBase root = deck.createEditor(pane);
    assertTrue(root instanceof ClassEditor);

    EditorBase count = deck.getChild("count").getEditor();
    Vector errors = new Vector();
    // "12" is rejected with exactly one error, while "7" is accepted and shows up in the deck's
    // XML.
    count.updateValue(value("12"), errors, true);
    assertEquals(1, errors.size());
    errors.clear();
    count.updateValue(value("7"), errors, true);
    assertEquals(0, errors.size());
    assertEquals("7", deck.toXML().getAttribute("count"));
    assertFalse(((Maui.Instances.PrimitiveInstance) deck.getChild("on")).setValue("maybe"));

    assertTrue(deck.getChild("fruit").getEditor() instanceof OptionsListStringEditor);
    assertTrue(deck.getChild("on").getEditor() instanceof BooleanEditor);
    assertTrue(deck.getChild("square").getEditor() instanceof TransformationEditor);

    // The row has two members, and each member editor is also added as a child component.
    VarGroupEditor row = (VarGroupEditor) deck.getChild("row1").getEditor();
    assertEquals(2, row.editors_.size());
    assertEquals(2, row.getComponentCount());

    TableInstance table = (TableInstance) deck.getChild("table");
    TableEditor tableEditor = (TableEditor) table.getEditor();
    TableEditorBodyPanel body = (TableEditorBodyPanel) tableEditor.bodyPanel_;
    // The table starts with one entry, and addRow appends a second. insertRow with row 0 selected
    // makes three, and column 1 of row 2 edits its value attribute.
    body.addRow();
    assertEquals(2, table.getNumEntries());
    body.table_.setRowSelectionInterval(0, 0);
    body.insertRow();
    assertEquals(3, table.getNumEntries());
    table.tableModel_.setValueAt("11", 2, 1);
    assertEquals("11", table.getEntry(2).toXML().getAttribute("value"));
    // Removing row 0 takes away the row inserted at the top, leaving k1 first again.
    body.table_.setRowSelectionInterval(0, 0);
    body.removeRow();
    assertEquals("k1", table.getEntry(0).toXML().getAttribute("key"));
    // Opening and stopping a cell editor with no change must leave the key as it was.
    body.table_.editCellAt(0, 0);
    assertEquals("k1", ((javax.swing.JTextField) body.table_.getEditorComponent()).getText());
    body.table_.getCellEditor().stopCellEditing();
    assertEquals("k1", table.getEntry(0).toXML().getAttribute("key"));

    // Two calls for the same cell must give the same background, so the shade is not changed on
    // each call.
    ReferenceCellEditor refEditor = new ReferenceCellEditor();
    java.awt.Color shade = refEditor.getTableCellEditorComponent(body.table_, "x", false, 0, 0).getBackground();
    assertEquals(shade, refEditor.getTableCellEditorComponent(body.table_, "x", false, 0, 0).getBackground());
  }

  @Test
  public void collapsibleEditorTogglesItsBodyAndArrayEditorAddsElements()
  {
    ClassInstance deck = FactoryTest.readDeck("src/test/resources/Maui/AllFields.xml", new Vector());
    deck.createEditor(new MauiMainPane());
    // Toggling detaches the body panel from the editor, and a second toggle puts it back.
    CompoundEditor shape = (CompoundEditor) deck.getChild("shape").getEditor();
    assertTrue(shape.togglePanel_.isExpanded());
    shape.togglePanel_.actionPerformed(null);
    assertTrue(shape.bodyPanel_.getParent() == null);
    shape.togglePanel_.actionPerformed(null);
    assertTrue(shape.bodyPanel_.getParent() == shape);

    Maui.Instances.ArrayInstance points = (Maui.Instances.ArrayInstance) deck.getChild("points");
    ArrayEditorBodyPanel body = (ArrayEditorBodyPanel) ((ArrayEditor) points.getEditor()).bodyPanel_;
    // addElement takes points from one item to two. Inserting at selection 0 makes three, and
    // removing index 2 leaves two children in the Array XML.
    body.addElement();
    assertEquals(2, points.getNumItems());
    assertEquals(2, deck.toXML().getChild("Array").numChildren());
    body.jlistNames_.setSelectedIndex(0);
    body.insertElement();
    assertEquals(3, points.getNumItems());
    body.jlistNames_.setSelectedIndex(2);
    body.removeElement();
    assertEquals(2, deck.toXML().getChild("Array").numChildren());
  }

  @Test
  public void subclassSwitchReferenceSelectionAndPluginEditorsChangeTheXML()
  {
    ClassInstance deck = FactoryTest.readDeck("src/test/resources/Maui/AllFields.xml", new Vector());
    deck.createEditor(new MauiMainPane());
    ClassEditorBodyPanel shape =
      (ClassEditorBodyPanel) ((CompoundEditor) deck.getChild("shape").getEditor()).bodyPanel_;
    // Switching the subclass to Square writes a Square element with its side of "3".
    shape.updateSubclassChoice("Square");
    assertEquals("3", deck.toXML().getChild("Square").getAttribute("side"));

    ((ArrayEditorBodyPanel) ((ArrayEditor) deck.getChild("points").getEditor()).bodyPanel_).addElement();
    ReferenceArrayEditor pick = (ReferenceArrayEditor) deck.getChild("pick").getEditor();
    pick.comboBox_.setSelectedIndex(2);
    assertEquals("2", deck.toXML().getChildren("Reference")[0].getAttribute("index"));
    Maui.Instances.ReferenceInstance pickRef = (Maui.Instances.ReferenceInstance) deck.getChild("pick");
    // Rendering the same reference twice must not add listeners to its model combo box.
    ReferenceCellRenderer renderer = new ReferenceCellRenderer();
    renderer.getTableCellRendererComponent(new javax.swing.JTable(), pickRef, false, true, 0, 0);
    int listeners = pickRef.modelComboBox_.getListDataListeners().length;
    renderer.getTableCellRendererComponent(new javax.swing.JTable(), pickRef, false, true, 0, 0);
    assertEquals(listeners, pickRef.modelComboBox_.getListDataListeners().length);

    assertTrue(deck.getChild("colour").getEditor() instanceof ColorEditor);
    // storeValue takes a snapshot, and the update goes through a child field named filename.
    // restoreSavedValue brings back the snapshot "in.dat".
    FileReferenceEditor file = (FileReferenceEditor) deck.getChild("file").getEditor();
    file.storeValue();
    XMLObject picked = new XMLObject("FileRef");
    XMLObject name = value("/tmp/out.dat");
    name.addAttribute("name", "filename");
    picked.addChild(name);
    file.updateValue(picked, new Vector(), true);
    assertEquals("/tmp/out.dat", deck.toXML().getChild("FileRef").getAttribute("filename"));
    file.restoreSavedValue();
    assertEquals("in.dat", deck.toXML().getChild("FileRef").getAttribute("filename"));
  }

  /**
   * last is static because MauiActionButton creates the action itself from its class name.
   */
  public static class Recorder extends MauiAction
  {
    static XMLObject last;
    public void doAction(ActionEvent e, XMLObject xml) { last = xml; }
  }

  @Test
  public void actionButtonRunsItsActionOnTheEditorsXML()
  {
    ClassInstance deck = FactoryTest.readDeck("src/test/resources/Maui/AllFields.xml", new Vector());
    EditorBase root = deck.createEditor(new MauiMainPane());
    XMLObject config = new XMLObject("Action");
    config.addAttribute("class", "Maui.Editors.EditorsTest$Recorder");
    config.addAttribute("label", "Record");
    // The button takes its text from the label attribute. A click passes the root editor's XML,
    // tag Deck and count "5", to doAction.
    MauiActionButton button = new MauiActionButton(new MauiMainPane(), root, config);
    assertEquals("Record", button.getText());
    button.doClick();
    assertEquals("Deck", Recorder.last.getTag());
    assertEquals("5", Recorder.last.getAttribute("count"));
  }

  @Test
  public void customEditorLoadsAsAPlugin() throws Exception
  {
    // choice is null, so ColorEditor must be found on the first pass, under package Maui.Editors.
    Object editor = new MauiPlugin().getPluginClass("ColorEditor", null, null, "Maui.Editors",
        null, "Maui.Editors.EditorBase", null);
    assertTrue(editor instanceof ColorEditor);
  }

  /**
   * Searches depth first and returns the first button with this text, or null. A matching subtree
   * is searched a second time to return its result.
   */
  public static javax.swing.AbstractButton button(java.awt.Container c, String text)
  {
    for (int i = 0; i < c.getComponentCount(); i++)
    {
      java.awt.Component child = c.getComponent(i);
      if (child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) child).getText()))
        return (javax.swing.AbstractButton) child;
      if (child instanceof java.awt.Container && button((java.awt.Container) child, text) != null)
        return button((java.awt.Container) child, text);
    }
    return null;
  }

  /** Starts a thread that clicks the button of this text on the first dialog that shows it. */
  public static Thread answer(final String text)
  {
    Thread answer = new Thread() {
      public void run()
      {
        // Polls all windows every 50 ms until a showing dialog holds the button. It clicks once
        // and ends, and an interrupt also ends it.
        while (true)
        {
          java.awt.Window[] windows = java.awt.Window.getWindows();
          for (int i = 0; i < windows.length; i++)
            if (windows[i] instanceof java.awt.Dialog && windows[i].isShowing() && button(windows[i], text) != null)
            {
              button(windows[i], text).doClick();
              return;
            }
          try { Thread.sleep(50); } catch (InterruptedException e) { return; }
        }
      }
    };
    answer.start();
    return answer;
  }

  @Test
  public void unknownCustomEditorFallsBackToTheDefaultOnUseDefault() throws Exception
  {
    // The template names a custom editor that no class matches, so createEditor shows a dialog.
    // The helper thread answers it with "Use Default".
    java.io.File template = java.io.File.createTempFile("custom", ".xml");
    java.io.FileWriter w = new java.io.FileWriter(template);
    w.write("<Maui RootClass=\"Odd\"><Class type=\"Odd\"><Fields><Double name=\"d\" default=\"1\">"
      + "<CustomEditor name=\"NoSuchEditor\"/></Double></Fields></Class></Maui>");
    w.close();
    ClassInstance odd = FactoryTest.readDeck(template.getPath(), new Vector());
    Thread answer = answer("Use Default");
    odd.createEditor(new MauiMainPane());
    // The thread must have clicked and finished within 5 s, and the field then gets the plain
    // DoubleEditor.
    answer.join(5000);
    assertFalse(answer.isAlive());
    assertTrue(odd.getChild("d").getEditor() instanceof DoubleEditor);
  }
}

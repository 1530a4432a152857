package Maui.Editors;

import static org.junit.Assert.assertEquals;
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
  static XMLObject value(String v)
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
    count.updateValue(value("12"), errors, true);
    assertEquals(1, errors.size());
    errors.clear();
    count.updateValue(value("7"), errors, true);
    assertEquals(0, errors.size());
    assertEquals("7", deck.toXML().getAttribute("count"));

    assertTrue(deck.getChild("fruit").getEditor() instanceof OptionsListStringEditor);
    assertTrue(deck.getChild("on").getEditor() instanceof BooleanEditor);
    assertTrue(deck.getChild("square").getEditor() instanceof TransformationEditor);

    VarGroupEditor row = (VarGroupEditor) deck.getChild("row1").getEditor();
    assertEquals(2, row.editors_.size());
    assertEquals(2, row.getComponentCount());

    TableInstance table = (TableInstance) deck.getChild("table");
    TableEditor tableEditor = (TableEditor) table.getEditor();
    TableEditorBodyPanel body = (TableEditorBodyPanel) tableEditor.bodyPanel_;
    body.addRow();
    assertEquals(2, table.getNumEntries());
    body.table_.setRowSelectionInterval(0, 0);
    body.insertRow();
    assertEquals(3, table.getNumEntries());
    table.tableModel_.setValueAt("11", 2, 1);
    assertEquals("11", table.getEntry(2).toXML().getAttribute("value"));
    body.table_.setRowSelectionInterval(0, 0);
    body.removeRow();
    assertEquals("k1", table.getEntry(0).toXML().getAttribute("key"));
  }

  @Test
  public void collapsibleEditorTogglesItsBodyAndArrayEditorAddsElements()
  {
    ClassInstance deck = FactoryTest.readDeck("src/test/resources/Maui/AllFields.xml", new Vector());
    deck.createEditor(new MauiMainPane());
    CompoundEditor shape = (CompoundEditor) deck.getChild("shape").getEditor();
    assertTrue(shape.togglePanel_.isExpanded());
    shape.togglePanel_.actionPerformed(null);
    assertTrue(shape.bodyPanel_.getParent() == null);
    shape.togglePanel_.actionPerformed(null);
    assertTrue(shape.bodyPanel_.getParent() == shape);

    Maui.Instances.ArrayInstance points = (Maui.Instances.ArrayInstance) deck.getChild("points");
    ArrayEditorBodyPanel body = (ArrayEditorBodyPanel) ((ArrayEditor) points.getEditor()).bodyPanel_;
    body.addElement();
    assertEquals(2, points.getNumItems());
    assertEquals(2, deck.toXML().getChild("Array").numChildren());
  }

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
    MauiActionButton button = new MauiActionButton(new MauiMainPane(), root, config);
    assertEquals("Record", button.getText());
    button.doClick();
    assertEquals("Deck", Recorder.last.getTag());
    assertEquals("5", Recorder.last.getAttribute("count"));
  }

  @Test
  public void customEditorLoadsAsAPlugin() throws Exception
  {
    Object editor = new MauiPlugin().getPluginClass("ColorEditor", null, null, "Maui.Editors",
        null, "Maui.Editors.EditorBase", null);
    assertTrue(editor instanceof ColorEditor);
  }
}

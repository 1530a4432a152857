/*
 * Reads Maui templates through Factory.readMauiData without a session, then checks the XML the
 * resulting instances write and the errors the templates report. readDeck mirrors how a deck's
 * root is built. parse writes template text to a temporary file so it can be read like a deck on
 * disk. Classes are found later by name through static ClassTemplate lookups, with nothing passed
 * between calls, so classes read in one test can still be found in later ones.
 */
package Maui.Variables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Maui.Instances.ClassInstance;
import Maui.Instances.InstanceBase;

import XML.XMLFileReader;
import XML.XMLObject;

import java.util.Vector;

import org.junit.Test;

public class FactoryTest
{
  static final String TEMPLATE = "src/test/resources/Maui/AllFields.xml";

  /** Reads a template as Factory.readRoot does, without a session. */
  public static ClassInstance readDeck(String file, Vector errors)
  {
    XMLObject root = new XMLFileReader(file).readObject();
    Factory.readMauiData(null, root, new Vector(), errors, file);
    ClassTemplate.verifyBaseClasses(errors);
    return (ClassInstance) new PlaceHolderVar(root.getAttribute("RootClass"), "root").instantiate();
  }

  static XMLObject parse(String text) throws Exception
  {
    // XMLFileReader reads from a path, so the text goes through a temporary file.
    java.io.File f = java.io.File.createTempFile("template", ".xml");
    java.io.FileWriter w = new java.io.FileWriter(f);
    w.write(text);
    w.close();
    return new XMLFileReader(f.getPath()).readObject();
  }

  @Test
  public void everyFieldKindWritesItsValuesToCompressedAndVerboseXML()
  {
    Vector errors = new Vector();
    ClassInstance deck = readDeck(TEMPLATE, errors);
    assertEquals(errors.toString(), 0, errors.size());
    // Every Reference in the deck must resolve.
    assertTrue(Factory.validateReferences(deck, errors));

    XMLObject xml = deck.toXML();
    assertEquals("Deck", xml.getTag());
    assertEquals("5", xml.getAttribute("count"));
    assertEquals("0.5", xml.getAttribute("ratio"));
    assertEquals("apple", xml.getAttribute("fruit"));
    assertEquals("true", xml.getAttribute("on"));
    XMLObject shape = xml.getChild("Circle");
    assertEquals("1", shape.getAttribute("size"));
    assertEquals("2", shape.getAttribute("radius"));
    XMLObject points = xml.getChild("Array");
    // The array holds one element, whose x is 0.
    assertEquals(1, points.numChildren());
    assertEquals("0", points.getChild(0).getAttribute("x"));
    XMLObject table = xml.getChild("Table");
    assertEquals("k1", table.getChild(0).getAttribute("key"));
    assertEquals("7", table.getChild(0).getAttribute("value"));
    XMLObject[] refs = xml.getChildren("Reference");
    // The first Reference is written by index and the second by selection.
    assertEquals("1", refs[0].getAttribute("index"));
    assertEquals("first", refs[1].getAttribute("selection"));
    XMLObject row = xml.getChild("Row");
    assertEquals("1", row.getAttribute("left"));
    assertEquals("2", row.getAttribute("right"));
    assertEquals("false", xml.getChild("Menu").getAttribute("flag"));
    XMLObject square = xml.getChild("Transformation");
    assertEquals("3", square.getChild("Input").getAttribute("x"));

    // The verbose form writes each field as its declaration tag, with the name and the current
    // value given as default.
    XMLObject verbose = deck.toVerboseXML(null);
    assertEquals("root", verbose.getAttribute("name"));
    XMLObject count = verbose.getChild("Integer");
    assertEquals("count", count.getAttribute("name"));
    assertEquals("5", count.getAttribute("default"));
    XMLObject item = verbose.getChild("Array").getChild("Contents").getChild(0);
    assertEquals("0", item.getChild(0).getChild(0).getAttribute("default"));
    XMLObject cell = verbose.getChild("Table").getChild(0).getChild(1);
    assertEquals("value", cell.getAttribute("field"));
    assertEquals("7", cell.getAttribute("value"));
  }

  @Test
  public void transformationSendsItsInputUnderTheRequestTag()
  {
    ClassInstance deck = readDeck(TEMPLATE, new Vector());
    Maui.Instances.TransformationInstance t =
      (Maui.Instances.TransformationInstance) deck.getChild("square");
    // A transformation's request carries its input values on a tag of its own, here SquareOf,
    // together with the transformation's name.
    XMLObject req = t.inputToXML();
    assertEquals("SquareOf", req.getTag());
    assertEquals("square", req.getAttribute("name"));
    assertEquals("3", req.getAttribute("x"));
  }

  @Test
  public void templateErrorsAreReported() throws Exception
  {
    Vector errors = new Vector();
    // The template has two faults, a default of 20 above its upper constraint of 10 and a Class
    // with no type. Each must produce exactly one error, in that order.
    Factory.readMauiData(null, parse(
      "<Maui><Class type=\"Bad\"><Fields><Integer name=\"n\" default=\"20\">"
      + "<Constraints upper=\"10\"/></Integer></Fields></Class><Class/></Maui>"),
      new Vector(), errors, ".");
    assertEquals(2, errors.size());
    assertTrue(errors.get(0).toString(), errors.get(0).toString().indexOf("Upper Constraint") > 0);
    assertTrue(errors.get(1).toString(), errors.get(1).toString().indexOf("[type]") > 0);
  }

  /**
   * The timeout ends the test if the check for base-class loops never returns.
   */
  @Test(timeout = 10000)
  public void inheritanceLoopIsReportedAndTheClassesAfterItAreStillChecked() throws Exception
  {
    Vector errors = new Vector();
    // LoopMid and LoopLow name each other as base, and LoopTop leads into that cycle. Child then
    // redefines a field of Parent.
    Factory.readMauiData(null, parse(
      "<Maui><Class type=\"LoopTop\" base=\"LoopMid\"><Fields/></Class>"
      + "<Class type=\"LoopMid\" base=\"LoopLow\"><Fields/></Class>"
      + "<Class type=\"LoopLow\" base=\"LoopMid\"><Fields/></Class>"
      + "<Class type=\"Parent\"><Fields><Integer name=\"n\" default=\"1\"/></Fields></Class>"
      + "<Class type=\"Child\" base=\"Parent\"><Fields><Integer name=\"n\" default=\"2\"/></Fields></Class></Maui>"),
      new Vector(), errors, ".");
    ClassTemplate.verifyBaseClasses(errors);
    // The first error must be the loop, reported for LoopTop. The last error must be the duplicate
    // field in Child, which shows that checking continued past the loop.
    assertTrue(errors.toString(), errors.get(0).toString().indexOf("[LoopTop] is Recursive") > 0);
    assertTrue(errors.toString(), errors.lastElement().toString().indexOf("Field named [n] of Class [Child] already exists") > 0);
  }

  @Test
  public void unknownTagIsAClassPlaceholderAndABadReferenceIsReported() throws Exception
  {
    Vector errors = new Vector();
    Factory.readMauiData(null, parse(
      "<Maui><Class type=\"Odd\"><Fields><Mystery name=\"m\"/>"
      + "<Reference name=\"r\" path=\"nowhere\"/></Fields></Class></Maui>"),
      new Vector(), errors, ".");
    // An unrecognised field tag is kept as a placeholder that remembers the tag as its type.
    VarBase m = ClassTemplate.lookupClass("Odd").vars_.lookup("m");
    assertTrue(m instanceof PlaceHolderVar);
    assertEquals("Mystery", ((PlaceHolderVar) m).type_);

    XMLObject deck = parse("<Maui><Class type=\"Holder\"><Fields>"
      + "<Reference name=\"r\" path=\"nowhere\"/></Fields></Class></Maui>");
    Factory.readMauiData(null, deck, new Vector(), errors, ".");
    InstanceBase holder = new PlaceHolderVar("Holder", "h").instantiate();
    // A reference whose path matches nothing makes validation fail, and it adds its own error to
    // the same vector.
    assertFalse(Factory.validateReferences(holder, errors));
    assertTrue(errors.lastElement().toString().indexOf("No path to [nowhere]") > 0);
  }
}

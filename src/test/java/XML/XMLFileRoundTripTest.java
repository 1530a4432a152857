/*
 * Checks that XML objects survive a round trip through a file: each test builds objects in memory,
 * writes them with XMLFileWriter or toString, reads them back with XMLFileReader, and compares
 * tag, attributes, content and children. Separate tests check Environment.substitute and a
 * validating read of an empty file.
 */
package XML;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class XMLFileRoundTripTest
{
  @Test
  public void writtenDocumentReadsBackWithTagsAttributesAndChildren() throws Exception
  {
    XMLObject root = new XMLObject("Deck");
    root.addAttribute("name", "run 1");
    // Quotes, angle brackets and an ampersand make the writer escape this value and the reader
    // unescape it.
    root.addAttribute("note", "Bob \"the <b>\" & co");
    root.addContent("Bob \"the <b>\" & co");
    XMLObject child = new XMLObject("Integer");
    child.addAttribute("value", "42");
    root.addChild(child);
    root.addChild(new XMLObject("Comment"));

    File file = File.createTempFile("deck", ".xml");
    new XMLFileWriter(file.getPath()).writeObject("<!-- header -->", root);
    XMLObject back = new XMLFileReader(file.getPath()).readObject();

    assertEquals("Deck", back.getTag());
    assertEquals("run 1", back.getAttribute("name"));
    assertEquals("Bob \"the <b>\" & co", back.getAttribute("note"));
    assertEquals("Bob \"the <b>\" & co", back.getContent());
    assertEquals(2, back.numChildren());
    assertEquals("42", back.getChild("Integer").getAttribute("value"));
    // Children keep the order they were added in, so index 1 is the second child.
    assertEquals("Comment", back.getChild(1).getTag());
  }

  /** The wire's form: content goes encoded, and reads back as content again however often it is sent. */
  @Test
  public void encodedContentReadsBackAsTheSameContentWithNoWrapper() throws Exception
  {
    XMLObject file = new XMLObject("ReqAcceptFile");
    file.addCData("<Maui a=\"1\">text & more, 5 \u00b5m in Z\u00fcrich</Maui>");
    XMLObject back = file;
    // The second pass reads what the first wrote, so the content must come back unchanged after
    // being encoded twice.
    for (int i = 0; i < 2; i++)
    {
      File sent = File.createTempFile("wire", ".xml");
      java.io.FileWriter w = new java.io.FileWriter(sent);
      w.write(back.toString(true, false));
      w.close();
      back = new XMLFileReader(sent.getPath()).readObject();
    }
    assertEquals("<Maui a=\"1\">text & more, 5 \u00b5m in Z\u00fcrich</Maui>", back.getContent());
    assertEquals(0, back.numChildren());
  }

  @Test
  public void environmentSubstitutesSetNamesAndKeepsTheRest()
  {
    System.setProperty("deckDir", "/decks");
    // The set property replaces $deckDir, while an unset name is kept as literal text.
    assertEquals("/decks/a.xml in $noSuchName", Environment.substitute("$deckDir/a.xml in $noSuchName"));
    assertEquals("", Environment.substitute(""));
  }

  @Test(timeout = 10000)
  public void validatingReadOfAFileWithNoElementGivesNull() throws Exception
  {
    File empty = File.createTempFile("empty", ".xml");
    // The temp file is empty, so there is no Deck element to return.
    assertEquals(null, new XMLFileReader(empty.getPath()).readObject(true, "deck.dtd", "Deck", null));
  }
}

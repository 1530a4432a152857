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
    XMLObject child = new XMLObject("Integer");
    child.addAttribute("value", "42");
    root.addChild(child);
    root.addChild(new XMLObject("Comment"));

    File file = File.createTempFile("deck", ".xml");
    new XMLFileWriter(file.getPath()).writeObject("<!-- header -->", root);
    XMLObject back = new XMLFileReader(file.getPath()).readObject();

    assertEquals("Deck", back.getTag());
    assertEquals("run 1", back.getAttribute("name"));
    assertEquals(2, back.numChildren());
    assertEquals("42", back.getChild("Integer").getAttribute("value"));
    assertEquals("Comment", back.getChild(1).getTag());
  }
}

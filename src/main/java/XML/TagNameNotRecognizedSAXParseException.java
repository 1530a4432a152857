package XML;

import Maui.Interface.ExceptionToolkit;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 * General Exception class for exceptions thrown while attempting to parse
 * XML files.
 */

public class TagNameNotRecognizedSAXParseException extends SAXParseException {

   String tag_;

   /**
      * Constructs a SAXParseException.
      */
   
   public TagNameNotRecognizedSAXParseException(String tag, Locator l) {
		// The tag name becomes the base message. getMessage replaces it with a sentence that also
		// names the current XML file.
		super(tag,l);
		tag_ = tag;
	}


	public String getMessage() {
      StringBuffer b = new StringBuffer();
      b.append("The tag ");
      b.append(tag_);
      b.append(" in file ");
      // The file name is read from ExceptionToolkit when the message is requested, not when the
      // exception is created.
      b.append(ExceptionToolkit.getXMLFileString());
      b.append(" is not recognizable.");
      return b.toString();
   }
}

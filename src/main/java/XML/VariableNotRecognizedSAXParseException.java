package XML;

import Maui.Interface.ExceptionToolkit;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 * General Exception class for exceptions thrown while attempting to parse
 * XML files.
 */

public class VariableNotRecognizedSAXParseException extends SAXParseException {

   String tag_;

   /**
      * Constructs a SAXParseException.
      */
   
   public VariableNotRecognizedSAXParseException(String tag, Locator l) {
		super(tag,l);
		tag_ = tag;
	}


	public String getMessage() {
      StringBuffer b = new StringBuffer();
      b.append("The Class ");
      b.append(tag_);
      b.append(" is not defined in the XML file ");
      b.append(ExceptionToolkit.getXMLFileString());
      b.append(".");
      return b.toString();
   }
}

package XML;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 * General Exception class for exceptions thrown while attempting to parse
 * XML files.
 */

public class AttributeSAXParseException extends SAXParseException {

	String missingOrExtra_;
	String attribute_;
	String tag_;
	
   /**
	* Constructs a SAXParseException.
	*/
   
	public AttributeSAXParseException(String missingOrExtra, String attribute, String tag, Locator l) {
		// The message passed up is empty; getMessage builds the text from the three stored fields
		// instead.
		super("",l);		  
	   missingOrExtra_ = missingOrExtra;
	   tag_            = tag;
	   attribute_      = attribute;
   }

	/**
      * Get the exception message.
      */

	public String getMessage() {
		// For example, "Missing", "id" and "node" give "Missing attribute(s) [id] for the tag
		// [node]."
		StringBuffer b = new StringBuffer();
      b.append(missingOrExtra_);
		b.append(" attribute(s) [");
		b.append(attribute_);
		b.append("] for the tag [");
		b.append(tag_);
		b.append("].");
		return b.toString();
   }
}

package XML;

import EvtaNo.IdeaEncode;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.LocatorImpl;

/**
 * Construct an XMLObject tree based on the elements in an XML document
 */
class TreeBuildingXMLHandler extends DefaultHandler implements LexicalHandler {

	/** The object tree which represents the XML document */
	XMLObject root_   = null;
	
	/** The current open object in the XML document */
	XMLObject current_ = null;
	
	/** True while parsing the content of an encodedContent element */
	boolean isEncoded_ = false;
	
	
	/**
	 * Buffer for storing character data (as characters often appears multiple
	 * times within a single element and text needs to be appended)
	 */
	StringBuffer encodedData_;

	/** Character data, which comes in pieces split at entity references: added whole at the next tag */
	StringBuffer text_ = new StringBuffer();
		
	/**
	 * locator which retrievs the line or columns number in the document
	 * which is being parsed
	 */
	Locator locator_;
	
	/** The tags to be ignored */
	Vector ignoreTags_ = null;
	
	/** The level of parsed tags thus far within an element to ignore */
	int ignoreDepth_ = 0;
	
	/** The element that is being ignored */
	String currentlyIgnore_ = null;
	
	/** Container of any SAXParseExceptions reported during parsing */
	Vector parseErrors_;
	
	/** Reports that the last reading exhibited a Warning error */
	boolean warningDetected_ = false;

	/** Reports that the last reading exhibited a Non-Fatal error */
	boolean errorDetected_ = false;

	/** Reports that the last reading exhibited a Fatal error */
	boolean fatalDetected_ = false;
	
	/**
	 * Instantiate an XML file parser
	 */
		public TreeBuildingXMLHandler() {
				parseErrors_ = new Vector();
		}

   /** 
	 * @return the XMLObject tree representing the incoming XML data
	 */
	public XMLObject getObject() {
		return root_;
	}

	
	/**
	 * Save the location of the parser
	 * @param l the location of the parser in the document
	 */
	public void setDocumentLocator(Locator l) {
		locator_ = l;
	}		
	
	/**
	 * Set the tags to ignore
	 * @param anIgnoreTags the names of the tags into which elements will not
	 *                      be parsed
	 */
	public void setIgnoreTags(Vector anIgnoreTags) {
		ignoreTags_ = anIgnoreTags;
	}
	
	/**
	 * Start parsing an element
	 * @param namespace the name space of the element
	 * @param localname the local name of the element
	 * @param element   the element name
	 * @param attributes the attributes belonging to the element
	 */
	public void startElement(String namespace, String localname, String element, Attributes attributes) {
		// Pending text is flushed first so it is attached to the enclosing element, in order
		// relative to its children.
		addText();
	
		// Ignoring only suppresses error and warning reports. The element is still added to the
		// tree below. Nested elements of the same name raise the depth so that the matching end
		// tag is found.
		if (ignoreDepth_ > 0) {
			// We are ignoring this element
			if (element.equals(currentlyIgnore_))
				ignoreDepth_++;
		}
		else if (ignoreTags_ != null) {
			for (int i=0;i<ignoreTags_.size();i++) {
				final String tag = (String)ignoreTags_.elementAt(i);
				if (element.equals(tag)) {
					// This element is to be ignored			
					currentlyIgnore_ = element;
					ignoreDepth_     = 1;
					break;
				}
			}
		}					
	
		// The parser updates its locator as parsing goes on. The copy keeps this element's own
		// start position.
		final LocatorImpl li = new LocatorImpl(locator_);		
		// The first element becomes the root. Each later element is attached to the element that
		// is currently open and becomes the open one.
		if (root_ == null) {
			root_     = new XMLObject(element,li);
			current_  = root_;
		}
		else {
			final XMLObject newChild = new XMLObject(element,li);
			current_.addChild(newChild);
			current_ = newChild;
		}
		
		for (int i=0;i<attributes.getLength();i++) {
			current_.addAttribute(attributes.getQName(i),attributes.getValue(i));
		}
		
		// Until the end tag, characters() collects into a fresh buffer instead of into text_.
		if (element.equals("encodedContent")) {
			isEncoded_ = true;
			encodedData_ = new StringBuffer();
		}
	}
		  
	/**
	 * Stop parsing an element
	 * @param namespace the name space of the element
	 * @param localname the local name of the element
	 * @param element   the element name
	 */
	public void endElement(String namespace, String localname, String element) {
		// Text is flushed before closing so that it belongs to the element that is ending.
		addText();
		
		if ((ignoreDepth_>0) && element.equals(currentlyIgnore_)) {
			ignoreDepth_--;
		}
		
		final XMLObject ended = current_;
		current_ = current_.getParent();			
		// The encodedContent node is dropped from the tree, and its decoded text becomes CDATA of
		// the parent.
		if (isEncoded_) {
			// the encodedContent element only wraps its parent's content
			current_.removeChild(ended);
			// The element which is being parsed corresponds to encoded
			// character data. Use the IdeaEncode class to construct the
			// decoded String, and add it to the XMLObject which is being
			// parsed

			final String s = IdeaEncode.decode(encodedData_.toString());		
			current_.addCData(s);
			isEncoded_ = false;
		}
	}

	/**
	 * Receive notification of character data inside an element.
	 *
	 * @param ch		The characters.
	 * @param start   The start position in the character array.
	 * @param length  The number of characters to use from the
	 *                character array.
	 */
	public void characters(char[] ch, int start, int length) {
		// Encoded chunks are trimmed one by one and concatenated. Plain text is kept raw here and
		// trimmed once as a whole in addText, so spaces between pieces split at entity references
		// survive.
		final String s = new String(ch,start,length).trim();
		if (s.length()==0 && isEncoded_) {
			// This element contained only white space and we may ignore it.
			return;
		}			
		if (isEncoded_) {
			// This element contains encoded character data
			// This function call may occur multiple times for a single
			// element, so no processing will be performed until
			// the endElement() method call occurs.
			encodedData_.append(s);
		}
		else {
			text_.append(ch,start,length);
		}
	}

	/** Add the character data read since the last tag, trimmed, unless it is only white space */
	void addText() {
		final String s = text_.toString().trim();
		// The buffer is cleared before adding, so the same text is never added twice.
		text_.setLength(0);
		if (s.length()>0)
			current_.addCData(s);
	}


	/**
	 * Handler for sax parse errors.
	 * This method is called by SAX to indicate that
	 * the document is not valid with respect to its DTD
	 * or Schema.
	 */
	public void error(SAXParseException p) {
		// Errors inside an ignored element are neither recorded nor flagged.
		if (ignoreDepth_>0) {
			// Ignore errors within ignored tag		
			return;
		}
		errorDetected_ = true;
		parseErrors_.add(p);
	}
	
	/**
    * Handler for sax parse fatalErrors.
    * This method is called by SAX to indicate that 
    * the document is badly constructed and cannot be
    * parsed.
    */
	public void fatalError(SAXParseException p) {
		// Fatal errors are always recorded, even inside an ignored element.
		fatalDetected_ = true;
		parseErrors_.add(p);
	}
	
    
  /**
   * Handler for sax parse warnings.
   * This method is called by SAX to report a
   * warning about the document.
   */
	public void warning(SAXParseException p) {
		if (ignoreDepth_>0) {
			// Ignore errors within ignored tag		
			return;
		}
		warningDetected_ = true;
		parseErrors_.add(p);
	}

	
	/**
	 * @return a vector of the SAXParseException objects thrown while parsing
	 * the xml file.
	 */
	public Vector getParseErrors() {
		return parseErrors_;
	}
      		
	/**
	 * Of the LexicalHandler callbacks, only comment() is used.
	 */
	public void startDTD(String name, String publicID, String systemID) {
	}

	public void endDTD() {

	}

	public void startEntity(String s) {

	}

	public void endEntity(String s) {

	}

	public void startCDATA() {

	}

	public void endCDATA() {

	}
	
	/**
	 * Receive notification of a comment.
	 */
	public void comment(char[] ch, int start, int length) {
		// Comments before the root element have no object to attach to and are dropped.
		if (current_==null) {
			//No object to add a comment to
			return;
		}
		final String s = new String(ch,start,length).trim();
		if (s.length()==0)
			return;
			
		current_.addComment(s);
	}
}

package XML;

import EvtaNo.IdeaEncode;

/**
 * This class acts as a storage place for some string data
 */
public class CDataContent implements Content {

	/** The stored data */
	String data_;	

	/**
	 * Construct an object which holds the input
	 * @param data the string which is to be held
	 */
	public CDataContent(String data) {
		this.data_ = data;
	}

	/**
	 * @return a string representation of the stored data
	 */
	public String toString() {
		final StringBuffer b = new StringBuffer();
		b.append("<encodedContent>\n");
		b.append("<![CDATA[");
		// The wrapper element tells TreeBuildingXMLHandler to decode this text and attach it to
		// the enclosing element.
		b.append(IdeaEncode.encode(data_));
		b.append("]]>\n");
		b.append("</encodedContent>");
		return b.toString();
	}

	/**
	 * @return the stored data
	 */
	public String getContent() {
		return data_;
	}
}

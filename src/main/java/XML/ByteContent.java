package XML;

import EvtaNo.IdeaEncode;

/**
 * This class acts as a storage place for some binary data
 */
public class ByteContent implements Content {

	/** The stored data */
	byte[] data_;	
	
	/**
	 * Construct an object which holds the input
	 * @param data	the binary data which is to be held
	 */
	public ByteContent(byte[] data) {
		this.data_ = data;
	}
	
	/**
	 * @return a string representation of the stored data
	 */
	public String toString() {
		final StringBuffer b = new StringBuffer();
		b.append("<encodedContent>\n");
		b.append("<![CDATA[");
		// The bytes go through IdeaEncode.encode inside a CDATA section. The encodedContent
		// wrapper makes TreeBuildingXMLHandler decode them when the document is read back.
		b.append(new String(IdeaEncode.encode(data_)));
		b.append("]]>\n");
		b.append("</encodedContent>");
		return b.toString();
	}
	
	/**
	 * @return a string representation of the stored data
	 */
	public String getContent() {
		// Converts the bytes with the platform default charset.
		return new String(data_);
	}
	
	/**
	 * @return the binary data
	 */
	public byte[] getBytes() {
		// Returns the stored array itself, not a copy.
		return data_;
	}
}

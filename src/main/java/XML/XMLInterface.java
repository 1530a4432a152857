package XML;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * This class uses java.net sockets to send and
 * receive XMLObjects across a network.
 */

public class XMLInterface {


   /**
    * The java socket which this xml interface is built upon
    */ 
	
	public Socket sock;

	DataInputStream inputStream;
	DataOutputStream outputStream;
	boolean isOutgoing_;
	
   /**
    * Constructor takes an open java socket, and adds bookkeeping information
	 * to the socket so that it is able to send and recv XML objects.
    *
    * @param s the java connection which this object wraps
    * @param isOutgoing whether the connection is an outgoing one
    */

	public XMLInterface(Socket s,boolean isOutgoing) {
		// Each message on the socket ends with a form feed byte, written by sendObject and read up
		// to by getByteStream.
		isOutgoing_ = isOutgoing;
		sock        = s;
		try {
			inputStream  = new DataInputStream(sock.getInputStream());
			outputStream = new DataOutputStream(sock.getOutputStream());
		}
		catch (Exception e) {
			System.err.println(e);
			// If the streams cannot be obtained, the process ends with status 1.
			System.exit(1);
		}
	}
	
	public boolean isOutgoing() {
		return isOutgoing_;
	}

   
   /**
    * Test to see if any data is waiting to be read in
    * from the socket
    *
    * @return boolean true if data is waiting to be
    *                     read in from the socket
    */
   
	public synchronized boolean hasIncomingData() {
			try {
					// available() counts only bytes already buffered. True does not mean a whole
					// message has arrived, so recvObject may still block.
					if (inputStream.available() > 0 ) {
						return true;
					}
					else
					{
						return false;
					}
			}
			
			catch (Exception e) {
					System.out.println(e);
					System.exit(1);
			}
			
			return false;
	}

  
   /**
    * Read an XML object from the socket
    * 
    * @return XMLObject the incoming XML data, or null if none could be read
    */
	
	public synchronized XMLObject recvObject() {
		// A fresh handler per message keeps trees and errors from carrying over.
		final TreeBuildingXMLHandler b = new TreeBuildingXMLHandler();
		
		try {
			// Reads up to the next form feed. Form feed is not a legal XML 1.0 character, so it
			// cannot appear inside a well-formed message. An empty stream makes parse throw, and
			// null is returned.
			final ByteArrayInputStream s = getByteStream(inputStream);
			final InputSource input = new InputSource(s);
		
			final SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setValidating(false);
			// Do not resolve external entities or DTDs from network data
			try {
				// Feature names differ between parsers. Unsupported ones throw and are skipped.
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			}
			catch (Exception e) {
				// the parser does not support these features
			}
			
			final XMLReader x = spf.newSAXParser().getXMLReader();
			x.setContentHandler(b);
			x.setErrorHandler(b);
			x.parse(input);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		// Unlike XMLFileReader, the errors reported to the handler are not checked here.
		return b.getObject();
	}
	
   /**
    * Write an XMLObject out onto the socket
    */

	public synchronized void sendObject(XMLObject o) {
		
		try {
			// The writer uses the platform default charset.
			final OutputStreamWriter writer = new OutputStreamWriter(outputStream);
			writer.write(o.toString(true, false)); // content goes encoded: TreeBuildingXMLHandler decodes it
			// The form feed ends the message for getByteStream on the receiving side.
			writer.write('\f');
			// The writer buffers and is never closed, since closing it would close the socket
			// stream. Without the flush, data could remain unsent.
			writer.flush();
		}
		catch(Exception e) {
			System.out.println(e);
			System.exit(1);
		}
	}
	
   /**
    * Extract an entire XML object from an input stream over java socket.
    * This helper method extracts the bytes of an xml object, up to a form
    * feed or the end of the stream, from the DataInputStream created from
    * the socket.
    *
    * @param stream the xml input
    * @return The file contents as a byte array input stream
    */

	public ByteArrayInputStream getByteStream(DataInputStream stream) {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			int data;
			// The form feed is consumed but not stored. End of stream ends the message too.
			while ((data=stream.read()) != -1 && data != '\f') {
				bytes.write(data);
			}
		}
		catch (Exception e) {
			System.out.println(e);
			System.exit(1);
		}
		return new ByteArrayInputStream(bytes.toByteArray());
	}	
}

package XML;

import java.io.FileWriter;

/**
 * This class writes XML files from XMLObjects.
 */

public class XMLFileWriter {

	String fn;
	
	/**
	 * Constructor which takes the filename as input
	 * @param outputFile the name of the file to which to write
	 */
	public XMLFileWriter(String outputFile) {
		fn = outputFile;
	}
	
	/**
	 * This function is called to write an XMLObject into a file.
	 * @param o the object to be written into the file
	 */
	 
	public void writeObject(XMLObject o) {
		// A null object writes nothing and leaves any existing file as it is.
		if (o==null)
			return;
		
		try {
			// The file is overwritten, not appended to.
			final FileWriter f = new FileWriter(fn);
			f.write(o.toString(false,true));
			f.close();			
		}
		catch (Exception e) {
			e.printStackTrace();
			// Failures are rethrown unchecked. The header variant ends the process with status 1
			// instead.
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * This function writes an XMLObject into a file along with the supplied header
	 * @param header the header to write to the top of the file
	 * @param o		 the object to be written into the file
	 */
	public void writeObject(String header, XMLObject o) {
		if (o==null)
			return;
		try {
			FileWriter f = new FileWriter(fn);
			// The header is written as given, followed by a newline.
			f.write(header + "\n");
			f.write(o.toString(false,true));
			f.close();			
		}
	catch (Exception e) {
		e.printStackTrace();
		System.exit(1);
	}
	}
}

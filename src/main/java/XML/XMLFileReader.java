package XML;

import Maui.Interface.DebugWindow;
import Maui.Interface.ExceptionToolkit;

import RemoteFile.FileSystemVue;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * This class reads in XML files, and translates them into XMLObjects.
 * It uses a Java SAX stream parser to do much of the heavy
 * lifting.
 */

public class XMLFileReader {
	
	static DebugWindow debugWindow = new DebugWindow("XMLFileReader.java", DebugWindow.USE_CONSOLE_OUTPUT);

	Reader reader_;

	private static String[] folderNames = null;
	private boolean inputSourceDefined= false; // True if a valid InputSource was created
	private String filename_;
	private Vector parseErrors_;

	/**
	 * @return a copy of the folders in which XML files are searched for
	 */
	public static String[] getFolderNames() {
		// The clone keeps callers from altering the shared static array.
		return folderNames == null ? new String[0] : folderNames.clone();
	}


	/**
    * Constructor which takes the name of the file to be read
    */
	public XMLFileReader(String fileName) {
		filename_    = fileName;
		parseErrors_ = null;

		// This is recorded before opening, so not-found reports and later exception messages name
		// this file.
		ExceptionToolkit.setXMLFileString(fileName);
		inputSourceDefined= false;
		
		try {
			// the search folders are derived from the first file read
			if (folderNames == null)
				folderNames = findFolderNames(fileName);

			// findAbsolutePath returns "" when nothing is found. Opening "" throws
			// FileNotFoundException, which leaves inputSourceDefined false.
			final String xmlDoc = findAbsolutePath(fileName);
         final File inpFile = new File(xmlDoc);
         reader_ = new FileReader(inpFile);
			// This is set only after the reader opens. Otherwise readObject returns null.
			inputSourceDefined = true;
      }
      catch (FileNotFoundException fnfe) {
         ExceptionToolkit.handleFileNotFoundException(fnfe,filename_);
      }
	}
	
	/**
	 * Constructor for reading fromt a remote file
	 */
	public XMLFileReader(FileSystemVue fsv, File f) {
		parseErrors_ = null;
		inputSourceDefined= false;
		
		// filename_ stays null on this path, so readObject sets no system id.
		ExceptionToolkit.setXMLFileString(f.toString());
		try {
			final String s = (String)fsv.downloadFromFileSystem(f);
			reader_ = new StringReader(s);
			inputSourceDefined = true;
		}
		catch (IOException e) {
			ExceptionToolkit.handleUnknownException(e);
		}		
	}
	
	
	/**
    * This function is called to read in the XML file and return an
    * XMLObject representation of the file.
    *
    * @return The XML file as an XMLObject, or null if the file could not
    *         be properly read in
    */

	public XMLObject readObject() {		
		return readObject(false,null,null,null);		
	}
	
	/**
    * This function is called to read in the XML file and return an
    * XMLObject representation of the file.
    *
    * @return The XML file as an XMLObject, or null if the file could not
    *         be properly read in
    */

	public XMLObject readObject(boolean isValidating) {		
		return readObject(isValidating,null,null,null);		
	}


	/**
    * This function is called to read in the XML file and return an
    * XMLObject representation of the file.
    *
    * @return The XML file as an XMLObject, or null if the file could not
    *         be properly read in
    */

	public XMLObject readObject(boolean isValidating,String grammarFile,String rootTagName,Vector ignoreTags) {		

		// Returns null when the constructor could not open the input.
		if (!inputSourceDefined)
	return null;

		// The DOCTYPE is rewritten only when all three are given. Otherwise validation uses
		// whatever DOCTYPE the document declares.
		if (isValidating && (grammarFile != null) && (rootTagName != null)) {
			// Set up a document type definition path to allow for a valid XML document
			final File dtdfile = new File(grammarFile);

			try {
				final String dtdfileName = dtdfile.toURL().toString();			
				final String dtdLine = "<!DOCTYPE " + rootTagName + " SYSTEM \"" + dtdfileName + "\">";

				final StringBuffer b = new StringBuffer();
				// Reads the prologue up to '<' followed by a letter, which is the root start tag.
				// "<?" and "<!" constructs are passed over. The buffer ends with '<' and the first
				// letter of the root name.
				char last = (char)reader_.read();
				char next = (char)reader_.read();
				b.append(last);
				b.append(next);

				// read up to the start of the first element
				while(last != '<' || !Character.isLetter(next)) {
					if (next == (char)-1)
						throw new EOFException("no element in " + filename_);
					last = next;					
					next = (char)reader_.read();
					b.append(next);
				}

				final int xmlLineStart = b.toString().indexOf("<?xml");
				int dtdLineStart = b.toString().indexOf("<!DOCTYPE");

				if (dtdLineStart >= 0) {
					int dtdLineEnd = dtdLineStart;
					// An existing DOCTYPE is replaced whole. A bracketed internal subset is
					// skipped to ']' so that a '>' inside it does not end the scan.
					while (b.charAt(dtdLineEnd) != '>') {
						if (b.charAt(dtdLineEnd) == '[') {
							while (b.charAt(dtdLineEnd) != ']') {
								dtdLineEnd++;
							}
						}
						dtdLineEnd++;
					}
					dtdLineEnd++;
					b.delete(dtdLineStart,dtdLineEnd);
					b.insert(dtdLineStart,dtdLine);

				}
				else if (xmlLineStart >= 0) {
					// The DOCTYPE goes right after the XML declaration, which must stay first.
					// With neither present, it goes at the very start.
					int xmlLineEnd = xmlLineStart;
					while (b.charAt(xmlLineEnd) != '>') {
						xmlLineEnd++;
					}
					xmlLineEnd++;
					b.insert(xmlLineEnd,dtdLine);
				}
				else
					b.insert(0,dtdLine);

				// The whole rewritten prologue is pushed back in front of the rest of the stream.
				// The pushback size equals the buffer length, so the unread always fits.
				final PushbackReader r = new PushbackReader(reader_,b.length());
				r.unread(b.toString().toCharArray());
				reader_ = r;
			}
			catch (Exception e) {
				System.err.println(e);
				e.printStackTrace();
				return null;
			}
		}
		final InputSource input = new InputSource(reader_);
		final TreeBuildingXMLHandler b = new TreeBuildingXMLHandler();		

		if (filename_ != null)
	input.setSystemId(filename_);
		
		if (ignoreTags != null)
	b.setIgnoreTags(ignoreTags);

		try {
	final SAXParserFactory spf = SAXParserFactory.newInstance();
	spf.setValidating(isValidating);

	final XMLReader x = spf.newSAXParser().getXMLReader();
	x.setContentHandler(b);
	x.setErrorHandler(b);
   
	// Try to set the lexical handler to receive comments
	try {
		// Not every parser supports this property. Without it, comments are not collected, but
		// parsing still proceeds.
		x.setProperty( "http://xml.org/sax/properties/lexical-handler", b );
	}
	catch (Exception e) {
	}

	parseErrors_ = null;
   x.parse(input);
	
   }
   catch (Exception e) {
			// Errors collected before the exception remain available through getParseErrors.
			parseErrors_ = b.getParseErrors();
			return null;
   }
	
	parseErrors_ = b.getParseErrors();
	
	// Any warning, error or fatal error rejects the whole document even though a tree was built.
	// getParseErrors gives the reasons.
	if (b.warningDetected_) {
		return null;
	}
	
	if (b.errorDetected_) {
		return null;
	}
	
	if (b.fatalDetected_) {
		return null;
	}
			
   return b.getObject();
}

	
	/**
	 * @return a vector of the SAXParseException objects thrown while parsing
	 * the xml file.
	 */
	public Vector getParseErrors() {
		return parseErrors_;
	}
	
	
	/**
	 * Derive the search folders from a path: the folder of the file, and the
	 * "bin" and "examples" folders next to that folder.
	 */
	String[] findFolderNames(String pathName) {
		try {
			String theFolders[] = {"","",""};
			File pathFile = new File(pathName);
			// For "/p/src/a.xml" this gives "/p/src", "/p/bin" and "/p/examples". On an
			// IOException all three are ".".
			String filename = pathFile.getCanonicalPath();
			
			String resultFolderName = (new File(filename)).getParent();
			theFolders[0] = resultFolderName;
			String sourceFolderName = (new File(resultFolderName)).getParent();
			String binFolderName = (new File(sourceFolderName,"bin")).getCanonicalPath();
			theFolders[1] = binFolderName;
			String exampleFolderName = (new File(sourceFolderName,"examples")).getCanonicalPath();
			theFolders[2] = exampleFolderName;
			return theFolders;
		}
		catch (IOException e) {
			String theFolders[] = {".",".","."};
			return theFolders;
		}
	}

	
	/**
	 * Given the relative filename of an XML file, search for the file in
	 * a set of folders and return the canonical path of the file found
	 */
	String findAbsolutePath(String pathName) {	
		
		try {
			// Search order: the path as given, then the path relative to each folder, then the
			// bare name in each folder, then a recursive search of the examples folder. Returns ""
			// if nothing is found or on an IOException.
			File pathFile = new File(pathName);
			if (pathFile.exists()) {
				return pathFile.getCanonicalPath();
			}
			String fileName = pathFile.getName();
			final int len = folderNames.length;
			int i;
			for (i=0;i<len;i++) {
				pathFile = new File(folderNames[i],pathName);
				if (pathFile.exists()) {
					return pathFile.getCanonicalPath();
				}
			}
			for (i=0;i<len;i++) {
				pathFile = new File(folderNames[i],fileName);
				if (pathFile.exists()) {
					return pathFile.getCanonicalPath();
				}
			}
			return searchForFile(folderNames[2],fileName);
		}
		catch (IOException e) { 
			return "";
		}
	}

	/**
	 * Given a folder name (folderName) search within the folder for a filename (fileName). Returns the path
	 * of the file
	 * if a valid path to the filename is not found then it returns "" (the empty String)
	 */

	String searchForFile(String folderName, String fileName) {
		String result = "";
		try {
			File f = new File(folderName,fileName);
			if (f.exists()) {
				result = f.getCanonicalPath();
			}		
			// A match in a subfolder replaces a direct match, and a later subfolder replaces an
			// earlier one. File.list gives no guaranteed order.
			String subList[] = (new File(folderName)).list();
			if (subList == null) {
				return "";
			}
			int theLen = subList.length;
			for (int i = 0;i < theLen; i++) {
				File thisElement = new File(folderName,subList[i]);
				if (thisElement.isDirectory()) {
					String atPath = thisElement.getCanonicalPath();
					String pathAtNext = searchForFile(atPath,fileName);
					if (!pathAtNext.equals("")) {
						result = pathAtNext;
					}
				}
			}
			return result;
		}
		catch (IOException e) {
			return "";
		}
	}
	
   /**
      * Test function. Resolves some example file names and writes the
      * resulting paths to the debug window.
      */

	public static void main(String args[]) {		
		try {
			XMLFileReader xfr = new XMLFileReader("d:/user/maui/Projects/Idea/etc/MauiConfig.xml");
			String copy = null;
			copy = xfr.findAbsolutePath("MauiConfig.xml");
			debugWindow.writeAction(copy);
			copy = xfr.findAbsolutePath("../etc/MauiConfig.xml");
			debugWindow.writeAction(copy);
			copy = xfr.findAbsolutePath("../examples/Xml/Simple/CanonicalExample.xml");
			debugWindow.writeAction(copy);
			copy = xfr.findAbsolutePath("CanonicalExample.xml");
			debugWindow.writeAction(copy);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}

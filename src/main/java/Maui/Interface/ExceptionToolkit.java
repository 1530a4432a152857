/*
 * Static helpers that turn exceptions into dialog boxes, sharing two pieces of state: the name of
 * the XML file being processed and a flag that records a parsing error or warning. The SAX
 * handlers set the flag and show the line number. Once the flag is set, handleUnknownException
 * only logs to the debug window and returns, until startOver clears it. Otherwise an unknown
 * exception writes a log file with system details and the stack trace, offers retries if the write
 * fails, and ends the process. Editor input errors and missing files only show a message.
 */
package Maui.Interface;

import Maui.Editors.EditorPrimitiveFormatException;
import Maui.Editors.RemoveReferencedElementException;

import java.awt.Frame;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.xml.sax.SAXParseException;

///////
//
//static class to handle exceptions uniformly
//  - separate out the different types of exceptions and make user-friendly
//  - details of the exceptions can be handle when passed in
//

public class ExceptionToolkit {
	/**
	 * Created when the class loads. If it is the first DebugWindow in the process, it opens a
	 * frame and so decides where all debug output goes.
	 */
	static DebugWindow debugWindow = new DebugWindow(DebugWindow.USE_SEPARATE_WINDOW);
	private static String xmlFileString_;
	public static void setXMLFileString(String s)
	{
		debugWindow.writeAction("ExceptionToolkit", "starting over with file \n:[" + s + "]");
		xmlFileString_ = s;
	}
	public static String getXMLFileString()
	{
		return xmlFileString_;
	}

	/**
	 * Set by both SAX handlers and cleared only by startOver.
	 */
	static boolean errorInParsing = false;

	public static void startOver()
	{
		errorInParsing = false;
	}

	/**
	 * The file name runs month, day, year, hour, minute and second together. The header is
	 * underlined with one "~" per character of the header line, counting its newline. The message
	 * dialog is shown before every write attempt; an IOException asks whether to retry, and a "no"
	 * leaves the loop. Either way the method ends with System.exit(0), so it never returns to the
	 * caller while errorInParsing is false.
	 */
	public static void handleUnknownException(Throwable t) {
		debugWindow.writeAction("ExceptionToolkit", "handling unknown exception");
		debugWindow.writeAction("ExceptionToolkit", t.getMessage());
		if(errorInParsing)
		{
			debugWindow.writeAction("ExceptionToolkit", "breaking out because there's an error in parsing");
			return;
		}
		String OSArchitecture = System.getProperty("os.arch");
		String OSName = System.getProperty("os.name");
		String OSVersion = System.getProperty("os.version");
		String JavaVendor = System.getProperty("java.vendor");
		String JavaVersion = System.getProperty("java.version");

		//Try getting contents into a string to be used more easily later.
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		month = month + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		int sec = c.get(Calendar.SECOND);

		String filename = "file" + month + day + y + hour + min + sec + ".log";

		//print out a log
		String separator = "";
		separator = "Error Log File: " + filename + "\n";
		int len = separator.length();
		for (int i = 0; i < len; i++) {
			separator = separator + "~";
		}

		// The text asks the user to email this log and the XML file. xmlFileString_ is whatever
		// setXMLFileString last stored, and prints as "null" if it was never set.
		String content = separator
			+ "\n\nWe respect your privacy. The following information "
			+ "will only be used to find our bug. Please email this file and the XMLFile:\n\n" 
			+ "\t" + xmlFileString_ + "\n\n"
			+ "to bugreports@mail.example, and we will resolve the problem "
			+ "as soon as possible.\n\n"
			+ "Date: " + month + "/" + day + "/" + y + " " + hour + ":" + min + ":" + sec + "\n"
			+ "OS Architecture: " + OSArchitecture + "\n"
			+ "OS Name: " + OSName + "\n"
			+ "OS Version: " + OSVersion + "\n"
			+ "Java Vendor: " + JavaVendor + "\n"
			+ "Java Version: " + JavaVersion + "\n\n"
			+ "Exception Message: " + t.getMessage() + "\n"
			+ "Stack Trace: ";

		FileWriter fr = null;
		int i = 0;
		boolean errorWritingFile = true;
		do {
			JOptionPane.showMessageDialog(null, "An unknown error has occurred in the code.\n A file log has been created in file [" + filename + "]", "Unknown Error", JOptionPane.ERROR_MESSAGE);
			errorWritingFile = false;
			try {
				fr = new FileWriter(filename);
				fr.write(content, 0, content.length());
				t.printStackTrace(new PrintWriter(fr));
				fr.close();
			} catch (IOException e) {
				e.printStackTrace();
				int answer =
					JOptionPane.showConfirmDialog(null,
							"Error writing out file " + filename + ".\n Try again?",
							"Again?", JOptionPane.YES_NO_OPTION);
				if (answer == JOptionPane.YES_OPTION) {
					i = 0;
					errorWritingFile = true;
				}
			}

		}
		while (errorWritingFile);

		System.exit(0);
	}

	/**
	 * Reports on standard error and in a dialog; the exception object itself is not used.
	 */
	public static void handleFileNotFoundException(FileNotFoundException t, String filename) {
		System.err.println("could not find: " + filename);
		JOptionPane.showMessageDialog(null, "File not found:  " +filename, "Error in opening file", JOptionPane.ERROR_MESSAGE);
	}

	public static void handleEditorPrimitiveFormatException(EditorPrimitiveFormatException e) {
		String m = null;
		m = e.getMessage();
		JOptionPane.showMessageDialog(null, "User input error:\n" + m, "Error in Primitive Editor", JOptionPane.ERROR_MESSAGE);
	}

	public static void handleRemoveReferencedElementException(RemoveReferencedElementException e) {
		String m = e.getMessage();

		JOptionPane.showMessageDialog(null, "User input error:\n" + m, "Error in Editor", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * ****************** Handling exceptions that are thrown as a result of
	 * bad XML parsing *
	 */
	public static void handleSAXParseException(SAXParseException e) {
		debugWindow.writeAction("ExceptionToolkit", "handling SAX exception");
		debugWindow.writeAction("ExceptionToolkit", e.getMessage());
		errorInParsing = true;
		String m = null;
		m = e.getMessage();

		e.printStackTrace();
		JOptionPane.showMessageDialog(null, "There is an error in the parsing of the XML code:\n" + m + "\nPosition: Line[" + e.getLineNumber() + "] \nIn file " + ExceptionToolkit.getXMLFileString(), "Error in " + ExceptionToolkit.getXMLFileString(), JOptionPane.ERROR_MESSAGE);
	}

    /**
     * Does nothing for a null or empty vector. A dialog wider than 600 pixels is resized to 600 by
     * 300, and because it is modal it blocks until closed.
     */
    public static void handleSAXParseExceptionList(String windowTitle, Vector saxExceptions)
    {
        if(saxExceptions == null) return;
        if(saxExceptions.size() == 0) return;

        if(windowTitle == null) windowTitle = "Errors in Maui XML";

        JDialogSAXExceptionList dialog = new JDialogSAXExceptionList((Frame)null, windowTitle, 
                                                                     saxExceptions, true);

        if(dialog.getSize().width > 600) dialog.setSize(600, 300);

        dialog.setModal(true);
        dialog.setVisible(true);
    }

	/**
	 * Warnings set errorInParsing too, so after a warning, later unknown exceptions are not logged
	 * either. The dialog uses the error icon.
	 */
	public static void handleSAXParseWarning(SAXParseException e) {
		debugWindow.writeAction("ExceptionToolkit", "handling SAX warning");
		debugWindow.writeAction("ExceptionToolkit", e.getMessage());
		errorInParsing = true;
		String m = null;
		m = e.getMessage();

		e.printStackTrace();
		JOptionPane.showMessageDialog(null, "Warning: " + m + "\nPosition: Line[" + e.getLineNumber() + "] " + "\nWarning in " + ExceptionToolkit.getXMLFileString(), "Warning in " + ExceptionToolkit.getXMLFileString(), JOptionPane.ERROR_MESSAGE);
	}
}

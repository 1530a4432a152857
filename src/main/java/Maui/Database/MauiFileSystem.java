/*
 * Lets the user pick files through a JFileChooser, either to read or write XMLObjects or to open a
 * plain reader. The open paths go through displayFileDialogBox, which re-prompts when the chosen
 * file does not exist, while the save path asks before overwriting an existing file. The static
 * latestFile_ is shared by all instances and records the path of the last existing file opened
 * through that dialog or the last file written.
 */
package Maui.Database;

import Maui.Interface.MauiMainPane;

import XML.XMLFileReader;
import XML.XMLFileWriter;
import XML.XMLObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class MauiFileSystem implements MauiStorage
{
    JFileChooser fileChooser_;
    FileFilter filter_;

//---------------------------
// latest file opened or
// saved
//---------------------------
    private static String latestFile_ = "";

//---------------------------
// ctor
//---------------------------
    public MauiFileSystem()
    {
	fileChooser_ = new JFileChooser();
	filter_      = null;
    }

    public MauiFileSystem(String initialDirectory)
    {
	fileChooser_ = new JFileChooser(initialDirectory);
    }

//---------------------------
// setFilter
//---------------------------
    public void setFilter(FileFilter filter)
    {
	fileChooser_.setFileFilter(filter);
    }
    
//---------------------------
// retrieveObject
//---------------------------
    public XMLObject retrieveObject(MauiMainPane interest)
    {
	try
	{
	    File file = displayFileDialogBox();

	    // A cancel, a declined retry and any read failure caught below all give null, so callers
	    // cannot tell them apart.
	    if (file == null) return null;

	    XMLFileReader reader = new XMLFileReader(file.getPath());
	    return reader.readObject();
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    return null;
	}
    }

    public BufferedReader retrieveFile()
    {
	try
	{
	    File file = displayFileDialogBox();

	    if (file == null) return null;

	    // The caller owns the returned reader and must close it.
	    FileReader fr = new FileReader(file.getPath());
	    return new BufferedReader(fr);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    return null;
	}
    }

    File displayFileDialogBox()
    {
	File file = null;
	boolean tryAgain;
	
	// Each pass clears file, so a cancelled dialog ends the loop with null.
	do
	{
	    tryAgain = false;
	    file = null;
	    if (fileChooser_.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
	    {
		file = fileChooser_.getSelectedFile();
		if (file.exists())
		{
		    MauiFileSystem.latestFile_ = file.getPath();
		}
		else
		{
		    String message  = "Sorry.  The file you selected does not exist.\n\nDo you want to try again?";
		    String title    = "Open an XML file";
		    int    options  = JOptionPane.YES_NO_OPTION;
		    int response = JOptionPane.showConfirmDialog(null,
								 message,
								 title,
								 options
								 );
  
		    // Only an explicit No stops the loop; Yes or closing the confirm box reopens the
		    // chooser.
		    if (response == JOptionPane.NO_OPTION)
		    {
			return  null;
		    }
		    //endif

		    tryAgain = true;
		}
	    }
	    //endif
	}
	while (tryAgain);
	
	return file;
    }

    public File getFileReference(MauiMainPane interest)
    {
	try
	{
	    // Unlike displayFileDialogBox, this does not check that the file exists or update
	    // latestFile_, and the dialog is parented to the given pane.
	    if(fileChooser_.showOpenDialog(interest) == JFileChooser.APPROVE_OPTION)
	    {
		return fileChooser_.getSelectedFile();
	    }
	    //endif
	    
	    return null;
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	    return null;
	}
    }
    
//---------------------------
// storeObject
//---------------------------
    public void storeObject(MauiMainPane interest,XMLObject xml)
    {
	try
	{
	    File file;
	    String id;
 
	    // Loops until the user picks a new file or agrees to overwrite; cancelling the save dialog
	    // leaves without writing.
	    while (true)
	    {
	       if (fileChooser_.showSaveDialog(interest) != JFileChooser.APPROVE_OPTION)
	       {
	         return;
               }
	       //endif

	       file = fileChooser_.getSelectedFile();
	       id = file.getPath();

	       if (file.exists())
	       {
	         String message  =  "File exists. Overwrite?";
	         String title    =  "Write to file";
	         int     options  =  JOptionPane.YES_NO_OPTION;
	         int response = JOptionPane.showConfirmDialog(null,message,title,options);

                 // No, or closing the box, shows the save dialog again.
                 if (response == JOptionPane.YES_OPTION)
                 {
                   break;
                 }
               }
	       else
	       {
                 break;
               }
	       //endif
            }
	    //end-while

	    XMLFileWriter writeFile = new XMLFileWriter(file.getPath());
	    writeFile.writeObject(xml);
                  
	    // Recorded only after writeObject returns, so a failed write leaves the previous path in
	    // place.
	    MauiFileSystem.latestFile_ = id;
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    // Write errors are reported to the user instead of being thrown, so callers get no signal
	    // of failure.
	    JOptionPane.showMessageDialog(interest, "The file could not be written:\n" + e.getMessage(), "Write to file", JOptionPane.ERROR_MESSAGE);
	}
    }
    
    public void setSelectedFile(String file)
    {
	// Preselects this path the next time a dialog opens.
	fileChooser_.setSelectedFile(new File(file));
    }

    public static String getLatestFile()
    {
      // Empty string until a file has been opened or saved.
      return latestFile_;
    }
}

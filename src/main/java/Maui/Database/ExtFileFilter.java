package Maui.Database;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 *  A filter is attached to a JFileChooser to restrict the files
 *  displayed in the dialog box to those ending with a given
 *  file extension.
 */
public class ExtFileFilter extends FileFilter
{
    private String ext_;
    
//---------------
// ctor
//---------------
    public ExtFileFilter(String ext)
    {
      // A missing leading dot is added, so "xml" and ".xml" both match "a.xml" but not "axml".
      if (ext.startsWith("."))
	ext_ = ext;
      else
	ext_ = "." + ext;
    }
    
//----------------------
// accept
//----------------------
    public boolean accept(File f)
    {
	// Directories always pass so the chooser can still navigate into them.
	if (f.isDirectory()) return true;
	String name = f.getName();
	if (name.endsWith(ext_))
	{
	    return true;
	}
	else
	{
	    return false;
	}
    }

//---------------------------
// getDescription
//---------------------------
    public String getDescription()
    {
	return "Files ending with "+ext_;
    }
}

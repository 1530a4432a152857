package RemoteFile;

import java.io.File;

/**
 * Extends the FileSystemFileFilter class to include the ability
 * to filter file names based on their extension (.gif).
 * <P>
 *
 */

public class ExtFileFilter extends FileSystemFileFilter
{
	private String extension; // The extension to filter on.

  /**
   * Create an instance of ExtFileFilter.
   * @param suffix the extension. 
   */

	public ExtFileFilter(final String suffix)
	{
		// A leading dot is added only when absent, so "gif" and ".gif" both become ".gif". A null
		// suffix throws NullPointerException.
		this.extension = (suffix.startsWith(".")) ? suffix : "." + suffix;
	}

  /**
   * Determines whether or not the supplied file will be displayed or hidden
   * by the file chooser.
   * @param file the file to be checked.
   * @param vue the vue that should control the filter.
   * @return true if the supplied File should be shown.
   */

	public boolean accept(File file, FileSystemVue vue)
	{
		// Directories and anything else that is not a regular file always pass. Only regular files
		// are tested by extension.
		if (!vue.isRegularFile(file))
			return true;

		// The match is case-sensitive: with ".gif", "a.GIF" is rejected.
		return file.getName().endsWith(extension);
	}

  /**
   * Returns the current String description of the filters.
   * @return the String description of the filter.
   */

	public String getDescription()
	{
		return "Files ending with " + extension;
	}
}

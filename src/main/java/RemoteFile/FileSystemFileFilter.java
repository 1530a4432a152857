package RemoteFile;

import java.io.File;

/**
 * A FileSystemFileFilter class determines if a File can be
 * displayed depending if it passes particular tests. For example,
 * if a fileFilter is employed, a subset of the possible files
 * can be made available to a FileSystemChooser.<P>
 *
 */

public abstract class FileSystemFileFilter
{
  /**
   * Subclasses supply accept() and getDescription(). The vue is passed to accept() so that tests
   * such as isRegularFile go through the vue rather than the File itself.
   */
  public FileSystemFileFilter()
  {
	  super();
	}

  /**
   * Determines whether a supplied File should be displayed
   * or not in a FileSystemChooser.
   * @param file the File to be tested.
   * @param vue the vue type.
   * @return a boolean which states whether the supplied File should be displayed.
   */

	public abstract boolean accept(File file, FileSystemVue vue);

  /**
   * Returns the current String description of the filters.
   * @return the String description of the filter.
   */

	public abstract String getDescription();
}

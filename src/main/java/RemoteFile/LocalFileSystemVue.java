package RemoteFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Vector;

/**
 * Controls the way java.io.File objects work. This class allows for more
 * generalized interaction with various file systems.
 *
 */

public class LocalFileSystemVue
  implements FileSystemVue
{
	 // The Class the instances of this Vue implementation represent
	 private static Class fileSubType = File.class;

		// The server parameters.
		private String hostname, rootPath;
		/**
		 * These are kept only so the getters can return them. No method here uses hostname,
		 * rootPath or port to reach a file.
		 */
		private int portNumber;

  /**
   * Create an instance of LocalFileSystemVue.
   * @param hostname the name of the host.
   * @param rootPath the root path of the host.
   * @param portNumber the port number on the remote host.
   */

	public LocalFileSystemVue(String hostname, String rootPath, int portNumber)
	{
		this.hostname = hostname;
		this.rootPath = rootPath;
		this.portNumber = portNumber;
	}

  /**
   * Create an instance of LocalFileSystemVue.
   * Calls the other constructor which sets the hostname, rootPath and
   * sets portNumber to -1 (i.e., a "dummy" port number).
   * @param hostname the name of the host.
   * @param rootPath the root path of the host.
   */

	public LocalFileSystemVue(String hostname, String rootPath)
	{	this(hostname, rootPath, -1);
	}

  /**
   * Sets the hostname for a server.
   * @param hostname the hostname to set the server to.
   */

	public void setHostname(String hostname)
	{	this.hostname = hostname;
	}

  /**
   * Sets the root path for a server.
   * @param rootPath the rootPath to set the server to.
   */

	public void setRootPath(String rootPath)
	{	this.rootPath = rootPath;
	}

  /**
   * Sets the port of a server.
   * @param port the port to set the server to.
   */

	public void setPort(int port)
	{	this.portNumber = port;
	}

  /**
   * Returns the hostname for a server.
   * @return the hostname of the server.
   */

	public String getHostname()
	{
		return hostname;
	}

  /**
   * Returns the root path for a server.
   * @return the rootPath of the server.
   */

	public String getRootPath()
	{	return rootPath;
	}

  /**
   * Returns the port of a server.
   * @return the port of a server.
   */

	public int getPort()
	{
		return portNumber;
	}

  /**
   * Returns true iff the vue represents a remote file system.
   * @return whether or not the file system is remote.
   */

	public boolean isRemote()
	{
		// Always false, whatever hostname or port was supplied.
		return false;
	}

  /**
   * Returns the user's default directory on the file system.
   * @return the user's default directory on the file system.
   */

	public File getHomeDirectory()
	{
		// Read from JVM system properties, so it reflects the machine running this code.
		return new File(System.getProperty("user.home"));
	}

  /**
   * Returns the User Directory on the file system.
   * @return the User Directory on the file system.
   */

	public File getWorkingDirectory()
	{
		return new File(System.getProperty("user.dir"));
	}

	// The file type of a local vue is fixed, so this does nothing.
	public void setFileSubType(Class type)
	{
	}

  /**
   * Returns the system-dependent default name-separator character.
   * @return the system-dependent default name-separator character.
   */

	public String getFileSeparator()
	{
		return File.separator;
	}

  /**
   * Returns the subclass of File.
   * @return the File type.
   */

	public Class getFileSubType()
	{
		// fileSubType is static, and setFileSubType ignores its argument, so every local vue
		// reports java.io.File.
		return fileSubType;
	}

  /**
   * Returns a new instance of a File.
   * @param path the pathname of the file.
   * @return a new instance of a File.
   */

	public File createFileObject(final String path)
	{
		// rootPath is not applied here. A relative path resolves against the JVM working
		// directory.
		return new File(path);
	}

  /**
   * Returns a new instance of a File, which represents a file in
   * a particular directory.
   * @param filePath the directory to the file.
   * @param filename the name of the file.
   * @return a new instance of a File.
   */

	public File createFileObject(final String filePath, final String filename)
	{
		return new File(filePath, filename);
	}

  /**
   * Returns a new instance of a File, which represents a file in
   * a particular directory.
   * @param dir the directory of the file.
   * @param filename the name of the file.
   * @return a new instance of a File.
   */

	public File createFileObject(final File dir, final String filename)
	{
		return new File(dir, filename);
	}

  /**
   * Returns all the files in a file system directory with hidden
   * control and without a fileFilter.
   * @param dir the directory which contains the files.
   * @param useFileHiding true if hidden files should be left out.
   * @return a list of all the files in a directory.
   */

	public File [] getFiles(File dir, boolean useFileHiding)
	{
 		// listFiles returns null when dir is not a directory or cannot be read, and that null is
 		// returned to the caller unchanged.
 		File [] files = dir.listFiles();

		// Null or empty listings skip filtering and are returned as they are.
		if (useFileHiding && files != null && files.length != 0)
		{
			Vector theFiles = new Vector();

			for (int i = 0; i < files.length; i++)
      {
        File theFile = files[i];

				// Hidden status comes from File.isHidden, which means a leading dot on Unix-like
				// systems and the hidden attribute on Windows.
				if (!theFile.isHidden())
					theFiles.add(theFile);
      }

			// The array is sized after filtering, so no trailing nulls remain. For example, 5
			// entries with 2 hidden give an array of 3.
			File [] goodFiles = new File[theFiles.size()];

			theFiles.copyInto(goodFiles);
			return goodFiles;
		}

		return files;
	}

  /**
   * Returns the parent of the supplied File.
   * @param file the File whose parent we should find.
   * @return the parent of the given File, or null if there is none.
   */

	public File getParentDirectory(File file)
	{
		File parent = null;

		// A null file yields null instead of throwing. A top-level path such as "/" also yields
		// null from getParentFile.
		if (file != null)
			parent = file.getParentFile();

		return parent;
	}

  /**
   * Returns true if the given file is hidden.
   * @param file the file to be tested.
   * @return true if the given file is hidden.
   */

	public boolean isHiddenFile(File file)
	{
		return file.isHidden();
	}

  /**
   * Returns true if the given file is a root in the file system hierarchy.
   * @param file the file to be tested.
   * @return true if the given file is a root in the file system hierarchy.
   */

	public boolean isFileSystemRoot(File file)
	{
		// Always false, so no local file, not even "/", is treated as a root.
		return false;
	}

  /**
   * Creates a new, empty file with the given file name.
   * @param file the file to be created.
   * @return true if the creation operation was successful.
   * @throws IOException
   */

	public boolean createNewFile(final File file)
	  throws IOException
  {
		return file.createNewFile();
	}

  /**
   * Returns true if the given file can now be accessed
   * through the FileSystemVue.
   * @param file the file that will be tested.
   * @return true if the file exists.
   */

	public boolean doesFileExist(final File file)
	{
		return file.exists();
	}

  /**
   * Returns true if the file is read-only.
   * @param file the file to be tested.
   * @return true if the file is read-only.
   */

	public boolean isReadOnly(final File file)
	{
		// A missing file also counts as read-only, because canWrite returns false for it.
		return !file.canWrite();
	}

  /**
   * Returns true if file permission is set to false for the file.
   * In other words, if the file cannot be read and tested for various attributes,
   * the method should return true.
   * @param file the file to be tested.
   * @return true if file permission is set to false.
   */

	public boolean isProtected(final File file)
	{
		// A missing file also counts as protected, because canRead returns false for it.
		return !file.canRead();
	}

  /**
   * Returns true if the file is a directory and we have access
   * to it (i.e. it can be "traversed").
   * @param file the file to be tested.
   * @return true if the file is traversable.
   */

	public boolean isTraversable(final File file)
	{
		// This checks only for a directory. A directory without read permission still counts as
		// traversable.
		return file.isDirectory();
	}

  /**
   * Returns true if the given file represents an actual file in the file system.
   * @param file the file to be tested.
   * @return true if the file is an actual file.
   */

	public boolean isRegularFile(final File file)
	{
		return file.isFile();
	}

  /**
   * Returns true if the supplied file represents an absolute path.
   * @param file the file to be tested.
   * @return true if the File's path is absolute.
   */

	public boolean isAbsolute(final File file)
	{
		return file.isAbsolute();
	}

  /**
   * Returns the length of the file.
   * @param file the file to get the length of.
   * @return the length of the file.
   */

	public long getLength(final File file)
	{
		// File.length returns 0 both for a missing file and for an empty one.
		return file.length();
	}

  /**
   * Returns the absolute path for the supplied File.
   * @param file the File whose absolute path should be returned.
   * @return the absolute path of the supplied File.
   */

	public String getAbsolutePath(final File file)
	{
		return file.getAbsolutePath();
	}

  /**
   * Returns the canonical path for the supplied File.
   * @param file the File whose canonical path should be returned.
   * @return the canonical path of the supplied File.
   */

	public String getCanonicalPath(final File file)
	  throws IOException
  {
		return file.getCanonicalPath();
	}

  /**
   * Returns the last modified time of the supplied file.
   * @param file the file to be tested.
   * @return the file's last modified time.
   */

	public long getLastModifiedTime(final File file)
	{
		// Returns 0 when the file does not exist or its time cannot be read.
		return file.lastModified();
	}

  /**
   * Creates a new directory with the given File pathname.
   * @param dir the directory to be made.
   * @return true if the operation was successful.
   */

	public boolean createDirectory(final File dir)
	{
		return dir.mkdir();
	}

  /**
   * Creates the directory named by this abstract pathname,
   * including any necessary but nonexistent parent directories.
   * Note that if this operation fails it may have succeeded in
   * creating some of the necessary parent directories.
   * @param dir the directory to be created.
   * @return true if the operation was successful.
   */

	public boolean createDirectories(final File dir)
	{
		return dir.mkdirs();
	}

  /**
   * Deletes the file or directory.  If a directory is supplied,
   * it must be empty in order for it to be deleted.
   * @param file the file to be deleted.
   * @return true if the file could be deleted.
   */

	public boolean deleteFile(final File file)
	{
		// Returns false for a non-empty directory, which is left untouched.
		return file.delete();
	}

  /**
   * Renames the file named by the supplied File object.
   * @param oldFile the old file to be renamed.
   * @param newFile the new file with the old name.
   * @return true if the renaming succeeded, false otherwise.
   */

	public boolean renameFile(final File oldFile, final File newFile)
	{
		return oldFile.renameTo(newFile);
	}

  /**
   * Does nothing for the local file system.
   * @param object the object to be uploaded to the file system.
   * @param destFile the destination where the objection should be stored.
   * @param overwrite true if destFile can be overwritten.
   * @return always 1.
   * @throws IOException
   */

	public int uploadToFileSystem(Object object, File destFile, boolean overwrite)
	  throws IOException
  {
		// Nothing is written. The result is 1 regardless of the arguments, so it says nothing
		// about destFile.
		return 1;
	}

  /**
   * Reads the contents of the file as characters.
   * @param srcFile the file to be downloaded from the file system.
   * @return the contents of the file as a String, or null if the file was not found.
   * @throws IOException
   */

	public Object downloadFromFileSystem(File srcFile)
	  throws IOException
  {
		String charFile = null;

		try
		{
			// FileReader decodes the bytes with the platform default charset.
			InputStreamReader isr = new FileReader(srcFile);

			// 1024 is only the initial buffer capacity. The writer grows for longer files.
			StringWriter sw = new StringWriter(1024);
			int readChar;

			try
			{
				// Reads one char at a time until read returns -1 at end of stream.
				while((readChar = isr.read()) != -1)
					sw.write(readChar);
			}
			finally
			{
				// Closing in finally releases the file handle even when a read throws, and that
				// IOException still propagates.
				isr.close();
			}
			sw.close();

			charFile = sw.toString();
		}
		catch(FileNotFoundException e)
		{
			// A missing file is printed and reported as a null result rather than thrown. Other
			// IOExceptions propagate to the caller.
			System.out.println(e);
		}

		return charFile;
	}

	public void handleException(Exception e)
	{
	  System.out.println(e);
	}
}

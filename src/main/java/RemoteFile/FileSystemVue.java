package RemoteFile;

import java.io.File;
import java.io.IOException;

/**
 * An interface must be implemented to support a particular hierarchy
 * of files. It has methods to support remote files. This class was created
 * so as to abstract the differences between file system implementations
 * on various platforms and over networks.
 *
 * The creation of File objects is a 2 step process. First, create a "new"
 * File object with one of the createFileObject() methods, then "upload"
 * that File object with FileSystemVue.uploadToFileSystem().<P>
 *
 */

public interface FileSystemVue
{
	// Server values.

  /**
   * Sets the hostname for a server.
   * @param hostname the hostname to set the server to.
   */

	public void setHostname(String hostname);

  /**
   * Sets the root path for a server.
   * @param rootPath the rootPath to set the server to.
   */

	public void setRootPath(String rootPath);

  /**
   * Sets the port of a server.
   * @param port the port to set the server to.
   */

	public void setPort(int port);

  /**
   * Returns the hostname for a server.
   * @return the hostname of the server.
   */

	public String getHostname();

  /**
   * Returns the root path for a server.
   * @return the rootPath of the server.
   */

	public String getRootPath();

  /**
   * Returns the port of a server.
   * @return the port of a server.
   */

	public int getPort();

  /**
   * Returns true iff the vue represents a remote file system.
   * @return whether or not the file system is remote.
   */

	public boolean isRemote();

	// Default directories:

  /**
   * Returns the user's default directory on the file system.
   * @return the user's default directory on the file system.
   */

	public File getHomeDirectory();

  /**
   * Returns the User Directory on the file system.
   * @return the User Directory on the file system.
   */

	public File getWorkingDirectory();

  /**
   * Returns the system-dependent default name-separator character.
   * @return the system-dependent default name-separator character.
   */

	public String getFileSeparator();

  /**
   * Sets the subclass of File.
   * @param type the method of setting the File type.
   */

	public void setFileSubType(Class type);

  /**
   * Returns the subclass of File.
   * @return the File type.
   */

	public Class getFileSubType();

  /**
   * Creates a new instance of File.
   * @param path the pathname of the file.
   * @return a new instance of a File.
   */

	public File createFileObject(final String path);

  /**
   * Creates a new instance of File, which represents a file in
   * a particular directory.
   * @param filePath the directory to the file.
   * @param filename the name of the file.
   * @return a new instance of a File.
   */

	public File createFileObject(final String filePath, final String filename);
	
  /**
   * Returns a new instance of a File, which represents a file in
   * a particular directory.
   * @param dir the directory of the file.
   * @param filename the name of the file.
   * @return a new instance of a File.
   */

	public File createFileObject(final File dir, final String filename);

// SYSTEM INTERFACE COMMANDS
  /**
   * Returns all the files in a file system directory with hidden
   * control and without a fileFilter.
   * @param dir the directory which contains the files.
   * @param useFileHiding a boolean which states whether to leave out hidden files.
   * @return a list of all the files in a directory.
   */

	public File[] getFiles(File dir, boolean useFileHiding);

  /**
   * Returns the parent directory of the supplied File. If the supplied
   * dir file is a file system root or the native system host, null should be returned.
   * @param dir the file whose parent should be returned.
   * @return the parent of the given File or null if it could not be found.
   */

	public File getParentDirectory(File dir);

  /**
   * Returns true if the given file is hidden.
   * @param file the file to be tested.
   * @return true if the given file is hidden.
   */

	public boolean isHiddenFile(File file);

  /**
   * Returns true if the given file is a root in the file system hierarchy.
   * @param file the file to be tested.
   * @return true if the given file is a root in the file system hierarchy.
   */

	public boolean isFileSystemRoot(File file);

  /**
   * Creates a new, empty file with the given file name.
   * @param file the file to be created.
   * @return true if the creation operation was successful.
   * @throws IOException
   */

	public boolean createNewFile(final File file) throws IOException;

  /**
   * Returns true if the given file can now be accessed
   * through the FileSystemVue.
   * @param file the file that will be tested.
   * @return true if the file exists.
   */

	public boolean doesFileExist(final File file);

  /**
   * Returns true if the file is read-only.
   * @param file the file to be tested.
   * @return true if the file is read-only.
   */

	public boolean isReadOnly(final File file);

  /**
   * Returns true if file permission is set to false for the file.
   * In other words, if the file cannot be read and tested for various attributes,
   * the method should return true.
   * @param file the file to be tested.
   * @return true if file permission is set to false.
   */

	public boolean isProtected(final File file);

  /**
   * Returns true if the file is a directory and we have access
   * to it (i.e. it can be "traversed").
   * @param file the file to be tested.
   * @return true if the file is traversable.
   */

	public boolean isTraversable(final File file);

  /**
   * Returns true if the given file represents an actual file in the file system.
   * @param file the file to be tested.
   * @return true if the file is an actual file.
   */

	public boolean isRegularFile(final File file);

  /**
   * Returns true if the supplied file represents an absolute path.
   * @param file the file to be tested.
   * @return true if the File's path is absolute.
   */

	public boolean isAbsolute(final File file);

  /**
   * Returns the length of the file.
   * @param file the file to get the length of.
   * @return the length of the file.
   */

	public long getLength(final File file);

  /**
   * Returns the absolute path for the supplied File.
   * @param file the File whose absolute path should be returned.
   * @return the absolute path of the supplied File.
   */

	public String getAbsolutePath(final File file);

  /**
   * Returns the canonical path for the supplied File.
   * @param file the File whose canonical path should be returned.
   * @return the canonical path of the supplied File.
   */

	public String getCanonicalPath(final File file) throws IOException;

	// Date and Time

  /**
   * Returns the last modified time of the supplied file.
   * @param file the file to be tested.
   * @return the file's last modified time.
   */

	public long getLastModifiedTime(final File file);

	// File sytem modification operations

  /**
   * Creates a new directory with the given File pathname.
   * @param dir the directory to be made.
   * @return true if the operation was successful.
   */

	public boolean createDirectory(final File dir);

  /**
   * Creates the directory named by this abstract pathname,
   * including any necessary but nonexistent parent directories.
   * Note that if this operation fails it may have succeeded in
   * creating some of the necessary parent directories.
   * @param dir the directory to be created.
   * @return true if the operation was successful.
   */

	public boolean createDirectories(final File dir);

  /**
   * Deletes the file or directory.  If a directory is supplied,
   * it must be empty in order for it to be deleted.
   * @param file the file to be deleted.
   * @return true if the file could be deleted.
   */

	public boolean deleteFile(final File file);

  /**
   * Renames the file named by the supplied File object.
   * @param oldFile the old file to be renamed.
   * @param newFile the new file with the old name.
   * @return true if the renaming succeeded, false otherwise.
   */

	public boolean renameFile(final File oldFile, final File newFile);

	// Upload and Download
  /**
   * Uploads the object to the file system.  The object may
   * be a file, bytes, characters, or whatever.
   * @param object the object to be uploaded to the file system.
   * @param destFile the destination where the objection should be stored.
   * @param overwrite true if destFile can be overwritten.
   * @return the result of the upload operation.
   * @throws IOException
   */

	public int uploadToFileSystem(Object object, File destFile, boolean overwrite) throws IOException;

  /**
   * Downloads the object from the file system.  The object may
   * be a file, bytes, characters, or whatever.
   * @param srcFile the file to be downloaded from the file system.
   * @return the object that was downloaded.
   * @throws IOException
   */

	public Object downloadFromFileSystem(File srcFile) throws IOException;
}

package RemoteFile;

/**
 * Stores the various fields required for a FileSystemHost.
 * <P>
 *
 */

public class FileSystemHost
{
	/**
	 * A plain mutable holder with no validation: hostname and rootPath may be null, and the port
	 * may be any int.
	 */
	private String hostname, rootPath;
	/**
	 * -1 is the marker the shorter constructors store when no port is given.
	 */
	private int portNumber;
	/**
	 * The two-argument constructor sets this to true. Nothing links this flag to the port, so a
	 * local host can still carry a port.
	 */
	private boolean remote;

  /**
   * Create an instance of FileSystemHost. 
   * @param hostname the name of the host.
   * @param rootPath the absolute path on the host.
   * @param remote a boolean which states whether the host is remote.
   * @param portNumber the port number on the remote host.
   */

	public FileSystemHost(String hostname, String rootPath, boolean remote, int portNumber)
	{
		this.hostname = hostname;
		this.rootPath = rootPath;
		this.remote = remote;
		this.portNumber = portNumber;
	}

  /**
   * Create an instance of FileSystemHost. 
   * Calls the other constructor which sets the hostname, rootPath, remote and
   * sets portNumber to -1 (i.e., a "dummy" port number).
   * @param hostname the name of the host.
   * @param rootPath the absolute path on the host.
   * @param remote a boolean which states whether the host is remote.
   */

	public FileSystemHost(String hostname, String rootPath, boolean remote)
	{	this(hostname, rootPath, remote, -1);
	}

  /**
   * Create an instance of FileSystemHost. 
   * Calls the other constructor which sets the hostname,
   * rootPath, the portNumber to -1 (i.e., a "dummy" port number),
   * and the remote boolean to true.
   * @param hostname the name of the host.
   * @param rootPath the absolute path on the host.
   */

	public FileSystemHost(String hostname, String rootPath)
	{	this(hostname, rootPath, true, -1);
	}

  /**
   * Sets the name of the host.
   * @param hostname the name of the host.
   */

	public void setName(final String hostname)
	{	this.hostname = hostname;
	}

  /**
   * Sets the root path of the RemoteFileSystem.
   * @param rootPath the absolute path on the host.
   */

	public void setPath(final String rootPath)
	{	this.rootPath = rootPath;
	}

  /**
   * Sets the port number for the host.
   * @param portNumber the port number on the remote host.
   */

	public void setPort(int portNumber)
	{	this.portNumber = portNumber;
	}

  /**
   * Sets whether the host is remote (or local).
   * @param remote a boolean which states whether the host is remote.
   */

	public void setRemote(boolean remote)
	{	this.remote = remote;
	}

  /**
   * Returns the name of the host.
   * @return the name of the host.
   */

	public String getName()
	{	return hostname;
	}

  /**
   * Returns the root path of the RemoteFileSystem.
   * @return the root path of the RemoteFileSystem.
   */

	public String getPath()
	{	return rootPath;
	}

  /**
   * Returns the port number for the host.
   * @return the port number for the host.
   */

	public int getPort()
	{	return portNumber;
	}

  /**
   * Returns whether or not the host is remote.
   * @return whether or not the host is remote.
   */

	public boolean isRemote()
	{	return remote;
	}

  /**
   * Returns the state of the host represented by hostname,
   * rootPath, remote and portNumber variables.
   * @return the state (hostname=name,rootPath=rootPath,remote=bool,port=portNumber)
   */

	public String toString()
	{
		// Produces, for example, [hostname=h,rootPath=/,remote=true,port=-1]. A null field prints
		// as "null".
		StringBuffer buffer = new StringBuffer();

		buffer.append("[").append("hostname=").append(hostname)
		  .append(",").append("rootPath=").append(rootPath)
		  .append(",").append("remote=").append(remote)
		  .append(",").append("port=").append(portNumber).append("]");

		return buffer.toString();
	}
}

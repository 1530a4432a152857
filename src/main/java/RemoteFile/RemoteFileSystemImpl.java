package RemoteFile;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * The file system below rootPath, exported over RMI.
 */

public class RemoteFileSystemImpl extends UnicastRemoteObject implements RemoteFileSystem
{
  String rootPath;

  /**
   * UnicastRemoteObject's constructor exports the object as it is created, which is why this can
   * throw RemoteException.
   */
  public RemoteFileSystemImpl(String rootPath) throws RemoteException
  {
    this.rootPath = rootPath;
  }
}

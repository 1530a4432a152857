package RemoteFile;

import java.rmi.Remote;

/**
 * The remote face of a file system that RemoteFileServer binds in the
 * RMI registry.
 */

public interface RemoteFileSystem extends Remote
{
}

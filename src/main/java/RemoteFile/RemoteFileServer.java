package RemoteFile;

import Maui.Interface.DebugWindow;

import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;

/**
 * Acts as a bridge between a client and a RemoteFileSystem.
 * <P>
 *
 */

public class RemoteFileServer
{
  static DebugWindow debugWindow =
    new DebugWindow("RemoteFileServer.java", DebugWindow.USE_CONSOLE_OUTPUT);

  final static String DEFAULT_PATH = "/";
  final static String DEFAULT_NAME = "RemoteFileSystem";
  /**
   * REGISTRY_PORT is the standard RMI registry port, 1099.
   */
  final static int DEFAULT_PORT    = Registry.REGISTRY_PORT;

  String rootPath;
  String bindingName;
  int port;

  Registry registry;
  RemoteFileSystem remoteFileSystem;

  /**
   * Create an instance of RemoteFileServer.
   */

  public RemoteFileServer()
  {
    this(DEFAULT_PATH, DEFAULT_NAME, DEFAULT_PORT);
  }

  /**
   * Create an instance of RemoteFileServer.
   * @param rootPath The root of the server.
   */

  public RemoteFileServer(String rootPath)
  {
    this(rootPath, DEFAULT_NAME, DEFAULT_PORT);
  }

  /**
   * Create an instance of RemoteFileServer.
   * @param rootPath The root of the server.
   * @param bindingName the RMI name that the server should be
   *  registered as.
   */

  public RemoteFileServer(String rootPath, String bindingName)
  {
    this(rootPath, bindingName, DEFAULT_PORT);
  }

  /**
   * Create an instance of RemoteFileServer.
   * Starts the registry and creates the RemoteFileSystem.
   * @param rootPath The root of the server.
   * @param bindingName the RMI name that the server should
   *  be registered as.
   * @param port the port for the server to be started on.
   */

  public RemoteFileServer(String rootPath, String bindingName, int port)
  {
    this.rootPath = rootPath;
    this.bindingName = bindingName;
    this.port = port;

    // The registry must exist before createRemoteFileSystem binds into it, so the two calls must
    // stay in this order.
    startRegistry();
    createRemoteFileSystem();
  }

  /**
   * Starts the RMI registry on the server's port.
   */

  public void startRegistry()
  {
    // A security manager is installed only when none is set. An existing one is kept.
    if (System.getSecurityManager() == null)
        System.setSecurityManager(new RMISecurityManager());

      try
      {
        // createRegistry throws ExportException when the port is already taken. That case is
        // treated as an existing registry and ignored.
        registry = LocateRegistry.createRegistry(port);
      }
      catch (ExportException ee)
      {
        // A registry is already running on this port.
      }
      catch (RemoteException re)
      {
        logError(re);
      }
  }

  /**
   * Creates the RemoteFileSystem.
   */

  public void createRemoteFileSystem()
  {
    try
    {
      remoteFileSystem = new RemoteFileSystemImpl(rootPath);
      // "//:" with no host means the local host. rebind replaces any object already bound under
      // the name. For example, port 1099 and the default name give "//:1099/RemoteFileSystem".
      Naming.rebind("//:" + port + "/" + bindingName, remoteFileSystem);

      debugWindow.writeAction("Server registered \"" + bindingName + "\"");
    }
    catch (Exception e)
    {
     // Failures are only logged. The constructor still returns, and nothing is bound.
     logError(e);
    }
  }

  /**
   * Prints an error message.
   * @param e the exception.
   */

  public void logError(Exception e)
  {
    System.err.println(e);
    e.printStackTrace();
  }

  /**
   * Create an instance of RemoteFileServer and start it.
   */

  public static void main(String[] args)
  {
    String rootPath    = DEFAULT_PATH;
    String bindingName = DEFAULT_NAME;
    int port           = DEFAULT_PORT;

    // Cases have no break, so each falls through. Three arguments set the port, then the name,
    // then the path. For example, "/data fs 2000".
    switch (args.length)
    {
      case  3: try
               {
                 port = Integer.parseInt(args[2]);
               }
               catch (NumberFormatException nfe)
               {
                 System.err.println(nfe);
                 // A bad port exits with status 1 before any registry is started.
                 System.exit(1);
               }

      case  2: bindingName = args[1];
      case  1: rootPath = args[0];
      case  0:
               break;
      default:
      {
        System.err.println("usage: RemoteFileServer [path [name [port]]]");
        System.exit(1);
      }
    }

   // The instance is not stored, because its constructor does all the work.
   new RemoteFileServer(rootPath, bindingName, port);
  }
}

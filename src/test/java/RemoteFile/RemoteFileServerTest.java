/*
 * Runs RemoteFileServer in a separate JVM with the RMI security policy, then polls the RMI
 * registry until the expected name is bound to a RemoteFileSystem. The process is always destroyed
 * afterwards.
 */
package RemoteFile;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RemoteFileServerTest
{
  /** Started as its own process the README way, so its security manager stays there. */
  static void assertServes(String url, String... args) throws Exception
  {
    // Runs the java launcher of the running JDK, with classes from Idea/classes and the server's
    // arguments appended.
    List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Djava.security.policy=Idea/etc/rmi.policy", "-cp", "Idea/classes", "RemoteFile.RemoteFileServer"));
    command.addAll(Arrays.asList(args));
    Process p = new ProcessBuilder(command)
      .redirectErrorStream(true).redirectOutput(File.createTempFile("rmi", ".out")).start();
    try
    {
      Object found = null;
      // Retries the lookup every 100 ms for up to 10 s, ignoring failures while the registry or
      // its binding is not ready.
      for (int i = 0; i < 100 && found == null; i++, Thread.sleep(100))
        try { found = Naming.lookup(url); } catch (Exception notYet) {}
      assertTrue(String.valueOf(found), found instanceof RemoteFileSystem);
    }
    finally
    {
      // Destroyed even when the assertion fails, so no server is left holding the port.
      p.destroy();
    }
  }

  @Test
  public void serverBindsTheFileSystemUnderTheGivenNameOnTheGivenPort() throws Exception
  {
    // Port 0 lets the system pick a free port, which is closed again so the server can bind it.
    ServerSocket free = new ServerSocket(0);
    int port = free.getLocalPort();
    free.close();
    // The arguments are the directory to serve, the binding name and the port.
    assertServes("//localhost:" + port + "/Decks", System.getProperty("java.io.tmpdir"), "Decks", "" + port);
  }

  @Test
  public void serverWithNoArgumentsStartsWithTheDefaults() throws Exception
  {
    // With no arguments the binding is expected at the standard registry port, 1099, under the
    // name RemoteFileSystem.
    assertServes("//localhost:" + Registry.REGISTRY_PORT + "/RemoteFileSystem");
  }
}

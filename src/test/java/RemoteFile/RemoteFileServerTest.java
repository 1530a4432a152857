package RemoteFile;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.registry.Registry;

import org.junit.Test;

public class RemoteFileServerTest
{
  /** Started as its own process the README way, so its security manager stays there. */
  static void assertServes(String url, String... args) throws Exception
  {
    String[] command = new String[5 + args.length];
    command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
    command[1] = "-Djava.security.policy=Idea/etc/rmi.policy";
    command[2] = "-cp";
    command[3] = "Idea/classes";
    command[4] = "RemoteFile.RemoteFileServer";
    System.arraycopy(args, 0, command, 5, args.length);
    Process p = new ProcessBuilder(command)
      .redirectErrorStream(true).redirectOutput(File.createTempFile("rmi", ".out")).start();
    try
    {
      Object found = null;
      for (int i = 0; i < 100 && found == null; i++, Thread.sleep(100))
        try { found = Naming.lookup(url); } catch (Exception notYet) {}
      assertTrue(String.valueOf(found), found instanceof RemoteFileSystem);
    }
    finally
    {
      p.destroy();
    }
  }

  @Test
  public void serverBindsTheFileSystemUnderTheGivenNameOnTheGivenPort() throws Exception
  {
    ServerSocket free = new ServerSocket(0);
    int port = free.getLocalPort();
    free.close();
    assertServes("//localhost:" + port + "/Decks", System.getProperty("java.io.tmpdir"), "Decks", "" + port);
  }

  @Test
  public void serverWithNoArgumentsStartsWithTheDefaults() throws Exception
  {
    assertServes("//localhost:" + Registry.REGISTRY_PORT + "/RemoteFileSystem");
  }
}

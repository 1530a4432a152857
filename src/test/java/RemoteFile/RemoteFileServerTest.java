package RemoteFile;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.rmi.Naming;

import org.junit.Test;

public class RemoteFileServerTest
{
  /** Started as its own process the README way, so its security manager stays there. */
  @Test
  public void serverBindsTheFileSystemUnderTheGivenNameOnTheGivenPort() throws Exception
  {
    ServerSocket free = new ServerSocket(0);
    int port = free.getLocalPort();
    free.close();
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Djava.security.policy=Idea/etc/rmi.policy", "-cp", "Idea/classes",
        "RemoteFile.RemoteFileServer", System.getProperty("java.io.tmpdir"), "Decks", "" + port)
      .redirectErrorStream(true).redirectOutput(File.createTempFile("rmi", ".out")).start();
    try
    {
      Object found = null;
      for (int i = 0; i < 100 && found == null; i++, Thread.sleep(100))
        try { found = Naming.lookup("//localhost:" + port + "/Decks"); } catch (Exception notYet) {}
      assertTrue(String.valueOf(found), found instanceof RemoteFileSystem);
    }
    finally
    {
      p.destroy();
    }
  }
}

/*
 * Starts EvtaNo.IdeaClient in a separate JVM on Idea/classes with this JVM's user.home, so it sees
 * the same config folder. It then checks that the client exits with 0 within a minute.
 */
package EvtaNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class IdeaClientTest
{
  @Test
  public void launcherRunsTheStandInClientWhichPrintsTheServicesAnswer() throws Exception
  {
    File out = File.createTempFile("client", ".out");
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Duser.home=" + System.getProperty("user.home"), "-cp", "Idea/classes",
        "EvtaNo.IdeaClient", "Stubs.IntegralClient", "localhost", "3", "0", "0", "0", "2", "4")
      .redirectErrorStream(true).redirectOutput(out).start();
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, p.exitValue());
    String printed = new String(java.nio.file.Files.readAllBytes(out.toPath()));
    // indexOf must be greater than zero, so the result line has to follow earlier output and sit
    // on its own line.
    assertTrue(printed.indexOf("\nIntegral = 8.25\n") > 0);
  }
}

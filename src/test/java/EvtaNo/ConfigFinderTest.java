/*
 * Checks that ConfigFinder finds the Idea/etc folder holding IdeaServerConfig.xml, and that it
 * creates ~/.mauiConfig with Services.xml copied in.
 */
package EvtaNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ConfigFinderTest
{
  @Test
  public void findsEtcBesideTheClassesAndCopiesServicesIntoTheConfigFolder() throws Exception
  {
    // The folder and its files are removed first, so finder.init must create it and copy
    // Services.xml afresh.
    File config = new File(System.getProperty("user.home"), ".mauiConfig");
    File[] old = config.listFiles();
    for (int i = 0; old != null && i < old.length; i++)
      old[i].delete();
    config.delete();
    config.getParentFile().mkdirs();

    ConfigFinder finder = new ConfigFinder();
    assertTrue(finder.init());

    assertTrue(finder.getEtcDir().endsWith("Idea/etc"));
    assertTrue(new File(finder.getEtcDir(), "IdeaServerConfig.xml").exists());
    assertEquals(config.getPath(), finder.getConfigDir());
    assertTrue(new File(config, "Services.xml").exists());
  }
}

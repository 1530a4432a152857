/*
 * Starts client sessions on one shared desktop and checks what each session shows once its
 * template is read. Each test writes or locates an XML deck, opens it through start, and then
 * inspects the main pane's root editor, its action buttons, its import response or the files it
 * saves. Several tests need a helper thread that answers a dialog or a file chooser, because the
 * session or the click waits on that dialog. The helper thread must be started before the call
 * that shows the dialog.
 */
package Maui.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import EvtaNo.IdeaClientSession;

import Maui.Instances.ClassInstance;

import XML.XMLObject;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class SessionTest
{
  /**
   * Shared by every test here and, through SessionTest.desktop, by SubmitTest, so sessions from
   * earlier tests stay open on it.
   */
  static MauiDesktop desktop = new MauiDesktop("unused");

  /**
   * Opens a session and polls every 20 ms, for at most 500 rounds (about 10 s), until the pane has
   * a root editor or reports a failed read; the client is returned either way, so callers must
   * check which one happened.
   */
  static MauiClient start(String file) throws Exception
  {
    IdeaClientSession session = desktop.newSession("localhost", file);
    MauiClient client = (MauiClient) session.client_;
    // A null import response means no answer has come yet. A response with zero children is how a
    // failed read shows up, as missingFileIsAnsweredWithAnError asserts, so it also ends the wait.
    for (int i = 0; i < 500 && client.getMainPane().rootEditor_ == null
         && (client.getMainPane().importResponse_ == null || client.getMainPane().importResponse_.numChildren() > 0); i++)
      Thread.sleep(20);
    return client;
  }

  @Test
  public void newSessionShowsTheTemplateWithItsImportReadThroughTheBackEnd() throws Exception
  {
    File dir = java.nio.file.Files.createTempDirectory("deck").toFile();
    // The imported class lives beside main.xml and is named by a relative filename, so the import
    // must be resolved against the importing file's directory.
    write(new File(dir, "part.xml"), "<Maui><Class type=\"Part\"><Fields>"
      + "<Integer name=\"n\" default=\"4\"/></Fields></Class></Maui>");
    File main = new File(dir, "main.xml");
    write(main, "<Maui RootClass=\"Whole\"><Import filename=\"part.xml\"/>"
      + "<Class type=\"Whole\"><Fields><Part name=\"part\"/></Fields>"
      + "<Action class=\"ViewAction\" label=\"View\"/></Class></Maui>");

    MauiClient client = start(main.getPath());
    MauiMainPane pane = client.getMainPane();
    assertNotNull(pane.rootEditor_);
    ClassInstance root = (ClassInstance) pane.rootEditor_.getInstance();
    // The default of 4 declared in part.xml must reach the Part child of the root, which proves
    // the import was read.
    assertEquals("4", root.toXML().getChild("Part").getAttribute("n"));
    // Only the ViewAction declared on Whole is expected, so the count is exactly 1.
    assertEquals(1, pane.rootEditor_.numActionButtons());
    assertTrue(client.myFrame_.isVisible());
    assertTrue(desktop.getActiveClients().length > 0);
  }

  @Test
  public void importFromAnotherHostIsCopiedThroughItsIdeaServer() throws Exception
  {
    // Starts IdeaServer in this JVM the first time only; the import below names it in its server
    // attribute and uses an absolute path in the temporary directory.
    String host = SubmitTest.server();
    File dir = java.nio.file.Files.createTempDirectory("far").toFile();
    write(new File(dir, "far.xml"), "<Maui><Class type=\"Far\"><Fields>"
      + "<Integer name=\"n\" default=\"9\"/></Fields></Class></Maui>");
    File main = File.createTempFile("near", ".xml");
    write(main, "<Maui RootClass=\"Near\"><Import filename=\"" + dir + "/far.xml\" server=\"" + host + "\"/>"
      + "<Class type=\"Near\"><Fields><Far name=\"far\"/></Fields></Class></Maui>");
    MauiClient client = start(main.getPath());
    ClassInstance root = (ClassInstance) client.getMainPane().rootEditor_.getInstance();
    assertEquals("9", root.toXML().getChild("Far").getAttribute("n"));
  }

  @Test
  public void missingFileIsAnsweredWithAnError() throws Exception
  {
    MauiClient client = start("/no/such/file.xml");
    // A file that cannot be read leaves an empty import response and no root editor.
    assertEquals(0, client.getMainPane().importResponse_.numChildren());
    assertEquals(null, client.getMainPane().rootEditor_);
  }

  @Test
  public void saveConfigWritesConfigLocalThatTheReadersIndex() throws Exception
  {
    EvtaNo.ConfigFinder finder = new EvtaNo.ConfigFinder();
    finder.init();
    // Deleted first so that the file read below can only be the one this click writes.
    new File(finder.getConfigDir(), "config-local.xml").delete();
    MauiClient client = start(finder.getEtcDir() + "/config.xml");
    MauiMainPane pane = client.getMainPane();
    MauiActionButton save = null;
    // Keeps the last SaveConfigAction button found among the root editor's buttons.
    for (int i = 0; i < pane.rootEditor_.numActionButtons(); i++)
      if (pane.rootEditor_.getActionButton(i).action_ instanceof SaveConfigAction)
        save = pane.rootEditor_.getActionButton(i);
    save.doClick();

    String local = finder.getConfigDir() + "/config-local.xml";
    XMLObject settings = new XML.XMLFileReader(local).readObject();
    MauiDesktop.setSettings(settings);
    // The deck is saved unchanged, so the settings read back are its defaults: font 12 and a 500
    // by 500 frame, the same values that Reset defaults restores.
    assertEquals(12, Maui.Editors.EditorSettings.fontSize_);
    assertEquals(new java.awt.Dimension(500, 500), Maui.Editors.EditorSettings.frameSize_);
    // The saved settings are expected to name no paths.
    assertEquals(0, client.session_.getPaths(settings).length);
    assertNotNull(new ConfigFileParse(local).getUrls());
  }

  @Test
  public void resetDefaultsPutsTheAppearanceOfConfigureMauiBack() throws Exception
  {
    EvtaNo.ConfigFinder finder = new EvtaNo.ConfigFinder();
    finder.init();
    MauiMainPane pane = start(finder.getEtcDir() + "/config.xml").getMainPane();
    ClassInstance appearance = (ClassInstance) ((ClassInstance) pane.rootEditor_.getInstance()).getChild("Appearance");
    // Changes two appearance values through their editors, Font to 20 and FrameSize x to 900, so
    // that the reset below has something to undo.
    appearance.getChild("Font").getEditor().updateValue(Maui.Editors.EditorsTest.value("20"), new java.util.Vector(), true);
    ((ClassInstance) appearance.getChild("FrameSize")).getChild("x").getEditor()
      .updateValue(Maui.Editors.EditorsTest.value("900"), new java.util.Vector(), true);
    Maui.Editors.EditorsTest.button(pane, "Reset defaults").doClick();
    assertEquals("12", appearance.toXML().getAttribute("Font"));
    assertEquals("500", appearance.toXML().getChild("FrameSize").getAttribute("x"));
  }

  @Test
  public void saveOnServicesXmlWritesTheDeckToTheChosenFile() throws Exception
  {
    EvtaNo.ConfigFinder finder = new EvtaNo.ConfigFinder();
    finder.init();
    MauiClient client = start(finder.getEtcDir() + "/Services.xml");
    File out = new File(java.nio.file.Files.createTempDirectory("save").toFile(), "deck.xml");
    save(client, out);
    XMLObject saved = new XML.XMLFileReader(out.getPath()).readObject();
    // The saved deck keeps the Services.xml values: a Quadrature root with 20 steps and one
    // processor on localhost.
    assertEquals("Quadrature", saved.getTag());
    assertEquals("20", saved.getAttribute("steps"));
    assertEquals("localhost", saved.getChild("Array").getChild("Processor").getAttribute("host"));

    java.util.Vector told = new java.util.Vector();
    // Started before the failing save, so the error message is dismissed. It answers OK until a
    // message containing "could not be written" appears.
    Thread ok = SubmitTest.tell(told, "could not be written");
    // The parent directories do not exist, so the write fails and an error message is shown
    // instead.
    save(client, new File(out.getParentFile(), "no/such/dir/deck.xml"));
    ok.join(10000);
    assertTrue(told.toString(), told.lastElement().toString().startsWith("The file could not be written"));
    // A failed write must leave the session's frame open.
    assertTrue(client.myFrame_.isVisible());
  }

  /** Clicks Save and picks this file in the chooser. */
  static void save(MauiClient client, final File out) throws Exception
  {
    // Polls the open windows every 50 ms, for up to 200 rounds (about 10 s). It looks for a
    // showing JDialog whose first content component is a JFileChooser, then selects the file and
    // approves it. It runs on its own thread because the click opens the chooser and may not
    // return until the chooser closes.
    Thread choose = new Thread() {
      public void run()
      {
        for (int tries = 0; tries < 200; tries++)
        {
          java.awt.Window[] windows = java.awt.Window.getWindows();
          for (int i = 0; i < windows.length; i++)
            if (windows[i].isShowing() && windows[i] instanceof javax.swing.JDialog
                && ((javax.swing.JDialog) windows[i]).getContentPane().getComponent(0) instanceof javax.swing.JFileChooser)
            {
              javax.swing.JFileChooser chooser =
                (javax.swing.JFileChooser) ((javax.swing.JDialog) windows[i]).getContentPane().getComponent(0);
              chooser.setSelectedFile(out);
              chooser.approveSelection();
              return;
            }
          try { Thread.sleep(50); } catch (InterruptedException e) { return; }
        }
      }
    };
    choose.start();
    // Clicks each SaveAction button on the root editor. If there is none, the chooser thread gives
    // up after its 200 rounds.
    for (int i = 0; i < client.getMainPane().rootEditor_.numActionButtons(); i++)
      if (client.getMainPane().rootEditor_.getActionButton(i).action_ instanceof SaveAction)
        client.getMainPane().rootEditor_.getActionButton(i).doClick();
    choose.join(10000);
  }

  @Test
  public void rootClassMissingFromTheTemplateIsReportedAndNoEditorShown() throws Exception
  {
    File file = File.createTempFile("noroot", ".xml");
    write(file, "<Maui RootClass=\"Nope\"><Class type=\"Other\"><Fields>"
      + "<Integer name=\"n\" default=\"1\"/></Fields></Class></Maui>");
    // The missing root class is reported in a dialog. This thread answers it with OK, so
    // newSession is called directly rather than through start's polling.
    Thread answer = Maui.Editors.EditorsTest.answer("OK");
    MauiClient client = (MauiClient) desktop.newSession("localhost", file.getPath()).client_;
    answer.join(10000);
    // A finished answer thread proves a dialog was shown and answered within the 10 s wait.
    assertFalse(answer.isAlive());
    assertEquals(null, client.getMainPane().rootEditor_);
  }

  @Test
  public void corruptConfigLocalIsReplacedWhenTheUserSaysSo() throws Exception
  {
    EvtaNo.ConfigFinder finder = new EvtaNo.ConfigFinder();
    finder.init();
    File local = new File(finder.getConfigDir(), "config-local.xml");
    // Writes truncated XML so the settings file cannot be parsed when the desktop starts.
    write(local, "<MauiConfig><Appearance");
    Thread answer = Maui.Editors.EditorsTest.answer("Replace File");
    MauiDesktop.main(new String[0]);
    answer.join(10000);
    // Answering "Replace File" must remove the unreadable file.
    assertFalse(local.exists());
  }

  static void write(File f, String text) throws Exception
  {
    // FileWriter replaces any existing content and uses the platform's default charset.
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
  }
}

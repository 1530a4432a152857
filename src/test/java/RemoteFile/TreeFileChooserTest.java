/*
 * Checks that the tree chooser shows only files passing its filter, returns the file picked in its
 * tree, and returns CANCEL_OPTION when its window is closed. Each dialog is driven from a second
 * thread, because showOpenDialog blocks the test thread until the dialog closes.
 */
package RemoteFile;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TreeFileChooserTest
{
  /**
   * Returns the first visible row whose node displays the name, or -1. Rows inside collapsed
   * folders are not counted.
   */
  static int row(JTree tree, String name)
  {
    for (int i = 0; i < tree.getRowCount(); i++)
      if (tree.getPathForRow(i).getLastPathComponent().toString().equals(name))
        return i;
    return -1;
  }

  @Test
  public void chooserBrowsesTheFilteredTreeAndGivesThePickedFile() throws Exception
  {
    File root = java.nio.file.Files.createTempDirectory("tree").toFile();
    new File(root, "sub").mkdir();
    new File(root, "sub/deck.xml").createNewFile();
    new File(root, "notes.txt").createNewFile();
    // Only .xml files are expected in the tree, so notes.txt must not be listed.
    final TreeFileChooser chooser = new TreeFileChooser(new LocalFileSystemVue("localhost", root.getPath()), new ExtFileFilter("xml"));
    final int[] rows = new int[2];
    Thread pick = new Thread() {
      public void run()
      {
        try
        {
          // Waits for the chooser to show, then works on the tree and the Open button on the event
          // thread. Exceptions are swallowed, so a failure here shows up only as a wrong result or
          // a dialog that stays open.
          while (!chooser.isShowing())
            Thread.sleep(50);
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
              JTree tree = (JTree) Maui.Interface.SubmitTest.find(chooser, JTree.class, null);
              rows[0] = row(tree, "notes.txt");
              // deck.xml has no row until its folder is expanded, so its row is looked up
              // afterwards.
              tree.expandRow(row(tree, "sub"));
              rows[1] = row(tree, "deck.xml");
              tree.setSelectionRow(rows[1]);
              Maui.Editors.EditorsTest.button(chooser, "Open").doClick();
            }
          });
        }
        catch (Exception e) {}
      }
    };
    pick.start();
    assertEquals(TreeFileChooser.APPROVE_OPTION, chooser.showOpenDialog(null));
    // -1 confirms the filter hid notes.txt.
    assertEquals(-1, rows[0]);
    // The picked file's path is built from the root path given to the file system view.
    assertEquals(new File(root, "sub/deck.xml").getPath(), chooser.getSelectedFile().getPath());

    new TreeFileChooser(new LocalFileSystemVue("elsewhere", root.getPath()));
    chooser.setFileFilter(new ExtFileFilter("txt"));
    Thread close = new Thread() {
      public void run()
      {
        try
        {
          while (!chooser.isShowing())
            Thread.sleep(50);
          // Sends a window-closing event to the dialog holding the chooser, which must give
          // CANCEL_OPTION instead of a selection.
          java.awt.Window dialog = SwingUtilities.getWindowAncestor(chooser);
          dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING));
        }
        catch (Exception e) {}
      }
    };
    close.start();
    assertEquals(TreeFileChooser.CANCEL_OPTION, chooser.showOpenDialog(null));
  }
}

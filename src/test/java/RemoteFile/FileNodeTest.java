/*
 * Checks that a FileNode over a local directory lists its children only when explored, that
 * directories are not leaves before they are explored, and that reexplore picks up new files
 * through an optional filter.
 */
package RemoteFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FileNodeTest
{
  @Test
  public void exploresAFolderLazilyAndSeesNewFilesOnReexplore() throws Exception
  {
    File dir = Files.createTempDirectory("tree").toFile();
    new File(dir, "sub").mkdir();
    new File(dir, "a.xml").createNewFile();
    LocalFileSystemVue vue = new LocalFileSystemVue("localhost", dir.getPath());

    FileNode root = new FileNode(dir, vue);
    assertFalse(root.isExplored());
    // A null filter lists everything, so the directory shows its 2 entries, sub and a.xml.
    root.explore(null);
    assertTrue(root.isExplored());
    assertEquals(2, root.getChildCount());
    FileNode sub = childNamed(root, "sub");
    assertFalse(sub.isLeaf());
    assertFalse(sub.isExplored());
    assertTrue(childNamed(root, "a.xml").isLeaf());

    new File(dir, "b.txt").createNewFile();
    // The filter rejects names ending in .txt, so the new b.txt stays hidden and the count stays
    // at 2; reexploring with null then shows all 3.
    root.reexplore(new FileSystemFileFilter() {
      public boolean accept(File f, FileSystemVue v) { return !f.getName().endsWith(".txt"); }
      public String getDescription() { return "no text"; }
    });
    assertEquals(2, root.getChildCount());
    root.reexplore(null);
    assertEquals(3, root.getChildCount());
  }

  /**
   * Matches a child by the string it displays, which is expected to be the file name.
   */
  private FileNode childNamed(FileNode node, String name)
  {
    for (int i = 0; i < node.getChildCount(); i++)
      if (node.getChildAt(i).toString().equals(name))
        return (FileNode) node.getChildAt(i);
    throw new AssertionError("no child " + name);
  }
}

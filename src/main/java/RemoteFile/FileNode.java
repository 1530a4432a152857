package RemoteFile;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the TreeFileChooser's tree: one file or directory of a
 * FileSystemVue, whose children are read when the node is explored.
 */

public class FileNode extends DefaultMutableTreeNode
{
  private FileSystemVue vue_;
  private boolean explored_ = false;

  public FileNode(File file, FileSystemVue vue)
  {
    super(file);
    vue_ = vue;
  }

  public File getFile()
  {
    return (File) getUserObject();
  }

  /**
   * A leaf is whatever the vue says is not traversable, so an empty directory still shows as
   * expandable.
   */
  public boolean isLeaf()
  {
    return !vue_.isTraversable(getFile());
  }

  public boolean getAllowsChildren()
  {
    return !isLeaf();
  }

  public boolean isExplored()
  {
    return explored_;
  }

  /**
   * Adds a child for each file of this directory that the filter accepts
   * (all of them when the filter is null).
   */

  public void explore(FileSystemFileFilter filter)
  {
    // Explore adds to any existing children; reexplore clears them first so the list is not
    // doubled.
    if (isLeaf())
      return;
    // The node is marked before listing, so a null listing still counts as explored and leaves no
    // children.
    explored_ = true;
    File[] files = vue_.getFiles(getFile(), true);
    if (files == null)
      return;
    for (int i = 0; i < files.length; i++)
    {
      if (filter == null || filter.accept(files[i], vue_))
        add(new FileNode(files[i], vue_));
    }
  }

  public void reexplore(FileSystemFileFilter filter)
  {
    removeAllChildren();
    explored_ = false;
    explore(filter);
  }

  /**
   * The root shows its whole path, so that the chooser's path of names
   * names the file; the other nodes show their name.
   */

  public String toString()
  {
    // This is null-safe only as far as the user object is a File.
    return isRoot() ? getFile().getPath() : getFile().getName();
  }
}

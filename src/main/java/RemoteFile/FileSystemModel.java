package RemoteFile;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The model that a FileSystemVue is created from.
 * @see FileSystemVue
 *
 */

public class FileSystemModel
{
	protected TreeModel model;
	protected FileSystemVue vue;

	/**
	 * null means there is no selection, which is distinct from an empty array. Callers of
	 * getSelectionPaths must handle null.
	 */
	protected TreePath[] selectionPaths;

  /**
   * Create an instance of FileSystemModel. 
   * @param model the underlying TreeModel.
   * @param vue the vue to create the model from.
   */

	public FileSystemModel(TreeModel model, FileSystemVue vue)
	{
		this.model = model;
		this.vue = vue;
		this.selectionPaths = null; // by default, we don't have a selection
	}

  /**
   * Returns the underlying TreeModel.
   * @return the underlying TreeModel.
   */

	public TreeModel getTreeModel()
	{
		return model;
	}

  /**
   * Returns the vue of the FileSystemModel.
   * @return the vue of the FileSystemModel.
   */

	public FileSystemVue getFileSystemVue()
	{
		return vue;
	}

  /**
   * Returns the current TreePaths of any selections.
   * @return The paths to all selected files.
   */

	public TreePath[] getSelectionPaths()
	{
		// The stored array itself is returned, so a caller that changes its elements changes this
		// model's selection.
		return selectionPaths;
	}

  /**
   * Sets the current TreePaths of the selections.
   * @param paths the paths to set for the selections.
   */

	public void setSelectionPaths(final TreePath[] paths)
	{
		// Keeps the caller's array as given. Passing null clears the selection.
		selectionPaths = paths;
	}
}

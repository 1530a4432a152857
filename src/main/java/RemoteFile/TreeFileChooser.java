/*
 * A Swing panel for choosing a path on one or more file systems, each reached through a
 * FileSystemVue and shown as a tree whose folders are explored as they are expanded. init builds
 * one FileSystemModel per host, keyed by hostname, and first shows the tree of the first host; the
 * host combo box swaps the tree's model and restores the saved selection of the chosen host.
 * Selecting a node writes its joined path into the name field, and getSelectedFile turns that text
 * back into a File through the active vue. The show methods wrap the panel in a modal JDialog and
 * return the value set by the Approve or Cancel handler.
 */
package RemoteFile;

import Maui.Interface.DebugWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TreeFileChooser
  extends JPanel 
{
  DebugWindow debugWindow = new DebugWindow( "TreeFileChooser" , DebugWindow.USE_CONSOLE_OUTPUT );

  // Constants used to specify the type of JFileChooser dialog.
  public static final int OPEN_DIALOG = 0;
  public static final int SAVE_DIALOG = 1;
  public static final int CUSTOM_DIALOG = 2;

  // Constants that indicate the user choice on the file chooser.
  // Return value if cancel is chosen.
  public static final int CANCEL_OPTION = 1;
  // The approve (yes, ok) operation.
  public static final int APPROVE_OPTION = 0;
  // An error occurred.
  public static final int ERROR_OPTION = -1;

  // Constants for specifying the type of files are to be displayed. 

  // Specifies that only files should be displayed.
  public static final int FILES_ONLY = 0;

  // Specifies that only directories should be displayed.
  public static final int DIRECTORIES_ONLY = 1;

  // Specifies that both files and directories should be displayed.  
  public static final int FILES_AND_DIRECTORIES = 2;
  
  private JDialog dialog = null;
  /**
   * Starts as OPEN_DIALOG, so calling setDialogType(OPEN_DIALOG) first returns early without
   * touching approveButtonText.
   */
  private int dialogType = OPEN_DIALOG;
  /**
   * Written by doApprove or doCancel while the modal dialog is open, then read by showDialog once
   * setVisible returns.
   */
  private int returnValue = ERROR_OPTION;
  /**
   * Stays -1 until a show method returns; showDialog rescans the current path only when the
   * previous dialog was a save dialog.
   */
  private int lastType = -1;
  private String dialogTitle = null;
  private String approveButtonText = null;
  /**
   * Stays null for the constructors without a filter, and is passed as it stands to every explore
   * and reexplore call.
   */
  private FileSystemFileFilter fileFilter;

  private JTree tree;
  private FileSystemModel fileSystemModel;
  /**
   * The lead selection path, written by the selection listener and by showDialog and read by
   * rescanCurrentPath.
   */
  private TreePath currentPath;
  private JButton approveButton;
  private JButton cancelButton;
  private JButton rescanButton;
  private JTextField nameField;
  private JLabel nameLabel;
  private JComboBox hostComboBox;

  /**
   * Maps each hostname to its FileSystemModel; a repeated hostname replaces the earlier model
   * while hostnames keeps both entries.
   */
  private HashMap fileSystemMap = new HashMap();
  String[] hostnames;
  /**
   * Left holding the root path of the last vue in init; it seeds the name field before that field
   * is cleared.
   */
  private String rootPath_;

  /**
   * The filter is stored before init because init explores each root with fileFilter.
   */
  public TreeFileChooser(FileSystemVue vue, FileSystemFileFilter filter) {
    fileFilter = filter;
    init(new FileSystemVue[] { vue });
  }
    
  public TreeFileChooser(FileSystemVue[] vues, FileSystemFileFilter filter) {
    fileFilter = filter;
    init(vues);
  }

  /**
   * No filter is set here, so roots are explored with a null fileFilter.
   */
  public TreeFileChooser(FileSystemVue vue) {
    init(new FileSystemVue[] { vue });
  }
    
  public TreeFileChooser(FileSystemVue[] vues) {
    init(vues);
  }

  /**
   * The array must hold at least one vue; an empty array makes hostnames[0] throw
   * ArrayIndexOutOfBoundsException.
   */
  void init(FileSystemVue[] vues) {
    int n = vues.length;
    hostnames = new String[n];
    for (int i = 0; i < n; i++) {
      String hostname = vues[i].getHostname();
      hostnames[i] = hostname;
      FileSystemVue vue = vues[i];
      rootPath_ = vue.getRootPath();
      DefaultTreeModel tm = createTreeModel(rootPath_, vue);
      FileSystemModel fsm = new FileSystemModel(tm, vue);
      fileSystemMap.put(hostname, fsm);
    }
    
    // The first host becomes active, matching the first item the combo box will show.
    fileSystemModel = (FileSystemModel) fileSystemMap.get(hostnames[0]);
    TreeModel treeModel = fileSystemModel.getTreeModel();
    tree = createTree(treeModel);
    // Saves the new tree's selection into the active model so that a later setHost can store and
    // restore it per host.
    fileSystemModel.setSelectionPaths(tree.getSelectionPaths());
    createGui();
  }

  /**
   * Runs after tree exists, since createFileNamePanel rescans through the tree and the selection
   * listener writes to nameField.
   */
  void createGui() {
    setBackground(Constants.DEFAULT_COLOR);
    setFont(Constants.theFont);
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    JPanel innerPanel = new JPanel();
    innerPanel.setBackground(Constants.DEFAULT_COLOR);
    innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));
    innerPanel.add(createTopPanel());
    innerPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    innerPanel.add(createTreePanel());
    innerPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    innerPanel.add(createBottomPanel());
    
    add(innerPanel, BorderLayout.CENTER);
  }

  JTree createTree(TreeModel treeModel) {
    JTree tree = new JTree(treeModel);
    tree.setFont(Constants.theFont);
    tree.putClientProperty("JTree.lineStyle", "Angled");
    // Single selection makes the lead selection path the only selected path, which currentPath and
    // rescanCurrentPath rely on.
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.
                                              SINGLE_TREE_SELECTION);
    // Children below the root are loaded only when a node is expanded, through this listener.
    tree.addTreeExpansionListener(new MyTreeExpansionListener());
    tree.addTreeSelectionListener(new MyTreeSelectionListener());
    return tree;
  }

  JPanel createTreePanel() {
    JPanel treePanel = new JPanel();
    treePanel.setBackground(Constants.DEFAULT_COLOR);
    treePanel.setLayout(new BorderLayout());
    treePanel.setBorder(BorderFactory.createEtchedBorder());
    treePanel.add(new JScrollPane(tree), BorderLayout.CENTER);

    return treePanel;
  }

  JPanel createTopPanel() {
    JPanel topPanel = new JPanel();
    topPanel.setBackground(Constants.DEFAULT_COLOR);
    topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));

    JComponent hostLabel = new JLabel(" Host: ");
    hostLabel.setToolTipText("Select host system");
    hostLabel.setFont(Constants.theFont);
    topPanel.add(hostLabel);

    hostComboBox = createHostBox();
    topPanel.add(hostComboBox);

    return topPanel;
  }

  JComboBox createHostBox() {
    // Items follow the order of hostnames, so index 0 is the host whose model init made active.
    JComboBox box = new JComboBox(hostnames);
    box.setBackground(Constants.DEFAULT_COLOR);
    box.setFont(Constants.theFont);
    box.addActionListener(new HostComboBoxAction(this));
    return box;
  }

  JPanel createBottomPanel() {
    JPanel bottomPanel = new JPanel();
    bottomPanel.setBackground(Constants.DEFAULT_COLOR);
    bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
    bottomPanel.add(createFileNamePanel());
    bottomPanel.add(createButtonPanel());

    return bottomPanel;
  }

  JPanel createFileNamePanel() {
    JPanel fileNamePanel = new JPanel();
    fileNamePanel.setBackground(Constants.DEFAULT_COLOR);
    fileNamePanel.setLayout(new BoxLayout(fileNamePanel, BoxLayout.X_AXIS));

    nameLabel = new JLabel(" File name: ");
    nameLabel.setFont(Constants.theFont);
    nameField = new JTextField(rootPath_, 32);
    nameField.setFont(Constants.theFont);


    fileNamePanel.add(nameLabel);
    fileNamePanel.add(nameField);
      
    // Called after nameField exists because selecting row 0 fires the selection listener, which
    // writes the root path into the field.
    doRescan();
    // Clears the root path the rescan just wrote, so the field starts empty.
    nameField.setText(null);
    return fileNamePanel;
  }
  
  JPanel createButtonPanel() {
    approveButton = new JButton("Open");
    cancelButton = new JButton("Cancel");
    rescanButton = new JButton("Rescan");
    cancelButton.setMnemonic('C');
    rescanButton.setMnemonic('R');
    approveButton.setBackground(null);
    cancelButton.setBackground(null);
    rescanButton.setBackground(null);

    approveButton.setFont(Constants.theFont);
    cancelButton.setFont(Constants.theFont);
    rescanButton.setFont(Constants.theFont);

    rescanButton.setToolTipText("Rescan the file system");

    approveButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          doApprove();
        }
      });
    cancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          doCancel();
        }
      });
    rescanButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          doRescan();
        }
      });

    JPanel buttonPanel = new JPanel();
    buttonPanel.setBackground(Constants.DEFAULT_COLOR);
    buttonPanel.add(rescanButton);
    buttonPanel.add(approveButton);
    buttonPanel.add(cancelButton);
    return buttonPanel;
  }

  /**
   * Rescans the selected folder before showing; lastType is set only after the modal dialog has
   * closed.
   */
  public int showOpenDialog(Component parent) {
    setDialogType(OPEN_DIALOG);
    setDialogTitle("Open");
    approveButton.setText("Open");
    approveButton.setToolTipText("Open file");
    approveButton.setMnemonic('O');
    cancelButton.setToolTipText("Cancel open");
    nameLabel.setToolTipText("Name of file to open");
    doRescan();
    int retval = showDialog(parent, null);
    lastType = OPEN_DIALOG;
    return retval;
  }

  /**
   * Does not rescan here; setting lastType to SAVE_DIALOG makes the next showDialog rescan
   * instead.
   */
  public int showSaveDialog(Component parent) {
    setDialogType(SAVE_DIALOG);
    setDialogTitle("Save");
    approveButton.setText("Save");
    approveButton.setToolTipText("Save file");
    approveButton.setMnemonic('S');
    cancelButton.setToolTipText("Cancel save");
    nameLabel.setToolTipText("Name of file to save");
    int retval = showDialog(parent, null);
    lastType = SAVE_DIALOG;
    return retval;
  }

  /**
   * A non-null buttonText stores that text and switches the type to CUSTOM_DIALOG.
   */
  public int showDialog(Component parent, String buttonText) {
    if ( lastType == SAVE_DIALOG ) {
      rescanCurrentPath();
    }
    // Each showing resets the selection to the root row, so the name field shows the root path and
    // currentPath is the root.
    tree.setSelectionRow(0);
    currentPath = tree.getLeadSelectionPath();
    if (buttonText != null) {
      setApproveButtonText(buttonText);
      setDialogType(CUSTOM_DIALOG);
    }

    // Uses the nearest Frame ancestor when parent is not itself a Frame; a null owner makes
    // JDialog use Swing's shared hidden frame.
    Frame frame = (parent instanceof Frame) ?
      (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent);

    // A new modal dialog is built on every call and this panel is moved into its content pane.
    dialog = new JDialog(frame, dialogTitle, true);
    Container contentPane = dialog.getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(this, BorderLayout.CENTER);
    
    dialog.pack();
    dialog.setLocationRelativeTo(parent);
    // Preset before showing, so closing the window any other way than Approve returns
    // CANCEL_OPTION.
    returnValue = CANCEL_OPTION;
    // Blocks until doApprove or doCancel hides the dialog, because the dialog is modal.
    dialog.setVisible(true);
    return returnValue;
  }
  
  /**
   * Rescans the folder that holds the selection: for a selected leaf root/a/b.txt, node a is
   * reexplored and reloaded.
   */
  void rescanCurrentPath() {
    if (currentPath == null) {
      tree.setSelectionRow(0);
      currentPath = tree.getSelectionPath();
    }
    DefaultTreeModel tm = (DefaultTreeModel) tree.getModel();
    FileNode node = (FileNode) currentPath.getLastPathComponent();
    if (node.isLeaf()) {
      node = (FileNode) currentPath.getParentPath().getLastPathComponent();
    }
    node.reexplore(fileFilter);
    // Reloading the node rebuilds its subtree in the view, so the saved selection is set again
    // afterwards.
    tm.reload(node);
    tree.setSelectionPath(currentPath);
  }

  /**
   * Reexplores the root of every host, not only the active one, so each tree uses the current
   * filter.
   */
  void rescanAll() {
    for (int i = 0; i < hostnames.length; i++) {
      FileSystemModel fsm = (FileSystemModel) 
        fileSystemMap.get(hostnames[i]);
      TreeModel tm = fsm.getTreeModel();
      rescanModel((DefaultTreeModel) tm);
    }
  }

  void rescanModel(DefaultTreeModel tm) {
    FileNode root = (FileNode) tm.getRoot();
    root.reexplore(fileFilter);
    tm.reload(root);
  }
  
  /**
   * Returns early when the type is unchanged; moving to Open or Save clears approveButtonText,
   * while Custom keeps it.
   */
  public void setDialogType(int dialogType) {
    if(this.dialogType == dialogType) {
      return;
    }
    if(this.dialogType != OPEN_DIALOG && 
       this.dialogType != SAVE_DIALOG && 
       this.dialogType != CUSTOM_DIALOG) {
      throw new IllegalArgumentException
        ("Incorrect Dialog Type: " + this.dialogType);
    }
    this.dialogType = dialogType;
    
    if (this.dialogType == OPEN_DIALOG || this.dialogType == SAVE_DIALOG) {
      setApproveButtonText(null);
    }
  }

  public int getDialogType() {
    return dialogType;
  }

  /**
   * Also retitles a dialog that has already been built, so the change shows while it is open.
   */
  public void setDialogTitle(String dialogTitle) {
    this.dialogTitle = dialogTitle;
    if (dialog != null) {
      dialog.setTitle(this.dialogTitle);
    }
  }

  public String getDialogTitle() {
    return dialogTitle;
  }

  public void setApproveButtonText(String approveButtonText) {
    this.approveButtonText = approveButtonText;
  }

  public String getApproveButtonText() {
    return approveButtonText;
  }
 
  public FileSystemVue getFileSystemVue() {
    return fileSystemModel.getFileSystemVue();
  }

  /**
   * Only the root's first level is explored here; deeper levels wait for the expansion listener.
   */
  private DefaultTreeModel createTreeModel(String path, FileSystemVue vue) {
    File rootFile = vue.createFileObject(path);
    FileNode root = new FileNode(rootFile, vue);
    root.explore(fileFilter);
    return new DefaultTreeModel(root);
  }

  /**
   * Reads the name field, not the tree, so text typed by the user is what becomes the File.
   */
  public File getSelectedFile() {
    FileSystemVue vue = fileSystemModel.getFileSystemVue();
    String fileName = nameField.getText();
    String path = convertPath(fileName);
    return vue.createFileObject(path);
  }

  /**
   * Swaps only the first character of each separator: with local "/" and vue separator "\\", "a/b"
   * becomes "a\\b".
   */
  String convertPath(String path) {
    String default_pathSep = java.io.File.separator;
    String vueFileSep = fileSystemModel.getFileSystemVue().getFileSeparator();
    if (vueFileSep.equals(default_pathSep)) {
      return path;
    } else {
      return path.replace(default_pathSep.charAt(0), vueFileSep.charAt(0));
    }
    
  }

  /**
   * returnValue is set before hiding because hiding releases the blocked showDialog, which returns
   * it at once.
   */
  void doApprove() {
    returnValue = APPROVE_OPTION;
    if (dialog != null) {
      dialog.setVisible(false);
    }
  }
  
  void doCancel() {
    returnValue = CANCEL_OPTION;
    if (dialog != null) {
      dialog.setVisible(false);
    }
  }

  void doRescan() {
    rescanCurrentPath();
  }

  /**
   * Saves the outgoing host's selection into its model, swaps the tree model, then restores the
   * incoming host's saved selection.
   */
  void setHost(String hostname) {
    fileSystemModel.setSelectionPaths(tree.getSelectionPaths());
    fileSystemModel = (FileSystemModel) fileSystemMap.get(hostname);
    tree.setModel(fileSystemModel.getTreeModel());
    tree.setSelectionPaths(fileSystemModel.getSelectionPaths());
  }


  /**
   * Every host is rescanned so that all trees show the new filter, not only the visible one.
   */
  public void setFileFilter(FileSystemFileFilter filter) {
    fileFilter = filter;
    rescanAll();
  }

  public FileSystemFileFilter getFileFilter() {
    return fileFilter;
  }

  static class HostComboBoxAction extends AbstractAction {
    private final TreeFileChooser chooser;

    public HostComboBoxAction(TreeFileChooser chooser) {
      super("HostComboBoxAction");
      this.chooser = chooser;
    }
    
    /**
     * The combo item is the hostname key used in fileSystemMap.
     */
    public void actionPerformed(ActionEvent e) {
      chooser.setHost((String)chooser.hostComboBox.getSelectedItem());
    }
  }

  class MyTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent event) {
      // Joins each path component's text with the vue separator: components A, B, C with "/" give
      // "A/B/C"; a cleared selection gives an empty field.
      currentPath = event.getNewLeadSelectionPath();
      String pathName = "";
      String vueFileSep = fileSystemModel.getFileSystemVue().getFileSeparator();
      if (currentPath != null) { 
        for (int i = 0; i < currentPath.getPathCount(); i++) {
          pathName += currentPath.getPathComponent(i);
          if (i < currentPath.getPathCount() - 1) {
            pathName += vueFileSep;
          }
        }
      }
      nameField.setText(pathName);
      revalidate();
      repaint();
    }
  }

  class MyTreeExpansionListener implements TreeExpansionListener {
    /**
     * Collapsing keeps explored children cached, so reopening a node does not reload it.
     */
    public void treeCollapsed(TreeExpansionEvent event) {}
    
    public void treeExpanded(TreeExpansionEvent event) {
      TreePath path = event.getPath();
      FileNode node = (FileNode) path.getLastPathComponent();
      // A node is explored only once; later changes appear only after a rescan.
      if (!node.isExplored()) {
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        node.explore(fileFilter);
        // Tells the tree that the node's children changed so it shows the nodes just loaded.
        model.nodeStructureChanged(node);
      }
    }
  }
}

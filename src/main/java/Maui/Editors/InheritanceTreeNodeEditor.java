/*
 * Builds a Swing panel for one node of an inheritance tree, with one editor per field instance of
 * the node and, recursively, one child panel per subclass. Class-instance fields that ask for a
 * tab go into a tabbed pane, and the other fields are stacked vertically. Only the editor of the
 * selected subclass is added to the panel, and data_.currentSubclass_ is kept pointing at the
 * matching data node. setValue, updateValue, storeValue, restoreSavedValue, refreshLookAndFeel and
 * fillInActions handle this node's fields and then recurse down the selected chain only, whereas
 * createActions visits every subclass editor and must run before fillInActions reads actions_.
 */
package Maui.Editors;

import Maui.Instances.ClassInstance;
import Maui.Instances.CommentInstance;
import Maui.Instances.InheritanceTreeNode;
import Maui.Instances.InstanceBase;
import Maui.Instances.ReferenceInstance;
import Maui.Interface.DebugWindow;
import Maui.Interface.MauiActionButton;
import Maui.Interface.MauiMainPane;
import Maui.Variables.ClassTemplate;
import Maui.Variables.CommentVar;

import XML.XMLObject;

import java.util.LinkedList;
import java.util.Stack;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class InheritanceTreeNodeEditor extends JPanel
{
  DebugWindow
    debugWindow = new DebugWindow("InheritanceTreeNodeEditor", DebugWindow.USE_CONSOLE_OUTPUT);

  InheritanceTreeNode
    data_;

  /**
   * Built in the same order as data_.subclasses_, so one index selects in both lists; null on a
   * leaf.
   */
  Vector
    subclassEditors_; // Vector of all InheritanceTreeNodeEditor objects

  /**
   * The one child panel currently added to this panel; null on a leaf.
   */
  InheritanceTreeNodeEditor
    currentSubclassEditor_;

  JPanel
    fieldEditors_;

  MauiActionButton
    [] actions_;

  JComponent
    tabFields_;

  /**
   * Editors for this node's fields in data_.fields_ order, minus comments marked invisible; read
   * by index and, in updateValue, by field name.
   */
  EditorList
    fields_;

  boolean
    newClassInst_;

  InstanceBase
    step_;

  public InheritanceTreeNodeEditor(InheritanceTreeNode classData, MauiMainPane bosUI)
  {
    data_ = classData;
    setBackground(EditorSettings.getBackgroundColor());

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    fieldEditors_ = new JPanel();
    tabFields_    = new JTabbedPane();

    fieldEditors_.setLayout(new BoxLayout(fieldEditors_, BoxLayout.Y_AXIS));
    fieldEditors_.setBackground(EditorSettings.getBackgroundColor());
    tabFields_   .setBackground(EditorSettings.getBackgroundColor());
    tabFields_   .setFont(EditorSettings.getFont());

    fields_ = new EditorList();

    int openTabCount = 0;
    for (int i = 0; i < data_.fields_.size(); i++)
    {
      InstanceBase step = data_.fields_.get(i);

      // checkRef is run on each reference field before its editor is built; the missing references
      // it collects stay in the local vector.
      if (step instanceof ReferenceInstance)
      {
        Vector missingReferences = new Vector();
        ((ReferenceInstance) step).checkRef(missingReferences);
      }

      // An editor is created even for an invisible comment, but it is neither listed in fields_
      // nor added to any panel.
      EditorBase editor = step.createEditor(bosUI);

      // Do not even add comment instances that are set to be invisible
      if (!(step instanceof CommentInstance) || (!((CommentVar)(((CommentInstance)step).getVar())).isVisible().equals("false")))
        fields_.add(editor);

      // Tabbed class editors are placed only in the tab pane, yet they stay in fields_ so value
      // operations still reach them.
      if (editor.getInstance() instanceof ClassInstance
          && ((ClassInstance) editor.getInstance()).useTab())
      {
        if (tabFields_ instanceof JTabbedPane)
          ((JTabbedPane)tabFields_).addTab(step.getLabel(), null, editor, editor.getInstance().getTip());
        else
          tabFields_.add(step.getLabel(), editor);
        openTabCount++;
      }
      else if (!(editor.getInstance() instanceof CommentInstance) || (!((CommentVar)(((CommentInstance) editor.getInstance()).getVar())).isVisible().equals("false")))
        fieldEditors_.add(editor);
    }

    add(fieldEditors_);
    // The tab pane is added only when at least one tab was created, so no empty tab strip is
    // shown.
    if (openTabCount > 0)
      add(tabFields_);

    if ((data_.subclasses_ == null)||(data_.subclasses_.size() <= 0))
    {
      debugWindow.writeAction(data_.getType() + " is a leaf, done here",DebugWindow.LOW_LEVEL);
      subclassEditors_ = null;
      currentSubclassEditor_ = null;
      return;
    } // End of if

    subclassEditors_ = new Vector();

    for (int i = 0; i < data_.subclasses_.size(); i++)
    {
      InheritanceTreeNode subclass = (InheritanceTreeNode) data_.subclasses_.get(i);
      // currentSubclass_ changes on each pass and is reset to the first subclass after the loop.
      data_.currentSubclass_ = subclass;
      InheritanceTreeNodeEditor subclassEditor =
        new InheritanceTreeNodeEditor(subclass, bosUI);
      subclassEditors_.add(subclassEditor);
    } // End of for

    // The first subclass is the default selection until setPath or updateSelection picks another.
    currentSubclassEditor_ = (InheritanceTreeNodeEditor) subclassEditors_.get(0);
    data_.currentSubclass_ = (InheritanceTreeNode) data_.subclasses_.get(0);
    add(currentSubclassEditor_);
  }

  /**
   * Returns true if this node or any node below it, selected or not, has at least one action
   * button. For example, a node with 0 actions whose child has 2 returns true.
   */
  public boolean createActions(MauiMainPane bosUI, ClassEditor classEditor)
  {
    boolean createdSomething = false;
    int numActions = data_.numActionButtons();

    if (numActions > 0)
      createdSomething = true;

    actions_ = new MauiActionButton[numActions];

    for (int i = 0; i < numActions; i++)
      actions_[i] = new MauiActionButton(bosUI, classEditor, data_.getActionConfig(i));

    if (subclassEditors_ == null)
      return createdSomething;
    else
      for (int i = 0; i < subclassEditors_.size(); i++)
        if (((InheritanceTreeNodeEditor)(subclassEditors_.get(i))).createActions(bosUI, classEditor))
          createdSomething = true;

    return createdSomething;
  }

  /**
   * Adds this node's buttons and then those of the selected chain, so the panel shows only the
   * actions along the current path.
   */
  public void fillInActions(ClassEditorControlPanel classEditorControlPanel)
  {
    for (int i = 0; i < actions_.length; i++)
      classEditorControlPanel.addAction(actions_[i]);

    if (currentSubclassEditor_ == null)
      return;
    else
      currentSubclassEditor_.fillInActions(classEditorControlPanel);
  }

  /**
   * Takes one child index from the head of the list for each level. The list is cloned, so the
   * caller's list is left unchanged. A non-leaf node needs a remaining index, because removeFirst
   * throws on an empty list.
   */
  public void setPath(LinkedList remainingPath)
  {
    if (subclassEditors_ == null)
      return;

    remove(currentSubclassEditor_);
    LinkedList leftOverPath = (LinkedList) remainingPath.clone();
    Integer indexOfNextChild = (Integer) leftOverPath.removeFirst();

    currentSubclassEditor_ = (InheritanceTreeNodeEditor) subclassEditors_.get(indexOfNextChild.intValue());
    data_.currentSubclass_ = (InheritanceTreeNode) data_.subclasses_.get(indexOfNextChild.intValue());
    add(currentSubclassEditor_);
    currentSubclassEditor_.setPath(leftOverPath);
  }

  /**
   * Pops one index per level, so the caller's stack is consumed. An empty stack stops the descent
   * and leaves the deeper selections as they were.
   */
  public void setPath(Stack remainingPath)
  {
    if ((subclassEditors_ == null)||(remainingPath.empty()))
      return;

    remove(currentSubclassEditor_);
    Integer indexOfNextChild = (Integer) remainingPath.pop();
    currentSubclassEditor_ = (InheritanceTreeNodeEditor) subclassEditors_.get(indexOfNextChild.intValue());
    data_.currentSubclass_ = (InheritanceTreeNode) data_.subclasses_.get(indexOfNextChild.intValue());
    add(currentSubclassEditor_);
    currentSubclassEditor_.setPath(remainingPath);
  }

  /**
   * Walks from the given class up through baseClass_ and pushes the class's index in its base's
   * subclasses_ at each step, so the root-most index is popped first. For C extends B extends A,
   * it pushes C's index in B, then B's index in A; setPath uses B's index here, then C's index one
   * level down. The template's subclass order must match this tree's subclass order.
   */
  public void updateSelection(ClassTemplate classTemplateObject)
  {
    if (subclassEditors_ == null)
      return;

    Stack remainingPath = new Stack(); // \todo use a linked list!

    while (ClassTemplate.lookupClass(classTemplateObject.baseClass_) != null)
    {
      ClassTemplate baseClassTemplateObject =
         ClassTemplate.lookupClass(classTemplateObject.baseClass_);

      remainingPath.push(new Integer(baseClassTemplateObject.subclasses_.indexOf(classTemplateObject.getType())));
      classTemplateObject = baseClassTemplateObject;
    }
    setPath(remainingPath);
  }

  public void setValue(Vector errorMsgs)
  {
    setValue(errorMsgs, true);
  }

  /**
   * Subclasses that are not selected are not written.
   */
  public void setValue(Vector errorMsgs, boolean canDisplayErrors)
  {
    for (int i = 0; i < fields_.size(); i++)
      fields_.get(i).setValue(errorMsgs, canDisplayErrors);

    if (currentSubclassEditor_ == null)
      return;
    else
      currentSubclassEditor_.setValue(errorMsgs, canDisplayErrors);
  }

  /**
   * The same XML object is passed down each level, and each level updates only the fields whose
   * names it owns; children with unknown names are skipped. The first child without a name records
   * an error and ends the whole update, subclasses included.
   */
  public void updateValue(XMLObject xmlInfo, Vector errorMsgs, boolean merge)
  {
    for (int i = 0; i < xmlInfo.numChildren(); i++)
    {
      String name = null;
      try
      {
        name = xmlInfo.getChild(i).getRequired("name");
      }
      catch (Exception e)
      {
        errorMsgs.add("InheritanceTreeNodeEditor::updateValue(...) : " + e.getMessage());
        return;
      }

      if (fields_.containsKey(name))
        fields_.get(name).updateValue(xmlInfo.getChild(i), errorMsgs, merge);
    }

    if (currentSubclassEditor_ == null)
      return;
    else
      currentSubclassEditor_.updateValue(xmlInfo, errorMsgs, merge);
  }

  /**
   * Like setValue, this and restoreSavedValue reach only the selected subclass chain.
   */
  public void storeValue()
  {
    for (int i = 0; i < fields_.size(); i++)
      fields_.get(i).storeValue();
    if (currentSubclassEditor_ != null)
      currentSubclassEditor_.storeValue();
  }

  public void restoreSavedValue()
  {
    for (int i = 0; i < fields_.size(); i++)
      fields_.get(i).restoreSavedValue();
    if (currentSubclassEditor_ != null)
      currentSubclassEditor_.restoreSavedValue();
  }


  public void refreshLookAndFeel()
  {
    tabFields_.setFont(EditorSettings.getFont());

    setBackground(EditorSettings.getBackgroundColor());
    fieldEditors_ .setBackground(EditorSettings.getBackgroundColor());
    tabFields_    .setBackground(EditorSettings.getBackgroundColor());

    for (int i = 0; i < fields_.size(); i++)
    {
      EditorBase editor = fields_.get(i);
      if (editor != null)
        editor.refreshLookAndFeel();
    }

    if (currentSubclassEditor_ != null)
      currentSubclassEditor_.refreshLookAndFeel();

    // Update the GUI
    fieldEditors_.invalidate();
    // Invalidating the children and then validating this panel re-runs layout with the new fonts
    // and sizes.
    tabFields_   .invalidate();
    validate();
  }
}

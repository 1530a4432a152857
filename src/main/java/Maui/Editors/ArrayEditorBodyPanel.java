package Maui.Editors;

import Maui.Instances.ArrayInstance;
import Maui.Instances.ArrayInstanceElement;
import Maui.Instances.InstanceBase;
import Maui.Instances.InstanceList;
import Maui.Instances.MauiArrayElementListModel;
import Maui.Instances.ReferenceInstance;
import Maui.Interface.DebugWindow;
import Maui.Interface.ExceptionToolkit;
import Maui.Variables.ArrayVar;

import XML.XMLObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Body panel of an array editor: a list of the array's elements, each of which can be edited in its own dialog box
 */

class ArrayEditorBodyPanel extends BodyPanelBase implements ListSelectionListener, ActionListener
{

    /**
     * Stays null until the user resizes an element dialog. After that, every new dialog opens at
     * the last size set.
     */
    Dimension sizeOfDialogBoxUsedToEditArrayElement_ = null;

    DebugWindow debugWindow = new DebugWindow("ArrayEditorBodyPanel", DebugWindow.USE_CONSOLE_OUTPUT);

    EditorList arrayElementEditors_;
    Vector vectorStoredElementEditors_ = null;
    ArrayInstance arrayInstance_;
    MauiArrayElementListModel modelNames_;
    JList jlistNames_;
    JScrollPane JScrollPane1;
    /**
     * Where the next element dialog opens. Each new dialog is offset by the deltas below, so open
     * dialogs cascade instead of stacking.
     */
    int xDialogBox = 0;
    int yDialogBox = 0;
    int xDeltaDialogBox = 20;
    int yDeltaDialogBox = 20;

    JPanel jpanelViewArray_ = null;

    /****
     * This editor remembers which editors have had their dialog boxes created, when a user presses ok/cancel
     * on this dialog box, we need to know whether this editor is to be discarded or not
     ****/
    Set setNewEditorsAddedByUser = Collections.synchronizedSet(new HashSet());

    /** The label to the left of the scrolling list that is used to open the elements of the Array */
    JLabel jlabel_ = new JLabel();

    /**
     * Creates a new instance of ArrayEditorBodyPanel
     * 
     * @param r_arrayEditor
     */
    public ArrayEditorBodyPanel(ArrayEditor r_arrayEditor)
    {
        super(r_arrayEditor);
        initComponents(r_arrayEditor);
    }

    /**
     * Handles the Swing code needed by the editor.
     */

    private void initComponents(ArrayEditor r_arrayEditor)
    {
        setBackground(EditorSettings.getBackgroundColor());
        setLayout(new BorderLayout());

        setBackground(EditorSettings.getBackgroundColor());

        arrayElementEditors_ = new EditorList();
        // The list shows the instance's own model object, so changes made through the instance
        // appear in the list directly.
        arrayInstance_ = (ArrayInstance) editor_.instance_;
        modelNames_ = arrayInstance_.modelListBox_;
        jlistNames_ = new JList(modelNames_);
        ArrayVar r_arrayVar = arrayInstance_.getArrayVar();

        jlistNames_.setFixedCellWidth(200);
        jlistNames_.setFont(EditorSettings.getFont());
        jlistNames_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        jlistNames_.addListSelectionListener(this);

        // A double-click opens the selected element's dialog.
        jlistNames_.addMouseListener(new ArrayEditorBodyPanel.mouseAdapter(this));

        jlistNames_.setVisibleRowCount(5);

        /*****************************************************************
         * When the list's data changes, we adjust the width of the list
         ****************************************************************/
        modelNames_.addListDataListener(new myListDataListenerHandler());

        // The data listener above may fire before this scroll pane exists. adjustWidthOfListBox
        // returns early while it is still null.
        JScrollPane1 = new JScrollPane(jlistNames_);

        /**
         * Change the scroll speed from the default of one pixel at a time
         */
        JScrollPane1.getVerticalScrollBar().setUnitIncrement(40);
        JScrollPane1.getHorizontalScrollBar().setUnitIncrement(40);

        jpanelViewArray_ = new JPanel();
        jpanelViewArray_.setLayout(new BorderLayout(5, 5));
        jpanelViewArray_.setBackground(EditorSettings.getBackgroundColor());
        jlabel_ = new JLabel(r_arrayVar.getSelectionLabel() + ": ");
        jlabel_.setFont(EditorSettings.getFont());
        jpanelViewArray_.add(BorderLayout.WEST, jlabel_);
        jpanelViewArray_.add(BorderLayout.CENTER, JScrollPane1);

        add(jpanelViewArray_, BorderLayout.NORTH);

        xDialogBox = 0;
        yDialogBox = 0;

        // Builds one editor per existing element, in model order. Index i in arrayElementEditors_
        // must always match index i in the model. Every add, insert and remove below changes both
        // at the same index.
        int i_numberOfInstanceBases = modelNames_.getSize();
        for (int i = 0; i < i_numberOfInstanceBases; i++)
        {
            ArrayInstanceElement r_arrayInstanceElement = (ArrayInstanceElement) arrayInstance_.modelListBox_.getElementAt(i);
            InstanceBase r_instanceBase = r_arrayInstanceElement.getInstanceBase();
            debugWindow.writeAction("creating editor");
            debugWindow.writeAction(r_instanceBase);
            debugWindow.writeAction(getMainPane());
            EditorBase r_editor = r_instanceBase.createEditor(getMainPane());

            arrayElementEditors_.add(r_editor);
        }

        return;
    }

    /**
     * The cast only holds for non-fixed arrays. Fixed arrays have no control panel.
     */
    public ArrayEditorControlPanel controlPanel() { return (ArrayEditorControlPanel) editor_.controlPanel_; }

    public void setValue(Vector v_enumerationValue) { setValue(v_enumerationValue, true); }

    public void setValue(Vector v_enumerationValue, boolean b_userEdited)
    {
        // The same value is pushed to every element editor.
        for (int i = 0; i < arrayElementEditors_.size(); i++)
        {
            arrayElementEditors_.get(i).setValue(v_enumerationValue, b_userEdited);
        }
    }

    public void updateValue(XMLObject r_XMLObject, Vector v_dependentEditorList, boolean b_notifyDependentEditors)
    {
        // Clears both the editor list and the instance's item list, then rebuilds them from the
        // XML. Removing from the end means each removal is always the last item.
        arrayElementEditors_.removeAllElements();
        InstanceList r_instanceList = ((ArrayInstance) editor_.instance_).itemList_;
        for (int i = r_instanceList.size() - 1; i >= 0; i--)
            r_instanceList.remove(i);

        // Expects a "Contents" child with one child per element. Each element's value is the first
        // child of that child.
        XMLObject r_arrayContents = r_XMLObject.getChild("Contents");
        for (int i = 0; i < r_arrayContents.numChildren(); i++)
        {
            // addElement appends the element and selects it, so index i is the editor just
            // created.
            addElement();
            arrayElementEditors_.get(i).updateValue(r_arrayContents.getChild(i).getChild(0),
                                                    v_dependentEditorList,
                                                    b_notifyDependentEditors);
            arrayElementEditors_.get(i).updateLabel();
        }
        // let the references into this array re-select their index now that the elements were rebuilt
        ReferenceInstance r_references[] = arrayInstance_.checkForReferencesTo(-1);
        for (int referenceIndex = 0; referenceIndex < r_references.length; referenceIndex++)
            r_references[referenceIndex].reselectIndex();

        jlistNames_.revalidate();
        jlistNames_.repaint();
    }

    public void valueChanged(ListSelectionEvent r_listSelectionEvent)
    {
        enableSomeButtons();
    }

    /**
     * Counts the elements whose edit dialog is currently open.
     */
    public int getNumberOfVisibleDialogBoxes()
    {
        int i_sizeOfListBox = modelNames_.getSize();
        int i_numberOfVisibleDialogBoxes = 0;
        for (int i = 0; i < i_sizeOfListBox; i++)
        {
            if (((ArrayInstanceElement) modelNames_.getElementAt(i)).isDialogBoxDisplayed())
                i_numberOfVisibleDialogBoxes++;
        }
        return i_numberOfVisibleDialogBoxes;
    }

    /**************************************************************************
     * Opens (or brings to the front) the dialog box used to edit the array element at the given index. Since
     * several dialog boxes may be open at once, each new one is offset from the previous one
     **************************************************************************/
    public void createAndDisplayDialogBox(int i_index)
    {
        ArrayInstanceElement r_arrayInstanceElement = (ArrayInstanceElement) modelNames_.getElementAt(i_index);
        // Each element has at most one dialog. If it is already open, it is only brought to the
        // front.
        if (!r_arrayInstanceElement.isDialogBoxDisplayed())
        {
            JFrame r_frame = drillDownToJFrame(jlistNames_);
            // Outside a JFrame, a 640x400 frame is made to own the dialog and to bound the
            // cascade.
            if (r_frame == null)
            {
                r_frame = new JFrame("Frame for Dialog Box");
                r_frame.setBounds(0, 0, 640, 400);
            }
            // Non-modal (false), so several element dialogs can be open at once.
            ArrayEditorDialog r_dialogBox = new ArrayEditorDialog(r_frame, "Array Editor", false,
                                                                  arrayElementEditors_.get(i_index),
                                                                  getTopLevelAncestor());
            // Reuses the last size the user set (see DialogBoxComponentAdapter).
            if (sizeOfDialogBoxUsedToEditArrayElement_ != null)
                r_dialogBox.setSize(sizeOfDialogBoxUsedToEditArrayElement_);

            r_dialogBox.addComponentListener(new DialogBoxComponentAdapter(this));
            r_dialogBox.setLocation(xDialogBox, yDialogBox);
            r_dialogBox.addActionListener(this);
            r_dialogBox.setVisible(true);
            r_arrayInstanceElement.setDialogBox(r_dialogBox);

            // x and y wrap on their own once past half the frame. With a 640x400 frame, y wraps
            // after 11 dialogs (220 > 200) and x wraps after 17 (340 > 320).
            xDialogBox += xDeltaDialogBox;
            yDialogBox += yDeltaDialogBox;
            if (xDialogBox > r_frame.getSize().width / 2) xDialogBox = 0;
            if (yDialogBox > r_frame.getSize().height / 2) yDialogBox = 0;
        }
        r_arrayInstanceElement.bringDialogBoxToFront();
        // Opening a dialog re-enables add, insert and remove.
        controlPanel().enableAllButtons();
    }

    static class DialogBoxComponentAdapter extends ComponentAdapter
    {
        private final ArrayEditorBodyPanel owner;

        DialogBoxComponentAdapter(ArrayEditorBodyPanel adaptee)
        {
            owner = adaptee;
        }

        /*****
         * if the dialog box is resized, resize all future dialog boxes to this size
         ***/
        public void componentResized(ComponentEvent r_componentEvent)
        {
            JDialog r_dialogBox = (JDialog) r_componentEvent.getSource();
            // Only the most recent resize is kept.
            owner.sizeOfDialogBoxUsedToEditArrayElement_ = r_dialogBox.getSize();

        }
    }

    static class mouseAdapter extends MouseAdapter
    {
        private final ArrayEditorBodyPanel owner;

        mouseAdapter(ArrayEditorBodyPanel adaptee)
        {
            owner = adaptee;
        }

        public void mouseClicked(MouseEvent r_mouseEvent)
        {
            if (r_mouseEvent.getClickCount() == 1)
            {
            }
            // Only a double-click acts. The guards below drop empty lists and stale or missing
            // selections.
            if (r_mouseEvent.getClickCount() == 2)
            {

                // grab the number of Strings in the list box
                int i_sizeOfListBox = owner.jlistNames_.getModel().getSize();

                if (i_sizeOfListBox == 0) return; // empty list-box, abort as there is
                                                    // nothing to do

                int i_index = owner.jlistNames_.getLeadSelectionIndex();

                if (i_index < 0) return; // no selection

                if (i_index >= i_sizeOfListBox) return; // just in case index got messed up
                                                            // return

                owner.createAndDisplayDialogBox(i_index);
            }
        }

    }

    /************
     * We use this method to get the JFrame which is associated with this panel. The JFrame is used as the owner for
     * creating a dialog box for editing this array.
     ************/
    JFrame drillDownToJFrame(Component r_component)
    {
        // Walks up the parents to the first JFrame. Returns null if the panel sits in no frame.
        while (r_component != null)
        {
            if (r_component instanceof JFrame) return (JFrame) r_component;
            else r_component = r_component.getParent();
        }
        return null;
    }

    /**
     * Add is always enabled. Insert and remove need a selected element.
     */
    void enableSomeButtons()
    {
        // grab the number of Strings in the list box
        int i_sizeOfListBox = jlistNames_.getModel().getSize();

        if (i_sizeOfListBox == 0)
        {
            controlPanel().enableAddButton();
            controlPanel().disableInsertButton();
            controlPanel().disableRemoveButton();
            return; // empty list-box, abort as there is nothing to
                    // do
        }
        if (jlistNames_.getSelectedIndex() < 0)
        {
            controlPanel().enableAddButton();
            controlPanel().disableInsertButton();
            controlPanel().disableRemoveButton();
            return; // No element currently selected, abort
        }
        controlPanel().enableAddButton();
        controlPanel().enableInsertButton();
        controlPanel().enableRemoveButton();
    }

    public EditorBase addElement()
    {
        try
        {
            EditorBase r_editor = ((ArrayInstance) editor_.instance_).addElement(getMainPane());
            arrayElementEditors_.add(r_editor);

            /***
             * select the element that was just added
             ***/
            int i_indexOfElement = arrayElementEditors_.size() - 1;
            // setSelectedIndex fires no event when that index is already selected, so valueChanged
            // is called directly to make sure the buttons are refreshed.
            jlistNames_.setSelectedIndex(i_indexOfElement);
            valueChanged(new ListSelectionEvent(this, i_indexOfElement, i_indexOfElement, false));

            return r_editor;
        }
        catch (Exception r_exception)
        {
            System.err.println("ArrayEditorBodyPanel::addElement() : " + r_exception.getMessage());
            r_exception.printStackTrace();
        }
        return null;
    }

    public void addElementAndDisplayEditorInDialogBox()
    {
        EditorBase r_editor = addElement();
        int i_indexOfElement = arrayElementEditors_.size() - 1;
        // Recorded so that cancelling this dialog removes the element again.
        setNewEditorsAddedByUser.add(r_editor);
        createAndDisplayDialogBox(i_indexOfElement);
    }

    /*************
     * Attaches a previously stored element editor to the end of the array again
     * 
     * @param r_editor
     ************/
    public void reattachElementToArray(EditorBase r_editor)
    {
        // The instance and the editor list both append at the end, so they stay aligned.
        arrayInstance_.reattachElementToArray(r_editor, getMainPane());
        arrayElementEditors_.add(r_editor);
    }

    public EditorBase insertElement()
    {
        try
        {
            // The new element takes the selected index, and the selected element moves down one
            // place.
            int i_indexToInsertAt = jlistNames_.getSelectedIndex();
            EditorBase r_editor = ((ArrayInstance) editor_.instance_).insertElement(i_indexToInsertAt,
                                                                                    getMainPane());
            arrayElementEditors_.add(i_indexToInsertAt, r_editor);

            jlistNames_.setSelectedIndex(i_indexToInsertAt);
            valueChanged(new ListSelectionEvent(this, i_indexToInsertAt, i_indexToInsertAt, false));
            return r_editor;
        }
        catch (Exception r_exception)
        {
            System.err.println("ArrayEditorBodyPanel::insertElement() : " + r_exception.getMessage());
            r_exception.printStackTrace();
        }

        return null;
    }

    public void insertElementAndDisplayEditorInDialogBox()
    {

        EditorBase r_editor = insertElement();
        // insertElement left the new element selected, so this is its index.
        int i_indexOfElement = jlistNames_.getSelectedIndex();
        setNewEditorsAddedByUser.add(r_editor);
        createAndDisplayDialogBox(i_indexOfElement);
    }

    public void removeElement(EditorBase r_editor)
    {
        try
        {
            int i_index = arrayElementEditors_.indexOf(r_editor);
            if (i_index == -1) return; // editor not found - this should never happen

            removeElement(i_index);
        }
        catch (RemoveReferencedElementException d)
        {
            ExceptionToolkit.handleRemoveReferencedElementException(d);
        }
    }

    public void removeElement(int i_indexOfElementToRemove) throws RemoveReferencedElementException
    {
        // Removal is refused while any reference points at this element. The exception message
        // lists those references.
        ReferenceInstance r_references[] = arrayInstance_.checkForReferencesTo(i_indexOfElementToRemove);
        if (r_references.length > 0)
        {
            String s_warningMessage = "This Array element is referenced by\n";
            s_warningMessage += "[";
            for (int referenceIndex = 0; referenceIndex < r_references.length; referenceIndex++)
                s_warningMessage += r_references[referenceIndex].toString() + ", ";
            s_warningMessage += "].\n";
            s_warningMessage += "Change the reference(s) to point to\n";
            s_warningMessage += "another element if you wish to remove\n";
            s_warningMessage += "this Array element";

            throw new RemoveReferencedElementException(s_warningMessage);
        }
        ArrayInstanceElement r_arrayInstanceElement = (ArrayInstanceElement) modelNames_.getElementAt(i_indexOfElementToRemove);

        // The element's dialog is closed first so that no dialog outlives its element.
        if (r_arrayInstanceElement.isDialogBoxDisplayed())
        {
            r_arrayInstanceElement.closeDialogbox();
        }
        // Instance and editor list are removed at the same index to keep them aligned.
        arrayInstance_.removeElement(i_indexOfElementToRemove);
        arrayElementEditors_.remove(i_indexOfElementToRemove);
        revalidate();
        repaint();
    }

    public void removeElement()
    {
        try
        {
            // With no selection the index is -1. The remove button is disabled in that state.
            removeElement(jlistNames_.getSelectedIndex());
        }
        catch (RemoveReferencedElementException d)
        {
            ExceptionToolkit.handleRemoveReferencedElementException(d);
        }
        finally
        {
            // Runs even when removal is refused, so the buttons always match the selection.
            enableSomeButtons();
        }
    }

    void adjustWidthOfListBox()
    {
        if (JScrollPane1 == null) return; // if this is the initial call, JScrollPane1 has yet to be
                                            // created
        Dimension boundsJScrollPane1 = JScrollPane1.getSize();
        // Skips until the scroll pane has been laid out with a nonzero size. Otherwise it would
        // get a zero preferred size.
        if ((boundsJScrollPane1.width == 0) | (boundsJScrollPane1.height == 0)) return;

        int i_widthOfListBox = getWidthOfWidestTextInListBox();
        int i_heightOfListBox = getHeightOfListBox();
        // The list's preferred size follows its contents (see the two helpers below).
        jlistNames_.setPreferredSize(new Dimension(i_widthOfListBox, i_heightOfListBox));

        // The scroll pane is replaced, keeping the old on-screen size as its preferred size. The
        // visible area stays the same while the list inside grows or shrinks.
        jpanelViewArray_.remove(JScrollPane1);
        JScrollPane1 = new JScrollPane(jlistNames_);
        JScrollPane1.getVerticalScrollBar().setUnitIncrement(40);
        JScrollPane1.getHorizontalScrollBar().setUnitIncrement(40);
        JScrollPane1.setPreferredSize(boundsJScrollPane1);
        jpanelViewArray_.add(BorderLayout.CENTER, JScrollPane1);

        jlistNames_.invalidate();
        JScrollPane1.invalidate();
        jpanelViewArray_.validate();

        debugWindow.writeAction(jlistNames_);
        debugWindow.writeAction(JScrollPane1);
        debugWindow.writeAction("");

        return;
    }

    /**********
     * determines the width of the widest String in the list box
     **********/
    int getWidthOfWidestTextInListBox()
    {
        int i_widthOfWidestString = 0;
        FontMetrics r_fontMetrics = jlistNames_.getFontMetrics(jlistNames_.getFont());

        // grab the number of Strings in the list box
        int i_sizeOfListBox = modelNames_.getSize();

        for (int i = 0; i < i_sizeOfListBox; i++)
        {
            int i_widthOfCurrentString = r_fontMetrics.stringWidth(modelNames_.getElementAt(i).toString());
            if (i_widthOfCurrentString > i_widthOfWidestString) i_widthOfWidestString = i_widthOfCurrentString;
        }
        // With the widest entry 120 pixels wide, the result is 130.
        return i_widthOfWidestString + 10; // add another 10 for good measure
    }

    int getHeightOfListBox()
    {
        FontMetrics r_fontMetrics = jlistNames_.getFontMetrics(jlistNames_.getFont());

        // Each row counts font height plus 2, plus 10 overall. With 3 rows and a 15-pixel font: 3
        // * 17 + 10 = 61.
        return (modelNames_.getSize() * (r_fontMetrics.getHeight() + 2) + 10);
    }

    /****************
     * Handles the changes to the data in the scrolling list of array elements
     ***************/
    public class myListDataListenerHandler implements ListDataListener
    {

        public void contentsChanged(ListDataEvent r_listDataEvent)
        {

            // adjust the width of the list window, in case the width of the
            // longest String in the list has changed
            adjustWidthOfListBox();

            jlistNames_.getLeadSelectionIndex();

        }

        public void intervalAdded(ListDataEvent r_listDataEvent)
        {
            adjustWidthOfListBox();
        }

        public void intervalRemoved(ListDataEvent r_listDataEvent)
        {
            adjustWidthOfListBox();
        }

    } // end of myListDataListenerHandler

    /**
     * Handles the OK/Cancel events of the dialog boxes used to edit the array elements
     */
    public void actionPerformed(ActionEvent r_actionEvent)
    {

        // Only events from element dialogs are handled.
        if (!(r_actionEvent.getSource() instanceof ArrayEditorDialog)) return;
        String s_actionLabel = r_actionEvent.getActionCommand();
        EditorBase r_editor = ((ArrayEditorDialog) r_actionEvent.getSource()).getEditor();
        int i_indexOfElement = -1;
        if (setNewEditorsAddedByUser.contains(r_editor))
        {
            arrayElementEditors_.indexOf(r_editor);
        }

        // Any command containing "ok" in any case counts as OK. Every other command is handled as
        // cancel.
        if (s_actionLabel.toLowerCase().indexOf("ok") != -1)
        {
            jlistNames_.revalidate();
            jlistNames_.repaint();
        }
        else
        {
            // was the arrayElementEditor just added by the user? if so, we
            // have to remove it since the user cancelled the procedure
            if (setNewEditorsAddedByUser.contains(r_editor)) removeElement(r_editor);
        }

        /**********
         * when the user is done with the editing of an editor for an array element, we remove that editor from the set
         * 
         * we removed the editor from the set either because the user had canceled the procedure and the editor was
         * removed from the ArrayEditor, or because the user hit 'OK' and the changes to the element of the array were
         * accepted for good
         ****************/

        setNewEditorsAddedByUser.remove(r_editor);
    }

    /**
     * Keeps the editor objects themselves, each with its own stored value. restoreSavedValue
     * reattaches these same objects.
     */
    public void storeValue()
    {
        vectorStoredElementEditors_ = new Vector();
        for (int i = 0; i < arrayElementEditors_.size(); i++)
        {
            EditorBase r_editor = arrayElementEditors_.get(i);
            r_editor.storeValue();
            vectorStoredElementEditors_.add(r_editor);
        }
    }

    public void restoreSavedValue()
    {
        try
        {
            if (arrayElementEditors_.size() > 0)
            {
                // first, remove all elements from the array
                for (int k = arrayElementEditors_.size() - 1; k >= 0; k--)
                {
                    removeElement(k);
                }
            }
            // retrieve the original number of elements and their values
            if (vectorStoredElementEditors_ == null) return;
            int i_numberOfSavedEditors = vectorStoredElementEditors_.size();
            for (int i = 0; i < i_numberOfSavedEditors; i++)
            {
                EditorBase r_editor = (EditorBase) vectorStoredElementEditors_.get(i);
                r_editor.restoreSavedValue();
                // Reattached at the end in stored order, which rebuilds the original order.
                reattachElementToArray(r_editor);
            }
        }
        catch (Exception r_exception)
        {
            ExceptionToolkit.handleUnknownException(r_exception);
        }
    }

    public void refreshLookAndFeel()
    {
        jlistNames_.setFont(EditorSettings.getFont());
        jlabel_.setFont(EditorSettings.getFont());
        adjustWidthOfListBox();

        setBackground(EditorSettings.getBackgroundColor());
        jpanelViewArray_.setBackground(EditorSettings.getBackgroundColor());

        for (int i = 0; i < arrayElementEditors_.size(); i++)
        {
            Component r_component = arrayElementEditors_.get(i);
            // Walks up from each element editor to the dialog showing it. Editors not inside a
            // dialog are skipped.
            while ((r_component != null) && !(r_component instanceof ArrayEditorDialog) &&
                   (r_component instanceof Container))
            {
                r_component = r_component.getParent();
            }
            if (!(r_component instanceof ArrayEditorDialog))
            {
                continue;
            }

            ((ArrayEditorDialog) r_component).refreshLookAndFeel();
        }
        jlistNames_.invalidate();
        jpanelViewArray_.invalidate();
        this.validate();
    }

}

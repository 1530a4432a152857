/*
 * Toolbar of Add, Remove and "Insert above selection" actions for a resizable array editor. Each
 * action forwards to the editor's ArrayEditorBodyPanel. The body panel calls back into the enable
 * and disable methods as its list selection changes, so the buttons follow what is selected.
 */
package Maui.Editors;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ArrayEditorControlPanel extends ControlPanelBase
{

    RemoveAction removeAction_;
    InsertAction insertAction_;
    /**
     * Only this action exists as soon as the object is built; the other two are created in the
     * constructor after the call to super.
     */
    AddAction addAction_ = new AddAction(this);

    public void enableAddButton()
    {
        addAction_.setEnabled(true);
    }

    public void disableAddButton()
    {
        addAction_.setEnabled(false);
    }

    public void enableInsertButton()
    {
        insertAction_.setEnabled(true);
    }

    public void disableInsertButton()
    {
        insertAction_.setEnabled(false);
    }

    public void enableRemoveButton()
    {
        removeAction_.setEnabled(true);
    }

    public void disableRemoveButton()
    {
        removeAction_.setEnabled(false);
    }

    /**
     * The body panel calls this after opening an element's dialog box, because an element is then
     * selected.
     */
    public void enableAllButtons()
    {
        insertAction_.setEnabled(true);
        removeAction_.setEnabled(true);
        addAction_.setEnabled(true);
        // Invalidating and then validating makes the toolbar lay out again after its buttons
        // change state.
        toolBar_.invalidate();
        toolBar_.validate();
    }

    public ArrayEditorControlPanel(ArrayEditor r_editor)
    {
        super(r_editor);
        toolBar_.add(addAction_).setFont(EditorSettings.getFont());
        removeAction_ = new RemoveAction(this);
        toolBar_.add(removeAction_).setFont(EditorSettings.getFont());
        insertAction_ = new InsertAction(this);
        toolBar_.add(insertAction_).setFont(EditorSettings.getFont());
        toolBar_.setBackground(EditorSettings.getBackgroundColor());

        // Insert and Remove need a selected element, so only Add works until the body panel
        // enables them.
        insertAction_.setEnabled(false);
        removeAction_.setEnabled(false);
    }

    /**
     * The cast holds because ArrayEditor creates this control panel only for non-fixed arrays,
     * whose body panel is an ArrayEditorBodyPanel.
     */
    public ArrayEditorBodyPanel bodyPanel()
    {
        return (ArrayEditorBodyPanel) editor_.bodyPanel_;
    }

    static class AddAction extends AbstractAction
    {
        private final ArrayEditorControlPanel owner;

        public AddAction(ArrayEditorControlPanel adaptee)
        {
            super("Add");
            owner = adaptee;
        }

        public void actionPerformed(ActionEvent r_actionEvent)
        {
            owner.bodyPanel().addElementAndDisplayEditorInDialogBox();
        }
    }

    static class RemoveAction extends AbstractAction
    {
        private final ArrayEditorControlPanel owner;

        public RemoveAction(ArrayEditorControlPanel adaptee)
        {
            super("Remove");
            owner = adaptee;
        }

        public void actionPerformed(ActionEvent r_actionEvent)
        {
            owner.bodyPanel().removeElement();
        }
    }

    static class InsertAction extends AbstractAction
    {
        private final ArrayEditorControlPanel owner;

        public InsertAction(ArrayEditorControlPanel adaptee)
        {
            super("Insert above selection");
            owner = adaptee;
        }

        public void actionPerformed(ActionEvent r_actionEvent)
        {
            owner.bodyPanel().insertElementAndDisplayEditorInDialogBox();
            // The inserted element is left selected, so Insert and Remove stay enabled for it.
            owner.insertAction_.setEnabled(true);
            owner.removeAction_.setEnabled(true);
        }

    }

}

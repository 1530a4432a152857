/*
 * Swing action labelled with a subclass choice; firing it tells the class editor body panel to
 * update its selection to the stored class template.
 */
package Maui.Editors;

import Maui.Variables.ClassTemplate;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SubclassSelectionAction extends AbstractAction {

    ClassTemplate owner_;
    ClassEditorBodyPanel editor_;

    public SubclassSelectionAction(
	ClassTemplate owner, ClassEditorBodyPanel editor, String label) {
	super(label);
	owner_ = owner;
	editor_ = editor;
    }
    
    public void actionPerformed(ActionEvent e) {
	editor_.updateSelection(owner_);
    }
}

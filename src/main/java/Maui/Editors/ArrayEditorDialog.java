/*
 * A modal-or-not dialog that shows an EditorBase in a scroll pane above Ok and Cancel buttons,
 * commits or rolls back its value, and tracks nested dialogs. Ok asks the editor to write its
 * value, collecting errors; with errors the dialog stays open, otherwise listeners get an "Ok"
 * action and the dialog is disposed. Cancel restores the value the editor stored when the dialog
 * was last shown. Each dialog listens to its own window events and, when it has a parent dialog,
 * the parent listens too, so a parent disables its buttons while child dialogs are open. Open
 * dialogs are counted in a static set, and count changes are fired as property changes to a
 * MauiMainPane found in the owner frame.
 */
package Maui.Editors;

import Maui.Interface.DebugWindow;
import Maui.Interface.MauiMainPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

public class ArrayEditorDialog
    extends JDialog
    implements  ActionListener
    	      , WindowListener
             
{
    /**
     * Upper bounds, in pixels, for the size computed by determineSizeOfDialogBox.
     */
    int  maxWidthOfDialogBox_ = 640;
    int  maxHeightOfDialogBox_ = 650;
    
    /**
     * Last size given to the dialog through any of the overridden sizing methods; componentShown
     * reapplies it so the dialog reopens at that size. Null until the constructor's first setSize.
     */
    Dimension sizeOfDialogBox_ = null;
    
    DebugWindow debugWindow = new DebugWindow("ArrayEditorDialog.java", DebugWindow.USE_CONSOLE_OUTPUT);

    EditorBase editor_ = null;
    public EditorBase getEditor() { return editor_; }

    JPanel panelButtons_ = null;
    JButton buttonOk_ = null;
    JButton buttonCancel_ = null;
    JScrollPane scrollPane_ = null;
    /**
     * ArrayEditorBodyPanels found inside this dialog at construction; their visible-dialog counts
     * decide whether the buttons are re-enabled when a child dialog closes.
     */
    Set setOfArrayEditorBodyPanels = Collections.synchronizedSet(new HashSet());
    ArrayEditorDialog parentArrayEditorDialog = null;
    /**
     * Shared by every instance: each dialog adds itself when it opens and removes itself when it
     * closes, so its size is the count reported in the property change events.
     */
    static HashSet setOfAllInstancesOfArrayEditorDialog = new HashSet();

    PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }
    public void removePropertyChangeListener(PropertyChangeListener l) {
          changes.removePropertyChangeListener(l);
    }


    /**
     * Sums the visible dialog boxes reported by each collected body panel; zero when none were
     * found.
     */
    int getNumberOfVisibleArrayEditorDialogs() {
        int answer = 0;
        Iterator iter = setOfArrayEditorBodyPanels.iterator();
        while (iter.hasNext()) {
                ArrayEditorBodyPanel arrayEditorBodyPanel = (ArrayEditorBodyPanel)(iter.next());
                answer += arrayEditorBodyPanel.getNumberOfVisibleDialogBoxes();
        }
        return answer;
    }

    /**
     * Depth-first walk that stops at the first ArrayEditorBodyPanel on each branch, so panels
     * nested inside another body panel are not collected; each visited child is written to the
     * debug console.
     */
    public void findAllArrayEditorBodyPanels( Container parent) {
        if (parent == null)
                return; 
        if (parent instanceof ArrayEditorBodyPanel) {
                setOfArrayEditorBodyPanels.add(((ArrayEditorBodyPanel)parent));
                return;
        }
	int numberOfChildren = parent.getComponentCount();
        debugWindow.writeAction(numberOfChildren+"");
	for (int i=0;i<numberOfChildren;i++) {
	    Component child = parent.getComponent(i);
            debugWindow.writeAction("     Child["+i+"]="+child.toString());
	    if (child instanceof Container) {
		findAllArrayEditorBodyPanels((Container)child);
	    }
	}
        return;
    }

    public ArrayEditorDialog(
			    Frame owner,
			    String title,
			    boolean modal,
			    EditorBase editor,
			    Container parent
			    ) {
	// When the parent is another ArrayEditorDialog, that dialog is registered for this dialog's
	// window events, so its windowOpened and windowClosed see this dialog as the source and toggle
	// its own buttons.
	super(owner, title, modal );
        if (parent instanceof ArrayEditorDialog) {
                parentArrayEditorDialog = (ArrayEditorDialog)parent;
                addWindowListener(parentArrayEditorDialog);
        }
        else
                parentArrayEditorDialog = null;
        addWindowListener(this);
        editor_ = editor;
	Container contentPane = getContentPane();
	contentPane.setLayout( new BorderLayout( 10, 10 ) );
        contentPane.setBackground( EditorSettings.getBackgroundColor() );

        setBackground( EditorSettings.getBackgroundColor() );

        panelButtons_ = new JPanel();
        panelButtons_.setLayout( new FlowLayout() );
        panelButtons_.setBackground(EditorSettings.getBackgroundColor());
        contentPane.add( "South", panelButtons_ );
        
        buttonOk_ = new JButton( "Ok" );
        buttonOk_.setFont( EditorSettings.getFont() );
        panelButtons_.add( buttonOk_ ); 
        buttonCancel_ = new JButton( "Cancel" );
        buttonCancel_.setFont( EditorSettings.getFont() );
        panelButtons_.add( buttonCancel_ );

        buttonOk_.addActionListener( this );
        buttonCancel_.addActionListener( this );
        
        // Wrapping the editor in the scroll pane lets an editor larger than the capped dialog size
        // be scrolled; the unit increment of 40 makes each arrow click move 40 pixels.
        scrollPane_ = new JScrollPane( editor );
        scrollPane_.getVerticalScrollBar().setUnitIncrement(40);
        scrollPane_.getHorizontalScrollBar().setUnitIncrement(40);
        scrollPane_.setBackground( EditorSettings.getBackgroundColor() );
        contentPane.add( "Center", scrollPane_ );
        // The window's close control does not dispose the dialog and windowClosing here does
        // nothing; the dispose calls are in actionPerformed.
        setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );

        // Runs after the editor is in the content pane, since it walks this dialog's component
        // tree to find the body panels.
        findAllArrayEditorBodyPanels(this);
        notifyMauiMainPaneWhenNumberOfArrayEditorDialogsChanges(owner);

//
//     Make sure this is after editor_ and panelButtons_ are set.
//
         addComponentListener( new MyComponentAdapter(this) );


         // The overridden setSize records the computed size in sizeOfDialogBox_, which
         // componentShown then reuses.
         sizeOfDialogBox_ = determineSizeOfDialogBox();
         setSize( sizeOfDialogBox_ );
    }
    
    /**
     * Example: editor preferred 500x700, buttons 150x35; width is max(500,150)+30 = 530, height is
     * 700+35+50 = 785, capped to 650, giving 530x650.
     */
    Dimension determineSizeOfDialogBox() {

//
//      Figure out how big to make dialog box, taking its preferredSize into account.
//      Make sure size not bigger than maxWidthOfDialogBox_  and maxHeightOfDialogBox_;
//
        int answerWidth =editor_.getPreferredSize().width; 
        int answerHeight = editor_.getPreferredSize().height;

        int buttonPanelWidth =panelButtons_.getPreferredSize().width; 
        int buttonPanelHeight =panelButtons_.getPreferredSize().height;

        if (buttonPanelWidth > answerWidth)
                answerWidth = buttonPanelWidth;
        answerWidth = answerWidth + 30;
        answerHeight = answerHeight + buttonPanelHeight + 50;

        if (answerWidth > maxWidthOfDialogBox_)
                answerWidth = maxWidthOfDialogBox_;
        if (answerHeight > maxHeightOfDialogBox_)
                answerHeight = maxHeightOfDialogBox_;

        return new Dimension(answerWidth, answerHeight);
    }

    /**
     * Each sizing override below forwards to the superclass and records the new size, keeping
     * sizeOfDialogBox_ equal to the size set most recently; the Dimension forms keep the caller's
     * object.
     */
    public void setSize(int x,int y) {
        super.setSize(x,y);
        sizeOfDialogBox_ = new Dimension(x,y);
    }
    public void setSize(Dimension theNewSize) {
        super.setSize(theNewSize);
        sizeOfDialogBox_ = theNewSize;
    }
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x,y,width,height);
        sizeOfDialogBox_ = new Dimension(width,height);
    }
    public void resize(Dimension theNewSize) {
        super.resize(theNewSize);
        sizeOfDialogBox_ = theNewSize;
    }

    /**
     * Subscribes the first MauiMainPane found under the owner frame to this dialog's property
     * changes; with none found, no listener is added.
     */
    void notifyMauiMainPaneWhenNumberOfArrayEditorDialogsChanges(Frame parent) {
	MauiMainPane mauiMainPane = findMauiMainPane(parent);
	if (mauiMainPane == null) 
		return;
        addPropertyChangeListener( mauiMainPane );
    }

    /**
     * Depth-first search of the container tree; returns the first MauiMainPane met, or null if the
     * tree holds none.
     */
    MauiMainPane findMauiMainPane(Container parent) {
	if (parent == null)
		return null;
        if (parent instanceof MauiMainPane)
		return (MauiMainPane)parent;
	int numberOfChildren = parent.getComponentCount();
	for (int i=0;i<numberOfChildren;i++) {
	    Component child = parent.getComponent(i);
	    if (child != null && child instanceof Container) {
		MauiMainPane answer = findMauiMainPane((Container)child);
		if (answer != null)
			return answer;
	    }
	}
        return null;
    }

    public void setOkAndCancelButtonsEnabled(boolean trueOrFalse) {
        buttonOk_.setEnabled(trueOrFalse);
        buttonCancel_.setEnabled(trueOrFalse);
    }

    /**
     * The two checks are independent, so an event from any other source does nothing.
     */
    public void actionPerformed( ActionEvent e ) {
        Object source = e.getSource();
        if ( source == buttonOk_ ) {
	    Vector errors = new Vector();
	    // The editor writes its value and appends any problems to errors; a non-empty vector keeps
	    // the dialog open without firing an action.
	    editor_.setValue( errors );
	    if (errors.size() > 0) {
	        MessageToUser.display( errors );
		return;
	    } 
	    editor_.updateLabel();
	    fireActionEvent( buttonOk_.getText() );
	    dispose();
	}
	if ( source == buttonCancel_ ) {
	    if (editor_ != null) {
		    // Rolls the editor back to the value saved by storeValue in componentShown.
		    editor_.restoreSavedValue();
	    }
	    fireActionEvent( buttonCancel_.getText() );
	    dispose();
	}
        return;
    }



    /**
     * Listeners for the "Ok" and "Cancel" actions; guarded by this dialog's lock in the add,
     * remove and fire methods.
     */
    private Vector ActionListenerList = new java.util.Vector();

    public synchronized void addActionListener(ActionListener l) {
        ActionListenerList.addElement(l);
    }

    public synchronized void removeActionListener(ActionListener l) {
        ActionListenerList.removeElement(l);
    }

    protected void fireActionEvent( String actionCommand ) {
        fireActionEvent( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, actionCommand ) );
    }

    /**
     * Iterates a copy taken under the lock, so listeners added or removed during dispatch do not
     * change this round; listeners are called in registration order.
     */
    protected void fireActionEvent( ActionEvent e ) {
        java.util.Vector list;
        synchronized (this) {
            list = (java.util.Vector) ActionListenerList.clone();
        }
        for (int i = 0; i < list.size(); i++) {
            ( (ActionListener) list.elementAt(i)).actionPerformed(e);
        }
    }
    
    /**
     * Snapshots the editor value each time the dialog is shown, so Cancel rolls back to that
     * moment, then reapplies the remembered size and lays the dialog out again.
     */
    static class MyComponentAdapter extends ComponentAdapter {
	private final ArrayEditorDialog owner;

	MyComponentAdapter( ArrayEditorDialog owner ) {
	    this.owner = owner;
	}


	public void componentShown( ComponentEvent e ) {

	    if (owner.editor_ == null)
		return;
            owner.editor_.storeValue();
                
            if (owner.sizeOfDialogBox_ == null) 
                return; // This is a cheat for the start, until sizeOfDialogBox_ is set in the constructor.
        
            owner.setSize(owner.sizeOfDialogBox_);
	    owner.invalidate();
	    owner.validate();
	}

    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
    }

    /**
     * For its own close the dialog leaves the shared set, shrinking it by one and firing a
     * property change; for a child's close it re-enables its buttons only when its body panels
     * report no visible dialogs.
     */
    public synchronized void windowClosed(WindowEvent e) {
        Object source = e.getSource();
        if (!(source instanceof ArrayEditorDialog))
                return;
        ArrayEditorDialog arrayEditorDialog = (ArrayEditorDialog)source;
        int oldNumberOfVisibleArrayEditorDialogs = setOfAllInstancesOfArrayEditorDialog.size();
        if (arrayEditorDialog == this) {
                setOfAllInstancesOfArrayEditorDialog.remove(this);
        }
        else {
            if (getNumberOfVisibleArrayEditorDialogs() == 0) {
                setOkAndCancelButtonsEnabled(true);
            }
            else {
                setOkAndCancelButtonsEnabled(false);
            }
        }
        int newNumberOfVisibleArrayEditorDialogs = setOfAllInstancesOfArrayEditorDialog.size();
        // Only a change in the shared set's size is reported, so a child closing fires nothing
        // from the parent.
        if (newNumberOfVisibleArrayEditorDialogs != oldNumberOfVisibleArrayEditorDialogs)
                changes.firePropertyChange("numberOfVisibleArrayEditorDialogs",oldNumberOfVisibleArrayEditorDialogs, newNumberOfVisibleArrayEditorDialogs);
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    /**
     * For its own open the dialog joins the shared set; being a set, a dialog already present does
     * not change the size and fires nothing. A child opening disables this dialog's buttons.
     */
    public synchronized void windowOpened(WindowEvent e) {
        Object source = e.getSource();
        if (!(source instanceof ArrayEditorDialog))
                return;
        ArrayEditorDialog arrayEditorDialog = (ArrayEditorDialog)source;
        int oldNumberOfVisibleArrayEditorDialogs = setOfAllInstancesOfArrayEditorDialog.size();
        if (arrayEditorDialog == this) {
            setOfAllInstancesOfArrayEditorDialog.add(this);
        }
        else
                setOkAndCancelButtonsEnabled(false);
        int newNumberOfVisibleArrayEditorDialogs = setOfAllInstancesOfArrayEditorDialog.size();
        if (newNumberOfVisibleArrayEditorDialogs != oldNumberOfVisibleArrayEditorDialogs)
                changes.firePropertyChange("numberOfVisibleArrayEditorDialogs",oldNumberOfVisibleArrayEditorDialogs, newNumberOfVisibleArrayEditorDialogs);
    }

    /**
     * Reapplies the current EditorSettings font and background to every part, lets the editor
     * refresh itself, then lays out again.
     */
    public void refreshLookAndFeel() {
        buttonOk_.setFont( EditorSettings.getFont() );
        buttonCancel_.setFont( EditorSettings.getFont() );
    
        setBackground( EditorSettings.getBackgroundColor() );

        panelButtons_.setBackground( EditorSettings.getBackgroundColor() );
	scrollPane_.setBackground( EditorSettings.getBackgroundColor() );

        getContentPane().setBackground( EditorSettings.getBackgroundColor() );

	editor_.refreshLookAndFeel();
	buttonOk_.invalidate();
	buttonCancel_.invalidate();
	editor_.invalidate();
        validate();
    }
}

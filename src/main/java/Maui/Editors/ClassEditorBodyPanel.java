package Maui.Editors;

import Maui.Instances.ClassInstance;
import Maui.Interface.DebugWindow;
import Maui.Variables.ClassTemplate;

import XML.XMLObject;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * Body of a class editor: a vertical right-hand panel holding the data editor, with a subclass
 * menu and its label above it when the class template has subclasses.
 */
public class ClassEditorBodyPanel extends BodyPanelBase
{
    // handle debugging output
    DebugWindow debugWindow = new DebugWindow("ClassEdiorBodyPanel", DebugWindow.NO_DEBUG );

    /**
     *  An editor object for this class.
     */
    InheritanceTreeNodeEditor dataEditor_ = new InheritanceTreeNodeEditor(classInstance().data_, getMainPane());

    /**
     *  The menu bar is used for the subclass selection
     */
    JMenuBar subclassMenu_ = null;
    JPanel rightPanel_=null;
    JPanel menuPanel_ = null;
    JLabel menuLabel_=null;

    public ClassEditorBodyPanel(ClassEditor editor)
    {
        // Must come first: field initializers, including dataEditor_, run after this call returns
        // and reach editor_ through classInstance().
        super(editor);
        dataEditor_.setBackground(EditorSettings.getBackgroundColor());

        //
        // Need to set up a panel with the subclass menu if any
        rightPanel_ = new JPanel();
        rightPanel_.setLayout(new BoxLayout(rightPanel_, BoxLayout.Y_AXIS));
        rightPanel_.setBackground(EditorSettings.getBackgroundColor());
        add(Box.createHorizontalStrut(15));
        add(Box.createHorizontalGlue());
        add(rightPanel_);

        // Without subclasses, menuPanel_, subclassMenu_ and menuLabel_ stay null, which is why
        // refreshLookAndFeel checks each one. updateSelection and actionPerformed write to menu 0
        // of subclassMenu_, so they rely on this branch having run.
        if(classInstance().template_.hasSubclasses())
        {
            menuPanel_ = new JPanel();

            menuPanel_.setLayout(new FlowLayout());
            subclassMenu_ = new JMenuBar();

            // This panel is passed in. actionPerformed below treats the action command of a chosen
            // item as the subclass label.
            JMenu menu =
                classInstance().template_.createSubclassMenu(this);

            subclassMenu_.add(menu);
            setFontOfMenuBar( subclassMenu_, EditorSettings.getFont());

            String menuLabel = classInstance().getSelectionLabel();
            // With no selection label yet, the label falls back to "Select subclass".
            if(menuLabel==null) menuLabel_ = new JLabel("Select subclass");
            else menuLabel_ = new JLabel(menuLabel);

            menuLabel_.setFont(EditorSettings.getFont());

            menuPanel_.add(menuLabel_);
            menuPanel_.add(subclassMenu_);

            // The menu panel takes the editor's background, not the settings background.
            // refreshLookAndFeel keeps the same split.
            menuPanel_.setBackground(editor_.getBackgroundColor());
            subclassMenu_.setBorderPainted(true);

            rightPanel_.add(menuPanel_);
        }
        else
            subclassMenu_ = null;

        // Added last, so in the Y_AXIS box the data editor sits below the subclass menu.
        rightPanel_.add(dataEditor_);
        return;
    }


    /**
     *  Sets the font of every menu in the menu bar.
     *  Does nothing for a null menu bar or a null font.
     */
    void setFontOfMenuBar( JMenuBar menuBar, Font font )
    {
        if(menuBar==null) return;
        if(font==null) return;

        int number = menuBar.getMenuCount();
        for(int i=0; i<number; i++)
            setFontOfMenu(menuBar.getMenu(i), font);
    }

    //
    // Not to be called with a null font
    //
    void setFontOfMenu(JMenu menu, Font font)
    {
        if(menu==null) return;
        if(font==null) return;

        menu.setFont(font);

        int number = menu.getItemCount();
        if(number==0) return;

        for(int i=0; i<number; i++)
        {
            JComponent item = (JComponent)menu.getItem(i);
            item.setFont(font);
            // Recurses so submenus at any depth get the same font.
            if(item instanceof JMenu)
                setFontOfMenu((JMenu)item, font);
        }
    }


    //
    // Set with notification
    //
    public void setValue(Vector goTo)
    {
        setValue(goTo, true);
    }

    /**
     *
     * <DL>
     * <DT>Purpose: set the content of the editor
     *
     * <DT>Description:
     *
     * <DT>Input: goTo = a Vector of embedded instances to be traversed to
     *                   reach a field. The last entry is the field to
     *                   be set.
     *            notify = Boolean, if true - notify Editors better.
     *
     * <DT>Output:
     *
     */
    public void setValue(Vector goTo, boolean notify)
    {
        dataEditor_.setValue(goTo, notify);
        return;
    }


    /**
     * updateValue() will update the value of the field
     *
     * @param goTo A vector containing the link to the field
     * to be updated.
     * @param newDataObject The content of the field
     * @param notify If true it will call the editors and they will update
     * their values
     *
     */
    public void updateValue(XMLObject newDataObject, Vector goTo, boolean notify)
    {

        // The tag of the incoming object names the subclass type. It is the key both for the path
        // table and for the template lookup.
        String newType = newDataObject.getTag();
        if(classInstance().template_.hasSubclasses())
        {
            //
            // Get the vector specifying the path to the embedded
            // object.
            LinkedList path =
                (LinkedList)classInstance().subclassTypeToPathTable_.get(newType);

            // Update the path for the data editor
            dataEditor_.setPath(path);
            // update the subclass menu
            ClassTemplate classTemplate = ClassTemplate.lookupClass(newType);
            String associatedLabel = classTemplate.getLabel();
            // The menu title shows the label of the loaded subclass, so the menu follows the data
            // rather than the last click.
            subclassMenu_.getMenu(0).setText(associatedLabel);
            revalidate();
            repaint();
        }

        // The path is switched before the data is passed on, so the data editor applies it along
        // the new subclass path.
        dataEditor_.updateValue(newDataObject, goTo, notify);
        revalidate();
        repaint();
        return;
    }


    //
    // updateSubclassChoice(String) will set up a new
    // subclass data field.
    // Inputs: subclassChoice = the new subclass data
    //         field to display.
    // Side effects: New data will be used to update
    //  children.
    //
    public void updateSubclassChoice(String subclassChoice)
    {
        // Get the vector specifying the path to the embedded
        // object.
        LinkedList path = (LinkedList)classInstance().subclassLabelToPathTable_.get(subclassChoice);

        // Update the path in the data editor
        dataEditor_.setPath(path);

        // No notifications yet

        revalidate();
        repaint();
        return;
    }


    //
    // Update handles a change in selection
    //
    public void updateSelection(ClassTemplate newTemplate)
    {
        // Order: menu title, then the data editor, then the toolbar. The actions are rebuilt from
        // the data editor after the selection changes.
        subclassMenu_.getMenu(0).setText(newTemplate.getLabel());

        dataEditor_.updateSelection(newTemplate);

        // Update the actions
        if(editor_.controlPanel_ instanceof ClassEditorControlPanel)
        {
            ((ClassEditorControlPanel)editor_.controlPanel_).updateActions();
        }

        revalidate();
        repaint();
        return;

    }

    /**
     *  Handle an action performed in the menu
     */
    public void actionPerformed(ActionEvent event)
    {
        String command = event.getActionCommand();
        // The command serves both as the menu title and as the key into subclassLabelToPathTable_.
        // Menu item commands must therefore equal the subclass labels.
        subclassMenu_.getMenu(0).setText(command);
        updateSubclassChoice(command);
        return;
    }



    public ClassInstance classInstance()
    {
        // Assumes the owning editor's instance is a ClassInstance.
        return (ClassInstance) editor_.instance_;
    }

    public void storeValue()
    {
        dataEditor_.storeValue();
    }

    public void restoreSavedValue()
    {
        dataEditor_.restoreSavedValue();
    }


    public void refreshLookAndFeel()
    {
        if(menuLabel_!=null)
            menuLabel_.setFont(EditorSettings.getFont());

        if(subclassMenu_!=null)
            setFontOfMenuBar(subclassMenu_, EditorSettings.getFont());

        if(menuPanel_!=null)
            menuPanel_.setBackground(editor_.getBackgroundColor());
        if(rightPanel_!=null)
            rightPanel_.setBackground(EditorSettings.getBackgroundColor());

        if(dataEditor_!=null)
            dataEditor_.refreshLookAndFeel();

        // Invalidated after the font change so validate() lays them out again at the new size.
        if(menuLabel_!=null) menuLabel_.invalidate();
        if(menuPanel_!=null) menuPanel_.invalidate();
        validate();

        return;

    }

}

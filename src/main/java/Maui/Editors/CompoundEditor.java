package Maui.Editors;

import Maui.Instances.ClassInstance;
import Maui.Instances.CompoundInstance;
import Maui.Instances.InstanceBase;
import Maui.Interface.DebugWindow;
import Maui.Interface.MauiMainPane;

import XML.XMLObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 *  initiate the visual part of the compound editor.
 *  This will be the layout etc.
 * 
 **/


public abstract class CompoundEditor extends EditorBase
{
    /**
	 * This should really be an instance of the Maui
	 * logging class.
	 */
	DebugWindow debugWindow = new DebugWindow("CompoundEditor", DebugWindow.NO_DEBUG );


    public InstanceBase instance_;
    // visual elements on the panel
    public TogglePanel togglePanel_;
    public ControlPanelBase controlPanel_;
    public BodyPanelBase bodyPanel_;
    public JLabel label_;
    public MauiMainPane mainPane_;

    // saved label
    String savedLabel_ = null;

    /**
     * Any exception while building components is printed and swallowed. The editor may then be
     * only partly built, for example with bodyPanel_ null.
     */
    public CompoundEditor(InstanceBase inst, MauiMainPane mainPane)
    {
        super(mainPane, inst);
        try
        {
            initComponents(inst, mainPane);
        } catch (Exception e)
        {
            System.err.println("CompoundEditor::ctor() : " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Create the visual elements (label, toggle switch, body, toolbar).
     */
    private void initComponents(InstanceBase inst, MauiMainPane mainPane)
    {

    	debugWindow.writeAction("constructing self", DebugWindow.MEDIUM_LEVEL);
        // Set before createBodyPanel and the collapse checks, which read instance_ and the main
        // pane.
        instance_ = inst;
        mainPane_ = mainPane;

        // layout
        setLayout(new BorderLayout());

        // create a body panel
        bodyPanel_ = createBodyPanel();

        // Label - create always and add for top-level object without a parent
        label_ = new JLabel(inst.getLabel());
        label_.setFont(EditorSettings.getFont());
        label_.setBackground(getBackgroundColor());

        // add the body panel unless it starts collapsed
        if ((!isCollapsible()) || (!beginCollapsed()))
        {
            // WEST gives the body panel its preferred width.
            add(bodyPanel_, BorderLayout.WEST);
        }

        //add the label and toggle panel if they are needed
        //i.e. if this inst is collapsible then add the toggle.
        //if the instance is a top level owner add the name.
        if (isCollapsible())
        {
            /// There are two possibilities here.
            //  1) The object is collapsible
            //  so to add a toggle. This toggle contains
            //  A possibly non empty label
            //
            togglePanel_ = new TogglePanel(this, !beginCollapsed());
            // The toggle starts expanded exactly when the instance does not begin collapsed.
            add(togglePanel_, BorderLayout.NORTH);
        }
        else if((inst instanceof ClassInstance) && ((ClassInstance)inst).useTab())
        {
            //  2) the object uses a tab as its label. We handle this in the file
            //  so we have nothing to do here.
            togglePanel_ = null;
        }
        else // We have no toggle panel, but we still might need a label
        {
            label_ = new JLabel(inst.getLabel());
            label_.setFont(EditorSettings.getFont());
            label_.setBackground(getBackgroundColor());
            // The label is shown only for instances that have an owner.
            if( inst.getOwner()!=null )add(label_, BorderLayout.NORTH);
            togglePanel_ = null;
        }

        try
        {
            // Returning null or throwing both leave controlPanel_ null, and the null check below
            // then skips it.
            controlPanel_ = createControlPanel();
        }
        catch(Exception e )
        {
            System.err.println( "CompoundEditor::initComponents() :"+ e.getMessage() );
            e.printStackTrace();
        }

        // If we have a control panel, put it in the panel.
        // If the panel is collapsable, It might be that the intial state is
        // collapsed, in which case we should leave it out.

        if ((controlPanel_ != null) && (!beginCollapsed()))
        {
            add(controlPanel_, BorderLayout.SOUTH);
        }

        // Background color
        setBackground(getBackgroundColor());
        // bodyPanel_ is assumed non-null from here on.
        bodyPanel_.setBackground(getBackgroundColor());
        if(togglePanel_!=null) togglePanel_.setBackground(getBackgroundColor());
        if(controlPanel_!=null)controlPanel_.setBackground(getBackgroundColor());

        // border
        setBorder(BorderFactory.createEtchedBorder());

        revalidate();
        repaint();
    }

    //
    // create editors
    //

    /**
     * Derived classes must create the appropriate body panel.
     * @return the body panel
     */
    abstract BodyPanelBase createBodyPanel();

    /**
     * Derived classes should create the appropriate control panel.
     * Returning null is an acceptable response if you don't need one.
     * @return the control panel, or null
     */
    abstract ControlPanelBase createControlPanel();


    //
    // Always set notifications
    //
    public void setValue(Vector goTo)
    {
        setValue(goTo, true);
    }
    /**
     *  set value of fields
     */
    public void setValue(Vector goTo, boolean notify)
    {
        bodyPanel_.setValue(goTo, notify);
        return;
    }

    /*
     * Does nothing for compound editors.
     */
    public void setEditable(Boolean isEditable)
    {
        return;
    }

    public void updateValue(XMLObject newXmlObject, Vector goTo, boolean notify)
    {
    	// Null only if createBodyPanel threw or returned null. The update is then dropped with a
    	// message.
    	if( bodyPanel_==null )
    	{
    		System.err.println("bodyPanel_ = null");
    		return;
    	}

        bodyPanel_.updateValue(newXmlObject, goTo, notify);
        return;
    }

    public void updateLabel()
    {
        // The text is updated even when label_ is not displayed, as in the toggle and tab cases.
        label_.setText(instance_.getLabel());
    }

    public InstanceBase getInstance()
    {
        return instance_;
    }



    public MauiMainPane getMainPane()
    {
        return mainPane_;
    }

    //
    // Hooks for derived classes (flags)
    //

    Color getBackgroundColor()
    {
        // Hook for subclasses. Every part of the editor takes its background from here.
        return EditorSettings.getBackgroundColor();
    }


    /**
     * Should be moved out of the class?
     */

    boolean isCollapsible()
    {
        // Only compound instances can collapse. Everything else is always expanded.
        if(!(instance_ instanceof CompoundInstance))
            return false;
        return ((CompoundInstance)instance_).collapsible();
    }

    /**
     * Should be moved out of the class?
     */
    boolean beginCollapsed()
    {
        if(!(instance_ instanceof CompoundInstance))
            return false;

        return ((CompoundInstance)instance_).beginCollapsed();
    }



    Border getMyBorder()
    {
        return BorderFactory.createBevelBorder(BevelBorder.RAISED);
    }

    public void storeValue()
    {
        // Body first, then label. restoreSavedValue follows the same order.
        bodyPanel_.storeValue();

        // now my label
        savedLabel_ = label_.getText();

        return;
    }

    public void restoreSavedValue()
    {
        bodyPanel_.restoreSavedValue();

        // now my label
        label_.setText(savedLabel_);
        // Pushes the restored values into the instance without notifying other editors.
        setValue(new Vector(), false);

        return;
    }


    public void refreshLookAndFeel()
    {
        label_.setFont(EditorSettings.getFont());
        setBackground(getBackgroundColor());
        bodyPanel_.setBackground(getBackgroundColor());
        label_.setBackground(getBackgroundColor());

        // May be null when the subclass supplies no control panel.
        if (controlPanel_ != null)
        {
            controlPanel_.refreshLookAndFeel();
        }

        if (bodyPanel_ != null)
        {
            bodyPanel_.refreshLookAndFeel();
        }

        label_.invalidate();
        bodyPanel_.invalidate();
        validate();

        return;
    }

}

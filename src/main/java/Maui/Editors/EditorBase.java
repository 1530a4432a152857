package Maui.Editors;

import Maui.Instances.CompoundInstance;
import Maui.Instances.InstanceBase;
import Maui.Interface.MauiActionButton;
import Maui.Interface.MauiMainPane;

import XML.XMLObject;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * Base panel for all editors. It sets instance.editor_ to itself and keeps one action button per
 * action configuration of a compound instance.
 */
public abstract class EditorBase extends JPanel implements Cloneable {

    Vector actions_;
    InstanceBase instance_;

    public EditorBase(MauiMainPane parent, InstanceBase instance)
    {
	instance_ = instance;
	// A null instance is accepted here, unlike in init(), which uses it at once.
	if(instance != null)
	    instance.editor_ = this;
	actions_ = new Vector();

	if(instance instanceof CompoundInstance) {
	    // Buttons are built only for compound instances that have a main pane; otherwise actions_
	    // stays empty.
	    if(parent != null) {
		CompoundInstance comp = (CompoundInstance)instance;

		for(int i=0; i<comp.numActionButtons(); i++)
		    actions_.add(new MauiActionButton(parent,
                                                      this,
						      comp.getActionConfig(i)));
	    }
	}
    }


    /** Default constructor; the editor is set up later by init().
     *
     */
    public EditorBase() {}

    /** Initialize the editor. 
     */

    public void init(MauiMainPane parent, InstanceBase instance) {

	// The instance must not be null here.
	instance.editor_ = this;
	instance_ = instance;

	if(instance instanceof CompoundInstance) {
	    if(parent != null) {
		CompoundInstance comp = (CompoundInstance)instance;
		for(int i=0; i<comp.numActionButtons(); i++)
		    actions_.add(new MauiActionButton(parent,
                                                      this,
						      comp.getActionConfig(i)));
	    }
	}
    }
    
    /** should be overridden in the editors 
     */
    public void setEditable(boolean editable) { }

    public abstract void setValue(Vector messages);

    /** Writes the edited value to the instance; errors are added to messages. */
    public abstract void setValue(Vector messages, boolean commit);

    public abstract void updateValue(XMLObject xml, Vector messages, boolean reconfigure);
	
    public InstanceBase getInstance()
    { return instance_; }
  
    public void updateLabel()
    {
    }
    
    public int numActionButtons()
    { return actions_.size(); }

    /**
     * The index must be between 0 and numActionButtons()-1.
     */
    public MauiActionButton getActionButton(int index)
    { return (MauiActionButton)actions_.elementAt(index); }

/** Write down the current data so it can be retrieved later.
 *
 */

  public abstract void storeValue();

/** Retrieve the data that was stored.
 *
 */

  public abstract void restoreSavedValue();

  public abstract void refreshLookAndFeel();

}

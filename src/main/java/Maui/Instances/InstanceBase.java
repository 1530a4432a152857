package Maui.Instances;

import EvtaNo.ConfigFinder;

import Maui.Editors.EditorBase;
import Maui.Interface.JButtonWithHelpText;
import Maui.Interface.JDialogButtonsWithHelpText;
import Maui.Interface.MauiMainPane;
import Maui.Interface.MauiPlugin;
import Maui.Variables.VarBase;

import XML.XMLObject;

import java.util.Vector;

/* Base class of the runtime instances of vars. */

public abstract class InstanceBase {

  /** Reference to the variable that this instance instantiates.*/
  public VarBase myVar_;

  /** An instance's owner is a compound instance (class, array, or entry).
  */
  public InstanceBase owner_;

  /**
   * Null until an editor is assigned; updateLabel dereferences it without a check.
   */
  public EditorBase editor_;

  /** a vector of ReferenceInstances that refer to this based on a selection.
  When the label of this instance is updated, the labels of the
  ReferenceInstances that refer to this are updated as well.
  */
  Vector references_;

  /**
     @param var The var to instantiate.
     */
  public InstanceBase(VarBase var) {
    this.myVar_ = var;
    this.owner_ = null;
    this.editor_ = null;
    this.references_ = new Vector();
  }

  public final void setOwner(InstanceBase owner) {
    this.owner_ = owner;
  }

  public final String getName()
  {
    return this.myVar_.getName();
  }

  public final String getLabel() {
    return this.myVar_.getLabel();
  }

  /**
     Called when a ReferenceInstance refers to this instance. We use it to
     recursively update labels when this instance's label has been updated.
     */
  public void setReference( ReferenceInstance riRef) {
    references_.add( riRef );
  }

  public final String getTip() {
    return this.myVar_.getTip();
  }

   public final VarBase getVar() {
    return this.myVar_;
  }

   public abstract EditorBase createEditor(MauiMainPane tp);

  /**
     Subclasses can override this method and return various label or
     status info pertaining to that instance.
     @return A string representing this variable's label.
  */
  public String getStringValue() {
    // By default the label is the var's label; subclasses override this for custom labels.
    return this.myVar_.getLabel();
  }


  /**
     @return A reference to the var's editor.
  */
  public EditorBase getEditor() {
    return this.editor_;
  }

  public abstract void fillXML(XMLObject parent);
  public abstract void fillVerboseXML(XMLObject parent, String format);


  /**
     The XML export can be either verbose or pithy.
     @return A verbose XML export of the VarBase described by this instance
  */

  public XMLObject toVerboseXML(String explanation) {
    // Default returns null; subclasses that export verbosely override this.
    return null;
  }

  /**
     @return A pithy XML export of the VarBase described by this instance.
  */

  public XMLObject toXML() {
    // Default returns null; subclasses that export override this.
    return null;
  }

  public final boolean isPrimitive() {
    return this.myVar_.isPrimitive();
  }

  public InstanceBase getOwner() {
    return owner_;
  }

  /**
   * Requires editor_ to be set. Refreshes this editor, then every owner up the chain, then every
   * instance that references this one.
   */
  public void updateLabel()
  {
    // First we update the custom label of this instance's editor
    editor_.updateLabel();
    editor_.revalidate();
    editor_.repaint();

     if(owner_ !=null)
	 owner_.updateLabel();

    // Next we recursively update the custom labels of the
    // instances that reference this

    int i;

    for( i=0; i<references_.size(); i++) {
        ((InstanceBase)references_.get(i)).updateLabel();
    }

  }

  /**
     @return The attribute describing the instance's sugggested label.
  */
  public String toString() {
    return getStringValue();
  }

  public final boolean hasCustomEditor(){
      return this.myVar_.hasCustomEditor();
  }

  /**
     @return The instance's custom editor loaded as a plugin, or null if it
     cannot be loaded.
  */

  public EditorBase getCustomEditor() {
    // The var's custom editor settings supply name, path, package and dir. The plugin lookup also
    // gets config-local.xml from the configuration directory.
    XMLObject attr = this.myVar_.getCustomEditorSettings();
    String name = attr.getAttribute("name");
    String file = attr.getAttribute("path");
    String pkg = attr.getAttribute("package");
    String dir = attr.getAttribute("dir");
    MauiPlugin pl = new MauiPlugin();
    ConfigFinder cfg = new ConfigFinder();
    cfg.init();
    String local_cfg = cfg.getConfigDir().concat("/config-local.xml");

    String msg = "Can not find " + name + "\n" +
                 "which can be cast to " + "Maui.Editors.EditorBase" + ".\n" +
                 "What do you want to do?";

    // This dialog is passed to the loader, offering Browse or Use Default when the class cannot be
    // found.
    JDialogButtonsWithHelpText choice = new JDialogButtonsWithHelpText(
	"Search for " + name,
	msg,
	new JButtonWithHelpText[]
	{
	    new JButtonWithHelpText(
	        "Browse",
	        "Browse:\nUse file dialog box to browse for " + name + "\nor" +
	        " for a jar file that contains this clsss file \nor" +
                " for a zip file that contains this class file." ),
            new JButtonWithHelpText(
                "Use Default",
                "Use Default:\nJust Use the default Editors for this type\n"
	    )
	} );

    try {
	return (EditorBase)pl.getPluginClass(name, file, dir, pkg, local_cfg,
                                             "Maui.Editors.EditorBase", choice);
	}
    catch (Exception ex) {
		// Every loader failure yields null whatever the choice was, so callers such as
		// IntegerInstance fall back to their default editor.
		switch (choice.getSelectedIndex()) {
		case 0: return null;
                case 1: return null;
		default: return null;} // end of switch
    }
  }
}

/*
 * Base editor for reference instances that keeps the instance and, on setValue, asks it to check
 * its constraint against the given position. Its other editor hooks do nothing here; the combo-box
 * subclasses override them.
 */
package Maui.Editors;

import Maui.Instances.InstanceBase;
import Maui.Instances.ReferenceInstance;
import Maui.Interface.DebugWindow;
import Maui.Interface.MauiMainPane;

import XML.XMLObject;

import java.util.Vector;

/**
 * Editor for reference instances.
 */
public class ReferenceEditor extends EditorBase{

  DebugWindow debugWindow = new DebugWindow("ReferenceEditor", DebugWindow.USE_CONSOLE_OUTPUT);

  InstanceBase instance_;
  MessageToUser messageToUser_ = new MessageToUser();

  public ReferenceEditor(MauiMainPane mmp, InstanceBase instance){
    super(mmp, instance);
    instance_ = instance;
  }

  public void setValue(Vector myPos) {
    setValue( myPos, true );
  }

  public void setValue(Vector myPos, boolean sendValueAsPropertyChange){
    // With the flag false, as the subclasses pass from restoreSavedValue, no check runs and the
    // call has no effect.
    if ( sendValueAsPropertyChange )
      ((ReferenceInstance)instance_).checkConstraint(myPos);
  }

  public void setEditable(Boolean editable) {
  }

  public InstanceBase getInstance(){
    return instance_;
  }

  public void updateValue(XMLObject obj, Vector keys, boolean updateAncestors){
  }

  public void storeValue() {
  }

  public void restoreSavedValue() {
  }

  public void refreshLookAndFeel(){  }
}

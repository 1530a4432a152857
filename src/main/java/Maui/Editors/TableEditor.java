/*
 * Compound editor for a table instance that supplies table-specific body and control panels
 * through its factory methods, and enables some body-panel buttons once construction is done.
 */
package Maui.Editors;

import Maui.Instances.TableInstance;
import Maui.Interface.MauiMainPane;

import java.util.Vector;

public class TableEditor extends CompoundEditor{

  /**
   * The one-argument form defaults the flag to true.
   */
  public void setValue(Vector myPos) {
    setValue( myPos, true );
  }

  public void setValue(Vector myPos, boolean sendValueAsPropertyChange) {
    super.setValue(myPos, sendValueAsPropertyChange);
  }
 
  public TableEditor(TableInstance inst, MauiMainPane mmp) {
    super(inst, mmp);
    ((TableEditorBodyPanel)bodyPanel_).enableSomeButtons();
  }

  public BodyPanelBase createBodyPanel(){
    return new TableEditorBodyPanel(this);
  }

  public ControlPanelBase createControlPanel(){
    return new TableEditorControlPanel(this);
  }
}

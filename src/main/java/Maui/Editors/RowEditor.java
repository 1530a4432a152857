/*
 * Group editor for a row instance whose constructor switches the panel to a horizontal BoxLayout,
 * placing children left to right.
 */
package Maui.Editors;

import Maui.Instances.RowInstance;
import Maui.Interface.MauiMainPane;

import javax.swing.BoxLayout;

public class RowEditor extends VarGroupEditor{

  public RowEditor(RowInstance inst, MauiMainPane mmp){
    super(inst, mmp);
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
  }
}

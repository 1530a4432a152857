/*
 * Shows a menu instance through the variable group editor, with its parts laid out left to right.
 */
package Maui.Editors;

import Maui.Instances.MenuInstance;
import Maui.Interface.MauiMainPane;

import javax.swing.BoxLayout;

public class MenuEditor extends VarGroupEditor
{
  public MenuEditor(MenuInstance menuInst, MauiMainPane mui)
  {
    super(menuInst, mui);
    this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
  }
}

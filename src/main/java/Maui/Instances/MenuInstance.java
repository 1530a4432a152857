/*
 * A VarGroupInstance built from a MenuVar whose editor is a MenuEditor bound to this instance and
 * the given pane.
 */
package Maui.Instances;

import Maui.Editors.EditorBase;
import Maui.Editors.MenuEditor;
import Maui.Interface.MauiMainPane;
import Maui.Variables.MenuVar;

public class MenuInstance extends VarGroupInstance
{
	public MenuInstance(MenuVar mv)
	{
		super(mv);
	}
	
    public EditorBase createEditor(MauiMainPane pane)
    {
        return new MenuEditor(this, pane);
    }
	
}

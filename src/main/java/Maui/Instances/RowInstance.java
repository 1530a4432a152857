package Maui.Instances;

import Maui.Editors.EditorBase;
import Maui.Editors.RowEditor;
import Maui.Interface.MauiMainPane;
import Maui.Variables.RowVar;

/**
 * An instance of a RowVar.
 */
public class RowInstance extends VarGroupInstance
{
	/**
	 * Instantiate a new RowInstance based on the given RowVar.
	 */
	public RowInstance(RowVar vg)
	{
		super(vg);
	}
	
    /**
     * Returns a new RowEditor for this instance.
     */
    public EditorBase createEditor(MauiMainPane pane)
    {
        // A fresh RowEditor is made on each call; nothing is cached on the instance.
        return new RowEditor(this, pane);
    }
	
}

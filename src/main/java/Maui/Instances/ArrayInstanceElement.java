/*
 * Wraps one array element instance together with the optional dialog that edits it and a label
 * template used to display it. The wrapper listens to its own dialog, so closing the window clears
 * the dialog reference. After that, the null-guarded dialog helpers do nothing until a new dialog
 * is attached. toString renders the element for a list, filling a custom template from a class
 * instance's fields.
 */
package Maui.Instances;

import Maui.Editors.ArrayEditorDialog;
import Maui.Editors.MauiLabel;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class ArrayInstanceElement implements WindowListener
{
  protected InstanceBase newGuy = null;
  ArrayEditorDialog dialog = null;
  MauiLabel label_ ;

  public InstanceBase getInstanceBase()
  {
  	return newGuy;
  }


  public void bringDialogBoxToFront()
  {
  	if(dialog == null)
  		return;
  	dialog.toFront();
  }

  public void setDialogOkAndCancelButtonsEnabled(boolean yesno)
  {
  	if( dialog == null)
  		return;
  	dialog.setOkAndCancelButtonsEnabled(yesno);
  }

  public ArrayEditorDialog getDialogBox()
  {
  	return dialog;
  }

  /**
   * Registers this element as a window listener, so windowClosing and windowClosed reset the
   * reference; passing null clears the reference and registers nothing.
   */
  public void setDialogBox( ArrayEditorDialog ded)
  {
  	dialog = ded;
  	if( dialog == null)
  	{
  		return;
  	}
  	dialog.addWindowListener(this);
  }

  public boolean isDialogBoxDisplayed()
  {
  	if( dialog == null)
  		return false;
  	return dialog.isVisible();
  }

  public void closeDialogbox()
  {
  	if( dialog == null)
  		return;

    // Before the dialog is disposed, a custom label is recomputed from the class instance's
    // current field values, so the stored label reflects edits made in the dialog.
    if (newGuy instanceof ClassInstance && label_.isCustom())
    {
      String customLabel = label_.getStringValue(((ClassInstance)newGuy).getFieldMap());
      ((ClassInstance)newGuy).setCustomLabel(customLabel);
    }

  	dialog.dispose();
  	dialog= null;
  }

  public ArrayInstanceElement( InstanceBase nextInstance, String label)
  {
  	newGuy = nextInstance;
  	dialog = null;
  	label_= new MauiLabel(label);
  }

  public String toString()
  {
    if (newGuy == null)
    {
      return " ";
    }
    else
    {
      // Besides returning the label, this stores it on the class instance, so rendering the list
      // also updates each instance's custom label; a null or empty result becomes a single space.
      if (newGuy instanceof ClassInstance && label_.isCustom())
      {
        String label = label_.getStringValue(((ClassInstance)newGuy).getFieldMap());

        if (label == null)
        {
          label = " ";
        }

        if (label.equals(""))
        {
          label = " ";
        }

        ((ClassInstance)newGuy).setCustomLabel(label);
        return label;
      }
      else
      {
        // Other instances use their own toString, with null or empty text likewise mapped to a
        // single space.
        if(newGuy.toString() == null)
        {
          return " ";
        }
        if(newGuy.toString().equals(""))
        {
          return " ";
        }
        return newGuy.toString();
      }
    }
  }

  public void windowActivated( WindowEvent e )
	{
	}
	public void windowClosed( WindowEvent e )
	{
		dialog = null;
	}
	public void windowClosing( WindowEvent e )
	{
		dialog = null;
	}
	public void windowDeactivated( WindowEvent e )
	{
	}
	public void windowDeiconified( WindowEvent e )
	{
	}
	public void windowIconified( WindowEvent e )
	{
	}
	public void windowOpened( WindowEvent e )
	{
	}
}

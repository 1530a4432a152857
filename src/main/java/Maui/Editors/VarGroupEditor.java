package Maui.Editors;

import Maui.Instances.InstanceBase;
import Maui.Instances.VarGroupInstance;
import Maui.Interface.DebugWindow;
import Maui.Interface.MauiMainPane;

import XML.MissingRequiredAttributeException;
import XML.XMLObject;

import java.util.Vector;

/**
 * Constructs and manipulates a graphical representation of a particular InstGroup instance.
 */
public class VarGroupEditor extends EditorBase
{
  DebugWindow debugWindow = new DebugWindow(DebugWindow.USE_CONSOLE_OUTPUT);
  public EditorList editors_;
  public VarGroupInstance instance_;
  public MauiMainPane mainPane_;

  /**
  * Constructs VarGroupEditor for a particular VarGroupInstance.
  * @param instance The particular VarGroupInstance instance this editor is to represent.
  */
  public VarGroupEditor(VarGroupInstance instance, MauiMainPane mainPane)
  {
    super(mainPane, instance);
    instance_ = instance;
    mainPane_ = mainPane;
    editors_= new EditorList();
    createEditors();
  }

  /**
   * Construct Editor objects for each of the Instance objects contained in this editor.
   **/
  public void createEditors()
  {
    debugWindow.writeAction("VarGroupEditor", "creating editors");
    for(int i = 0; i < instance_.instances_.size(); i++)
    {
      InstanceBase nextInstance = instance_.instances_.get(i);

      EditorBase nextEditor = nextInstance.createEditor(mainPane_);
      editors_.add(nextEditor);
      add(nextEditor);
    }
  }

  /**
  * Set the editor's subordinate component values based on the Instance objects
  * @param errors List of messages indicating errors in invalid component settings.
  */
  public void setValue(Vector errors)
  {
    setValue(errors, true);
  }

  /**
  * Set the editor's subordinate component values based on the Instance objects
  * @param errors List of messages indicating errors in invalid component settings.
  * @param verifyOnly Check validity without modifying annotation attribute values for any subcomponents
  */
  public void setValue(Vector errors, boolean verifyOnly)
  {
    for(int i = 0; i < editors_.size(); i++)
    {
      editors_.get(i).setValue(errors, verifyOnly);
    }
  }

  /**
  * Set the editor's subordinate component values based on an XML serialization of
  * that data.
  * @param xml The XML data to be used in updating the component values.
  * @param errors List of error messages encountered while updating the component values
  * @param verifyOnly Verify the newly supplied values, but don't actually modify the values.
  */
  public void updateValue( XMLObject xml, Vector errors, boolean verifyOnly)
  {
    // XML children are matched to editors by their name attribute, not by position. A child
    // without a name adds one message to errors and is skipped. A child whose name has no editor
    // is ignored without a message. Errors are appended in child order.
    for(int i = 0; i < xml.numChildren(); i++)
    {
      String name;
      try
      {
        name = xml.getChild(i).getRequired("name");
      }
      catch(MissingRequiredAttributeException e)
      {
        errors.add("VarGroupEditor:updateValue(...) : " + e.getMessage());
        continue;
      }

      if(editors_.containsKey(name))
      {
        editors_.get(name).updateValue( xml.getChild(i), errors, verifyOnly);
      }
    }
  }

  public InstanceBase getInstance()
  {
    return instance_;
  }

  public void storeValue()
  {
    for(int i = 0; i < editors_.size(); i++)
    {
      editors_.get(i).storeValue();
    }
  }
  public void restoreSavedValue()
  {
    for(int i = 0; i < editors_.size(); i++)
    {
      editors_.get(i).restoreSavedValue();
    }
  }

  public void refreshLookAndFeel()
  {
    // Entries are checked for null before use, because createEditor results are stored without
    // checking.
    for (int i = 0; i < editors_.size(); i++)
    {
      EditorBase nextEditor = editors_.get(i);
      if (nextEditor != null)
      {
        nextEditor.refreshLookAndFeel();
      }
    }
  }

}

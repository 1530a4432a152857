package Maui.Instances;

import Maui.Editors.BooleanEditor;
import Maui.Editors.EditorBase;
import Maui.Interface.MauiMainPane;
import Maui.Variables.BooleanVar;

/**
 * Specifies a run-time instantiation of a Boolean Leaf specification object.
 */
public class  BooleanInstance  extends PrimitiveInstance
{
  /**
  * Construct and return an BooleanInstance based on a particular Boolean Leaf object.
  * @param booVar The BooleanVar the instance is to be constructed from.
  */
  public BooleanInstance(BooleanVar booVar)
  {
    super(booVar);
  }



  /**
  * Create an editor for the BooleanInstance, using the custom editor if one is configured.
  * @return an editor for the BooleanInstance.
  */
  public EditorBase createEditor( MauiMainPane mainPane)
  {
    EditorBase custom = null;
    if(hasCustomEditor())
    {
      custom = getCustomEditor();
      if (custom != null)
      {
        custom.init( mainPane, this);
      }
      else
      {
        custom = new BooleanEditor( mainPane, this);
      }
    }
    else
    {
      custom = new BooleanEditor( mainPane, this);
    }
    return custom;
  }

  /**
   * A blank value is accepted when optional_ is "true" and rejected when it is "false". Any other
   * optional_ value falls through to the true/false test, which fails for blanks. Only the blank
   * test trims, so " true" is rejected, while "TRUE" is accepted because the comparison ignores
   * case.
   */
  public boolean checkConstraint(String value)
  {
    clearConstraintError();
    if(value.trim().equals(""))
    {
      if(myVar_.optional_.compareTo("true") == 0)
      {
        return true;
      }
      else if(myVar_.optional_.compareTo("false") == 0)
      {
        setConstraintError( "Mandatory field " + "\"" + getLabel() + "\" left blank.");
        return false;
      }
    }

    try
    {
      // The exception only leads to the shared error message in the catch block.
      if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false"))
        throw new NumberFormatException(value);
      return true;
    }
    catch(NumberFormatException e)
    {
      setConstraintError( "Boolean value " + getLabel() + " must equal 'true' or 'false'");
      return false;
    }
  }
}

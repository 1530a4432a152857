/*
 * Integer field of a form: it picks the editor to show and checks the entered text against the
 * field's optional flag and its lower and upper bounds. A failed check stores a readable message
 * through setConstraintError, which callers read back through getConstraintError.
 */
package Maui.Instances;

import Maui.Editors.EditorBase;
import Maui.Editors.IntegerEditor;
import Maui.Interface.DebugWindow;
import Maui.Interface.MauiMainPane;
import Maui.Variables.IntegerVar;

import XML.XMLObject;

/**
  Handles runtime aspects of this var.
*/


public class IntegerInstance extends PrimitiveInstance
{
  public IntegerInstance(IntegerVar template)
  {
    super(template);
  }

  /**
   * A custom editor is used only when the var declares one and it loads; otherwise the standard
   * IntegerEditor is built.
   */
  public EditorBase createEditor(MauiMainPane tp) {
    EditorBase edd = null;
    if (this.hasCustomEditor()) {
      edd = this.getCustomEditor();
    if (edd != null) {
      edd.init(tp, this);
      return edd;
    }
  }
    edd = new IntegerEditor(tp, this);
    return edd;
  }

  /*
  Checks to make sure integer value in text field is valid in that it lies between
  upperlimit and lower limit.
  */
  public boolean checkConstraint(String errMSG)
  {
    // Cleared first so a message from an earlier failed check does not outlive a now valid value.
    clearConstraintError();

    debugWindow.writeAction("checking constraints", DebugWindow.MEDIUM_LEVEL);
    // The argument is the field's text, not a message. Blank text passes only when optional_ is
    // exactly "true" and fails when it is "false".
    if (errMSG.trim().equals("") && this.myVar_.optional_.compareTo("true")==0)
      return true;
    else if (errMSG.trim().equals("") && this.myVar_.optional_.compareTo("false")==0)
    {
      String msg = "Mandatory field \"" + this.getLabel() + "\" left blank.";
      setConstraintError(msg);
      return false;
    }
    else
    {
      XMLObject options = this.myVar_.constraints_;
      if (options != null)
      {
	String tlower = options.getAttribute("lower");
	String tupper = options.getAttribute("upper");
	// An empty bound attribute leaves that side open at the int extreme.
	int lower = Integer.MIN_VALUE;
	int upper = Integer.MAX_VALUE;


	if (!tlower.equals(""))
	{
	  lower = (new Integer(tlower)).intValue();
	}

	if (!tupper.equals(""))
	{
	  upper = (new Integer(tupper)).intValue();
	}

	try{
	  int l = (new Integer(errMSG)).intValue();
	  boolean b1 = (lower <= l);
	  // With lower "1" and upper "10", text "12" gives b1 true and b false, so the upper-bound
	  // message is used, while "0" fails b1 and gets the lower-bound message.
	  boolean b = b1 & (l <= upper);
	  if (!b)
          {
              String s="", objLabel = this.getLabel();

	      if(!b1)
	      {
		  s = "value for "+" \""+objLabel+" \" must be greater than or equal to "+tlower;
	      }
	      else
	      {
		  s = "value for "+" \""+objLabel+"\" must be less than or equal to "+tupper;
	      }
	      debugWindow.writeAction(s);
	      setConstraintError(s);
	   }
	  return b;
	}
	catch(NumberFormatException e)
	{
          String objLabel = this.getLabel();

	  String s = new String("Non-integer input ["+errMSG+"]"+ " entered for integer variable \"" + objLabel + "\".");
	  debugWindow.writeAction(s);
	  setConstraintError(s);

	  return false;
	}
      }
    }
    // Reached when the var has no constraints, so any non-blank text is accepted without parsing.
    return true;
  }
}

/*
 * Holds a double-valued leaf and checks entered text against the variable's optional flag and an
 * optional lower and upper bound. checkConstraint clears any earlier error first and sets a new
 * message each time it returns false, so the stored error always matches the latest check.
 */
package Maui.Instances;

import Maui.Editors.DoubleEditor;
import Maui.Editors.EditorBase;
import Maui.Interface.DebugWindow;
import Maui.Interface.MauiMainPane;
import Maui.Variables.DoubleVar;

import XML.XMLObject;

/**
 * Specifies a run-time instantiation of a Double Leaf specification object.
 */
public class DoubleInstance   extends PrimitiveInstance
{
  DebugWindow debugWindow = new DebugWindow(DebugWindow.USE_CONSOLE_OUTPUT);

  /**
   * Construct and return an DoubleInstance based on a particular Double Leaf specification object.
   * @param doubVar The DoubleVar the instance is to be constructed from.
   */
  public DoubleInstance(DoubleVar doubVar)
  {
    super(doubVar);
    debugWindow.writeAction("DoubleInstance", "Constructing myself");
  }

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
        custom = new DoubleEditor( mainPane, this);
      }
    }
    else
    {
      custom = new DoubleEditor( mainPane, this);
    }
    return custom;
  }

  public boolean checkConstraint(String value)
  {
    clearConstraintError();
    debugWindow.writeAction("checking constraints", DebugWindow.MEDIUM_LEVEL);
    // Blank input passes when optional_ is "true" and fails when it is "false"; any other
    // optional_ value falls through to the numeric checks below.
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

    if(myVar_.constraints_ != null)
    {
      XMLObject xml = myVar_.constraints_;
      String lowerstr = xml.getAttribute("lower");
      String upperstr = xml.getAttribute("upper");
      // The bounds default to negative and positive infinity, so an empty lower or upper attribute
      // leaves that side open.
      double lowerConstraint = Double.NEGATIVE_INFINITY;
      double upperConstraint = Double.POSITIVE_INFINITY;
      Double lower = null;
      Double upper = null;
      boolean lowTestPassed = true;
      boolean upTestPassed = true;

      if(lowerstr.equals("") == false)
      {
        lower = new Double(lowerstr);
        lowerConstraint = lower.doubleValue();
      }
      if(upperstr.equals("") == false)
      {
        upper = new Double(upperstr);
        upperConstraint = upper.doubleValue();
      }

      try
      {
        Double dvalue = new Double(value);
        // Both bounds are inclusive: with lower 0, upper 10 and input 12, the lower test passes
        // and the upper test fails, so the message says the value must be less than or equal to
        // 10.
        lowTestPassed = lowTestPassed & (lowerConstraint <= dvalue.doubleValue());
        upTestPassed = upTestPassed & (dvalue.doubleValue() <= upperConstraint);
        boolean passed = lowTestPassed && upTestPassed;
        if(passed == false)
        {
          String errorLabel = getLabel();
          String err;
          // When both tests fail, only the lower-bound message is reported; text that parses to
          // NaN fails both comparisons and ends up here.
          if(lowTestPassed == false)
          {
            err = new String("value for " + "\"" + errorLabel + "\" must be greater than or equal to " + lowerstr);
          }
          else
          {
            err = new String("value for " + "\"" + errorLabel + "\" must be less than or equal to " + upperstr);
          }
          setConstraintError(err);
        }
        return passed;
      }
      catch(NumberFormatException e)
      {

        // Text that does not parse as a double, including blank input that fell through the
        // optional check, is reported as non-double input.
        String dlabel = getLabel();
        String err = new String("Non-double input [" +  value + "] entered for double variable \"" + dlabel + "\".");
        setConstraintError( err);
        return false;
      }
    }
    // With no constraints element, any non-blank text passes without being parsed as a double.
    return true;
  }
}

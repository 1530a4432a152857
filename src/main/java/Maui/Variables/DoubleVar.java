/*
 * Defines a double variable, checking while its xml attributes are read that the default and the
 * upper and lower constraints parse as numbers. It also checks that lower does not exceed upper
 * and that the default lies within the bounds. Each failure throws a parse error at the element's
 * location.
 */
package Maui.Variables;

import Maui.Instances.DoubleInstance;
import Maui.Instances.InstanceBase;

import XML.XMLObject;

import org.xml.sax.SAXParseException;

/**
 *  Definition for doubles
 */
public class DoubleVar extends PrimitiveVar
{
  public DoubleVar()
  {
    defaultValue_ = "";
  }

  public void setAttributes(XMLObject property)
    throws SAXParseException
  {
    super.setAttributes(property);

    // A missing default becomes "" below, and the checks against the bounds are then skipped.
    defaultValue_ = property.getAttribute("default");

    String upperConstraint =
      constraints_.getAttribute("upper");
    String lowerConstraint =
      constraints_.getAttribute("lower");

    // These stay null for values that are absent or empty, which switches off the matching
    // comparison below.
    Double df = null;
    Double us = null;
    Double ls = null;


    // validate default value
    if (defaultValue_ == null)
      {
        defaultValue_ = "";
      }
    else
      {
        try
          {
            // Accepts any text Double parses, including forms such as "1e3" or "NaN".
            df = new Double(defaultValue_);
          }
        catch (NumberFormatException nfe)
          {
            throw new SAXParseException
              ("Default Value [" + defaultValue_ + "] "
               + "given for [Double] is invalid.",
               property.getLocator());
          }
      }

    // validate upper constraint
    if (!upperConstraint.equals(""))
      {
        try
          {
            us = new Double(upperConstraint);
          }
        catch (NumberFormatException nfe)
          {
            throw new SAXParseException
              ("Upper Constraint [" + upperConstraint + "] "
               + "given for [Double] is invalid.",
               property.getLocator());
          }
      }

    // validate lower constraint
    if (!lowerConstraint.equals(""))
      {
        try
          {
            ls = new Double(lowerConstraint);
          }
        catch (NumberFormatException nfe)
          {
            throw new SAXParseException
              ("Lower Constraint [" + lowerConstraint + "] "
               + "given for [Double] is invalid.",
               property.getLocator());
          }
      }

    // the upper and lower constraints should not be inconsisent
    if (ls != null && us != null &&
        ls.compareTo(us) > 0)
      {
        throw new SAXParseException
          ("Upper Constraint [" + upperConstraint + "] and "
           + "Lower Constraint [" + lowerConstraint + "]\n"
           + "given for [Double] are inconsistient.",
           property.getLocator());
      }

    // the default value should be consistent with the constaints
    if (df == null) return;

    // Bounds are inclusive: with lower 0, a default of 0 passes since compareTo returns 0, while
    // -0.5 fails; equal upper and lower bounds are also allowed.
    if (ls != null && ls.compareTo(df) > 0)
      {
        throw new SAXParseException
          ("Default Value [" + defaultValue_ + "] "
           + "given for [Double]\n"
           + "is inconsisteint with Lower Constraint ["
           + lowerConstraint + "]",
           property.getLocator());
      }

    // Double.compareTo orders NaN above every number, so a "NaN" default fails any upper bound but
    // passes a lower one.
    if (us != null && df.compareTo(us) > 0)
      {
        throw new SAXParseException
          ("Default Value [" + defaultValue_ + "] "
           + "given for [Double]\n"
           + "is inconsisteint with Upper Constraint ["
           + upperConstraint + "]",
           property.getLocator());
      }
  }

  public InstanceBase instantiate()
  {
		  return new DoubleInstance(this);
  }

  public String toString()
  {
    return "DoubleVar(" + name_ + ", " + defaultValue_ + ")";
  }
}

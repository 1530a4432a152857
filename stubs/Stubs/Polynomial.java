/*
 * Stand-in, not part of Maui or Idea: the evaluation farm's function of the
 * stand-in service Stubs.QuadratureHandler, a*x*x + b*x + c at the x of each
 * request.
 */
package Stubs;

import EvtaNo.IdeaFunction;

import XML.XMLObject;

public class Polynomial extends IdeaFunction
{
  double a_, b_, c_;

  public void init(XMLObject coefficients)
  {
    a_ = Double.parseDouble(coefficients.getAttribute("a"));
    b_ = Double.parseDouble(coefficients.getAttribute("b"));
    c_ = Double.parseDouble(coefficients.getAttribute("c"));
  }

  public void eval(XMLObject req)
  {
    double x = Double.parseDouble(req.getAttribute("x"));
    XMLObject value = new XMLObject("Value");
    value.addAttribute("x", req.getAttribute("x"));
    value.addAttribute("i", req.getAttribute("i"));
    value.addAttribute("y", "" + ((a_ * x + b_) * x + c_));
    returnResult(value);
  }
}

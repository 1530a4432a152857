/*
 * Stand-in service, not part of Maui or Idea: the code base ships no
 * simulation service, so this small one lets Submit, the job monitor, the
 * feedback monitors and transformations be tried. It integrates
 * a*x*x + b*x + c from "from" to "to" with the trapezoid rule; the values of
 * the polynomial are computed by the evaluation farm (Stubs.Polynomial) on
 * the processors the input deck lists.
 */
package Stubs;

import EvtaNo.EvalBatch;
import EvtaNo.IdeaMessage;
import EvtaNo.MessageHandler;
import EvtaNo.RemoteFunctionEvaluator;

import XML.XMLObject;

import java.util.Date;

public class QuadratureHandler extends MessageHandler
{
  volatile boolean killed_ = false;
  XMLObject curve_;
  double low_, high_;

  /** Each submit runs as a job of its own, under a name of its own (IdeaSession.spawnServiceThread asks). */
  public static boolean isGlobal() { return false; }

  /** A job: the input deck of Services.xml. */
  public void handleQuadrature(IdeaMessage msg)
  {
    double integral = integrate(msg.getBody());
    if (killed_)
    {
      XMLObject killed = new XMLObject("ReqUpdateRunStatus");
      killed.addAttribute("status", "killed");
      killed.addAttribute("time", new Date().toString());
      killed.addAttribute("uniqueID", serviceName());
      sendToOwner(killed);
    }
    else
    {
      XMLObject result = new XMLObject("StatusMsg");
      result.addContent("Integral of " + msg.getBody().getAttribute("a") + "*x*x + " + msg.getBody().getAttribute("b")
                        + "*x + " + msg.getBody().getAttribute("c") + " = " + integral);
      status(result, "Maui.Monitors.MauiXMLLog");
    }
    // a disconnected session gets what was queued for it when it reconnects: hold the end till then
    while (isDisconnected())
      try { Thread.sleep(100); } catch (InterruptedException e) { break; }
    calmShutdown();
  }

  /** A transformation request: answers with the integral as its output. */
  public void handleIntegral(IdeaMessage msg)
  {
    XMLObject output = new XMLObject("Output");
    XMLObject value = new XMLObject("Double");
    value.addAttribute("name", "integral");
    value.addAttribute("default", "" + integrate(msg.getBody().getChild(0)));
    output.addChild(value);
    XMLObject reply = new XMLObject("ReturnValue");
    reply.addAttribute("reqID", msg.getBody().getAttribute("reqID"));
    reply.addAttribute("batchID", msg.getBody().getAttribute("batchID"));
    reply.addChild(output);
    send(msg.getSource(), reply);
    calmShutdown();
  }

  public void handleKillJob(IdeaMessage msg)
  {
    killed_ = true;
  }

  /**
   * Adds a point to the curve and sends the whole curve with its limits, so
   * a monitor made anew (a reconnected session) draws it all.
   */
  void plot(double x, double y)
  {
    XMLObject limits = curve_.getChild("Limits");
    boolean first = curve_.numChildren() == 2;
    low_ = first ? y : Math.min(low_, y);
    high_ = first ? y : Math.max(high_, y);
    limits.addAttribute("y0", "" + low_);
    limits.addAttribute("y1", "" + (high_ > low_ ? high_ : low_ + 1));
    XMLObject point = new XMLObject("Point");
    point.addAttribute("set", "f");
    point.addAttribute("x", "" + x);
    point.addAttribute("y", "" + y);
    curve_.addChild(point);
    status(curve_.deepCopy(), "Maui.Monitors.MauiPlot2D");
  }


  /** The trapezoid rule over values of the polynomial the farm computes, two requests per processor at a time. */
  double integrate(XMLObject input)
  {
    double from = Double.parseDouble(input.getAttribute("from"));
    double to = Double.parseDouble(input.getAttribute("to"));
    int steps = Integer.parseInt(input.getAttribute("steps"));
    XMLObject processors = new XMLObject("processors");
    if (input.getChild("Array") != null)
      processors.addChild(input.getChild("Array"));
    int window = 2 * Math.max(1, processors.numChildren() == 0 ? 1 : processors.getChild(0).numChildren());
    XMLObject coefficients = new XMLObject("Coefficients");
    coefficients.addAttribute("a", input.getAttribute("a"));
    coefficients.addAttribute("b", input.getAttribute("b"));
    coefficients.addAttribute("c", input.getAttribute("c"));
    XMLObject function = new XMLObject("Stubs.Polynomial");
    function.addChild(coefficients);
    XMLObject request = new XMLObject("IdeaFunction");
    request.addChild(function);
    request.addChild(processors);
    RemoteFunctionEvaluator farm = new RemoteFunctionEvaluator("IdeaFunction", null, "EvtaNo", "Polynomial", request, this);
    status("Integrating " + input.getAttribute("a") + "*x*x + " + input.getAttribute("b") + "*x + "
           + input.getAttribute("c") + " from " + from + " to " + to + " in " + steps + " steps");

    curve_ = new XMLObject("InitPlot");
    XMLObject limits = new XMLObject("Limits");
    limits.addAttribute("x0", "" + from);
    limits.addAttribute("x1", "" + to);
    curve_.addChild(limits);
    XMLObject set = new XMLObject("DataSet");
    set.addAttribute("name", "f");
    set.addChild(new XMLObject("PlotStyle"));
    curve_.addChild(set);

    EvalBatch batch = getBatch(new StringBuffer());
    double h = (to - from) / steps, sum = 0;
    int sent = 0;
    for (int received = 0; received <= steps && !killed_; received++)
    {
      for (; sent <= steps && sent - received < window; sent++)
      {
        XMLObject x = new XMLObject("X");
        x.addAttribute("x", "" + (from + sent * h));
        x.addAttribute("i", "" + sent);
        x.addAttribute("service", "IdeaFunction");
        x.addAttribute("uniqueID", serviceName());
        batch.evaluate(farm, "ReqEval", x);
      }
      XMLObject value = batch.getNextReturnValue();
      int i = Integer.parseInt(value.getAttribute("i"));
      double y = Double.parseDouble(value.getAttribute("y"));
      sum += (i == 0 || i == steps ? 0.5 : 1) * y;
      if (i % Math.max(1, steps / 200) == 0 || i == steps)
        plot(from + i * h, y);
      if ((received + 1) % Math.max(1, (steps + 1) / 10) == 0)
        status((received + 1) + " of " + (steps + 1) + " values");
    }
    removeBatch(batch.getID());
    status(killed_ ? "Killed" : "Integral = " + sum * h);
    return sum * h;
  }
}

package Maui.Interface;

import EvtaNo.HandlerMethod;
import EvtaNo.IdeaClientSession;
import EvtaNo.IdeaMessage;
import EvtaNo.MessageHandler;

import Maui.Editors.TransformationEditorControlPanel;
import Maui.Monitors.MauiFeedbackMonitor;

import XML.XMLObject;

import java.util.Hashtable;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The client side handler of a Maui session: it shows what the services
 * report (log lines, feedback monitors, errors, jobs) in the session's pane.
 */
public class MauiHandler extends MessageHandler
{
  /**
   * startTimes_ maps a uniqueID to {the start message's time, local start millis}; monitors_ maps
   * "source class" to its monitor.
   */
  Hashtable startTimes_ = new Hashtable();
  Hashtable monitors_ = new Hashtable();

  public MauiHandler() {}

  MauiMainPane pane()
  {
    return ((MauiClient) ((IdeaClientSession) session_).client_).getMainPane();
  }

  /**
   * These tags are handled here, one at a time and in arrival order; every other tag goes to
   * super.handleMessage.
   */
  static final java.util.List IN_ORDER =
    java.util.Arrays.asList(new String[] {"Status", "ReqAddHandler", "ReqRemoveHandler", "ReqUpdateRunStatus"});

  /** Reports of services are handled in the order they came: a plot gets its data set before its points, a job starts before it ends. */
  public boolean handleMessage(IdeaMessage msg)
  {
    String tag = msg.getBody().getTag();
    if (!IN_ORDER.contains(tag))
      return super.handleMessage(msg);
    try
    {
      // The handler method is "handle" plus the tag, so Status calls handleStatus.
      new HandlerMethod(this, "handle" + tag, msg).run();
    }
    catch (RuntimeException e)
    {
      // A handler that throws is reported, and the message still counts as handled.
      dealWithException("In MauiHandler.handleMessage: " + e);
    }
    return true;
  }

  /** A log line, or an update of the feedback monitor the message names. */
  public void handleStatus(IdeaMessage msg)
  {
    XMLObject body = msg.getBody();
    String monitor = body.getAttribute("monitor");
    // A status without a monitor attribute is a plain log line.
    if (monitor == null)
    {
      pane().logQ_.put(new LogMessage(body.getAttribute("date"), body.getAttribute("source"), body.getAttribute("msg")));
      return;
    }
    MauiFeedbackMonitor m = getMonitor(body.getAttribute("source"), monitor);
    // When the monitor class cannot be loaded, the update is dropped and every such status logs
    // the failure again.
    if (m != null)
      m.callUpdate(body);
  }

  /** The monitor of this class for this source, made in its own frame on first use. */
  synchronized MauiFeedbackMonitor getMonitor(String source, String monitorClass)
  {
    // Source S and class C give the key "S C", so each source gets its own monitor of each class.
    String key = source + " " + monitorClass;
    MauiFeedbackMonitor m = (MauiFeedbackMonitor) monitors_.get(key);
    if (m != null)
      return m;
    try
    {
      m = (MauiFeedbackMonitor) Class.forName(monitorClass).newInstance();
    }
    catch (Exception e)
    {
      pane().logQ_.put(new LogMessage(new java.util.Date().toString(), source, "No monitor " + monitorClass));
      return null;
    }
    m.setTitle(source);
    // The monitor is stored before its frame exists, so later statuses reuse it while the frame is
    // still waiting to be shown.
    monitors_.put(key, m);
    final MauiFeedbackMonitor shown = m;
    SwingUtilities.invokeLater(new Runnable() {
      public void run() { showMonitor(shown); }
    });
    return m;
  }

  void showMonitor(MauiFeedbackMonitor m)
  {
    // Inside a desktop the monitor gets an internal frame; otherwise it gets a top-level JFrame.
    JDesktopPane desktop = (JDesktopPane) SwingUtilities.getAncestorOfClass(JDesktopPane.class, pane());
    if (desktop != null)
    {
      JInternalFrame frame = new JInternalFrame(m.getTitle(), true, true, true, true);
      frame.getContentPane().add(m);
      frame.pack();
      desktop.add(frame);
      frame.setVisible(true);
      frame.moveToFront();
      // Only an internal frame is recorded in myFrame_.
      m.myFrame_ = frame;
    }
    else
    {
      JFrame frame = new JFrame(m.getTitle());
      frame.getContentPane().add(m);
      frame.pack();
      frame.setVisible(true);
    }
  }

  public void handleError(IdeaMessage msg)
  {
    showError(msg.getSource(), msg.getBody().getAttribute("msg"));
  }

  /** Logs an error and shows it in a dialog. */
  void showError(String source, final String text)
  {
    pane().logQ_.put(new LogMessage(new java.util.Date().toString(), source, LogMessage.URGENT, text));
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        // The dialog is shown on the event thread, while the log line is queued at once.
        JOptionPane.showMessageDialog(pane(), text, "Error", JOptionPane.ERROR_MESSAGE);
      }
    });
  }

  /** The job monitor reads serviceName, id, startTime, endTime, wallClockTime, error. */
  IdeaMessage jobMessage(IdeaMessage msg, boolean ended)
  {
    XMLObject body = msg.getBody();
    String name = body.getAttribute("uniqueID");
    // A start records both times; an end removes the record, so a second end finds none.
    if (!ended)
      startTimes_.put(name, new Object[] {body.getAttribute("time"), new Long(System.currentTimeMillis())});
    // With no record, startTime is empty and the wall clock time is 0.
    Object[] start = (Object[]) (ended ? startTimes_.remove(name) : startTimes_.get(name));
    XMLObject job = new XMLObject("Job");
    job.addAttribute("serviceName", name);
    job.addAttribute("id", "");
    job.addAttribute("startTime", start == null ? "" : "" + start[0]);
    if (ended)
    {
      // Started 2500 ms earlier gives "2.5 s".
      long wall = start == null ? 0 : System.currentTimeMillis() - ((Long) start[1]).longValue();
      job.addAttribute("endTime", "" + body.getAttribute("time"));
      job.addAttribute("wallClockTime", (wall / 1000.0) + " s");
      // A missing error attribute is written as "null".
      job.addAttribute("error", "" + body.getAttribute("error"));
    }
    return formMessage(msg.getSource(), serviceName(), job);
  }

  public void handleReqAddHandler(IdeaMessage msg)
  {
    if (startTimes_.containsKey(msg.getBody().getAttribute("uniqueID")))
      return; // a remote job is announced both by SubmitAction and by the server's Boot handler
    final IdeaMessage job = jobMessage(msg, false);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() { pane().jobMonitor_.registerNewJob(job); }
    });
  }

  /** A service found again when the session reconnects is a job of this session's monitor. */
  public void restoreHandlerState(XMLObject service)
  {
    XMLObject job = new XMLObject("ReqAddHandler");
    job.addAttribute("uniqueID", service.getAttribute("service"));
    job.addAttribute("time", new java.util.Date().toString());
    // The service name serves as both the uniqueID and the message source.
    handleReqAddHandler(formMessage(job.getAttribute("uniqueID"), serviceName(), job));
  }

  public void handleReqRemoveHandler(IdeaMessage msg)
  {
    // An end for a job never started here is ignored.
    if (!startTimes_.containsKey(msg.getBody().getAttribute("uniqueID")))
      return;
    final IdeaMessage job = jobMessage(msg, true);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() { pane().jobMonitor_.notifyJobFinished(job); }
    });
  }

  /** status="killed" or "crashed" ends a job that way. */
  public void handleReqUpdateRunStatus(IdeaMessage msg)
  {
    // Unlike a removal, an update is not checked against startTimes_; any status other than killed
    // or crashed only repaints.
    final String status = msg.getBody().getWithDefault("status", "");
    final IdeaMessage job = jobMessage(msg, true);
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        if (status.equals("killed"))
          pane().jobMonitor_.notifyJobKilled(job);
        else if (status.equals("crashed"))
          pane().jobMonitor_.notifyJobCrashed(job);
        pane().jobMonitor_.repaint();
      }
    });
  }

  /** The back end's answer to ReqMauiData. */
  public void handleMauiData(IdeaMessage msg)
  {
    XMLObject body = msg.getBody();
    // A reply without a child is an error; an empty Maui element is stored so requestMauiData
    // stops waiting.
    if (body.numChildren() == 0)
    {
      showError(msg.getSource(), body.getAttribute("error"));
      pane().importResponse_ = new XMLObject("Maui");
    }
    else
      pane().importResponse_ = body.getChild(0);
  }

  /** The back end's answer to ReqJob: the output values of a transformation. */
  public void handleJobResult(IdeaMessage msg)
  {
    final XMLObject body = msg.getBody();
    // The pending request is removed by name, so only the first result reaches its panel and
    // results with no match are dropped.
    final TransformationEditorControlPanel panel =
      (TransformationEditorControlPanel) pane().transformationReq.remove(body.getAttribute("name"));
    if (panel != null)
      SwingUtilities.invokeLater(new Runnable() {
        public void run() { panel.update(body); }
      });
  }
}

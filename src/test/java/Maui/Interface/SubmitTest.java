/*
 * Submits jobs from decks opened through SessionTest.start, then polls the pane for job states and
 * results. Helpers edit a field through its editor, click the SubmitAction buttons, wait for the
 * first job row to show a state, and read the "Integral = " line from the log pane. The remote
 * tests start IdeaServer once inside this JVM. tell answers message dialogs on a background
 * thread, and find looks up monitors and components by walking the component tree.
 */
package Maui.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import EvtaNo.IdeaServer;

import Maui.Editors.EditorsTest;
import Maui.Instances.ClassInstance;
import Maui.Instances.InstanceBase;

import XML.XMLObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Submits through the desktop's session to the stand-in service Stubs.QuadratureHandler. */
public class SubmitTest
{
  static MauiMainPane session(String file) throws Exception
  {
    return SessionTest.start(file).getMainPane();
  }

  static MauiMainPane services() throws Exception
  {
    EvtaNo.ConfigFinder finder = new EvtaNo.ConfigFinder();
    finder.init();
    return session(finder.getEtcDir() + "/Services.xml");
  }

  /**
   * Sets a root field by giving its editor a new value; the fresh Vector passed with it is never
   * read afterwards.
   */
  static void set(MauiMainPane pane, String field, String value)
  {
    ((ClassInstance) pane.rootEditor_.getInstance()).getChild(field).getEditor()
      .updateValue(EditorsTest.value(value), new Vector(), true);
  }

  /**
   * Clicks every SubmitAction button on the root editor; if the deck has none, nothing is
   * submitted.
   */
  static void submit(MauiMainPane pane)
  {
    for (int i = 0; i < pane.rootEditor_.numActionButtons(); i++)
      if (pane.rootEditor_.getActionButton(i).action_ instanceof SubmitAction)
        pane.rootEditor_.getActionButton(i).doClick();
  }

  /** Waits for the first job to show this state; returns its row. */
  static String job(MauiMainPane pane, String state) throws Exception
  {
    // Polls the first job row every 20 ms for up to 1500 rounds (about 30 s). The test is indexOf
    // > 0, so the state must appear after the start of the row, which begins with the job's name.
    // On timeout the AssertionError lists every row.
    for (int i = 0; i < 1500; i++, Thread.sleep(20))
      if (pane.jobMonitor_.jobList_.size() > 0 && pane.jobMonitor_.jobList_.get(0).toString().indexOf(state) > 0)
        return pane.jobMonitor_.jobList_.get(0).toString();
    throw new AssertionError("no job " + state + " in " + pane.jobMonitor_.jobList_);
  }

  /**
   * Scans every log entry every 20 ms for up to 10 s. The value is the text after the 11
   * characters of "Integral = ", so "Integral = 0.5" gives 0.5.
   */
  static double integral(MauiMainPane pane) throws Exception
  {
    for (int i = 0; i < 500; i++, Thread.sleep(20))
      for (int j = 0; j < pane.logPane_.logListModel_.size(); j++)
      {
        String msg = ((XMLObject) pane.logPane_.logListModel_.get(j)).getAttribute("msg");
        if (msg != null && msg.startsWith("Integral = "))
          return Double.parseDouble(msg.substring(11));
      }
    throw new AssertionError("no result in the log");
  }

  static int handlers(MauiMainPane pane, String prefix)
  {
    int n = 0;
    // Counts the session's handlers whose string form starts with the prefix; "IdeaEvaluation"
    // counts the running evaluations.
    for (Enumeration e = pane.client_.session_.getHandlerList(); e.hasMoreElements();)
      if (e.nextElement().toString().startsWith(prefix))
        n++;
    return n;
  }

  @Test
  public void submitRunsTheServiceOnEveryProcessorAndTheJobFinishesWithItsResult() throws Exception
  {
    MauiMainPane pane = services();
    ((Maui.Instances.ArrayInstance) ((ClassInstance) pane.rootEditor_.getInstance()).getChild("processors")).addElement(pane);
    set(pane, "steps", "2000");
    submit(pane);
    int processors = 0;
    // Samples the handler count every 10 ms until some row shows FINISHED, keeping the highest
    // count seen.
    for (int i = 0; i < 1500 && pane.jobMonitor_.jobList_.toString().indexOf("FINISHED") < 0; i++, Thread.sleep(10))
      processors = Math.max(processors, handlers(pane, "IdeaEvaluation"));
    String job = job(pane, "FINISHED");
    assertTrue(job.startsWith("Quadrature[localhost:4332:"));
    // With 2000 steps the expected result is 1/3 + (1/2000)²/6, about 0.33333337, and it is
    // matched to within 1e-12.
    assertEquals(1.0 / 3 + 1.0 / 2000 / 2000 / 6, integral(pane), 1e-12);
    assertEquals(2, processors);
    // Handlers are expected to be released after the job ends; waits up to 2 s for the count to
    // drop to zero.
    for (int i = 0; i < 100 && handlers(pane, "IdeaEvaluation") > 0; i++)
      Thread.sleep(20);
    assertEquals(0, handlers(pane, "IdeaEvaluation"));
    // The job name is the row text up to and including the first ']', and a plot titled with that
    // name must be on the desktop.
    assertTrue(find(desktop(), Maui.Monitors.MauiPlot2D.class, job.substring(0, job.indexOf(']') + 1)) != null);
  }

  @Test
  public void killedJobStopsAndShowsKilled() throws Exception
  {
    MauiMainPane pane = services();
    set(pane, "steps", "10000");
    submit(pane);
    job(pane, "RUNNING");
    pane.jobMonitor_.theList_.setSelectedIndex(0);
    // Answers the kill confirmation, which is started before the click that shows it.
    Thread yes = EditorsTest.answer("Yes");
    EditorsTest.button(pane.jobMonitor_, "Kill selected job").doClick();
    yes.join(5000);
    assertTrue(job(pane, "KILLED").length() > 0);
  }

  @Test
  public void transformationFillsItsOutputWithTheServicesAnswer() throws Exception
  {
    MauiMainPane pane = session("src/test/resources/Maui/Transformation.xml");
    InstanceBase area = ((ClassInstance) pane.rootEditor_.getInstance()).getChild("area");
    // The transformation's own "submit" button sits in its compound editor's control panel, not
    // among the root's action buttons.
    EditorsTest.button(((Maui.Editors.CompoundEditor) area.getEditor()).controlPanel_, "submit").doClick();
    String integral = null;
    // Polls the Output child's integral attribute every 20 ms for up to 10 s until it reads 8.25.
    for (int i = 0; i < 500 && !"8.25".equals(integral); i++, Thread.sleep(20))
      integral = pane.rootEditor_.getInstance().toXML().getChild("Transformation").getChild("Output").getAttribute("integral");
    assertEquals("8.25", integral);
  }

  /**
   * Read and set only inside the synchronized server(), so concurrent callers start IdeaServer
   * just once.
   */
  static boolean serverStarted = false;

  /** Starts IdeaServer in this JVM, once, as the README starts it; returns this machine's host name. */
  static synchronized String server() throws Exception
  {
    if (!serverStarted)
    {
      Thread server = new Thread() {
        public void run() { IdeaServer.main(new String[] {"Idea/etc/IdeaServerConfig.xml"}); }
      };
      // A daemon thread, so the running server does not keep the JVM alive after the tests.
      server.setDaemon(true);
      server.start();
      // A fixed one-second wait gives the server time to start listening; nothing checks that it
      // did.
      Thread.sleep(1000);
      serverStarted = true;
    }
    return java.net.InetAddress.getLocalHost().getHostName();
  }

  @Test
  public void remoteSubmitRunsInIdeaServerAndReportsBack() throws Exception
  {
    // The socket connects and closes without logging in, and the submissions below must still work
    // afterwards.
    String host = server();
    new java.net.Socket(host, IdeaServer.getIdeaPort()).close(); // a client gone before its login
    MauiMainPane pane = services();
    set(pane, "host", host);
    submit(pane);
    // The job name carries the host and port 4332, and only one job is listed.
    assertTrue(job(pane, "FINISHED").startsWith("Quadrature[" + host + ":4332:"));
    assertEquals(1, pane.jobMonitor_.jobList_.size());
    // This deck keeps its default of 20 steps, so h = 1/20 = 0.05 and the expected value is 1/3 +
    // 0.05²/6.
    assertEquals(1.0 / 3 + 0.05 * 0.05 / 6, integral(pane), 1e-12);
    // the first job ended the server's session: the second runs in a new one
    submit(pane);
    // Two FINISHED rows split the list's text into 3 pieces: for "[A FINISHED, B FINISHED]" the
    // pieces are "[A ", ", B " and "]". The loop polls every 20 ms until there are 3 pieces or 30
    // s have passed.
    for (int i = 0; i < 1500 && pane.jobMonitor_.jobList_.toString().split("FINISHED").length < 3; i++)
      Thread.sleep(20);
    assertEquals(pane.jobMonitor_.jobList_.toString(), 3, pane.jobMonitor_.jobList_.toString().split("FINISHED").length);
  }

  @Test
  public void serviceNotFoundIsToldToTheUserAndTheSessionGoesOn() throws Exception
  {
    final MauiMainPane pane = services();
    set(pane, "package", "Nope");
    Vector told = new Vector();
    // Started before the submit, so the failure message is dismissed and kept.
    Thread dismiss = tell(told, "Submit failed");
    // The submit runs on the event thread and waits there until the click's handling returns.
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { submit(pane); } });
    dismiss.join(30000);
    // The first message kept tells why the submit failed, and no job is listed for it.
    assertTrue(told.toString(), told.get(0).toString().startsWith("Handler not found."));
    assertEquals(0, pane.jobMonitor_.jobList_.size());

    set(pane, "package", "Stubs");
    submit(pane);
    job(pane, "FINISHED");
  }

  /** Answers OK to each message shown, keeping its text, until one holds this text. */
  static Thread tell(final Vector told, final String last)
  {
    // Every 100 ms, scans each showing window for a JOptionPane that has an OK button, keeps that
    // pane's message and clicks OK. It stops once the last message kept contains the given text,
    // or when interrupted. It has no time limit of its own, so callers bound it with join.
    Thread dismiss = new Thread() {
      public void run()
      {
        while (told.isEmpty() || told.lastElement().toString().indexOf(last) < 0)
        {
          java.awt.Window[] windows = java.awt.Window.getWindows();
          for (int i = 0; i < windows.length; i++)
          {
            JOptionPane shown = windows[i].isShowing() ? (JOptionPane) find(windows[i], JOptionPane.class, null) : null;
            if (shown != null && EditorsTest.button(shown, "OK") != null)
            {
              told.add(String.valueOf(shown.getMessage()));
              EditorsTest.button(shown, "OK").doClick();
            }
          }
          try { Thread.sleep(100); } catch (InterruptedException e) { return; }
        }
      }
    };
    dismiss.start();
    return dismiss;
  }

  /** The monitor of this type and title on the desktop, else any showing component of the type under c. */
  public static java.awt.Component find(java.awt.Container c, Class type, String title)
  {
    for (int i = 0; i < c.getComponentCount(); i++)
    {
      java.awt.Component child = c.getComponent(i);
      if (type.isInstance(child) && (title == null ? child.isShowing()
                                     : title.equals(((Maui.Monitors.MauiFeedbackMonitor) child).getTitle())))
        return child;
      if (child instanceof java.awt.Container && find((java.awt.Container) child, type, title) != null)
        return find((java.awt.Container) child, type, title);
    }
    return null;
  }

  static MauiDesktop desktop() throws Exception
  {
    // An empty task run with invokeAndWait first lets the event thread finish every event queued
    // before it. Components added by earlier events are then on the desktop before it is searched.
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    return SessionTest.desktop;
  }

  @Test
  public void statusWithAMonitorFeedsItAndWithoutOneIsALogLine() throws Exception
  {
    MauiMainPane pane = services();
    EvtaNo.MessageHandler handler = pane.client_.handler_;
    XMLObject line = new XMLObject("Status");
    line.addAttribute("msg", "plain line");
    line.addAttribute("date", "today");
    line.addAttribute("source", "Tester");
    // A Status with a msg attribute and no monitor is expected to become one line in the log pane.
    handler.handleMessage(handler.formMessage("Tester", handler.serviceName(), line));
    XMLObject point = new XMLObject("Status");
    XMLObject msg = new XMLObject("StatusMsg");
    msg.addContent("for the monitor");
    point.addChild(msg);
    point.addAttribute("date", "today");
    point.addAttribute("source", "Tester");
    // A Status that names a monitor class goes to a monitor of that class titled by the source,
    // not to the log pane.
    point.addAttribute("monitor", "Maui.Monitors.MauiXMLLog");
    handler.handleMessage(handler.formMessage("Tester", handler.serviceName(), point));
    for (int i = 0; i < 100 && pane.logPane_.logListModel_.size() == 0; i++)
      Thread.sleep(20);
    // Flushes the event thread so that the log pane holds every line that will arrive, and exactly
    // one is asserted.
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    assertEquals(1, pane.logPane_.logListModel_.size());
    assertEquals("plain line", ((XMLObject) pane.logPane_.logListModel_.get(0)).getAttribute("msg"));
    Maui.Monitors.MauiXMLLog log = (Maui.Monitors.MauiXMLLog) find(desktop(), Maui.Monitors.MauiXMLLog.class, "Tester");
    // The monitor titled "Tester" has received the single StatusMsg.
    assertEquals(1, log.saveState().numChildren());

    // a point for a data set the plot was never given is dropped, and the desktop goes on
    XMLObject plot = new XMLObject("Status");
    XMLObject curve = new XMLObject("InitPlot");
    XMLObject stray = new XMLObject("Point");
    stray.addAttribute("set", "undefined");
    stray.addAttribute("x", "0");
    stray.addAttribute("y", "0");
    curve.addChild(stray);
    plot.addChild(curve);
    plot.addAttribute("date", "today");
    plot.addAttribute("source", "Plotter");
    plot.addAttribute("monitor", "Maui.Monitors.MauiPlot2D");
    handler.handleMessage(handler.formMessage("Plotter", handler.serviceName(), plot));
    // Polls every 20 ms for up to 2 s for the plot titled "Plotter"; the point's unknown set must
    // not stop the plot from being shown.
    for (int i = 0; i < 100 && find(desktop(), Maui.Monitors.MauiPlot2D.class, "Plotter") == null; i++)
      Thread.sleep(20);
    assertTrue(find(desktop(), Maui.Monitors.MauiPlot2D.class, "Plotter") != null);
  }
}

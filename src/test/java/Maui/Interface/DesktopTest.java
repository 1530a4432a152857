/*
 * Runs desktop sessions against services set up by SubmitTest and answers their dialogs with
 * EditorsTest.answer threads. The tests check that Exit session ends the client without blocking
 * the event thread, and that closing a local frame asks Yes or No. They check that a disconnected
 * remote job keeps running, is hidden from another user, and can be reconnected to see it finish.
 * They also check that ThreadKillClients ends every session.
 */
package Maui.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import EvtaNo.AllMauiClientsDeadEvent;
import EvtaNo.AllMauiClientsDeadListener;
import EvtaNo.OutgoingAuthenticator;
import EvtaNo.ThreadKillClients;
import EvtaNo.UserProfile;

import Maui.Editors.EditorsTest;

import XML.XMLInterface;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Ending, disconnecting and reconnecting sessions of the desktop. */
public class DesktopTest
{
  /**
   * Waits up to 500 × 20 ms, that is 10 s, before asserting.
   */
  static void waitUntilDone(MauiClient client) throws Exception
  {
    for (int i = 0; i < 500 && !client.isDone(); i++)
      Thread.sleep(20);
    assertTrue(client.isDone());
  }

  /**
   * The close runs on the event thread, so the calling thread stays free while the modal dialog
   * waits for its answer.
   */
  static void close(final JInternalFrame frame) throws Exception
  {
    SwingUtilities.invokeLater(new Runnable() { public void run() { frame.doDefaultCloseAction(); } });
  }

  @Test
  public void exitSessionEndsItsHandlersAndClosesItsFrameWhileTheDesktopGoesOn() throws Exception
  {
    MauiMainPane pane = SubmitTest.services();
    SubmitTest.set(pane, "steps", "10000");
    SubmitTest.submit(pane);
    SubmitTest.job(pane, "RUNNING");
    Thread yes = EditorsTest.answer("Yes");
    EditorsTest.button(pane, "Exit session").doClick();
    yes.join(5000);
    // the desktop answers while the session ends: its wait for the client is not on the event thread
    long asked = System.currentTimeMillis();
    // An empty invokeAndWait measures how soon the event thread is free; it must take under 250
    // ms.
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    assertTrue(System.currentTimeMillis() - asked < 250);
    waitUntilDone(pane.client_);
    // The frame is removed asynchronously, so its parent is polled for up to 2 s.
    for (int i = 0; i < 100 && pane.client_.myFrame_.getParent() != null; i++)
      Thread.sleep(20);
    assertNull(pane.client_.myFrame_.getParent());
    assertFalse(Arrays.asList(SessionTest.desktop.getActiveClients()).contains(pane.client_));
    // A new session can still open after the first one ended.
    assertTrue(SubmitTest.services().rootEditor_ != null);
  }

  @Test
  public void closingTheFrameOfALocalSessionAsksYesOrNo() throws Exception
  {
    MauiMainPane pane = SubmitTest.services();
    Thread yes = EditorsTest.answer("Yes");
    close(pane.client_.myFrame_);
    yes.join(5000);
    assertFalse(yes.isAlive());
    waitUntilDone(pane.client_);
  }

  @Test
  public void disconnectedRemoteJobGoesOnAndAReconnectedFrameSeesItFinish() throws Exception
  {
    // With no sessions yet, reconnectToHost reports "No avaliable sessions on" the host, and tell
    // records that message.
    String host = SubmitTest.server();
    Vector told = new Vector();
    Thread ok = SubmitTest.tell(told, "No avaliable sessions");
    SessionTest.desktop.reconnectToHost(host, 4332, host);
    ok.join(5000);
    assertTrue(told.toString(), told.lastElement().toString().startsWith("No avaliable sessions on " + host));

    // seen holds the clients already open, so the reconnected client can be picked out as the one
    // not seen before.
    Vector seen = new Vector(Arrays.asList(SessionTest.desktop.getActiveClients()));
    // first reconnected while the job runs, then after it ended
    int[] runs = {10000, 2000};
    for (int run = 0; run < runs.length; run++)
    {
      int steps = runs[run];
      MauiMainPane pane = SubmitTest.services();
      SubmitTest.set(pane, "host", host);
      SubmitTest.set(pane, "steps", "" + steps);
      SubmitTest.submit(pane);
      String job = SubmitTest.job(pane, "RUNNING");
      // Choosing Disconnect Session leaves the job on the server instead of ending it.
      Thread disconnect = EditorsTest.answer("Disconnect Session");
      close(pane.client_.myFrame_);
      disconnect.join(5000);
      assertFalse(disconnect.isAlive());
      String session = pane.client_.session_.getSessionID();
      OutgoingAuthenticator joe = new OutgoingAuthenticator("Maui", "query", new UserProfile("joe", "joe"));
      // Polls for up to 10 s, 100 × 100 ms, until the server lists the session for joe.
      for (int i = 0; i < 100 && joe.queryServer(host, 4332, "GetAvaliableSessions").getChild(0).getChild(session) == null; i++)
        Thread.sleep(100);

      // ann cannot authenticate to joe's session and sees no sessions listed.
      OutgoingAuthenticator ann = new OutgoingAuthenticator("Maui", session, session, new UserProfile("ann", "ann"));
      assertFalse(ann.authenticate(new XMLInterface(new java.net.Socket(host, 4332), true)));
      assertEquals(0, ann.queryServer(host, 4332, "GetAvaliableSessions").getChild(0).numChildren());
      // For the 2000-step run this waits up to 30 s for integration to end. The 10000-step run
      // must still be integrating.
      for (int i = 0; i < 1500 && steps == 2000 && integrating(); i++)
        Thread.sleep(20);
      assertEquals(steps == 10000, integrating());

      // OK takes the offered session. The new client is matched by its root class equal to the
      // host.
      Thread choose = EditorsTest.answer("OK");
      SessionTest.desktop.reconnectToHost(host, 4332, host);
      choose.join(5000);
      MauiClient again = null;
      Object[] clients = SessionTest.desktop.getActiveClients();
      for (int i = 0; i < clients.length; i++)
        if (host.equals(((MauiClient) clients[i]).getRootClass()) && !seen.contains(clients[i]))
          again = (MauiClient) clients[i];
      seen.addAll(Arrays.asList(clients));
      // The job text up to and including ']' must match between the original and the reconnected
      // pane.
      assertEquals(job.substring(0, job.indexOf(']') + 1),
                   SubmitTest.job(again.getMainPane(), "FINISHED").substring(0, job.indexOf(']') + 1));
      // The expected value is 1/3 + 1/(6·steps²). For 2000 steps that is 1/3 + 1/24,000,000, about
      // 0.333333375, checked to within 1e-12.
      assertEquals(1.0 / 3 + 1.0 / steps / steps / 6, SubmitTest.integral(again.getMainPane()), 1e-12);
    }
  }

  /** Whether IdeaServer, run in this JVM, still integrates. */
  static boolean integrating()
  {
    for (java.util.Iterator t = Thread.getAllStackTraces().values().iterator(); t.hasNext();)
      if (Arrays.toString((Object[]) t.next()).indexOf("QuadratureHandler.integrate") >= 0)
        return true;
    return false;
  }

  @Test
  public void desktopExitLogsOutEverySession() throws Exception
  {
    // Two sessions are killed together, and exactly one all-dead event must arrive within 10 s,
    // after which both clients are done.
    MauiClient[] clients = {SubmitTest.services().client_, SubmitTest.services().client_};
    final Vector dead = new Vector();
    ThreadKillClients kill = new ThreadKillClients(clients);
    kill.addAllMauiClientsDeadListener(new AllMauiClientsDeadListener() {
      public void allMauiClientsDead(AllMauiClientsDeadEvent evt) { dead.add(evt); }
    });
    kill.start();
    for (int i = 0; i < 500 && dead.isEmpty(); i++)
      Thread.sleep(20);
    assertEquals(1, dead.size());
    assertTrue(clients[0].isDone() && clients[1].isDone());
  }
}

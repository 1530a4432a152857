/*
 * Lays out a session's frame: the editor tree above the log pane and job monitor, with Exit and
 * Disconnect buttons below. requestMauiData sends a request through the client and blocks until
 * MauiHandler.handleMauiData stores the answer in importResponse_; showRoot turns that template
 * into an instance tree and puts its root editor into the editor panel.
 */
package Maui.Interface;

import EvtaNo.SynchronizedQueue;

import Maui.Editors.CompoundEditor;
import Maui.Editors.EditorBase;
import Maui.Editors.EditorSettings;
import Maui.Instances.InstanceBase;
import Maui.Monitors.MauiJobMonitorPane;
import Maui.Monitors.MauiLogPane;
import Maui.Variables.Factory;

import XML.XMLObject;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/**
 * The content of a session's frame: the editor tree of the input deck,
 * the log pane, the job monitor and the session's buttons.
 */
public class MauiMainPane extends JPanel implements PropertyChangeListener
{
  public MauiClient client_;
  public SynchronizedQueue logQ_ = new SynchronizedQueue();
  public CompoundEditor rootEditor_;
  /**
   * volatile so the thread waiting in requestMauiData sees the value written by the handler's
   * thread.
   */
  public volatile XMLObject importResponse_;
  /**
   * Maps a transformation's name to the control panel awaiting its result;
   * MauiHandler.handleJobResult removes the entry when the JobResult arrives.
   */
  public Hashtable transformationReq = new Hashtable();
  public MauiLogPane logPane_;
  public MauiJobMonitorPane jobMonitor_;
  JPanel editorPanel_;

  public MauiMainPane()
  {
    this(null);
  }

  public MauiMainPane(MauiClient client)
  {
    client_ = client;
    setLayout(new BorderLayout());
    editorPanel_ = new JPanel(new BorderLayout());
    logPane_ = new MauiLogPane(this);
    jobMonitor_ = new MauiJobMonitorPane(this);
    JSplitPane monitors = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, logPane_, jobMonitor_);
    monitors.setResizeWeight(0.5);
    JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(editorPanel_), monitors);
    // The editor tree gets 70% of extra height and the monitors 30%; the log pane and job monitor
    // share extra width evenly.
    split.setResizeWeight(0.7);
    add(split, BorderLayout.CENTER);
    JToolBar buttons = new JToolBar();
    buttons.setFloatable(false);
    buttons.add(new JButton(new ExitAction(this)));
    buttons.add(new JButton(new DisconnectAction(this)));
    add(buttons, BorderLayout.SOUTH);
    setBackground(EditorSettings.getBackgroundColor());
  }

  /** Sends a ReqMauiData to the back end and waits for its answer, the file's root element. */
  public XMLObject requestMauiData(XMLObject req)
  {
    // Cleared before sending so an answer left from an earlier request is not taken for this one.
    importResponse_ = null;
    client_.send(client_.getTargetService(), req);
    try
    {
      // Polls every 10 ms; an interrupt during the wait is rethrown as a RuntimeException.
      while (importResponse_ == null)
        Thread.sleep(10);
    }
    catch (InterruptedException e)
    {
      throw new RuntimeException(e.toString());
    }
    return importResponse_;
  }

  /** Builds the instance tree of a template and shows its root editor. */
  public EditorBase showRoot(XMLObject template)
  {
    InstanceBase root = Factory.readRoot(this, template);
    if (root == null)
      return null;
    EditorBase editor = root.createEditor(this);
    // rootEditor_ is set only for a compound root; any other editor is still shown but leaves
    // rootEditor_ as it was.
    if (editor instanceof CompoundEditor)
      rootEditor_ = (CompoundEditor) editor;
    editorPanel_.removeAll();
    editorPanel_.add(editor, BorderLayout.NORTH);
    revalidate();
    repaint();
    return editor;
  }

  public void refreshLookAndFeel()
  {
    setBackground(EditorSettings.getBackgroundColor());
    jobMonitor_.refreshLookAndFeel();
    revalidate();
    repaint();
  }

  /** An array editor dialog opened or closed. */
  public void propertyChange(PropertyChangeEvent evt)
  {
    revalidate();
    repaint();
  }
}

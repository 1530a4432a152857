package Maui.Interface;

import EvtaNo.IdeaClient;
import EvtaNo.IdeaClientHandler;

import XML.XMLObject;

import javax.swing.JInternalFrame;

/**
 * The client of one Maui session: its main pane shows the input deck of
 * the root file, read through the back end service Maui.Interface.MauiBackEnd.
 */
public class MauiClient extends IdeaClient
{
  public JInternalFrame myFrame_;
  MauiDesktop desktop_;
  String rootFile_;
  MauiMainPane mainPane_;
  /**
   * Once this is set, run does nothing, so a reconnect does not load the root file again.
   */
  boolean reconnecting_ = false;

  public MauiClient(String targetHost, MauiDesktop desktop, String rootFile)
  {
    setRemoteHost(targetHost);
    desktop_ = desktop;
    rootFile_ = rootFile;
    mainPane_ = new MauiMainPane(this);
    // Without a desktop the client is never registered, and logout and disconnect skip the
    // removal.
    if (desktop_ != null)
      desktop_.registerClient(this);
  }

  public MauiMainPane getMainPane()
  {
    return mainPane_;
  }

  public String getRootClass()
  {
    return rootFile_;
  }

  public String getTargetService()
  {
    return "Maui.Interface.MauiBackEnd";
  }

  public void init(String[] params) {}

  /** Reads the root file through the back end and shows its editor tree. */
  public void run()
  {
    if (reconnecting_)
      return;
    XMLObject req = new XMLObject("ReqMauiData");
    req.addAttribute("filename", rootFile_);
    // This blocks until the back end answers; the editor tree is then built on the Swing event
    // thread.
    final XMLObject root = mainPane_.requestMauiData(req);
    javax.swing.SwingUtilities.invokeLater(new Runnable() {
      public void run() { mainPane_.showRoot(root); }
    });
  }

  /** Ends the session: its handlers shut down and its frame leaves the desktop. */
  public void logout()
  {
    ((IdeaClientHandler) getHandler()).shutdown();
    if (desktop_ != null)
      desktop_.removeClient(this);
  }

  public void disconnect()
  {
    ((IdeaClientHandler) getHandler()).disconnect();
    if (desktop_ != null)
      desktop_.removeClient(this);
  }

  public void setReconnecting()
  {
    reconnecting_ = true;
  }

  public void reconnectToHost(String host, int port)
  {
    ((IdeaClientHandler) getHandler()).reconnectToHost(host, port);
  }
}

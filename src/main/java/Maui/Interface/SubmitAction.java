package Maui.Interface;

import EvtaNo.IdeaMessage;
import EvtaNo.IdeaServer;

import XML.XMLObject;

import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * The Menu entry to submit the current editor's configuration as a service.
 */
public class SubmitAction extends MauiAction {
  public void doAction(ActionEvent e, XMLObject config) {
    String uID =config.getTag();
    String host = null;
    String pkg = null;
    String sinkName = null;
    int port = IdeaServer.getIdeaPort();
    String portStr = null;
    String classpath = null;

    //First obtain the host to launch on
    host = config.getAttribute("host");
    // An explicit "host" attribute takes precedence. Otherwise the service goes to the host the
    // client is already connected to.
    if (host != null) {
      //If the host is specified directly in
      //the action
      host= config.getAttribute("host");
    } else {
      //Host was not specified, so choose the
      //Current host
      host = mainPane_.client_.getRemoteHost();
    }

    //Next obtain the name of the package that
    //the handler is in
    pkg = config.getAttribute("package");

    //Get the classpath if it is given
    classpath = config.getAttribute("classpath");

    // A "port" attribute overrides the IdeaServer default. A non-numeric value throws
    // NumberFormatException before anything is spawned.
    portStr = config.getAttribute("port");
    if (portStr != null) {
      port = Integer.parseInt(portStr);
    }

    sinkName = mainPane_.client_.handler_.serviceName();
    // Reconnect first if the session is reconnecting:
    if (mainPane_.client_.session_.isReconnecting())
      mainPane_.client_.reconnectToHost(host, port);

    // uID starts as the config tag and is replaced by the id that spawnServiceThread returns. That
    // returned id becomes the uniqueID of the ReqAddHandler.
    try {
      // Spawn the service thread:
      uID = mainPane_.client_.session_.spawnServiceThread(host, port, classpath,pkg,sinkName, uID,
                                                  uID, config);
    }
    catch (RuntimeException er) {
      // On failure the handler request is never sent.
      er.printStackTrace();
      JOptionPane.showMessageDialog(mainPane_,
        "Submit failed because of Exception: \n" + er.toString() );
      return; // don't try to establish a connection...
    }

    XMLObject act = new XMLObject("ReqAddHandler");
    act.addAttribute("host", "localhost");
    act.addAttribute("time",(new java.util.Date()).toString());
    act.addAttribute("uniqueID", uID);
    //Add the originiator. -- name of sink may not be unique
    act.addAttribute("owner", "Maui");

    //Trigger; ReqAddHandler
    //FormulateMesssage
    IdeaMessage msgr = mainPane_.client_.handler_.formMessage("Submit",  "MauiHandler", act);
    //trigger message
    mainPane_.client_.handler_.handleReqAddHandler(msgr);
  }
}

package EvtaNo;

import Maui.Interface.DebugWindow;

import XML.XMLObject;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;

/**
 * This is the default contact point that is loaded
 * by an IdeaIntercomm at startup.
 */
public class BootHandler extends MessageHandler {

  DebugWindow debugWindow = new DebugWindow("BootHandler.java", DebugWindow.USE_CONSOLE_OUTPUT);
/*---------------------------------------------------------------------------
\ Constructor
---------------------------------------------------------------------------*/

  public BootHandler () {
    isGlobal_ = true;
  }

/*---------------------------------------------------------------------------
\ Methods
---------------------------------------------------------------------------*/

  //--------------------------------

  // IDEA ACTIONS

  /*
  * This message is received by the service manager.  The handler then
  * responds by sending back a unique id for the new service.
  */

  public void handleRequestService (IdeaMessage mess) {
    String servType = mess.getBody().getAttribute("service");
    String uniqueID = mess.getBody().getAttribute("uniqueID");
    String classpath = mess.getBody().getAttribute("classpath");
    String sessionpath = mess.getBody().getAttribute("package");

    System.err.println ("handling request to start service " + servType +
        " with uniqueID = " + uniqueID);
    XMLObject state = null;
    // Saved state is passed only when the body has exactly one child; with none or several the
    // service starts with null state.
    if (mess.getBody().numChildren() == 1) {
      state = mess.getBody().getChild(0);
    }

    String sourceID = mess.getSource();
    String connID = mess.getConnID();

    // Spawn new service and forward messages to proxy, if exists
    String uniqID = session_.spawnServiceThread ("localhost", IdeaServer.getIdeaPort(), classpath, sessionpath, sourceID,
					   servType, uniqueID, state);

    // forward all messages from proxy handler to same service that
    // proxy handler was forwarding to.
    MessageHandler handler = session_.getHandler (sourceID);
    // The new handler is looked up under the ID that spawnServiceThread returned, not under the
    // requested uniqueID.
    MessageHandler newHandler = session_.getHandler (uniqID);
    // If the requester is a local handler, the new service inherits its forwarding target;
    // otherwise it forwards back over the connection the request came in on.
    if ((handler != null) && (newHandler != null)) {
	newHandler.setForward (handler.getForwardHandler(),
			       handler.getForwardConn());
    } else if ((connID != null) && (newHandler != null)){
	newHandler.setForward (sourceID, connID);
    }

    // create new service message for return
    XMLObject returnValue = new XMLObject("ReturnValue");
    // reqID and batchID let the requester's EvalBatch match this reply. If either is missing, the
    // error is only logged and the reply is still sent without them.
    try {
      String reqID = mess.getBody().getRequired("reqID");
      String batchID = mess.getBody().getRequired("batchID");
      returnValue.addAttribute("reqID", reqID);
      returnValue.addAttribute("batchID", batchID);
    }
    catch (Exception e) {
      System.err.println ("BootHandler::handleRequestService(IdeaMessage) : " + e.getMessage());
      e.printStackTrace();
    }
    XMLObject servlet = new XMLObject ("ConfirmService");
    servlet.addAttribute ("serviceID", uniqID);
    returnValue.addChild (servlet);

    // Sent with the new service as source, so the requester receives the new ID.
    sendFromSource (uniqID, mess.getSource(), returnValue);

    // send initialization information from forwarding handler:

    System.err.println ("@@@@@@@@@@@@ In BootHandler: ReqAddHandler");
    XMLObject addhandler = new XMLObject ("ReqAddHandler");

    // A failed host lookup puts a marker text in place of the address rather than aborting the
    // handshake.
    try {
      addhandler.addAttribute("host", InetAddress.getLocalHost().toString());
    } catch (UnknownHostException e) {
      addhandler.addAttribute("host", "getLocalHost failed in BootHandler");
    }
    Date now = new Date();
    addhandler.addAttribute("time", now.toString());
    // The requested uniqueID travels in the body, while the source carries the uniqID that was
    // actually assigned.
    addhandler.addAttribute("uniqueID", uniqueID);
    addhandler.addAttribute("owner", owner_);
    // for now, include nothing and immediately forward...
    sendFromSource (uniqID, mess.getSource(), addhandler);

  } // requestService

  //-----------------------------------------------------------------------------------------

  /*
  * If the Boot packet says to close the connection, then close the
  * sockets and receiver/transmitter Threads associated with the
  * connection port
  */

  public void handleCloseConnection (IdeaMessage mess) {
    intercomm_.closeConnection (mess.getConnID());
  } // handleCloseConnection

  //-----------------------------------------------------------------------------------------

  /**
   * This handler is used in the event that a connection is broken.
   * Every message handler is tested to see if it still has or lost
   * connection, and the state of those handlers is sent.  This message
   * does not take uniqueID or name information, as all services are
   * contacted.
   */

  public void handleReqReconnectInfo (IdeaMessage mess) {
    String batchID = null;
    String reqID = null;
    String sourceID = null;

    // Without batchID or reqID no reply is sent at all, because the requester could not match it
    // to a request.
    try {
      batchID = mess.getBody().getRequired("batchID");
      reqID  = mess.getBody().getRequired("reqID");
      sourceID = mess.getSource();
    } catch (Exception e) {
      System.err.println("BootHandler::handleReqReconnectInfo(IdeaMessage) : " + e.getMessage() );
      e.printStackTrace();
      return;
    }

    XMLObject reconnectInfo = new XMLObject ("ReconnectInfo");

    Enumeration e = session_.getHandlerList();
    while (e.hasMoreElements()) {
      String serviceID = (String)e.nextElement();
      // Only services that have lost their connection are listed; an empty ReconnectInfo means
      // none have.
      if (session_.hasDisconnected(serviceID)) {
	XMLObject service = new XMLObject ("Service");
	service.addAttribute ("service", serviceID);
	XMLObject data = session_.getStateOf (serviceID);
	service.addChild (data);
	reconnectInfo.addChild (service);
      }
    }
    XMLObject returnVal = new XMLObject ("ReturnValue");
    returnVal.addChild (reconnectInfo);
    returnVal.addAttribute ("batchID", batchID);
    returnVal.addAttribute ("reqID", reqID);

    System.err.println ( "Boothandler:ReqReconnInfo " +
                         "sending " + returnVal);

    // Replies go back over the connection the request arrived on.
    sendThroughConn (mess.getConnID(), sourceID, returnVal);
  }

  //-----------------------------------------------------------------------------------------

  /**
   * A reconnect service request sends the name of a service that
   * a handler wants to connect to
   */

  public void handleReconnectService (IdeaMessage mess) {
    String sourceID = mess.getSource();

    String service = null, batchID = null, reqID = null;
    try {
      service = mess.getBody().getRequired("service");
      batchID = mess.getBody().getRequired("batchID");
      reqID = mess.getBody().getRequired("reqID");
    } catch (Exception e) {
      System.err.println("BootHandler::handleReconnectService(IdeaMessage) : " + e.getMessage() );
      e.printStackTrace();
      return;
    }

    // An unknown service gets an immediate FailedReconnect. A known one is forwarded ReqReconnect
    // carrying the requester as owner and its connID.
    if (!session_.hasHandler(service)) {
      XMLObject failedReconnect = new XMLObject ("ReturnValue");
      failedReconnect.addAttribute ("batchID", batchID);
      failedReconnect.addAttribute ("reqID", reqID);
      XMLObject failure = new XMLObject ("FailedReconnect");
      failedReconnect.addChild (failure);
      sendThroughConn (mess.getConnID(), sourceID, failedReconnect);
    } else {
      XMLObject reconnect = new XMLObject ("ReqReconnect");

      reconnect.addAttribute ("batchID", batchID);
      reconnect.addAttribute ("reqID", reqID);
      reconnect.addAttribute ("owner", sourceID);
      reconnect.addAttribute ("connID", mess.getConnID());

      sendFromSource (sourceID, service, reconnect);
    }
  }

}

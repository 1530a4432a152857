/*
 * Thread that shuts a handler down in a fixed order. It marks the shutdown as in progress,
 * interrupts the method threads, asks each remote service to stop and waits for the replies, then
 * marks the handler done and sends the confirmations. Last, it interrupts method threads again and
 * removes the handler from its session. The constructors differ only in who gets a
 * ConfirmShutdown: the owner, a given requestor, or nobody.
 */
package EvtaNo;

import XML.XMLObject;

import java.util.Hashtable;

public class ShutdownManager extends Thread {
  MessageHandler handler_;
  String requestor_;
  String batchID_;
  String reqID_;
  boolean isRemotelyInitiated_;

  public ShutdownManager (MessageHandler handler, String batchID, String reqID) {
    this.handler_ = handler;
    // The owner becomes the requestor, so this form always counts as remotely initiated.
    this.requestor_ = this.handler_.owner_;
    this.batchID_ = batchID;
    this.reqID_ = reqID;
    isRemotelyInitiated_ = true;
  }
  public ShutdownManager (MessageHandler handler, String requestor, 
			  String batchID, String reqID) {
    this.handler_ = handler;
    this.requestor_ = requestor;
    this.batchID_ = batchID;
    this.reqID_ = reqID;
    // A null requestor means the shutdown started locally and no ConfirmShutdown is sent.
    if (requestor_ != null) isRemotelyInitiated_ = true;
    else isRemotelyInitiated_ = false;
  }
  public ShutdownManager (MessageHandler handler) {
    this.handler_ = handler;
    requestor_ = null;
    batchID_ = null;
    reqID_ = null;
    isRemotelyInitiated_ = false;
  }
  public void run() {
    try {
      handler_.shutdownIsInProcess_ = true;
      shutdownMethodThreads();
      shutdownRemoteServices();
      handler_.setIsDone(true);
      confirm();
      // The second pass interrupts threads that joined methodThreadTable_ after the first
      // snapshot, for example while remote replies were awaited.
      shutdownMethodThreads();
      shutdownConnection();
    } catch (Exception e) {
      // Most steps catch their own exceptions, so this is reached mainly by failures outside them,
      // such as setIsDone.
      handler_.panic("ShutdownManager::run() detected "+e);
    }
  }

  public void confirm() {
    try {
      // Only non-proxy handlers tell their owner to shut down the matching proxy.
      if (!(handler_ instanceof ProxyServiceHandler)) {
	XMLObject shutMsg = new XMLObject("ShutdownProxy");
	handler_.sendToOwner(shutMsg);
      }
      if (isRemotelyInitiated_) {
	XMLObject confirm = new XMLObject ("ConfirmShutdown");
	// The reqID and batchID let the requestor match this ConfirmShutdown to its pending request.
	XMLObject retVal = new XMLObject ("ReturnValue");
	retVal.addAttribute ("reqID", reqID_);
	retVal.addAttribute ("batchID", batchID_);
	retVal.addChild (confirm);
	handler_.send (requestor_, retVal);
      }
    } catch (Exception e) {
      System.err.println ("In ShutdownManager: confirm "+e);
      e.printStackTrace();
    }
  }

  public void shutdownMethodThreads(){
    try {
      // toArray takes a snapshot, so threads added or removed during the loop do not disturb it.
      Object[] threadObjs = handler_.methodThreadTable_.toArray();
      for (int i=0; i < threadObjs.length; i++) {
	((Thread)threadObjs[i]).interrupt();
      }
    } catch (Exception e) {
      System.err.println ("In ShutdownManager: shutdownMethodThreads "+e);
      e.printStackTrace();
    }
  }

  public void shutdownConnection () {
    try {
      handler_.session_.removeHandler(handler_);
    } catch (Exception e) {
      System.err.println ("In ShutdownManager: shutdownConnection "+e);
      e.printStackTrace ();
    }
  }

  // this method is closely related to ReconnectManager.reconnectServices.
  public void shutdownRemoteServices(){
    try {
      StringBuffer batchID = new StringBuffer("");
      EvalBatch batch = handler_.getBatch(batchID);
      Hashtable evalTable = new Hashtable();
      Object[] remoteServices = handler_.remoteServices_.toArray();
      for (int i=0; i < remoteServices.length; i++) {
	Evaluator dEval = new IdeaRemoteEvaluator("ShutdownRequest",
						  (String)remoteServices[i],
						  handler_);
	XMLObject req = new XMLObject(dEval.getRequestTag());
	// evaluate returns the request ID, which is mapped to the service's index so each reply can be
	// traced back to its service.
	evalTable.put(batch.evaluate(dEval, req),new Integer(i));
      }
      // Each pass consumes one reply, and the loop ends once nothing is pending and no reply is
      // left unread.
      while (batch.hasPendingRequests() || batch.hasReturnValue()) {
	XMLObject retVal = batch.getNextReturnValue();
	String reqID = retVal.getRequired("reqID");
	int index = ((Integer)evalTable.get(reqID)).intValue();
	String remoteService = (String)remoteServices[index];
	// Only services that have a local proxy are sent ShutdownProxy.
	if (handler_.session_.hasProxy(remoteService)) {
	  XMLObject shutMsg = new XMLObject("ShutdownProxy");
	  handler_.send(remoteService, shutMsg);
	}
      }
    } catch (Exception e) {
      System.err.println ("In ShutdownManager: shutdownRemoteServices "+e);
      e.printStackTrace();
    }
  }

}

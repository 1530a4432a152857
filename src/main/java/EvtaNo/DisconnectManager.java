/*
 * Runs on its own thread to ask each remote service that the handler owns and that has a proxy to
 * disconnect, then marks the handler done. All requests share one EvalBatch, and replies are
 * matched back to services by request ID; any confirmed service that still has a proxy is sent
 * ShutdownProxy.
 */
package EvtaNo;

import XML.XMLObject;

import java.util.Hashtable;

/**
 * @see MessageHandler
 */
public class DisconnectManager extends Thread {
  MessageHandler handler_;

  public DisconnectManager (MessageHandler handler) {
    handler_ = handler;
  }

  public void run() {
    disconnectServices();
    // Reached after every outcome of disconnectServices, including the proxy refusal and a caught
    // exception.
    handler_.setDisconnectComplete(true);
  }

  public void disconnectServices() {
    if (handler_ instanceof ProxyServiceHandler) {
      System.err.println ("Disconnect Failed, " + handler_.serviceName() + " is a Proxy!");
      return;
    }

    try {
      StringBuffer sb = new StringBuffer("");
      EvalBatch batch = handler_.getBatch(sb);
      Hashtable h = new Hashtable();

      Object[] objs = handler_.remoteServices_.toArray();
      for (int i = 0; i < objs.length; i++) {

        if (handler_.session_.hasProxy ((String)objs[i]) &&
        	                 handler_.owns ((String) objs[i])) {
          System.err.println ("Attempting to disconnect " + (String)objs[i]);
          Evaluator e =
          new IdeaRemoteEvaluator ("ReqDisconnect", (String)objs[i], handler_);
          // Maps the batch's request ID to the array index, e.g. Req-7 to 2, so a reply for Req-7
          // finds objs[2].
          h.put (batch.evaluate(e, new XMLObject(e.getRequestTag())), new Integer(i));
        }
      }

      while (batch.hasPendingRequests() || batch.hasReturnValue ()) {
        XMLObject ret = batch.getNextReturnValue();
        // Works because getNextReturnValue copies reqID onto the child it returns; the call blocks
        // until a reply arrives.
        int num = ((Integer)h.get(ret.getRequired("reqID"))).intValue();
        String serviceID = (String)objs[num];

        if (handler_.session_.hasProxy (serviceID)) {
          XMLObject xml = new XMLObject ("ShutdownProxy");
          handler_.send (serviceID, xml);
        }
        System.err.println ("confirming disconnect of " + serviceID);
      }
      System.err.println ("Requested services disconnected from " + handler_.serviceName());
      System.err.println ("Successful Disconnect");
    }
    catch (Exception e) {
      System.err.println ("In Disconnect Manager: disconnectServices " + e);
      e.printStackTrace();
    }
  }

}

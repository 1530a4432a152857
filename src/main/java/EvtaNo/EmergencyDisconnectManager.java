/*
 * Tears down a MessageHandler's remote links at once, without waiting for replies. A
 * CloseConnection message carrying the handler's disconnect info, addressed to EvtaNo.Boot, is
 * sent down every open RemoteConnection, then each remote service with a proxy gets ShutdownProxy.
 * No ownership check is made, and disconnect completion is never flagged here.
 */
package EvtaNo;

import XML.XMLObject;

import java.util.Enumeration;

/**
 * @see MessageHandler
 */
public class EmergencyDisconnectManager extends Thread {
  MessageHandler handler_;

  public EmergencyDisconnectManager (MessageHandler handler) {
    handler_ = handler;
  }

  public void run() {
    disconnectServices();
  }

  public void disconnectServices() {
    if (handler_ instanceof ProxyServiceHandler) {
      System.err.println ("Disconnect Failed, " + handler_.serviceName() + " is a Proxy!");
      return;
    }

    try {
      // put this handler in connTable_ for sending and guaranteeing
      // that the closeconnection message is sent last for any
      // receivers with a registreed proxy.

      Enumeration connTableElements = handler_.intercomm_.connTable_.elements();
      while (connTableElements.hasMoreElements()) {
	RemoteConnection con = (RemoteConnection)connTableElements.nextElement();
	con.addHandler( handler_);
      }

      // The first enumeration is exhausted, so a fresh one walks the same connections for sending.
      connTableElements = handler_.intercomm_.connTable_.elements();
      XMLObject closemsg = new XMLObject ("CloseConnection");
      closemsg.addChild( handler_.getDisconnectInfo());
 
      // Built once and reused for every connection.
      IdeaMessage mess = handler_.formMessage( 
	  handler_.serviceName(), "EvtaNo.Boot", closemsg);
      
      while (connTableElements.hasMoreElements()) {
	RemoteConnection con = (RemoteConnection)connTableElements.nextElement();
	con.send (mess);
	// Each connection drops the handler again right after its close message is sent.
	con.removeHandler( handler_);
      }
      
      StringBuffer sb = new StringBuffer("");
      EvalBatch batch = handler_.getBatch(sb);

      Object[] objs = handler_.remoteServices_.toArray();
      for (int i = 0; i < objs.length; i++) {

        // Unlike DisconnectManager, every service with a proxy is shut down whether or not this
        // handler owns it.
        if (handler_.session_.hasProxy ((String)objs[i])) {
          XMLObject xml = new XMLObject ("ShutdownProxy");
          handler_.send ((String)objs[i], xml);
        }
      }

      System.err.println ("Requested services disconnected from " + handler_.serviceName());
      System.err.println ("Completed Emergency Disconnect");
    }
    catch (Exception e) {
      System.err.println ("In EmergencyDisconnectManager: disconnectServices " + e);
      e.printStackTrace();
    }
  }

}

/*
 * Runs on its own thread to restore a handler's remote services after a reconnect. It first asks
 * EvtaNo.Boot for reconnect info through a disconnected evaluator, waits, and restores session
 * state if the reply carries one. Then, for each Service child, it restores that service's handler
 * state and queues a proxy request in the same batch, waiting again at the end. Any exception
 * triggers an emergency disconnect of the handler.
 */
package EvtaNo;

import XML.XMLObject;

public class ReconnectManager extends Thread {
  MessageHandler handler_;
  RemoteConnection conn_;

  public ReconnectManager (MessageHandler handler,
			   RemoteConnection conn) {
    this.handler_ = handler;
    this.conn_ = conn;
  }
  public void run () {
    reconnectServices();
  }
  // this method is closely related to ShutdownManager.shutdownRemoteServices.
  private void reconnectServices() {
    try {
      StringBuffer batchID = new StringBuffer("");
      EvalBatch batch = handler_.getBatch(batchID);
      System.err.println("Attempting to reconnect to services");
      Evaluator dEval = new IdeaDisconnectedEvaluator("ReqReconnectInfo",
						      "EvtaNo.Boot",
						      handler_,
						      conn_);
      XMLObject req = new XMLObject(dEval.getRequestTag());
      batch.evaluate(dEval, req);
      // The reply is read straight after this wait, and every later step is driven by that reply.
      batch.synchronize();
      XMLObject reconnectInfo = batch.getNextReturnValue();
      if (reconnectInfo.getChild("SessionState") != null) {
	// Only the first child of SessionState is handed to restoreState.
	handler_.restoreState(reconnectInfo.getChild("SessionState").
			      getChild(0));
      }
      Evaluator proxyEval = new IdeaProxyEvaluator(handler_,
						   conn_);
      // Children with other tags, such as SessionState, are skipped by this loop.
      for (int i=0; i < reconnectInfo.numChildren(); i++) {
	if (reconnectInfo.getChild(i).getTag().equals("Service")) {
	  String service = reconnectInfo.getChild(i).
	    getRequired("service");
	  System.err.println("Starting reconnect of " + service);
	  handler_.restoreHandlerState(reconnectInfo.getChild(i));
	  req = new XMLObject(proxyEval.getRequestTag());
	  req.addAttribute("service", service);
	  batch.evaluate(proxyEval, req);
	}
      }
      // Waits for all proxy requests queued in the loop before the thread ends.
      batch.synchronize();
    } catch (Exception e) {
      System.err.println("In Reconnect Manager: disconnectServices "+e);
      e.printStackTrace();
      handler_.emergencyDisconnect("Error in Reconnect: "+e);
    }
  }


}

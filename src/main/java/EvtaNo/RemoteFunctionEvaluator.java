/*
 * Evaluator whose target is a freshly spawned local service thread. The initial target joins the
 * handler's service name, method name and function, as in "svc:run:f". The session then spawns a
 * thread on localhost at the Idea port, and the returned name replaces target_. Failures are
 * rethrown as a RuntimeException carrying only the message text.
 */
package EvtaNo;

import XML.XMLObject;

public class RemoteFunctionEvaluator extends IdeaRemoteEvaluator {
  public RemoteFunctionEvaluator(String function, String path, 
			  String pkg, String methodName,
			  XMLObject initState, MessageHandler handler) {
    super("ReqEval", handler.serviceName()+":"+methodName+":"+function,
	  handler);
    try {
      target_ = 
        handler.session_.spawnServiceThread("localhost", 
				    IdeaServer.getIdeaPort(),
				    path, pkg, handler.serviceName(),
				    function, target_, initState); 
    } catch (Exception e) {
      System.err.println(e);
      throw new RuntimeException(e.toString());
    } 
  }
}

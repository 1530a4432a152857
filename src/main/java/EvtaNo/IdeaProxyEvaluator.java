/*
 * Evaluator for "ReconnectService" requests. It reads reqID, batchID and service, creates a
 * ReconnectedProxyHandler for that service over the stored connection, initialises it with this
 * handler's session and intercomm, and registers it with the session.
 */
package EvtaNo;

import XML.XMLObject;

public class IdeaProxyEvaluator extends Evaluator {
    MessageHandler handler_;
    RemoteConnection conn_;
    
    public IdeaProxyEvaluator(MessageHandler handler, RemoteConnection conn) {
	super("ReconnectService");
	handler_ = handler;
	conn_ = conn;
    }
    
    public void evaluate(XMLObject req) {
	String reqID = null;
	String managerID = null;
	String serviceID = null;
	try {
	    reqID = req.getRequired("reqID");
	    managerID = req.getRequired("batchID");
	    serviceID = req.getRequired("service");
	}
	catch(Exception e) {
	    System.err.println("IdeaProxyEvaluator::evaluate(XMLObject) : "+ e.getMessage());
	    e.printStackTrace();
	    // A missing attribute is printed and rethrown as IllegalArgumentException, so no proxy is
	    // registered.
	    throw new IllegalArgumentException(e.getMessage());
	}
	MessageHandler pHandler = new ReconnectedProxyHandler(handler_.serviceName(), serviceID, managerID, reqID, conn_);
	// The requested service ID serves as the proxy's unique ID, and this handler's service name as
	// its owner.
	pHandler.init(handler_.session_, handler_.sessionID_, serviceID, handler_.serviceName(), handler_.intercomm_);
	handler_.session_.registerHandler(pHandler);
    }
}

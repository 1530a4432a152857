/*
 * Rebuilds an incoming request under the tag given at construction and sends it to a fixed target.
 * evaluate copies the optional service and uniqueID attributes, all children and the required
 * reqID and batchID. It then wraps the result in an IdeaMessage from the handler's session and
 * service. It sends over the remote connection when one exists and otherwise through the handler.
 */
package EvtaNo;

import XML.XMLObject;

public class IdeaDisconnectedEvaluator extends Evaluator {
    String request_;
    String target_;
    MessageHandler handler_;
    RemoteConnection conn_;
    
    public IdeaDisconnectedEvaluator(String req, String targetID, MessageHandler handler, RemoteConnection conn) {
	super(req);
	request_ = req;
	target_ = targetID;
	handler_ = handler;
	conn_ = conn;
    }
    
    public void evaluate(XMLObject req) {
	XMLObject reqTarget = new XMLObject(request_);
	String service = null;
	// Optional attributes are copied only when present.
	if ((service = req.getAttribute("service")) != null) reqTarget.addAttribute("service", service);
	String uniqueID = null;
	if ((uniqueID = req.getAttribute("uniqueID")) != null) reqTarget.addAttribute("uniqueID", uniqueID);
	for(int i=0;i<req.numChildren();i++) {
	    reqTarget.addChild(req.getChild(i));
	}
	try {
	    reqTarget.addAttribute("reqID", req.getRequired("reqID"));
	    reqTarget.addAttribute("batchID", req.getRequired("batchID"));
	}
	catch(Exception e) {
	    System.err.println("IdeaDisconnectedEvaluator::evaluate() : "+ e.getMessage());
	    e.printStackTrace();
	    // A missing reqID or batchID is printed and rethrown as IllegalArgumentException, so
	    // nothing is sent.
	    throw new IllegalArgumentException(e.getMessage());
	}
	IdeaMessage msg = new IdeaMessage();
	msg.setTarget(target_);
	msg.setSessionID(handler_.sessionID_);
	msg.setSource(handler_.serviceName());
	msg.setBody(reqTarget);
	System.err.println("Attempting to transmit Request directly "+ msg);
	if (conn_ == null) {
	    // This branch sends reqTarget itself, so the msg envelope built above is used only in the
	    // connection branch.
	    handler_.send(target_, reqTarget);
	}
	else {
	    conn_.send(msg);
	}
    }
    }

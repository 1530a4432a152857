/*
 * Runs one IdeaFunction on an evaluation node. handleIdeaFunction instantiates the function named
 * by the tag of the body's first child, initialises it with that element's first child, sets
 * ready_ and wakes any waiter. handleReqEval waits until ready_ is set, records reqID and batchID,
 * then calls eval. returnResult sends a ReturnValue carrying whichever IDs handleReqEval stored
 * last back to the source that installed the function.
 */
package EvtaNo;

import XML.XMLObject;

public class IdeaEvaluationHandler extends MessageHandler {
    String source_;
    IdeaFunction f_;
    String currentReqID_;
    String currentMgrID_;
    boolean ready_ = false;
    
    public synchronized void handleIdeaFunction(IdeaMessage msg) {
	// follow the IdeaFunction tag.
	source_ = msg.getSource();
	currentReqID_ = null;
	currentMgrID_ = null;
	f_ = null;
	XMLObject xmlF = msg.getBody().getChild(0);
	String classpath = msg.getBody().getAttribute("classpath");
	String pack      = msg.getBody().getAttribute("package");
	f_ = (IdeaFunction) session_.instantiate(xmlF.getTag(), classpath, pack);
	f_.setHandler(this);
	// A function element with no children gets init(null).
	if (xmlF.numChildren()==0) {
	    f_.init(null);
	}
	else {
	    f_.init(xmlF.getChild(0));
	}
	ready_ = true;
	notifyAll();
    }
    
    public synchronized void handleReqEval(IdeaMessage msg) {
	// handle the eval request
	while (!ready_) {
	    try {
		// wait releases the monitor, so handleIdeaFunction can enter and set ready_.
		wait();
	    }
	    catch(InterruptedException e) {
	    }
	}
	XMLObject req= msg.getBody().getChild(0);
	try {
	    currentReqID_ = msg.getBody().getRequired("reqID");
	    currentMgrID_ = msg.getBody().getRequired("batchID");
	}
	catch(Exception e) {
	    System.err.println("IdeaEvaluationHandler::handleReqEval(IdeaMessage) : "+ e.getMessage());
	    e.printStackTrace();
	    // A missing reqID or batchID ends the process with status 5.
	    System.exit(5);
	}
	f_.eval(req);
    }
    
    final void returnResult( XMLObject result) {
	XMLObject xres = new XMLObject("ReturnValue");	
	xres.addChild( result);      
	xres.addAttribute("reqID", currentReqID_);       
	xres.addAttribute("batchID", currentMgrID_);
	send( source_, xres);
    }
    }

/*
 * Spreads evaluation requests over worker nodes. handleIdeaFunction starts an IdeaEvaluation
 * service on each selected processor and passes it the function. It records each returned session
 * ID as a free processor, then loops, pairing the next queued request with the next free processor
 * until the handler is done. handleReqEval queues requests, and handleReturnValue forwards results
 * to the original source and queues the replying processor as free again. All of these methods
 * synchronize on this object; the waits inside handleIdeaFunction's loop release the monitor so
 * the other two can run.
 */
package EvtaNo;

import XML.XMLObject;

public class IdeaFunctionHandler extends MessageHandler {
    // queue of tasks from the server
    SynchronizedQueue evalQ_ = new SynchronizedQueue();
    
    // queue of open processors
    SynchronizedQueue procQ_ = new SynchronizedQueue();
    
    String source_ = null;
    
    private int procID_;
    

    public synchronized void handleIdeaFunction(IdeaMessage msg) {

	source_ = msg.getSource();
	// send out evaluation handlers to the processors
	XMLObject xmlF = new XMLObject("IdeaFunction");
	xmlF.addChild(msg.getBody().getChild(0));
	XMLObject xmlProc = msg.getBody().getChild("processors");
	// Counts processors started, so zero later triggers the localhost fallback.
	procID_ = 0;
	
	// first deal with processors
	if (xmlProc != null) {
	    int numProc = xmlProc.numChildren();
	    for(int i=0;i<numProc;i++) {
		XMLObject obj = xmlProc.getChild(i);
		// An Array child is expanded one level and each of its children becomes a processor.
		if (obj.getTag().equals("Array")) {
		    XMLObject array = xmlProc.getChild(i);
		    for(int k=0;k<array.numChildren();k++) setupProcThread(array.getChild(k), xmlF);
		}
		else {
		    setupProcThread(xmlProc.getChild(i), xmlF);
		}
	    }
	}
	
	// now deal with proclist
	XMLObject proclist = msg.getBody().getChild("proclist");
	if (proclist!=null) {
	    String port = proclist.getAttribute("port");
	    int portNum = 0;
	    if (port!=null) {
		// A non-numeric port attribute throws NumberFormatException here.
		portNum = (new Integer(port)).intValue();
	    }
	    else {
		portNum = IdeaServer.getIdeaPort();
	    }
	    String keys[] = proclist.getKeyList();
	    for(int i=0;i<keys.length;i++) {
		String node = keys[i];
		if (node.equals("port")) continue;
		// Each attribute except port names a host, and any value other than "false" selects it;
		// port="7000" a="true" b="false" starts one processor on a at 7000.
		if (!proclist.getAttribute(node).equals("false")) {
		    procID_++;
		    String sessionID = session_.spawnServiceThread(node, portNum, null, null, serviceName(), "EvtaNo.IdeaEvaluation", "IdeaEvaluation", xmlF); 
		    procQ_.put(sessionID);
		    notifyAll();
		}
	    }
	}
	
	// With no processor chosen, one is started on localhost.
	if (procID_==0) {
	    System.err.println("no processors selected, using localhost");
	    int portNum = IdeaServer.getIdeaPort();
	    procID_++;
	    String sessionID = session_.spawnServiceThread("localhost", portNum, null, null, serviceName(), "EvtaNo.IdeaEvaluation", "IdeaEvaluation", xmlF);
	    procQ_.put(sessionID);
	    notifyAll();
	}
	
	
	System.err.println("done starting function hander");
	while(!isDone()) {
	    while(evalQ_.isEmpty()) {
		try {
		    wait();
		}
		catch(InterruptedException e) {
		}
	    }
	    // A request is taken before a processor is free and is held in t until one is.
	    XMLObject t = (XMLObject) evalQ_.get();
	    while(procQ_.isEmpty()) {
		try {
		    wait();
		}
		catch(InterruptedException e) {
		}
	    }
	    String proc = (String) procQ_.get();
	    send( proc, t);
	}
    }
    
    private void setupProcThread(XMLObject obj, XMLObject f) {
	// useProc="false" skips this entry, and it is not counted.
	if (obj.hasAttribute("useProc") && obj.getAttribute("useProc").equals("false")) return;
	String host = obj.getAttribute("host");
	int portNum = 0;
	if (obj.hasAttribute("port")) {
	    String port = obj.getAttribute("port");
	    portNum = (new Integer(port)).intValue();
	}
	else {
	    portNum = IdeaServer.getIdeaPort();
	}
	procID_++;
	String sessionID = session_.spawnServiceThread(host, portNum, null, null, serviceName(), "EvtaNo.IdeaEvaluation", "IdeaEvaluation", f);
	procQ_.put(sessionID);
	notifyAll();
	}
    
    public synchronized void handleReqEval(IdeaMessage msg) {
	evalQ_.put(msg.getBody());
	notifyAll();
    }

    
    public synchronized void handleReturnValue(IdeaMessage msg) {
	// During shutdown, replies go to the base class handling instead.
	if (shutdownIsInProcess_) {
	    super.handleReturnValue(msg);
	    return;
	}
	
	boolean done = false;
	try {
	    String batchID = msg.getBody().getRequired("batchID");
	    // Replies with batchID "batch" are dropped, and their sender is not put back as a free
	    // processor.
	    if (batchID.equals("batch")) {
		done = true;
	    }
	}
	catch (Exception e) {
	    System.err.println("IdeaFunctionHandler::handleReturnValue(IdeaMessage) : "+ e.getMessage());
	    e.printStackTrace();
	    System.exit(5);
	}
	if (done)  return;
	send( source_, msg.getBody());
	// The replying source is queued as free, so the loop in handleIdeaFunction can hand it the
	// next request.
	procQ_.put(msg.getSource());
	notifyAll();
    }
    
    }

/*
 * Wraps a client's own MessageHandler and forwards most calls to it, so the session talks to one
 * registered object. init copies the session, the IDs and owner "IsClient" onto both the wrapper
 * and the wrapped handler and clears both run flags. shutdown and disconnect block, polling once a
 * second, until the wrapped handler reports completion.
 */
package EvtaNo;

public class IdeaClientHandler extends MessageHandler {
    /**
     * The wrapped handler; every forwarding method calls it.
     */
    MessageHandler handler_;
    
    public IdeaClientHandler(MessageHandler handler) {
	handler_ = handler;
    }
    
    public void setIntercomm(Intercomm intercomm) {
	// Only the wrapper gets the intercomm here; the wrapped handler receives it through its own
	// init in IdeaClientSession.
	intercomm_ = intercomm;
    }
    
    public void init(IdeaSession session, String sessionID, String uniqueID) {
    	session_ = session;
	handler_.session_ = session_;
	sessionID_ = sessionID;
	handler_.sessionID_ = sessionID;
	uniqueID_ = uniqueID;
	handler_.uniqueID_ = uniqueID;
	owner_ = "IsClient";
	handler_.owner_ = owner_;
	setIsRunning(false);
	setIsDone(false);
	handler_.setIsRunning(false);
	handler_.setIsDone(false);
    }
    
    public void registerSession(IdeaSession session) {
	session_ = session;
	handler_.registerSession(session);
    }
    
    public void registerService(String service) {
	handler_.registerService(service);
    }
    
    public void removeService(String service) {
	handler_.removeService(service);
    }
    
    public void alsoHandle(String service) {
	handler_.alsoHandle(service);
    }
    
    public boolean handleMessage(IdeaMessage message) {
	return  handler_.handleMessage(message);
    }
    
    public boolean isDone() {
	return handler_.isDone();
    }
    
    public boolean disconnectComplete() {
	return handler_.disconnectComplete();
    }
    
    public void shutdown() {
	handler_.calmShutdown();
	// Interrupts are swallowed, so this loops until the wrapped handler is done, and only then is
	// the session marked done.
	while (!isDone()) {
	    try {
		Thread.sleep(1000);
	    }
	    catch(InterruptedException e) {
	    }
	}
	session_.setDone();
    }
    
    public void disconnect() {
	handler_.disconnect();
	// Same one-second polling as shutdown, but the session is left unchanged.
	while (!disconnectComplete()) {
	    try {
		Thread.sleep(1000);
	    }
	    catch(InterruptedException e) {
	    }
	}
    }
    
    public void reconnectToHost(String host, int port) {
	handler_.reconnectToHost(host, port);
    }
    
    public void handleReqUpdateRunStatus(IdeaMessage message) {
	handler_.handleReqUpdateRunStatus(message);
    }
    
    public void handleReqAddHandler(IdeaMessage message) {
	handler_.handleReqAddHandler(message);
    }
    
    public void handleReqRemoveHandler(IdeaMessage message) {
	handler_.handleReqRemoveHandler(message);
    }
    
    public void setStatus(String status) {
	handler_.setStatus(status);
    }
    
    public EvalBatch getBatch(StringBuffer batchID) {
	return handler_.getBatch(batchID);
    }
    }

package EvtaNo;

import Maui.Interface.DebugWindow;

import XML.XMLInterface;

import java.net.Socket;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Name: Intercomm.java
 * Purpose: central message passing mechanism. Maintains a set
 * of synchronized queues, one for each local service on this host.
 * It also maintains a set of connections to services on remote
 * hosts.
 */
public abstract class Intercomm {

    DebugWindow debugWindow = new DebugWindow("Intercomm.java", DebugWindow.USE_CONSOLE_OUTPUT);

    /** maps stripped service name to its SynchronizedQueue */
    Hashtable QTable_;
    /** maps original target to a SynchronizedQueue of messages to resend on reconnect */
    Hashtable reconnectMsgTable_; 
    /** maps remote host followed by port to a RemoteConnection */
    Hashtable connTable_;
    /** turns debugging on for all Intercomms */
    static boolean debug_ = false;
    /** associated for debugging */
    IntercommView view_;
    /** parent session */
    IdeaSession session_;

    /** 
     * initializes instance vars appropriately 
     */
    public Intercomm(IdeaSession session) {
	session_ = session;
	QTable_ = new Hashtable();
	connTable_ = new Hashtable();
	view_ = null;
	reconnectMsgTable_ = new Hashtable();
    }

    public static boolean debug() {
	return debug_;
    }

    /** turns on debugging for Intercomm, SynchronizedQueue and RemoteConnection;
     *  Intercomm then reports added and removed services to its view
     */
    public static void setDebug() {
	SynchronizedQueue.setDebug();
	RemoteConnection.setDebug();
	debug_ = true;
    }

    /** 
     * sends an IdeaMessage to its specified target
     * by dropping it in the appropriate queue
     */
    public void send(IdeaMessage msg) {

	// Client-bound messages never go into local queues; the subclass decides what happens to them.
	if(msg.isForClient()) {
	    handleUndeliverableMessage(msg);
	    return;
	}

	// Services are keyed by the last dot-separated part only, so "a.b.Chat" and "x.Chat" both
	// reach the queue registered as "Chat".
	String name = stripName(msg.getTarget());
	if(QTable_.containsKey(name)) {
	    SynchronizedQueue q = (SynchronizedQueue)QTable_.get(name);
	    q.put(msg);
	} else {
	    handleUndeliverableMessage(msg);
	}
    }

    public abstract void handleUndeliverableMessage(IdeaMessage msg); 

    /** 
     * return an IdeaMessage for the specified service. If no
     * such service, exception.
     * This method is reserved for services running on this host.
     */
    public IdeaMessage recvForService(String serviceName) {
	String strpName = stripName(serviceName);
	SynchronizedQueue q = (SynchronizedQueue)QTable_.get(strpName);
	// throws an exception if service not found
	return (IdeaMessage)q.get();
    }

    /** 
     * returns true is the specified service has a message or false
     * if it does not
     */
    public boolean hasMessageForService(String serviceName) {
	SynchronizedQueue q;
	String strpName = stripName(serviceName);
	q = (SynchronizedQueue)QTable_.get(strpName);
	// returns null if no such service
	if(q == null) return false;
	else return !q.isEmpty();
    }

    /** 
     * add a new service
     */
    public synchronized void registerService(String serviceName) {
	String sname = stripName(serviceName);
	// Registering a name that already exists replaces its queue, and messages still waiting in the
	// old one are lost.
	QTable_.put(sname, new SynchronizedQueue());
	// With debugging on, a view must already be attached, since view_ is used without a null check
	// here.
	if(debug()) view_.addService(sname);
    }

    /** 
     * remove this service. If no such service, do nothing
     */
    public synchronized void removeService(String serviceName) {
	String sname = stripName(serviceName);
	QTable_.remove(sname);
	if(debug()) view_.removeService(sname);
    }

    /** since we now embed the full path to a service in the target,
     * this method strips it down to the last dot-separated part
     */
    public String stripName(String target) {
	// Returns the last token, e.g. "host.session.Chat" gives "Chat"; a target made only of dots
	// gives "".
	String srv = "";
	StringTokenizer parser = new StringTokenizer(target, ".");
	while(parser.hasMoreTokens()) srv = parser.nextToken();
	return srv;
    }

    public synchronized boolean connectionExists(String host, int port) {
	// Keys are host and port joined with no separator, e.g. "myhost" and 8080 give "myhost8080";
	// findConnection and closeConnection expect this same form.
	String key = host + port;
	return connTable_.containsKey(key);
    }

    /** get an existing connection to a specified host.port, or create a new one */
    public synchronized RemoteConnection getConnection(String host, int port) {
	RemoteConnection rc;
	if(!connectionExists(host, port)) {
	    // Socket or authentication failure throws here, so nothing is added to the table.
	    rc = createNewConnection(host, port);
	    connTable_.put(host + port, rc);
	    if(view_ != null) view_.addConnection(rc);
	}
	return (RemoteConnection)connTable_.get(host + port); 
    }

    /** checks to see if specified connection exists and if so returns it */
    public synchronized RemoteConnection findConnection(String connName) {
	return (RemoteConnection)connTable_.get(connName); 
    }

    public synchronized RemoteConnection createNewConnection(String host, int port) {

	Socket sock = null;
	OutgoingAuthenticator auth;
	XMLInterface xml;
	RemoteConnection rc;
		
	try {
	    debugWindow.writeAction("trying to open socket to " + host + " on port " + port);
	    System.err.println("trying to open socket to " + host + " on port " + port);
	    sock = new Socket(host, port);
	}
	catch(Exception e) {
	    throw new RuntimeException(e.toString());
	}
	xml = new XMLInterface(sock, true);

	// Authentication must succeed on the new stream before a RemoteConnection is built on it.
	auth = session_.outgoingAuth_;
	if(! auth.authenticate(xml)) {
	    throw new RuntimeException(auth.getErrorMsg());
	}

	rc = new RemoteConnection(xml, this, host+port);
	return rc;
    }

    /** tries to reconnect to a remote host based on particular authentication */
    public synchronized RemoteConnection reestablishConnection(String host, int port, OutgoingAuthenticator auth) {

	// check for existing connection
	RemoteConnection rc;
	if(this.connectionExists(host, port)) {
	    return (RemoteConnection)connTable_.get(host+port);
	}


	Socket sock = null;
	XMLInterface xml;
		
	try {
	    debugWindow.writeAction("trying to open socket to " + host + " on port " + port);
	    sock = new Socket(host, port);
	}
	catch(Exception e) {
	    throw new RuntimeException(e.toString());
	}
	xml = new XMLInterface(sock, true);

	if(! auth.authenticate(xml)) {
	    throw new RuntimeException(auth.getErrorMsg());
	}

	// The connection's name also carries the session ID, but the table key stays host plus port.
	rc = new RemoteConnection(xml, this, host+port+auth.getSessionID());
	connTable_.put(host+port, rc);
	if(view_ != null) view_.addConnection(rc);
	
	return rc;
    }


    /** returns a string describing the Intercomm object */
    public String toString() {
	String str = "Intercomm: ";
	str += " qTable=" + QTable_;
	str += " connections=" + connTable_;
	return str;
    }

    /** resends the messages queued for origTrgt to newTarget */
    public void sendReconnQ(String origTrgt, String newTarget) {

	SynchronizedQueue msgQ;
	IdeaMessage origMsg, msg;

	// Nothing was queued for this target, so there is nothing to resend.
	if(! reconnectMsgTable_.containsKey(origTrgt)) return;

	msgQ = (SynchronizedQueue)reconnectMsgTable_.get(origTrgt);
	while(! msgQ.isEmpty()) {
	    origMsg = (IdeaMessage)msgQ.get();
	    // Each message is rebuilt with the new target and the same body, source, session ID and
	    // client flag, leaving the queued original unchanged.
	    msg = new IdeaMessage();
	    msg.setBody(origMsg.getBody());
	    msg.setSource(origMsg.getSource());
	    msg.setSessionID(origMsg.getSessionID());
	    msg.setTarget(newTarget);
	    if(origMsg.isForClient()) msg.forClient();
	    send(msg);

	    try {
		// Resends are spaced 10 ms apart; an interrupt stops the loop and leaves the remaining
		// messages queued.
		Thread.sleep(10);
	    }
	    catch(InterruptedException e) {
		break;
	    }
	}
    }

    /** closes a particular connection and removes it from the connection table */
    public synchronized void closeConnection(String target) {
	// Takes the table key, host plus port, not the connection's own name.
	RemoteConnection rc = (RemoteConnection)connTable_.remove(target);
	if(rc != null) rc.setDone(); 
    }


    public synchronized boolean hasRemoteSessions() {
	return (connTable_.size() > 0);
    }
    
}

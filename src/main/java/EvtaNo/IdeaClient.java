/*
 * Starts a client process and holds the hooks a concrete client overrides. main loads the subclass
 * named by the first argument and passes it the remaining arguments through init. It then builds
 * an authenticator from that subclass's session ID and user configurator, wraps both in an
 * IdeaClientSession, spawns a service thread to the target service and starts the session.
 * getHandler creates the handler lazily on its first call, and that call also sets
 * clientServiceName_. log puts messages straight onto the static queue that main creates and hands
 * to a LogThread, so log is only usable after main has run that step.
 */
package EvtaNo;

import Maui.Interface.DebugWindow;

import XML.XMLObject;

import java.net.InetAddress;
import java.util.Date;

public abstract class IdeaClient {
    /**
     * Static, so every client in the process shares one console debug window.
     */
    static DebugWindow debugWindow = new DebugWindow( "IdeaClient.java", DebugWindow.USE_CONSOLE_OUTPUT);
    public IdeaSession session_;

    static public void main(String args[])
    {
	// The queue must exist before the first log call, because log puts onto it with no null check.
	logQ_ = new SynchronizedQueue();
	LogThread       lt = new LogThread("<IdeaClient> ", logQ_);
	try {
	    lt.start();
	    IdeaClient      s;
	    // A missing first argument throws ArrayIndexOutOfBoundsException, which the catch below
	    // prints; the class needs a public no-argument constructor for newInstance.
	    String classname = args[0];
	    debugWindow.writeAction("client name = " + classname);
	    s = (IdeaClient) Class.forName(classname).newInstance();
	    debugWindow.writeAction("client = " + s);
	    // stripFirstArg returns null when only the class name was given, so init must accept null.
	    s.init(stripFirstArg(args));

	    OutgoingAuthenticator auth = new OutgoingAuthenticator(classname, s.createSessionID(), s.createUserConfigurator());
	    log("created authenticator");
	    debugWindow.writeAction("creating session");
	    // The session constructor sets s.session_ and calls getHandler, so the handler and
	    // clientServiceName_ exist before the next call uses them.
	    IdeaClientSession session = new IdeaClientSession(s, auth);
	    log("created session");
	    debugWindow.writeAction("creating service");

	    session.spawnServiceThread( s.getRemoteHost(), 
					s.getTargetPort(), 
					null, 
					null, 
					s.getHandler().serviceName(),
		                        s.getTargetService(),
					s.getTargetService(), 
					null);

	    log("spawned service thread");
	    session.start();
	}
	catch(Exception e) {
	    e.printStackTrace();
	}
	debugWindow.writeAction("exiting main");
    }
    
    
    ///////////////////////
    //
    // THIS MUST BE OVERRIDDEN IN THE SUBCLASS
    //
    //////////////////////

    public IdeaClientHandler handler_ = null;
    protected String remoteHost_ = null;
    public String clientServiceName_ = null;
    
    public UserConfigurator createUserConfigurator() {
	return new UserProfile("joe", "joe");
    }
    
    public String getRootService() {
        return getHandler().serviceName();
    }
    
    public MessageHandler getHandler() {
	if (handler_ == null) {
	    handler_ = new IdeaClientHandler(createHandler());
	}
	return handler_;
    }
    
    public MessageHandler createHandler() {
	String name = getClass().getName();
	int i0, i1;
	debugWindow.writeAction( "client class name = " + name);
	if  ( name.endsWith( "Client")) {
	    i0 = 0;
	    // Drops the six characters of "Client", so "pkg.ChatClient" gives handler
	    // "pkg.ChatHandler" and service name "pkg.Chat", package prefix included.
	    i1 = name.length() - 6;
	    String handlername = name.substring(i0, i1) + "Handler";
	    clientServiceName_ = name.substring(i0, i1);
	    debugWindow.writeAction("handler name = " + handlername);
	    try {
		return (MessageHandler) Class.forName(handlername).newInstance();
	    }
	    catch (Exception e) {
		debugWindow.writeAction( "could not create client handler");
		// The process exits on any failure to load or build the handler, so the null return below
		// is not reached in practice.
		System.exit(1);
	    }
	    return null;
	}
	else {
	    throw new RuntimeException("cannot get service name from class " + name);
	}
    }
    
    public abstract String getTargetService();
    
    public int getTargetPort() {
	return IdeaServer.getIdeaPort();
    }
    
    //
    // resume at top loop
    //
    
    public abstract void run();
    
    //
    // INITIALIZE ME BEFORE I START
    //   - note params are strings.
    // 
    
    public abstract void init(String params[]);
    
    ////////////////////////////////
    //
    // NO NEED TO OVERRIDE EVERYTHING BELOW HERE
    //
    ////////////////////////////////////
    
    public String createSessionID() {
        // Only the last four digits of the millisecond clock are kept, for example 1700000001234
        // gives "S1234".
        return "S" + (new Date().getTime()) % 10000;
    }
    
    
    static public String[] stripFirstArg(String args[]) {
	String newargs[];
	// Gives null rather than an empty array for zero or one arguments; {"a.BClient","x"} gives
	// {"x"}.
	if (args.length <= 1) return null;
	newargs = new String[args.length - 1];
	for (int i=0; i<newargs.length; i++) newargs[i] = args[i+1];
	return newargs;
    }

    public String getRemoteHost() {
	if (remoteHost_ == null) {
	    try {
		// With no remote host set, the client targets its own machine; the process exits if the
		// name lookup fails.
		return InetAddress.getLocalHost().getHostName();
	    }
	    catch (Exception e) {
		debugWindow.writeAction( "unknown local host");
		System.exit(1);
	    }
	    return null;
	}
	else {
	    return remoteHost_;
	}
	    
    }
    
    public void setRemoteHost(String remotehost) {
	remoteHost_ = remotehost;
    }
    
    
    public void send(String service, XMLObject direction) {
	// Uses handler_ directly, so getHandler must already have run, which the session constructor
	// does.
	handler_.send(service, direction);
    }

    public synchronized boolean isDone() {
        return session_.isDone();
    }
    
    public boolean canDisconnectRemoteServer() {
        return session_.canDisconnectRemoteServer();
    }
    
    
    /////////////////////////////////////////////////////DEBUG
    static public SynchronizedQueue logQ_;
    
    static public void log(String msg) {
	logQ_.put(msg);
    }
    }

/*
 * Runs one session as a thread that keeps a table of message handlers keyed by service name,
 * registers them with the session's Intercomm and removes them again. spawnServiceThread chooses a
 * handler name from the handler class's static isGlobal and isReentrant flags, reuses a handler
 * already under that name or builds one through createHandler and registerHandler, then can pass
 * an initial body in through the sender's handler. Handler classes are loaded by reflection, first
 * from a given classpath and package, then from the paths and packages listed in config-local.xml.
 * Removing the last handlers shuts the session down, and setDone notifies the done listeners once.
 * The constructor leaves intercomm_ null, so it must be set before any handler is registered or
 * removed.
 */
package EvtaNo;

import Maui.Interface.DebugWindow;
import Maui.Interface.MauiClient;

import XML.XMLFileReader;
import XML.XMLObject;

import java.io.File;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public abstract class IdeaSession extends Thread {

    private final static boolean ID_CLIENTSIDE = false;

    DebugWindow debugWindow = new DebugWindow("IdeaSession.java", DebugWindow.USE_CONSOLE_OUTPUT);

    Intercomm intercomm_;
    /**
     * Maps each handler's serviceName() to its MessageHandler; its size after a removal decides
     * whether the session shuts down.
     */
    Hashtable handlerTable_;

    /**
     * Service IDs marked disconnected through addDisconnectedHandler; hasDisconnected() with no
     * argument is true while any remain.
     */
    SynchronizedHashSet disconnectedHandlers_;

    String sessionID_;
    OutgoingAuthenticator outgoingAuth_;
    OutgoingAuthenticator reconnectingAuth_;
    private boolean isDone_;
    String fullServiceName_;
    /**
     * Counter shared by every session in the JVM, read and incremented only through the
     * synchronized nextLocalID.
     */
    static int newID_ = 0;
    SessionView view_;
    public static boolean debug_ = false;

    /**
     * A reconnecting authenticator is kept aside and its non-reconnecting counterpart becomes
     * outgoingAuth_, so the session and user IDs always come from outgoingAuth_.
     */
    public IdeaSession(OutgoingAuthenticator oa) {
	if (oa.isReconnecting()) {
	    reconnectingAuth_ = oa;
	    outgoingAuth_ = reconnectingAuth_.getNonReconnectingAuth();
	}
	else {
	    outgoingAuth_ = oa;
	    reconnectingAuth_ = null;
	}

	isDone_ = false;
	sessionID_ = outgoingAuth_.getSessionID();
	intercomm_ = null;
	handlerTable_ = new Hashtable();
	disconnectedHandlers_ = new SynchronizedHashSet();
    }

    static public boolean debug() { return debug_; }

    /**
     * One-way switch that also turns on Intercomm debugging; nothing here turns it off.
     */
    static public void setDebug() {	
	Intercomm.setDebug();
	debug_ = true;
    }

    public String toString() { return getSessionID(); }

    // Access to useful fields

    public Intercomm getIntercomm() {
	return intercomm_;
    }

    public String getSessionID() {
	return sessionID_;
    }

    public boolean isOwnedBy(String userID) {
	if (outgoingAuth_.getUserID().equals(userID))
	    return true;
	return false;
    }

    public boolean isReconnecting() {
	return (reconnectingAuth_ != null);
    }

    // Services

    public void registerHandler(MessageHandler handler) {
	// Order matters: the handler gets its session, its service goes into Intercomm and into its
	// owner's list if the owner is in this session, then the handler enters the table, and setUp
	// runs before its thread starts.
	handler.registerSession(this);

	intercomm_.registerService(handler.serviceName());
	// This allows us to know about all the services
	// owned by our children
	if (handlerTable_.containsKey(handler.owner_)) {
	    MessageHandler owner = (MessageHandler)handlerTable_.get(handler.owner_);
	    owner.registerService(handler.serviceName());
	}
	
	handlerTable_.put(handler.serviceName(), handler);
	handler.setUp();
	debugWindow.writeAction("starting handler");
	handler.start();
	debugWindow.writeAction("done registering handler");
    }

    /**
     * After removal, a table holding only "Boot" makes the boot handler shut down calmly, and an
     * empty table marks the session done; in both cases no ReqRemoveHandler is sent. Example:
     * table {Boot, X}, removing X leaves size 1 with Boot, so calmShutdown runs.
     */
    public void removeHandler(MessageHandler handler) {
	String handlerID = handler.serviceName();

	// Remove it from the handler and intercomm maps
	handlerTable_.remove(handler.serviceName());
	intercomm_.removeService(handler.serviceName());
	// Remove it from the services of its owner
	if (handlerTable_.containsKey(handler.owner_)) {
	    MessageHandler owner = (MessageHandler)handlerTable_.get(handler.owner_);
	    owner.removeService(handler.serviceName());
	}
	// Only the boot handler is left: let it shut down calmly
	if (handlerTable_.size() == 1 && handlerTable_.containsKey("Boot")) {
	    BootHandler boot = (BootHandler)handlerTable_.get("Boot");
	    boot.calmShutdown();
	}
	// No handlers left: the session is done
	else if (handlerTable_.size() == 0) {
	    setDone();
	}
	else {
	    // Notify our parent about this
	    XMLObject remove = new XMLObject("ReqRemoveHandler");
	    try {
		// If the local host cannot be resolved, fixed text is used instead, so the host attribute
		// is always present.
		remove.addAttribute("host", InetAddress.getLocalHost().toString());
	    } catch (UnknownHostException e) {
		remove.addAttribute("host", "getLocalHost failed in IdeaSession");
	    }
	    remove.addAttribute("time", new Date().toString());
	    remove.addAttribute("uniqueID", handlerID);
	    // the handler has left the tables: a remote owner is reached through the handler's own connection
	    if (handler.getForwardConn() != null) handler.sendThroughConn(handler.getForwardConn(), handler.getOwner(), remove); else
	    handler.sendToOwner(remove);
	}
    }

    public abstract void run();

    /**
     * Synchronized and static, so two sessions never get the same local id; ids start at 0.
     */
    private static synchronized int nextLocalID() {
	return newID_++;
    }

    // All handler names consist of <prefix>[<machine>:<serverport>:<id>]

    public synchronized String formUniqueID(String host, String port, String prefix, Object service) {
	// Builds prefix[host:port:id] or prefix[host:port:id:service]. Example: host "localhost", port
	// "9000" equal to the server port, prefix "Chat", no service and the counter at 4 give
	// "Chat[localhost:9000:4]".
	int id;
	String serviceStr = null;
	if (service == null) {
	    serviceStr = "]";
	}
	else {
	    serviceStr = ":" + service.toString() + "]";
	}

	// Only the literal host "localhost" with the server's own port counts as local; new
	// Integer(port) throws NumberFormatException for a non-numeric port.
	if (host.equals("localhost") && IdeaServer.getIdeaPort() == new Integer(port).intValue()) {
	    id = nextLocalID();
	}
   	else {
   	    // The id comes from the newid attribute of the reply's first child; any exception while
   	    // reading it, such as a null reply, falls back to the local counter.
   	    XMLObject idObj = outgoingAuth_.queryServer(host, new Integer(port), "GetHandlerID");
	    try {
		id = idObj.getChild(0).getRequiredInt("newid");
	    }
	    catch (Exception e) {
		// Fall back to a locally generated id
		id = nextLocalID();
	    }
	}
	String fullMsgName = prefix + "[" + host + ":" + port + ":" + id + serviceStr;
	
	// A name already in use throws, and the loop in spawnServiceThread catches this and tries
	// again.
	if (handlerTable_.containsKey(fullMsgName)) {
	    throw new RuntimeException("handler name " + fullMsgName + " already exists");
	}

	return fullMsgName;
    }

    /**
     * Returns the service name of the handler that handles `to`. A global service is named suffix,
     * a reentrant service that is not global is named suffix[host:port], and any other service is
     * named suffix when `from` is unknown to the session, or gets a fresh formUniqueID otherwise.
     * Example: suffix "Chat", host "h", port 5, reentrant gives "Chat[h:5]".
     */
    public String spawnServiceThread(String host, int port, String cp, String pkg,
		 String from, String to, String suffix, XMLObject body) {
	String uniqueID = suffix;
	MessageHandler handler = null;
	
	// Is it a Global Handler or a Reentrant Handler?
	Class handlerClass = null;
	boolean isGlobal = false;
	boolean isReentrant = false;
	
	try {
	    // The class looked up is `to` plus "Handler"; if that fails, handlerClass stays null and
	    // the service counts as neither global nor reentrant.
	    handlerClass = getClass(to + "Handler", cp, pkg);
	} catch (Exception e) {System.err.println("In IdeaSession:spawnServiceThread: " + e);}

	if (handlerClass != null) {
	    try {
		// Both flags are read by calling static no-argument methods that return a Boolean; any
		// reflection failure leaves both false.
		isGlobal = ((Boolean)(handlerClass.getMethod("isGlobal",null).invoke(null,null))).booleanValue();
		isReentrant = ((Boolean)(handlerClass.getMethod("isReentrant",null).invoke(null,null))).booleanValue();
	    } catch (Exception e) {System.err.println("In IdeaSession:spawnServiceThread " + e);
				   System.err.println("Assuming not Global or Reentrant");}
	}

	// If global, use "<service>" for name, and do not create new handler if one exists
	if (isGlobal) {
	    uniqueID = suffix;
	    // A global non-reentrant handler that already exists is returned at once, without
	    // delivering body; a global reentrant one falls through and is reused below, so body is
	    // delivered.
	    if (!isReentrant && handlerTable_.containsKey(uniqueID))
		return ((MessageHandler)(handlerTable_.get(uniqueID))).serviceName();
	}
	else if (isReentrant) { // Reentrant
	    // If reentrant, the name is appended with the server host:port
	    uniqueID = suffix + "[" + host + ":" + port + "]";
	}
	else {
	    // The loop calls formUniqueID until the name is free; a duplicate-name exception leaves
	    // uniqueID unchanged, so the loop simply tries again.
	    if (!handlerTable_.containsKey(from)) {
		uniqueID = suffix;
	    }
	    else {
		do {
		    try {
			uniqueID = formUniqueID(host, new Integer(port).toString(), suffix, null);
		    } catch (RuntimeException e) { System.err.println("In IdeaSession:spawnServiceThread " + e); e.printStackTrace();}	
		} while (handlerTable_.containsKey(uniqueID));
	    }
	}

	if (handlerTable_.containsKey(uniqueID))
	    handler = (MessageHandler)handlerTable_.get(uniqueID);
	else {
	    // Create new Handler or ProxyHandler

	    handler = createHandler(host, port, cp, pkg, from, to, uniqueID);
	    // and register it

	    registerHandler(handler);
	}

	// The body reaches the new or reused handler through the sender's handler if the sender is in
	// this session, otherwise through the "Boot" handler.
	if (body != null) {
	    MessageHandler parent = null;
	    if (handlerTable_.containsKey(from))
		parent = (MessageHandler)(handlerTable_.get(from));
	    else
		parent = (MessageHandler)(handlerTable_.get("Boot"));
	    parent.sendFromSource(from, handler.serviceName(), body);
	}

	return handler.serviceName();
    }

    /**
     * The handler is local only for the literal host "localhost" on the server's own port; either
     * kind is initialised here, and the caller then registers it.
     */
    public MessageHandler createHandler(String host, int port, String cp, String pkg,
			 String from, String to, String uniqueID) {
	MessageHandler handler = null;
	// If on this server, create a normal ServiceHandler
	if (host.equals("localhost") && port == IdeaServer.getIdeaPort()) {
	    handler = createLocalHandler(to, cp, pkg);	
	}
	// Otherwise, create a ProxyServiceHandler
	else {
	    handler = createProxyHandler(host, port, cp, pkg, from, to, uniqueID);
	}
	// and initialize it
	handler.init(this, sessionID_, uniqueID, from, intercomm_);

	return handler;
    }

    public MessageHandler createLocalHandler(String to, String cp, String pkg) {
	// instantiate throws a RuntimeException if the class cannot be found or built.
	return (MessageHandler)instantiate(to + "Handler", cp, pkg);
    }

    public MessageHandler createProxyHandler(String host, int port, String cp, String pkg, String from, String to, String uniqueID) {
	// Find the RemoteConnection that will be used
	// to talk to the remote server
	RemoteConnection conn = intercomm_.getConnection(host, port);
	
	// Create the ProxyServiceHandler
	return new ProxyServiceHandler(from, to, cp, pkg, uniqueID, conn);
    }

    public void spawnExternalService(String externalProgram, String classPath, String pkg) {
	// Always throws in this class, so only a subclass that overrides it can spawn external
	// services.
	throw new RuntimeException("only server sessions should call createExternalService()");
    }

    public abstract void log(String logString);

    public synchronized boolean isDone() {
	return isDone_;
    }

    /**
     * The done event fires only on the first change from false to true, and runs while this
     * session's lock is held.
     */
    public synchronized void setDone() {
	// Get rid of the window that displays Session state
	if (debug() && view_ != null) {
	    view_.setVisible(false);
	    view_ = null;
	}
	
	// Notify all listeners of status change
	boolean oldDone = isDone_;
	isDone_ = true;
	if (oldDone != isDone_)
	    fireIdeaSessionDoneEvent();
    }

    // Access to handlers

    public synchronized boolean hasProxy(String handlerID) {
	// True only for entries that are ProxyServiceHandler instances, not for local handlers.
	if (handlerTable_.containsKey(handlerID) &&
	    handlerTable_.get(handlerID) instanceof ProxyServiceHandler)
	    return true;
	return false;
    }

    public synchronized boolean hasDisconnected(String serviceID) {
	if (disconnectedHandlers_.contains(serviceID))
	    return true;
	return false;
    }

    public synchronized void removeDisconnectedHandler(String serviceID) {
	disconnectedHandlers_.remove(serviceID);
    }

    public synchronized void addDisconnectedHandler(String serviceID) {
	disconnectedHandlers_.add(serviceID);
    }

    public synchronized boolean hasDisconnected() {
	return !disconnectedHandlers_.isEmpty();
    }

    public synchronized boolean hasHandler(String handlerID) {
	return (handlerTable_.get(handlerID) != null);
    }

    public synchronized Enumeration getHandlerList() {
	return handlerTable_.keys();
    }

    public synchronized MessageHandler getHandler(String handlerID) {
	return (MessageHandler)handlerTable_.get(handlerID);
    }

    public synchronized boolean hasOwnership(String serviceID, String handlerID) {
	// Ownership is checked both ways: the service's handler is owned by handlerID, or handlerID's
	// handler owns the service.
	if (handlerTable_.containsKey(serviceID)
	    && ((MessageHandler)handlerTable_.get(serviceID)).ownedBy(handlerID))
	    return true;
	else if (handlerTable_.containsKey(handlerID)
		 && ((MessageHandler)handlerTable_.get(handlerID)).owns(serviceID))
	    return true;
	else return false;
    }

    public synchronized XMLObject getStateOf(String serviceID) {
	if (handlerTable_.containsKey(serviceID))
	    return ((MessageHandler)handlerTable_.get(serviceID)).getSavedState();
	return null;
    }

    public synchronized String getForwardConn(String serviceID) {
	if (handlerTable_.containsKey(serviceID))
	    return ((MessageHandler)handlerTable_.get(serviceID)).getForwardConn();
	return null;
    }

    public synchronized String getForwardHandler(String serviceID) {
	if (handlerTable_.containsKey(serviceID))
	    return ((MessageHandler)handlerTable_.get(serviceID)).getForwardHandler();
	return null;
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor; a missing class and
     * instantiation and access failures all become RuntimeException.
     */
    public Object instantiate(String classname, String cp, String pkg) {
	try {
	    Class found = getClass(classname, cp, pkg);
	    if (found == null)
		throw new RuntimeException("Unable to find " + classname);
	    return found.newInstance();
	}
	catch (InstantiationException e) {
	    throw new RuntimeException("Unable to instantiate " + classname +
				       " because of " + e);
	}
	catch (IllegalAccessException e) {
	    throw new RuntimeException("Unable to instantiate " + classname +
				       " because of " + e);
	}
    }

    /**
     * First tries the given cp and pkg, as "pkg.classname" when pkg is set. Failing that, it makes
     * up to 3 passes over config-local.xml, trying the bare name and then each configured package
     * prefix. After a failed pass, a client session backed by MauiClient shows a dialog so the
     * user can fix the setup. Returns null after three failed passes.
     */
    public Class getClass(String classname, String cp, String pkg) {
	Class newclass = null;
	boolean readyToLeave = false;

	// Try to load the class using supplied info first
	if (cp != null || pkg != null) {
	    // getLoader returns null for a null cp, so a lookup with only a package uses this class's
	    // own loader.
	    URLClassLoader clsload = getLoader(cp);

	    // Try to instantiate the object
	    String classToTry = classname;
	    if (pkg != null)
		classToTry = pkg + "." + classname;
	    newclass = tryToGetClass(classToTry, clsload);
	    if (newclass != null)
		readyToLeave = true;
	}
    
	int retryLimit = 3;
	for (int i = 0; i < retryLimit && !readyToLeave; i++) {
	    // Read the config file to locate the class
	    ConfigFinder cf = new ConfigFinder();
	    // The config is found and read again on every pass, so edits made while the dialog is open
	    // are seen by the next pass.
	    cf.init();
	    String configFile = cf.getConfigDir().concat("/config-local.xml");
	    Vector packages = new Vector();
	    // A missing config file yields a null loader, so the default loader is used and packages
	    // stays empty.
	    URLClassLoader clsload = getLoader(configFile, packages);
	    // Try to instantiate the object
	    newclass = tryToGetClass(classname, clsload);
	    if (newclass != null) {
		readyToLeave = true;
	    }
	    else if (packages != null) {
		for (int j = 0; j < packages.size(); j++) {
		    newclass = tryToGetClass((String)packages.get(j) + "." + classname, clsload);
		    if (newclass != null) {
			readyToLeave = true;
			break;
		    }
		}
	    }
	    if (!readyToLeave) {
		// Alert the user of the problem
		if (this instanceof IdeaClientSession &&
		    ((IdeaClientSession)this).client_ instanceof MauiClient)
		    JOptionPane.showInternalMessageDialog(((MauiClient)(((IdeaClientSession)this).client_)).myFrame_,
	       	      "Handler not found. \n Please add the correct classpath and/or package \nand then hit OK",
		      "Error",
	   	      JOptionPane.ERROR_MESSAGE);
	    }
        } 

	return newclass;
    }

    /**
     * Fills the caller's packages vector as a side effect and returns null when the file does not
     * exist.
     */
    public URLClassLoader getLoader(String configFile, Vector packages) {
	File config = new File(configFile);
	if (!config.exists())
	    return null;
	

	// Get the paths from the config file
	XMLObject configXML = (new XMLFileReader(configFile)).readObject();
	String paths[] = getPaths(configXML);
	getPackages(configXML, packages);

	// try to instantiate the class loader necessary to load
	// the handler
	URL urls[] = new URL[paths.length];
	for (int i = 0; i < paths.length; i++) {
	    try {
		urls[i] = (new File(paths[i])).toURL();
	    }
	    catch (MalformedURLException e) {
		handleException(e, configFile);
	    }
	}
	return new URLClassLoader(urls);
    }

    public URLClassLoader getLoader(String classPath) {
	// Try to instantiate the class loader necessary to load
 	// the handler
 	// The URLs for the classes

	if (classPath == null) return null;

	// Splits on both ':' and ';'; for example "a.jar;lib" gives two URLs.
	StringTokenizer tokens = new StringTokenizer(classPath, ":;");
	int numPaths = tokens.countTokens();
	
 	URL url[] = new URL[numPaths];
	for (int i = 0; i < numPaths; i++) {
	    String path = tokens.nextToken();
 	    try {
 		url[i] = (new File(path)).toURL();
 	    }
 	    catch (MalformedURLException e) {
 		handleException(e, classPath);
 	    }
	}
 	return new URLClassLoader(url);
    }

    /**
     * Expects the path list at ClassPaths child(0).child(0), with each path in the "default"
     * attribute two levels below its entry. Returns null when there is no ClassPaths element; a
     * later ClassPaths element replaces the paths of an earlier one. A missing attribute exits the
     * process with status 5.
     */
    public String[] getPaths(XMLObject cfg) {
	String[] paths = null;
	for (int i = 0; i < cfg.numChildren(); i++) {
	    XMLObject child = cfg.getChild(i);
	    if (child.getTag().equals("ClassPaths")) {
		XMLObject cp = child.getChild(0).getChild(0);

		paths = new String[cp.numChildren()];

		for (int j = 0; j < cp.numChildren(); j++) {
		    XMLObject classDir = cp.getChild(j);
		    try {
			paths[j] = classDir.
			    getChild(0).getChild(0).getRequired("default");
		    } catch (Exception e) {
			System.err.println("IdeaSession::getPaths(" + 
					 "XMLObject config) : " +
					 e.getMessage());
		        e.printStackTrace();
			System.exit(5);
		    }
		}
	    }
	}

	return paths;
    }

    /**
     * Same layout as getPaths, but entries from every Packages element are appended to pkgs.
     */
    public void getPackages(XMLObject cfg, Vector pkgs) {
	for (int i = 0; i < cfg.numChildren(); i++) {
	    XMLObject child = cfg.getChild(i);
	    if (child.getTag().equals("Packages")) {
		XMLObject packages = child.getChild(0).getChild(0);
		for (int j = 0; j < packages.numChildren(); j++) {
		    XMLObject classPkg = packages.getChild(j);
		    try {
			pkgs.add(classPkg.
				 getChild(0).getChild(0).getRequired("default"));
		    } catch (Exception e) {
			System.err.println("IdeaSession::getPackages(" + 
					 "XMLObject, Vector) : " +
					 e.getMessage());
		        e.printStackTrace();
			System.exit(5);
		    }
		}
	    }
	}
    }

    /**
     * A null loader means this class's own loader; initialize=true runs static initialisers. An
     * unknown class gives null, and a SecurityException is shown in a dialog before null is
     * returned.
     */
    public Class tryToGetClass(String classname, URLClassLoader clsload) {
	Class newclass = null;

	ClassLoader cl = clsload;

	if (clsload == null) {
	    cl = getClass().getClassLoader();
	}

	try {
	    newclass = Class.forName(classname, true, cl);
	    
	}
	catch (ClassNotFoundException e) {
	}
	catch (SecurityException e) {
	    handleException(e, classname);
	}
	return newclass;
    }

    public void handleException(Exception e, String info) {
	// A modal dialog with no parent, which blocks the calling thread until dismissed.
	JOptionPane.showMessageDialog(null,
	       	      "The exception" + e + "occured in trying to load " + info,
		      "Handler Error",
	   	      JOptionPane.ERROR_MESSAGE);	
    }

    public boolean canDisconnectRemoteServer() {
	return intercomm_.hasRemoteSessions();
    }

    //----------------------------------------------------------------------

    Vector ideaSessionDoneListeners = new Vector();

    public void addIdeaSessionDoneListener(IdeaSessionDoneListener listener) {
	// Vector allows duplicates, so a listener added twice is notified twice.
	ideaSessionDoneListeners.add(listener);
    }
	
    public void removeIdeaSessionDoneListener(IdeaSessionDoneListener listener) {
	ideaSessionDoneListeners.remove(listener);
    }

    protected void fireIdeaSessionDoneEvent() {
	fireIdeaSessionDoneEvent(new IdeaSessionDoneEvent(this));
    }
    
    /**
     * The listener list is copied under the lock, so listeners may add or remove listeners during
     * dispatch without changing this loop; an exception from one listener stops the rest.
     */
    protected void fireIdeaSessionDoneEvent(IdeaSessionDoneEvent event) {
	Vector listeners;
	// synchronize while copying the vector of listeners
 	synchronized (this) {
	    listeners = (Vector)ideaSessionDoneListeners.clone();
	}

	int numListeners = listeners.size();
	for (int i = 0; i < numListeners; i++) {
	    IdeaSessionDoneListener l = (IdeaSessionDoneListener)listeners.elementAt(i);
	    l.ideaSessionDone(event);
	}
    }
}

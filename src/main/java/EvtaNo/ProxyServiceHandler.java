/*
 * Stands in locally for a service that runs on the far end of a RemoteConnection. The full
 * constructor registers the handler on the connection and then sends a RequestService message to
 * EvtaNo.Boot. That message names the service class, the unique ID and the optional classpath and
 * package. After that, every incoming message other than ShutdownProxy is forwarded unchanged over
 * the same connection. A ShutdownProxy runs the superclass shutdown and then takes the handler off
 * the connection.
 */
package EvtaNo;

import XML.XMLObject;

public class ProxyServiceHandler extends MessageHandler {
  RemoteConnection conn_;
  String serviceClassName_;
  String classpath_;
  String package_;

  /**
   * Leaves conn_ null, so a subclass using this constructor, such as ReconnectedProxyHandler, must
   * assign conn_ itself before anything is sent.
   */
  public ProxyServiceHandler () {
    this.owner_ = null;
    this.conn_ = null;
    this.serviceClassName_ = null;
    this.uniqueID_ = null;
  }
  public ProxyServiceHandler (String owner, String serviceClassName,
			      String cp, String pkg, 
			      String serviceName,
			      RemoteConnection conn) {
    this.owner_ = owner;
    this.conn_ = conn;
    this.uniqueID_ = serviceName;
    this.serviceClassName_ = serviceClassName;
    this.classpath_ = cp;
    this.package_ = pkg;
    conn_.addHandler(this);
    requestRemoteService();
  }
  public boolean handleMessage (IdeaMessage message) {
    if (message.getBodyTag().equals("ShutdownProxy")) {
      System.err.println("shutting down proxy for "+this.serviceName());
      // Calls the superclass version on purpose, because the override below would send a
      // ShutdownRequest to the remote service instead of stopping this handler.
      super.calmShutdown();
      cleanup();
    } else {
      this.debugWindow.writeAction(this.serviceName()+" proxy" +
				   " forwarding msg " +
				   message.getBodyTag());
      conn_.send(message);
    }    
    return true;
  }

  /**
   * If this was the connection's last handler and the connection is not root, removeHandler sends
   * CloseConnection and marks the connection done.
   */
  private void cleanup () { conn_.removeHandler(this); }
  void requestRemoteService () {
    XMLObject req = new XMLObject("RequestService");
    req.addAttribute("service", serviceClassName_);
    req.addAttribute("uniqueID", serviceName());
    if (classpath_ != null) req.addAttribute("classpath", classpath_);
    if (package_ != null) req.addAttribute("package", package_);
    req.addAttribute("reqID", "req");
    req.addAttribute("batchID", "batch");
    IdeaMessage msg = new IdeaMessage();
    msg.setBody(req);
    msg.setSource(owner_);
    msg.setTarget("EvtaNo.Boot");
    conn_.send(msg);
  }

  /**
   * Overrides the local shutdown: rather than stopping here, it asks the remote service to stop by
   * sending a ShutdownRequest addressed to its service name.
   */
  public void calmShutdown() {
    XMLObject shut = new XMLObject("ShutdownRequest");
    shut.addAttribute("batchID", "batch");
    shut.addAttribute("reqID", "req");
    IdeaMessage msg = new IdeaMessage();
    msg.setBody(shut);
    msg.setTarget(serviceName());
    conn_.send(msg);
  }
}

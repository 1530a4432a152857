/*
 * Proxy for rejoining a service that already runs remotely. The constructor fills the inherited
 * fields itself, using the service ID as both the unique ID and the class name. It registers with
 * the connection and sends ReconnectService, carrying the given batch and request IDs, to
 * EvtaNo.Boot instead of a RequestService.
 */
package EvtaNo;

import XML.XMLObject;

public class ReconnectedProxyHandler extends ProxyServiceHandler {
  String batchID_;
  String reqID_;

  public ReconnectedProxyHandler(String owner, String serviceID, String batchID, String reqID, RemoteConnection conn){
    this.batchID_ = batchID;
    this.reqID_ = reqID;
    this.owner_ = owner;
    this.conn_ = conn;
    this.uniqueID_ = serviceID;
    this.serviceClassName_ = serviceID;
    conn_.addHandler(this);
    // Runs the override below, not the RequestService version.
    requestRemoteService();
  }

  public void requestRemoteService(){
    XMLObject req = new XMLObject("ReconnectService");
    System.err.println("service "+this.serviceName()+":batchID "+batchID_+":reqID "+reqID_);
    req.addAttribute("service", serviceName());
    req.addAttribute("batchID", batchID_);
    req.addAttribute("reqID", reqID_);
    IdeaMessage msg = new IdeaMessage();
    msg.setBody(req);
    msg.setSource(owner_);
    msg.setTarget("EvtaNo.Boot");
    conn_.send(msg);
  }

}

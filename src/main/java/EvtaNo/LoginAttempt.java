/*
 * Holds the fields of a login message and converts them to and from an XMLObject tagged
 * "LoginAttempt". The XML constructor reads every field from attributes, and toXML writes them
 * back. isReconnect and isQuery depend only on whether the reconnect key and query are set.
 */
package EvtaNo;

import XML.XMLObject;

/**
 * A message communicating a user's name and password
 * between sessions during authentication.
 */
public class LoginAttempt {

    String userID_;
    String passwd_;
    String client_;
    String service_;
    String sessionID_;
    String reconnectKey_;
    String query_;


    /**
     * Any tag other than LoginAttempt throws a RuntimeException.
     */
    public LoginAttempt(XMLObject xml) {
	if(xml.getTag().equals("LoginAttempt")) {
	    userID_ = xml.getAttribute("userID");
	    passwd_ = xml.getAttribute("passwd");
	    sessionID_ = xml.getAttribute("sessionID");
	    client_ = xml.getAttribute("client");
	    service_ = xml.getAttribute("service");
	    // The attribute is named "reconKey", which must match the name toXML writes.
	    reconnectKey_ = xml.getAttribute("reconKey");
	    query_ = xml.getAttribute("query");
	}
	else throw new RuntimeException("bad tag: expected LoginAttempt");
    }

    /**
     * Leaves the reconnect key and query null, so isReconnect and isQuery both return false.
     */
    public LoginAttempt(String userID, String passwd, String client, String service, String sessionID) {
	userID_ = userID;
	passwd_ = passwd;
	service_ = service;
	client_ = client;
	sessionID_ = sessionID;
	reconnectKey_ = null;
	query_ = null;
    }

    public String getUserID() {
	return userID_;
    }

    public String getPasswd() {
	return passwd_;
    }

    public String getService() {
	return service_;
    }

    public String getClient() {
	return client_;
    }

    public String getSessionID() {
	return sessionID_;
    }

    public String getReconnectKey() {
	return reconnectKey_;
    }

    public String getQuery() {
	return query_;
    }

    public boolean isReconnect() {
	return reconnectKey_ != null;
    }

    public boolean isQuery() {
	return query_ != null;
    }

    public XMLObject toXML() {
	XMLObject xml = new XMLObject("LoginAttempt");
	xml.addAttribute("userID", userID_);
	xml.addAttribute("passwd", passwd_);
	xml.addAttribute("client", client_);
	xml.addAttribute("sessionID", sessionID_);
	// The optional attributes are written only when set.
	if (service_ != null) xml.addAttribute("service", service_);
	if (reconnectKey_ != null) xml.addAttribute("reconKey", reconnectKey_);
	if (query_ != null) xml.addAttribute("query", query_);
	return xml;
    }
}

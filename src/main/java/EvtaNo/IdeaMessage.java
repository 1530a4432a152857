/*
 * Wraps an XMLObject whose attributes carry routing data and whose first child is the payload. The
 * routing data are session ID, target, source, connection ID, forward handler and the toclient and
 * throughowner flags. Getters read those attributes directly, and the body accessors assume a
 * first child exists.
 */
package EvtaNo;

import XML.XMLObject;

public class IdeaMessage {
    
    /**
    * the actual XMLObject of this message
    */
    
    XMLObject msg;
    
    // generate a new message with default XMLObject content

    public IdeaMessage() {
	msg = new XMLObject("IdeaMessage");
    }
    
    // generate a new message with given content
    
    public IdeaMessage(XMLObject xml) {
	// Wraps the given object by reference, so the setters change the caller's object too.
	msg = xml;
    }

    //  Getters

    public String getSessionID() {
	return msg.getAttribute("sessionID");
    }

    public String getTarget() {
	return msg.getAttribute("target");
    }

    public String getSource() {
	return msg.getAttribute("source");
    }

    public XMLObject getBody() {
	// Only the first child counts as the body.
	return msg.getChild(0);
    }

    public String getConnID() {
	return msg.getAttribute("connID");
    }

    public String getForwardHandler() {
	// With no forward attribute, the source is the forward handler.
	return msg.getWithDefault("forward", getSource());
    }

    public boolean isForClient() {
	if (msg.getBoolean("toclient")) {
	    return true;
	}
	return false;
    }

    public boolean isThroughOwner() {
	if (msg.getBoolean("throughowner")) {
	     return true;
	}
	return false;
    }

    public String getBodyTag() {
	return msg.getChild(0).getTag();
    }

    //  Setters

    public void setSessionID(String id) {
	msg.addAttribute("sessionID", id);
    }

    public void setTarget(String tgt) {
	msg.addAttribute("target", tgt);
    }

    public void setSource(String src) {
	msg.addAttribute("source", src);
    }

    public void setBody(XMLObject xml) {
	msg.addChild(xml);
    }

    public void setConnID(String connID) {
	if (msg.hasAttribute("connID")) {
	    // The old value is removed before the new one is added.
	    msg.removeAttribute("connID");
	}
	msg.addAttribute("connID", connID);
    }

    public void setForwardHandler(String name) {
	if (msg.hasAttribute("forward")) {
	    msg.removeAttribute("forward");
	}
	// Passing null clears forwarding, so getForwardHandler falls back to the source.
	if (name != null) {
	    msg.addAttribute("forward", name);
	}
    }

    public void forClient() {
	// Sets the attribute read back by isForClient through getBoolean.
	msg.addAttribute("toclient", "true");
    }

    public void throughOwner() {
	msg.addAttribute("throughowner", "true");
    }

    public XMLObject toXMLObject() {
	return msg;
    }

    public String toString() {
	return msg.toString();
    }
}

/*
 * Forwards an evaluation request to a remote target. It builds a new message tagged with the
 * configured request name and copies the incoming "service" and "uniqueID" attributes when they
 * are present. It also copies every child and the required "reqID" and "batchID" attributes, then
 * sends the message through the handler to the target.
 */
package EvtaNo;

import XML.XMLObject;

public class IdeaRemoteEvaluator extends Evaluator {
	String request_;
	String target_;
	MessageHandler handler_;

	public IdeaRemoteEvaluator(String req, String target, MessageHandler handler) {
		super("IdeaRemoteEval");
		request_ = req;
		target_ = target;
		handler_ = handler;
	}

    public void evaluate( XMLObject req ) {
	XMLObject outgoing = new XMLObject( request_ );
	String s;

	if ((s = req.getAttribute( "service" )) != null) {
	    outgoing.addAttribute( "service", s );
	}
	if ((s = req.getAttribute( "uniqueID" )) != null) {
	    outgoing.addAttribute( "uniqueID", s );
	}
	for (int i = 0 ;i < req.numChildren();i++) {
	    outgoing.addChild( req.getChild(i) );
	}
	// The message is sent only when both IDs exist; if either is missing, the error is logged and
	// rethrown as an IllegalArgumentException.
	try {
	    outgoing.addAttribute("reqID",req.getRequired("reqID"));
	    outgoing.addAttribute("batchID",req.getRequired("batchID"));
	}
	catch (Exception ex) {
	    System.err.println("IdeaRemoteEvaluator::evaluate() : " + ex.getMessage());
	    ex.printStackTrace();
	    throw new IllegalArgumentException(ex.getMessage());
	}

	handler_.send( target_, outgoing );
    }
}

/*
 * Session for a client process. Its constructor links client and session both ways, then wires the
 * client's handler to a local Boot service and registers it. run hands control to the client's own
 * loop.
 */
package EvtaNo;

import Maui.Interface.DebugWindow;

public class IdeaClientSession extends IdeaSession {
    DebugWindow debugWindow = new DebugWindow( "IdeaClientSession", DebugWindow.NO_DEBUG);
    
    public IdeaClient client_;
    
    public IdeaClientSession( IdeaClient client, OutgoingAuthenticator auth) {
	super(auth);
	client_ = client;
	client_.session_ = this;
	spawnClientServiceThread(client_);
    }
    
    public void run() {
	client_.run();
    }
    
    public void spawnClientServiceThread( IdeaClient client)
    {
	debugWindow.writeAction("spawning client service thread", DebugWindow.HIGH_LEVEL);
	IdeaClientHandler h = (IdeaClientHandler) client.getHandler();
	// clientServiceName_ is set as a side effect of getHandler on the line above, so that call
	// must come first.
	String uniqueID = client.clientServiceName_;
	debugWindow.writeAction("uniqueID=" + uniqueID, DebugWindow.MEDIUM_LEVEL);
        
	h.init( this, sessionID_, uniqueID);
	// The intercomm is built after h.init so that it sees a handler already holding this session
	// and its IDs.
	intercomm_ = new ClientIntercomm( this, h);
	h.setIntercomm(intercomm_);
	if  (IdeaSession.debug()) {
	    view_ = new SessionView( this);
	}

	spawnServiceThread( "localhost", 
			    IdeaServer.getIdeaPort(), 
			    null, 
			    null, 
			    h.serviceName(),
			    "EvtaNo.Boot",
			    "Boot", 
			    null);
	
	registerHandler( h);
	// The wrapped handler gets the same IDs plus the intercomm that the wrapper holds.
	h.handler_.init( this, sessionID_, uniqueID, "IsClient", intercomm_);
	// Besides its own service, the handler also receives Log and Error traffic.
	h.alsoHandle("Log");
	h.alsoHandle("Error");
    }

    public void log( String msg)
    {
	IdeaClient.log( outgoingAuth_.getUserID() + ":" + sessionID_ + ": " + msg);
    }
}

/*
 * Runs one server-side session for an accepted client. The constructor wraps the connection in a
 * ServerIntercomm, shows a debug view if debugging is on, and spawns a "Boot" service thread
 * connected back to this server's own port. It then registers the session so that the client can
 * reconnect to it later. run polls once per second until the session is done and, after a
 * disconnect, blocks until IdeaServer hands over a new connection.
 */
package EvtaNo;

import Maui.Interface.DebugWindow;

import XML.XMLInterface;

import java.awt.Dimension;

public class IdeaServerSession extends IdeaSession {

    /**
     * Static, so it is shared by all sessions; it reads false only while some constructor is still
     * running.
     */
    public static boolean ready_ = true;
    DebugWindow debugWindow = new DebugWindow("IdeaSession.java", DebugWindow.USE_CONSOLE_OUTPUT);

    public IdeaServerSession( XMLInterface ix, UserProfile up, String clientID,
	String sessionID ) {

	super ( new OutgoingAuthenticator( clientID, sessionID, up ) );

	ready_ = false;

	intercomm_ = new ServerIntercomm( this, ix );

	if (IdeaSession.debug()) {
	    view_ = new SessionView( this );
	    view_.setSize( new Dimension( 800, 800 ) );
	    view_.setVisible( true );
	}

	debugWindow.writeAction("IdeaServerSession: debug = " + IdeaSession.debug_);

	// The service client connects to localhost on the server's own port, so it logs in through the
	// same accept loop.
	spawnServiceThread( "localhost", // remoteHost,
            IdeaServer.getIdeaPort(), // remotePort,
            null, // cp,
            null, // pkg,
            clientID, // serviceClientID,
            "EvtaNo.Boot",
            "Boot",
            null );

        // tell the server about this new session, so that client can reconnect.
        IdeaServer.registerSession( sessionID_, this );
	debugWindow.writeAction( "server is ready" );
	ready_ = true;
    }

    public void addIncomingConn( XMLInterface ix ) {
        ((ServerIntercomm) intercomm_).addIncomingConn( ix );
    }

    public void run() {
        try {
            while ( true ) {
                if ( isDone() ) {
                    break;
                }
                if ( hasDisconnected() ) {
                    // Blocks this loop until the client logs in again with this session ID as its
                    // reconnect key.
                    addIncomingConn( IdeaServer.waitForReconnect( sessionID_ ) );
                }
                Thread.sleep( 1000 );
            }
        }
        catch (InterruptedException ie) {
        }
        log ( "shutting down server session " + sessionID_ );
    }

    public void log ( String s ) {
        IdeaServer.log( outgoingAuth_.getUserID() + ":" + sessionID_ + ": " + s );
    }

}

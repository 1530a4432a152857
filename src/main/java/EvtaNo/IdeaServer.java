/*
 * Runs the server: it reads handler search paths from an XML config, starts a log thread, then
 * accepts connections on a fixed port forever and authenticates each one. Query logins get one
 * answer and are closed. Reconnect logins are handed, through reconnectTable_, to a session that
 * is blocked in waitForReconnect. Other logins join a live session with the same ID, or else start
 * a new IdeaServerSession, which registers itself in sessionTable_. All the tables are static and
 * are created in main, so the other static methods need main to have run first.
 */
package EvtaNo;

import XML.XMLFileReader;
import XML.XMLInterface;
import XML.XMLObject;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

public class IdeaServer {

    private static int ideaPort_ = 4332;
    /**
     * Holds reconnect key to accepted connection until the waiting session takes it out.
     */
    private static Hashtable reconnectTable_;
    /**
     * Keys of sessions that are currently waiting for their client to reconnect.
     */
    private static SynchronizedHashSet pendingReconnects_;
    private static int newHandlerID_ = 0;
    private static int sessionCounter_ = 0;
    public static SynchronizedQueue logQ_;
    static Hashtable sessionTable_;

    /**
     * Package prefixes joined directly to class names, so each one needs its own trailing dot.
     */
    static Vector paths_;

    public static void main( String[] args ) {
        String configFile = null;
        ConfigFinder cf = null;
	XMLObject config = null;

	sessionCounter_ = 0;
	newHandlerID_ = 0;

	paths_ = new Vector();

	// Check for the debug flag and a config file.
	if ( args.length > 0 ) {
	    // Any argument that ends in "xml" is taken as the config file, and the last such argument
	    // wins.
	    for ( int i = 0; i < args.length; i++ ) {
		if ( args[i].equals( "-debug" ) ) {
		    IdeaSession.setDebug();
		}
		else if ( args[i].endsWith( "xml" ) ) {
		    configFile = args[i];
		}
	    }
	}

	// Fall back to the default config in the config directory.
	if ( configFile == null ) {
	    cf = new ConfigFinder();
	    cf.init();
	    configFile = cf.getConfigDir().concat("/IdeaServerConfig.xml");
	}

	XMLFileReader reader = new XMLFileReader(configFile);
	try {
	    config = reader.readObject();
	} catch (Exception e) {}
	if (config == null) {
	    System.err.println("IdeaServer: cannot read the config file " + configFile);
	    System.exit(1);
	}

	for (int i = 0; i < config.numChildren(); i++) {
	    XMLObject child = config.getChild(i);
	    if(child.getTag().equals("HandlerPath")) {
		String path = child.getAttribute("name");
		paths_.addElement(path);
	    }
	}
	   
        // These tables are created before the accept loop starts, because sessions and queries use
        // them from other threads.
        logQ_ = new SynchronizedQueue();
        sessionTable_ = new Hashtable();
        pendingReconnects_ = new SynchronizedHashSet();
        reconnectTable_ = new Hashtable();


	try {
	    new LogThread ( "<IdeaServer> ", logQ_ ).start();
	    log ("beginning");
	    ServerSocket  ss = new ServerSocket( getIdeaPort() );
	    while ( true ) {
		Socket conn = ss.accept();
		// Catching per connection means one failed login doesn't stop the accept loop.
		try {
		log ( "accepted connection on " + conn );
		XMLInterface ix = new XMLInterface( conn, false );
		IncomingAuthenticator incoming = new IncomingAuthenticator();
		if ( incoming.authenticate( ix ) ) {
		    log ( "login accepted" );
		    if ( incoming.isQuery() ) {
			incoming.respondToQuery( ix,
			    queryServer( incoming.getQuery(),
				incoming.getUserID() ) );
			conn.close();
		    }
		    else if ( incoming.isReconnect() ) {
			String key = incoming.getReconnectKey();
			// A reconnect is accepted only if a session with this key is waiting and belongs to
			// the same user.
			if ( isExpectingReconnect( key ) &&
			    isSessionOwnedBy( key, incoming.getUserID() ) ) {
			    incoming.acknowledgeReconnect( ix );
			    log ( "isReconnecting" );
			    reconnectTable_.put( key, ix );
			}
			else {
			    incoming.reportFailure( ix, incoming.getUserID() );
			}
		    }
		    else {
			UserProfile up = incoming.getUser();
			String session = incoming.getSessionID();
			String clientID = incoming.getClient();
			System.err.println("In IdeaServer: client = " + clientID ); 
			// A session that is finished, or that was never registered, under this ID gets a
			// brand-new session in its place.
			if ( sessionTable_.containsKey( session ) && !((IdeaSession) sessionTable_.get( session )).isDone() ) {
			    if ( isSessionOwnedBy( session, incoming.getUserID() ) ) {
				IdeaServerSession child = (IdeaServerSession) sessionTable_.get(session);
				child.addIncomingConn( ix );
			    }
			    else {
				incoming.reportFailure( ix, incoming.getUserID() );
			    }
			}
			else {
			    IdeaServerSession child = new IdeaServerSession( ix, up, clientID, session );
			    child.start();
			}
		    }

		}
		else {
		    log ( "login failure" );
		}
		} catch ( Exception e ) {
		    System.err.println( "Exception with " + conn + ": " + e );
		    e.printStackTrace();
		}
	    }
	} catch ( Exception e ) { 
	    System.err.println( "Exception: " + e );
	    e.printStackTrace();
	}
    }

      /**
       * Finds the first path holding a loadable handler class. For example, with paths "a." and
       * "b." and service "Foo", the method tries "a.FooHandler" and then "b.FooHandler"; if only
       * the second loads, it returns "b.Foo". If none loads, it throws and names the last class it
       * tried.
       */
      public static String getFullService(String service) {
	  String hname = service + "Handler";
	  String classname = hname;
	  for (int i = 0; i < paths_.size() ; i++) {
	      classname = (String)paths_.elementAt(i) + hname;
	      try {
		  Class.forName( classname );
		  return ((String)paths_.elementAt(i))+service;
	      }
	      catch(Exception ce) {
		  // not on this path, try the next one
	      }
	  }
	  throw new RuntimeException("In IdeaSession: exception ClassNotFound " +
	      " detected while trying to load local handler: " +
	      classname ) ;
      }


    /**
     * False when the ID is unknown or maps to something that isn't an IdeaSession.
     */
    private static boolean isSessionOwnedBy( String sessionID, String userID ) {
        Object s = sessionTable_.get( sessionID );
        return ( s instanceof IdeaSession ) && ((IdeaSession) s).isOwnedBy( userID );
    }

    public static void registerSession( String sessionID, IdeaSession is ) {
        sessionTable_.put( sessionID, is );
    }

    public static int getIdeaPort() {
        return ideaPort_;
    }

    public static void log ( String s ) {
        logQ_.put( s );
    }

    /**
     * Blocks the calling session until a matching reconnect arrives, polling every 500 ms with no
     * timeout. It also removes the key from both tables so that the key can't be handed out twice.
     */
    public static XMLInterface waitForReconnect( String key ) {
        pendingReconnects_.add( key );
        XMLInterface ix = null;
        while ( true ) {
            synchronized( reconnectTable_ ) {
                if ( reconnectTable_.containsKey( key ) ) {
                    ix = (XMLInterface) reconnectTable_.get( key );
                    reconnectTable_.remove( key );
                    pendingReconnects_.remove( key );
                    break;
                }
            }
            try {
                Thread.sleep( 500 );
            } catch ( java.lang.InterruptedException ie ) {
            }
        }
        return ix;
    }

    public static boolean isExpectingReconnect( String key ) {
        synchronized( pendingReconnects_ ) {
            return pendingReconnects_.contains( key );
        }
    }

    /**
     * "GetAvaliableSessions" lists the waiting sessions that are registered and owned by the user.
     * "GetHandlerID" returns the counter and then increments it. Any other query gets
     * "FailedQuery".
     */
    public static XMLObject queryServer( String query, String userID ) {
        XMLObject response;
        if ( query.equals( "GetAvaliableSessions" ) ) {
            response = new XMLObject( "Sessions" );
            synchronized( pendingReconnects_ ) {
                Object[] keys = pendingReconnects_.toArray();
                for ( int i=0; i<keys.length; i++ ) {
                    if ( sessionTable_.containsKey( (String)keys[i] ) ) {
                        if ( ((IdeaSession)sessionTable_.get( (String)keys[i] ) ).isOwnedBy( userID ) ) {
                            response.addChild( new XMLObject( (String)keys[i] ) );
                        }
                    }
                }
            }
        }
	else if ( query.equals("GetHandlerID") ) {
	    response = new XMLObject("HandlerID");
	    response.addAttribute("newid",Integer.toString(newHandlerID_++));
	}
        else {
            response = new XMLObject( "FailedQuery" );
        }
        return response;
    }

}

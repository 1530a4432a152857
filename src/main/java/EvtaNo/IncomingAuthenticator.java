package EvtaNo;

import XML.XMLInterface;
import XML.XMLObject;

/**
 * Class IncomingAuthenticator - Default class to be used on server in
 *      order to Authenticate an IdeaClient
 *
 * Required methods:
 * @see EvtaNo.IncomingAuthenticator#authenticate( XML.XMLInterface )
 * @see EvtaNo.IncomingAuthenticator#passwdCheck( String, String )
 */

public class IncomingAuthenticator {

  /////////////////////////////////////////////////////
  // Instance Variables
  /////////////////////////////////////////////////////

  // User information to be stored upon authentication
  String sessionID_ = null;
  String service_ = null;
  String client_;
  String reconnectKey_;
  String query_;
  UserProfile user_ = null;
  String userID_ ;

  /////////////////////////////////////////////////////
  // Public Authentication Methods
  /////////////////////////////////////////////////////

  public IncomingAuthenticator() {
    client_ = null;
    query_ = null;
    reconnectKey_ = null;
    userID_ =  null;
  }

  /**
   * Authenticate the IdeaClient by obtaining a LoginAttempt and checking
   * the LoginAttempt's authenticity (up to 3 tries).
   * @param infc: XMLInterface with an XMLObject constructor
   * @return boolean: determines the authenticity of the user
   */
   
  public boolean authenticate( XMLInterface infc ) {
    
    LoginAttempt attempt = null;
    
    // Reads up to three attempts. The first one passing passwdCheck decides the kind: query,
    // reconnect or full login. Only a full login is acknowledged here; for a query or reconnect
    // the caller replies. Failed attempts get no reply inside the loop. After the loop, a single
    // LoginFailure goes out, and only if some attempt was read. Any exception, including a failed
    // receive, ends the tries.
    try {
	 // Try up to 3 times to authenticate
	 for (int i=0; i<3; ++i) {	
           attempt = new LoginAttempt( infc.recvObject() );
           // Set before the check, so after a failure it holds the last ID tried.
           userID_ = attempt.getUserID();
           if( attempt.isQuery() && passwdCheck( attempt.getUserID(), 
                                                 attempt.getPasswd() ) ) {
             query_ = attempt.getQuery();
	     return true;
           }
           else if( attempt.isReconnect() && passwdCheck( attempt.getUserID(), 
                                                          attempt.getPasswd() ) ) {
             reconnectKey_ = attempt.getReconnectKey();
	     return true;
	   }
           else if( passwdCheck( attempt.getUserID(), attempt.getPasswd() )) {
	     // The acknowledgement is sent before the login details are stored.
	     acknowledgeLogin(infc, attempt);
	     service_ = attempt.getService();
	     client_  = attempt.getClient();
	     sessionID_ = attempt.getSessionID();
	     user_ = new UserProfile( attempt.getUserID(), attempt.getPasswd() );
	     
	     return true;
	   }
	 } // for
    } // try
    catch (Exception e) {
      System.err.println("IncomingAuthenticator::authenticate() : " + e);
    }

    if (attempt != null)
      reportFailure(infc, attempt);
    return false;
  } // authenticate

  /**
   * Check the credentials of the user whose contact was initiated.
   * This default check accepts a password equal to the user ID.
   * @param userID: client userID
   * @param passWD: client password
   * @return boolean: true whenever the client information is recognized by the server
   */
   
  public boolean passwdCheck( String userID, String passWD ) {
    // A null userID throws NullPointerException, which authenticate catches and treats as failure.
    return userID.equals( passWD );
  } // passwdCheck

  /**
   * Validate a LoginAttempt. Acknowledge the attempt by sending a
   * LoginSuccess XMLObject carrying the user ID.
   * @param infc: XMLInterface with an XMLObject implementation
   * @param  attempt: LoginAttempt
   */
  
  public void acknowledgeLogin( XMLInterface infc, LoginAttempt attempt ) {
    XMLObject response = new XMLObject("LoginSuccess");
    response.addAttribute("userID", attempt.getUserID() );
    infc.sendObject(response);
  } // acknowledgeLogin

  /**
   * Notify a client that the reconnection succeeded
   */
  public void acknowledgeReconnect( XMLInterface infc ) {
    XMLObject response = new XMLObject("ReconnectSuccess");
    infc.sendObject(response);
  } // acknowledgeReconnect
  
  /**
   * Notify a client of a login failure
   * @param infc: XMLInterface with an XMLObject constructor
   * @param userID: String to send to the client
   */
   
  public void reportFailure(XMLInterface infc, String userID) {
    XMLObject response = new XMLObject("LoginFailure");
    response.addAttribute("userID",userID);
    infc.sendObject(response);
  }

  /**
   * Notify a client of a login failure
   * @param infc: XMLInterface with an XMLObject constructor
   * @param attempt: LoginAttempt to be reported as a failure
   */
  
  public void reportFailure(XMLInterface infc, LoginAttempt attempt) {
    XMLObject response = new XMLObject("LoginFailure");
    response.addAttribute("userID",attempt.getUserID());
    infc.sendObject(response);
  } // reportFailure
  
  /**
   * Server response to an access request.
   * @param xmlObj: XMLObject access response
   * @param infc: XMLInterface - used for transmission of the response
   */
  
  public void respondToQuery( XMLInterface infc,
                              XMLObject xmlObj ) {
    XMLObject response = new XMLObject("ReturnQuery");
    response.addChild(xmlObj);
    infc.sendObject(response);
  } // respondToQuery

  //////////////////////////////////////////////////////////////////
  //  Access to user information
  /////////////////////////////////////////////////////
  
  /**
   * Get the service proposed by the IdeaClient in the connection initiation
   * @return String
   */
   
  public String getService() {
    // Null unless a full login succeeded; the same holds for client, session ID and user.
    return service_;
  } // getService

  /**
   * Get the Client information proposed by the IdeaClient in the
   * connection initiation
   * @return String
   */
   
  public String getClient() {
    return client_;
  } // getClient

  /**
   * Get the session ID proposed by the IdeaClient in the
   * connection initiation
   * @return String
   */
   
  public String getSessionID() {
    return sessionID_;
  } // getSessionID

  /**
   * Get the userID
   */
  public String getUserID() {
    return userID_;
  }

  /**
   * Get the reconnectKey
   */ 
  public String getReconnectKey() {
    return reconnectKey_;
  }

  /**
   * Get the query
   */
  public String getQuery() {
    return query_;
  }

  /**
   * Test whether the attempt was a reconnection
   */
  public boolean isReconnect() {
    // True only after a successful reconnect attempt.
    return !(reconnectKey_ == null);
  }

  /**
   * Test whether the attempt was a query
   */
  public boolean isQuery() {
    // True only after a successful query attempt.
    return !(query_ == null);
  }

  /**
   * Get the UserProfile proposed by the IdeaClient in the connection initiation
   * @return UserProfile
   */
   
  public UserProfile getUser() {
    return user_;
  }

}

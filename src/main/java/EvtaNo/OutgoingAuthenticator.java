package EvtaNo;

import XML.XMLInterface;
import XML.XMLObject;

import java.io.IOException;
import java.net.Socket;

/* Asks for a username and passwd, and tries to connect to a specified host.
 */

public class OutgoingAuthenticator  {

  String target_ = null;

  String clientName_;

  String sessionID_;

  UserConfigurator userConfig_;

  XMLObject response_;

  String reconnectKey_;

  // allows us to ask a question before going any further with the
  // target
  String query_;


  // non-reconnecting version
  public OutgoingAuthenticator(String programName,
                               String sessionID,
                               UserConfigurator userConfig) {
    clientName_ = programName;
    sessionID_ = sessionID;
    userConfig_ = userConfig;
    reconnectKey_ = null;
    query_ = null;
  }

  public OutgoingAuthenticator(String programName,
                               String sessionID,
                               String reconnectKey,
                               UserConfigurator userConfig) {
    clientName_ = programName;
    sessionID_ = sessionID;
    userConfig_ = userConfig;
    reconnectKey_ = reconnectKey;
    query_ = null;
  }

  public void setTargetService(String name) {
    target_ = name;
  }


  /* Attempts to log in with username and passwd over the given
   * XMLInterface.  The response of the server is kept in response_.
   */

  public synchronized boolean authenticate(XMLInterface xmli) {
    // response_ is set on every path, including failures, so getErrorMsg can describe why
    // authentication failed.
    try {
      if (!userConfig_.queryUser()) {
        response_ = new XMLObject("UserConfigError");
        System.err.println("error in getting username");
        return false;
      }

      // first send out the login request
      xmli.sendObject(getLoginAttempt());

      // attempt to get a response from the server
      response_ = xmli.recvObject();

      if (response_ == null) {
        response_ = new XMLObject("NullResponse");
        return false;
      }

      if (response_.getTag().equals("LoginFailure")) {
        System.err.println("Login Failure");
        return false;
      }
      else if (response_.getTag().equals("LoginSuccess"))
        return true;
      else if (response_.getTag().equals("ReconnectSuccess"))
        return true;
      else if (response_.getTag().equals("ReturnQuery"))
        return true;
      else
        return false;
    } catch (Exception ex) {
      response_ = new XMLObject("Exception");
      response_.addAttribute("error",ex.toString());
      return false;
    }
  }

  public XMLObject getLoginAttempt() {
    LoginAttempt attempt = new LoginAttempt(userConfig_.getUserID(),
                                            userConfig_.getPasswd(),
                                            clientName_,
                                            target_,
                                            sessionID_);

    XMLObject retVal = attempt.toXML();

    // reconKey is only sent by the reconnecting constructor, and query only while queryServer is
    // running.
    if (reconnectKey_!=null) {
      retVal.addAttribute("reconKey",reconnectKey_);
    }

    if (query_!=null) {
      retVal.addAttribute("query",query_);
    }

    return retVal;
  }

  /* This method returns an XMLObject which represents the answer to a question
   * posed to the server at the specified host and port.
   */
  public synchronized XMLObject queryServer(String host,
                                            int port,
                                            String query) {
    Socket rServSock = null;

    // query_ is set before connecting so that getLoginAttempt includes it. Every exit path clears
    // it again.
    this.query_ = query;
    try {
      System.err.println("trying to open socket to "+host+" on port "+port);
      rServSock = new Socket(host,port);
    }
    catch (Exception ex) {
      query_ = null;
      throw new RuntimeException(ex.toString());
    }

    XMLInterface rserv = new XMLInterface(rServSock, true);
    // authenticate is synchronized too; the thread already holds this lock, so calling it here
    // does not block.
    if (!authenticate(rserv)) {
      query_ = null;
      try {
        rServSock.close();
      } catch (IOException ex) {
      }
      // The message is the server's failure reply, or an error object built locally.
      throw new RuntimeException(getErrorMsg());
    }

    try {
      rServSock.close();
    } catch (IOException ex) {
      System.err.println("In OutgoingAuthenticator:queryServer "+ex);
    }

    query_ = null;

    return response_;
  }

  // public returns
  public String getUserID() {
      return userConfig_.getUserID();
  }

  public String getService() {
      return target_;
  }

  public String getSessionID() {
    return sessionID_;
  }

  public XMLObject getResponse() { return response_; }

  public String getErrorMsg() {
    // Throws NullPointerException if called before any authenticate attempt.
    return response_.toString();
  }

  public boolean isReconnecting() {
    return !(reconnectKey_ == null);
  }

  public OutgoingAuthenticator getNonReconnectingAuth() {
    // The copy shares userConfig_ but has no reconnect key and no target service set.
    return new OutgoingAuthenticator(clientName_, sessionID_, userConfig_);
  }

}

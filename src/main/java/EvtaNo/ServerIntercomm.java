/*
 * Server-side Intercomm that tracks incoming connections under generated keys alongside the
 * inherited connTable_. A message that cannot be delivered locally goes back along the incoming
 * connection whose ID it carries. Otherwise the session's forwarding info for its forward handler
 * picks the next handler and connection. If that handler has disconnected or no incoming
 * connection exists under the chosen name, the message is queued per handler until reconnect.
 */
package EvtaNo;

import XML.XMLInterface;

import java.util.Hashtable;

public class ServerIntercomm extends Intercomm {
  RemoteConnection conn_;
  Hashtable incomingConn_;
  /**
   * Supplies the numeric suffix of connection keys; it is static, so every instance draws from the
   * same counter.
   */
  public static int idNumber = 0;

  public ServerIntercomm (IdeaSession session, XMLInterface startxml) {
    super(session);
    incomingConn_ = new Hashtable();
    addIncomingConn(startxml);
  }
  public void handleUndeliverableMessage (IdeaMessage msg) {
    String forwardConnName = msg.getConnID();
    System.err.println("Checking "+incomingConn_+" for "+forwardConnName);
    // A missing or unknown connection ID means the reply path is unknown, so routing falls back to
    // the session's forwarding table.
    if (forwardConnName == null || 
	!incomingConn_.containsKey(forwardConnName)) {
      String forwardHandler = msg.getForwardHandler();
      if (session_.hasDisconnected(forwardHandler)) {
	storeForReconnect(msg);
	return;
      }
      String nextHandler = session_.getForwardHandler(forwardHandler);
      forwardConnName = session_.getForwardConn(forwardHandler);
      // The forward handler is rewritten to the next hop before sending, so the receiving side
      // forwards one step further.
      msg.setForwardHandler(nextHandler);
      System.err.println("forwardConnName="+forwardConnName+" handler="+
			 forwardHandler);
    }
    // No forwarding connection is known for the handler, so the message is dropped after logging.
    if (forwardConnName == null) {
      System.err.println("NO CONN AVALIABLE");
      return;
    }
    RemoteConnection conn = 
      (RemoteConnection)incomingConn_.get(forwardConnName);
    // A name with no incoming connection behind it queues the message for reconnect instead of
    // dropping it.
    if (conn == null) {
      storeForReconnect(msg);
    } else {
      System.err.println("sending undeliverable message along "+
			 forwardConnName);
      conn.send(msg);
    }
  }
  public synchronized void closeConnection(String connID) {
    if (connID == null) return;
    RemoteConnection conn = null;
    // Incoming connections are checked first, and connTable_ only when the ID is not among them.
    if (incomingConn_.containsKey(connID))
      conn = (RemoteConnection)incomingConn_.remove(connID);
    else
      conn = (RemoteConnection)connTable_.remove(connID);
    if (conn != null) conn.setDone();
  }

  public synchronized void openRootConnection (RemoteConnection conn) {
    conn_ = conn;
    connTable_.put("Root", conn_);
  }

  public void addIncomingConn(XMLInterface xml) {
    // Keys run "conn-0", "conn-1" and so on, in the order connections are added.
    String key = new String("conn-" + (idNumber++));
    RemoteConnection conn = new RemoteConnection(xml, this, key);
    incomingConn_.put(key,conn);
    if (view_ != null) view_.addConnection(conn);
  }
  public synchronized RemoteConnection findConnection(String connName) {
    if (incomingConn_.containsKey(connName))
      return (RemoteConnection) incomingConn_.get(connName);
    else
      return (RemoteConnection) connTable_.get(connName);
  }
  private void storeForReconnect(IdeaMessage msg) {
    System.err.println("Placing msg on reconnect Q for "+msg.getSource());
    SynchronizedQueue msgQueue;
    String forwardID;
    // Queues are keyed by the forward handler while the session still has it, else by the source,
    // so a message from "A" with no live forward handler waits under "A".
    if (msg.getForwardHandler()!= null && session_.hasHandler(msg.getForwardHandler()))
      forwardID = msg.getForwardHandler();
    else
      forwardID = msg.getSource();
    if (!reconnectMsgTable_.containsKey(forwardID)) {
      msgQueue = new SynchronizedQueue();
      reconnectMsgTable_.put(forwardID, msgQueue);
    } else {
      msgQueue = (SynchronizedQueue) reconnectMsgTable_.get(forwardID);
    }
    msgQueue.put(msg);
  }
}

/*
 * One link to a peer over an XMLInterface. Construction starts a transmitter thread for outgoing
 * messages and a receiver thread that hands incoming ones to the Intercomm under this connection's
 * key. It keeps a set of the message handlers using the link; when the last one leaves a non-root
 * connection, it sends CloseConnection and shuts down. setDone stops both threads and drops the
 * key from the intercomm's tables.
 */
package EvtaNo;

import XML.XMLInterface;
import XML.XMLObject;

import java.util.HashSet;

public class RemoteConnection {
  TransmitterThread transmitter_;
  ReceiverThread receiver_;
  HashSet handlerTable_;
  boolean isRoot_;
  boolean isDone_;
  Intercomm intercomm_;
  String key_;
  ConnectionView view_;
  
  static boolean debug_ = false;

  public RemoteConnection (XMLInterface xml,
                           Intercomm intercomm, 
			   String key) {
    transmitter_ = new TransmitterThread (xml);
    receiver_ = new ReceiverThread(xml, intercomm, key);
    isRoot_ = false;
    isDone_ = false;
    handlerTable_ = new HashSet();
    this.intercomm_ = intercomm;
    key_ = key;
    transmitter_.start();
    receiver_.start();
  }

  static public boolean debug() { return debug_; }
  /**
   * Switches on debugging for queues, transmitters and receivers together; there is no matching
   * call to switch it off.
   */
  static public void setDebug() { 
    SynchronizedQueue.setDebug();
    TransmitterThread.setDebug();
    ReceiverThread.setDebug();
    debug_ = true;
  }

  public ConnectionView getView() { return view_; }

  /**
   * A root connection stays open even after its last handler is removed.
   */
  public void makeRoot() { isRoot_ = true; }

  /**
   * Sends message over the TransmitterThread
   */
 public void send(IdeaMessage message) {
     System.err.println("transmitter sending message");
    transmitter_.send(message);
  }
  public void setDone() {
    isDone_ = true;
    receiver_.setDone();
    transmitter_.setDone();
    // Removing the key from both tables stops the intercomm from routing further messages to this
    // connection.
    intercomm_.connTable_.remove(key_);
    if (intercomm_ instanceof ServerIntercomm) ((ServerIntercomm) intercomm_).incomingConn_.remove(key_);
    if (Intercomm.debug()) intercomm_.view_.removeConnection(this);
  }
  public synchronized void addHandler(MessageHandler handler) {
    handlerTable_.add(handler);
  }
  public synchronized void removeHandler(MessageHandler handler) {
    handlerTable_.remove(handler);
    if (handlerTable_.size() == 0 && !isRoot_) {
      XMLObject closeConn = new XMLObject("CloseConnection");
      // The CloseConnection is sent before setDone, so it is handed to the transmitter before the
      // transmitter is told to finish.
      IdeaMessage msg = handler.formMessage(handler.serviceName(),
                                            "Boot", closeConn);
      send(msg);
      setDone();
    }
  }
}

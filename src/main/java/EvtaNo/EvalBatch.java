package EvtaNo;

import XML.XMLObject;

/**
 * An EvalBatch allows multiple Evaluator objects to be performed
 * simutaneously.
 */
public class EvalBatch extends Thread {

  /**
   * Field initialisers run per instance, so each batch draws its ID from the static counter that
   * also numbers requests.
   */
  String myID_ = getNextBatchID();

  /**
   * Batch and request IDs share this counter. For example, a batch may be Batch-0 with requests
   * Req-1 and Req-2, so no two IDs share a number.
   */
  static int counter_ = 0;

  SynchronizedQueue returnValueQueue_ = new SynchronizedQueue();
  SynchronizedHashSet pendingRequests_ = new SynchronizedHashSet();

/**
 * Returns the ID of the EvalBatch.
 */
  public String getID() { return myID_; };

/**
 * Evaluate a single XMLObject request.  ReqID and BatchID fields are filled in
 * automatically and should not be passed in with the XMLObject.
 *
 * @param e the Evaluator that correctly formats and sends the XMLObject request 
 * @param obj the XMLObject request
 */
  public String evaluate(Evaluator e, XMLObject obj) {
    String req = getNextRequestID();
    try {
      // Registered before sending, so a fast reply still finds it pending. On failure it is
      // removed so synchronize does not wait forever.
      pendingRequests_.add (req);
      obj.addAttribute ("reqID", req);
      obj.addAttribute ("batchID", myID_);
      e.evaluate (obj);
    }
    catch (Exception exc) {
      exc.printStackTrace();
      pendingRequests_.remove (req);
    }
    return req;
  }

/**
 * same method as above, with an encloser XMLObject
 *
 */

  public String evaluate (Evaluator e, String encloser, XMLObject obj) {
    String req = getNextRequestID();
    XMLObject request = new XMLObject (encloser);
    request.addChild (obj);
    try {
      pendingRequests_.add (req);
      request.addAttribute ("reqID", req);
      request.addAttribute ("batchID", myID_);
      // service and uniqueID are copied from the inner object onto the encloser.
      request.addAttribute ("service", obj.getAttribute("service"));
      request.addAttribute ("uniqueID", obj.getAttribute("uniqueID"));
      e.evaluate (request);
    }
    catch (Exception exc) {
      exc.printStackTrace();
      pendingRequests_.remove (req);
    }
    return req;
  }

  /**
   * Locks the batch, so notifyAll wakes waiters in getNextReturnValue and synchronize alike.
   */
  synchronized public void setReturnValue(XMLObject rVal) {

    try {
      // The value is queued before its request is cleared, so a caller polling hasPendingRequests
      // or hasReturnValue never sees both false in between.
      returnValueQueue_.put(rVal);
      String id = rVal.getRequired("reqID");
      pendingRequests_.remove(id);
      notifyAll();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

/**
  * Get next XMLObject response.  Wait for response if the queue is empty.  This method
  * is synchronized with setReturnValue to avoid a notify to be missed, so users
  * should be careful here.  This two
  * methods are themselves synchronized so if returnValueQueue_ is not synchronized,
  * we could possibly get an index out of bounds exception.
  */

  synchronized public XMLObject getNextReturnValue() {
    XMLObject retval = null;
    // Interrupts are swallowed; this returns only once a value arrives.
    while (returnValueQueue_.isEmpty()) {
      try {
        this.wait();
      }
      catch (InterruptedException e) {
      }
    }
    try {
      retval = (XMLObject)returnValueQueue_.get();
      // The reply's first child is returned, tagged with the envelope's reqID; if that fails, the
      // whole envelope is returned instead.
      retval.getChild(0).addAttribute("reqID", retval.getRequired("reqID"));
      return retval.getChild(0);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return retval;
  }

/**
 * True if there are pending requests
 */
  public boolean hasPendingRequests() { return (pendingRequests_.size() > 0); };

/**
 * True if there are return values in the queue
 */
  public boolean hasReturnValue() { return (!returnValueQueue_.isEmpty()); };

/**
 * waits until all pending requests are resolved
 */
  synchronized public void synchronize() {
    while (hasPendingRequests()) {
      try {
        this.wait();
      }
      catch (InterruptedException e) {
      }
    }
  }

  private String getNextRequestID() {
    return "Req-" + (new Integer(upCounter()).toString());
  }

  private String getNextBatchID() {
    return "Batch-" + (new Integer(upCounter()).toString());
  }

  public String toString() { return getID(); }

  /**
   * Static synchronized locks the class, so IDs stay unique across batches on different threads.
   */
  synchronized private static int upCounter() {
    return (counter_++);
  }

}

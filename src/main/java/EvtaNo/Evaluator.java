package EvtaNo;

import XML.XMLObject;

/**
 * An Evaluator is a small collection of information needed by the
 * EvalBatch class to evaluate requests through the IdeaIntercomm.
 *
 */

public abstract class Evaluator {

  String requestTag_;

  public Evaluator (String requestTag) {
    requestTag_ = requestTag;
  }

  /**
   * Sends the request; EvalBatch has already set reqID and batchID on it.
   */
  public abstract void evaluate(XMLObject obj) ;

  public String getRequestTag() {
    return requestTag_;
  }

}

/*
 * Wraps one reflective call of a MessageHandler method that takes the message as its single
 * argument; HandlerMethodThread runs it on its own thread. Lookups are cached per handler in
 * methodTable_, and start, error and completion lines go to setStatus only in debug mode.
 */
package EvtaNo;

import java.lang.reflect.Method;

/**
 * A HandlerMethod runs a MessageHandler method as a Thread.
 */
public class HandlerMethod implements Runnable {
  Method method_;
  MessageHandler handler_;
  IdeaMessage msg_;

  public HandlerMethod (MessageHandler handler, String methodName, IdeaMessage msg) {
    handler_ = handler;
    msg_ = msg;
    // msg_ must be assigned first, since the lookup reads its runtime class.
    method_ = lookupMethod(methodName);
  }

  public boolean isBlocking () {
    return false;
  }

  public void run () {
    Object[] args = new Object[1];
    args[0] = msg_;
    try {
      if (handler_.debug()) {
        sendStatus ("Starting ");
      }
      method_.invoke (handler_, args);
    } catch (Exception e) {														
      if (handler_.debug()) {
        sendStatus ("Error in starting or running ");
      }
      e.printStackTrace();
      // Any failure, including one thrown inside the invoked method, becomes an unchecked
      // exception, so Completed is not reported.
      throw new RuntimeException(e.toString());
    }
    if (handler_.debug()) {
      sendStatus ("Completed ");
    }
  }

  public Method lookupMethod (String methodName) {
    Method method = null;
    // The cache key is the name alone, so the method found for the first message class stays in
    // use for that name.
    if (handler_.methodTable_.containsKey(methodName)) {
      method = (Method)handler_.methodTable_.get(methodName);
    } else {
      Class h = handler_.getClass();
      Class msg = msg_.getClass();
      Class[] params = new Class[1];
      params[0] = msg;
      try {
        // getMethod finds only public methods whose parameter is exactly the message's runtime
        // class; a missing one fails construction.
        method = h.getMethod(methodName, params);
      } catch (NoSuchMethodException e) {
        throw new RuntimeException(e.toString());
      }
      handler_.methodTable_.put(methodName,method);
    }
    return method;
  }

  private void sendStatus(String verb) {
    handler_.setStatus (verb + method_.toString());
  }

}

package EvtaNo;

/**
 * A HandlerMethodThread runs a MessageHandler method in its own thread.
 *
 * @see HandlerMethod
 */
public class HandlerMethodThread extends Thread {
  HandlerMethod method_;

  public HandlerMethodThread (HandlerMethod method) {
    method_ = method;
    // Registered in the constructor, before the thread starts.
    method_.handler_.registerThread(this);
  }

  public void run() {

    try {
      method_.run();
    } finally {
      // Unregisters even if the handler method throws.
      method_.handler_.unregisterThread(this);
    }
  }
}

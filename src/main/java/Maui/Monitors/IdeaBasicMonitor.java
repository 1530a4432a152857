/*
 * When suspend is set, check() blocks its caller in a wait on the registered thread object until
 * resume() clears the waiting flag and notifies it; doMonitor() sleeps in a loop until such a wait
 * has begun. setThread must come before check and resume, which both lock that object.
 */
package Maui.Monitors;

import Maui.Interface.DebugWindow;
import Maui.Interface.ExceptionToolkit;

import XML.XMLObject;

public class IdeaBasicMonitor extends IdeaMonitor
{
  DebugWindow debugWindow = new DebugWindow("IdeaBasicMonitor", DebugWindow.USE_CONSOLE_OUTPUT);

   public IdeaBasicMonitor()
  {
  }

  public void setXMLMsg(XMLObject msg)
  {

  }

  boolean suspend = false;
  volatile boolean waiting = false;
  Thread th; /// thread that this is acting to monitor state of

  public XMLObject getXMLObject()
  {
    return null;
  }

  public void setSuspend(boolean s)
  {
    suspend = s;
  }

  public void setThread(Thread t)
  {
    th = t;
  }

  public void check()
  {
    debugWindow.writeAction("suspend = "+suspend);
    if (suspend){
      waiting = true;
      try{
        // Wait for resume message to be received
        synchronized(th){
          while (waiting) th.wait();
        }
      } catch (InterruptedException ie) {
        ExceptionToolkit.handleUnknownException(ie);
      }
    }
  }

  public void doMonitor(int timeout)
  {
    debugWindow.writeAction("In doMonitor");
    do{
      try{
        Thread.sleep(timeout);
      } catch (InterruptedException ie){
      }
    } while (!waiting);
  }

  public void resume()
  {
    // Cleared before notifying so the woken while loop in check() exits instead of waiting again.
    waiting = false;
    synchronized(th){
      th.notify();
    }
  };
}

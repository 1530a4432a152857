/*
 * Declares the monitor contract: XML message access, suspending a registered thread, blocking
 * checks, timed monitoring and resuming.
 */
package Maui.Monitors;

import XML.XMLObject;

public abstract class IdeaMonitor
{
  public abstract void setXMLMsg(XMLObject msg);
  public abstract XMLObject getXMLObject();
  public abstract void setSuspend(boolean s);
  public abstract void setThread(Thread t);
  public abstract void check();
  public abstract void doMonitor(int timeout);
  public abstract void resume();
}

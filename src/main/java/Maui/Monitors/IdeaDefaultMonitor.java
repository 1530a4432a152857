/*
 * Implements every IdeaMonitor operation as a no-op, so check() never blocks, doMonitor() returns
 * at once and getXMLObject() returns null.
 */
package Maui.Monitors;

import XML.XMLObject;

public class IdeaDefaultMonitor extends IdeaMonitor
{
  public IdeaDefaultMonitor()
  {
  }

  public void setXMLMsg(XMLObject msg)
  {

  }

  public XMLObject getXMLObject()
  {
    return null;
  }
  
  public void setSuspend(boolean s)
  {
  }
  
  public void setThread(Thread t)
  {
  }
  
  public void check()
  {
    // Does nothing
  }
  
  public void doMonitor(int timeout)
  {
    // Does nothing
  }
  
  public void resume()
  {
  };
}

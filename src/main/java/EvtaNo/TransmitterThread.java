/*
 * Sends queued IdeaMessages through an XMLInterface on a thread of its own. send() puts messages
 * on a SynchronizedQueue, and run() takes them in order, converting each with toXMLObject before
 * sending, but only while IdeaServerSession.ready_ is true. setDone() lets the loop end once the
 * queue has been drained, and an attached TransmitterView shows progress when debugging is on.
 */
package EvtaNo;

import XML.XMLInterface;

public class TransmitterThread extends Thread 
{
  SynchronizedQueue        sendQueue_;
  XMLInterface             xml_;
  /**
   * Volatile so that a setDone() call from another thread is seen by the run loop.
   */
  volatile boolean         isDone_;
  TransmitterView          view_;
  static boolean           debug_ = false;

//---------------------------
// TransmitterThread
//---------------------------
  public TransmitterThread(XMLInterface xml)
  {
    xml_      = xml;
    isDone_   = false;
    sendQueue_= new SynchronizedQueue();
    System.err.println(  "queue class is "
                       + this.sendQueue_.getClass()
                      );
    view_     = null;

    // One above Thread.NORM_PRIORITY, which is 5.
    setPriority(6);
  }

//--------------------------
// debug
//--------------------------
  public boolean debug()
  {
    // Debug output needs both the static flag and a view, which TransmitterView sets when it is
    // built on this thread.
    return debug_ && (view_ != null);
  }
 
//---------------------------
// setDebug
//---------------------------
  public static void setDebug()
  {
    SynchronizedQueue.setDebug();
    debug_ = true;
  }

//--------------------------
// toString
//--------------------------
  public String toString()
  {
    return "TransmitterThread";
  }
 
//--------------------------
// send
//--------------------------
  public synchronized void send(IdeaMessage msg)
  {
    System.err.println("PUTTING MSG ON TRANS Q ");
    sendQueue_.put(msg);
  }

//----------------------------
// run
//----------------------------
  public void run()
  {
    try 
    {
      // Keeps going after setDone() until the queue is empty, so messages already passed to send()
      // still go out.
      while ((!sendQueue_.isEmpty()) || (!isDone_))
      {
        if (sendQueue_.isEmpty() || (!IdeaServerSession.ready_))
        {
          if (!IdeaServerSession.ready_)
          {
            // Polls once a second until the server session is ready; messages stay queued in the
            // meantime.
            while (!IdeaServerSession.ready_)
            {
              System.err.println("trans waiting for server...");
              sleep(1000);
            }
          }
          else
          {
            // With an empty queue, a 1 ms sleep keeps the poll from spinning.
            sleep(1);
          }
        }
        else
        {
          IdeaMessage msg = (IdeaMessage) sendQueue_.get();

          System.err.println("SENDING MSG THROUGH XML INTERFACE");
          if (debug()) view_.showMessage(msg);

          xml_.sendObject(msg.toXMLObject());

          System.err.println("Message Sent");
        }
      }

      if (debug()) this.view_.setState("finished");
    }
    catch (InterruptedException e) 
    {
      // An interrupt during either sleep ends the thread and leaves any queued messages unsent.
      if (debug()) this.view_.setState("cancelled");
    }
  }

//---------------------------
// setDone
//---------------------------
  public void setDone()
  {
    isDone_ = true;
  }
}

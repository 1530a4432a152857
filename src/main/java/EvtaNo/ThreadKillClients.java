/*
 * Stops a set of clients in parallel and reports when every one of them has finished. The
 * constructor keeps the MauiClient entries of the given array in a Vector, and run() starts one
 * ThreadKillClient per client with this object registered for its done events. Each done event
 * that traces back to a tracked client removes that client from the Vector. When the Vector
 * becomes empty, or was empty from the start, every registered AllMauiClientsDeadListener is told
 * through allMauiClientsDead, so listeners should be added before start().
 */
package EvtaNo;

import Maui.Interface.MauiClient;

import java.util.Vector;

public class ThreadKillClients extends Thread implements IdeaSessionDoneListener
{
  /**
   * Clients still awaited; entries are removed as their done events arrive, and an empty Vector
   * means the all-dead event is due.
   */
  Vector              aliveMauiClients_  =  null;

//----------------------------
// ThreadKillClients
//----------------------------
  public ThreadKillClients(Object[] aliveMauiClients)
  {
    super();
    // Only MauiClient entries survive the copy, so the Vector size is the number of done events
    // still needed.
    aliveMauiClients_  =  copyMauiClientsIntoVectorMauiClients(aliveMauiClients.clone());
  }

//-----------------------------------------------
// copyMauiClientsIntoVectorMauiClients
//-----------------------------------------------
  Vector copyMauiClientsIntoVectorMauiClients(Object[] mauiClients)
  {
    if (mauiClients == null)
    {
      return new Vector();
    }
    //endif;
    
    Vector vectorMauiClients  =  new Vector();
    
    for (int i=0,  n=mauiClients.length;  i < n; i++)
    {
      Object o  =  mauiClients[i];
          
      // Other element types and nulls are dropped: {clientA, "x", clientB} yields a Vector of two
      // clients.
      if (o instanceof MauiClient)
      {
        MauiClient mauiClient  =  (MauiClient) o;
        vectorMauiClients.addElement(mauiClient);
      }
      //endif
    }
  
    return  vectorMauiClients;
  }

//----------------
// run
//----------------
  public void run()
  {
    killAllClients();
  }

//--------------------
// killAllClients
//--------------------
  void killAllClients()
  {
    // Iterates a snapshot array because done events may remove entries from the Vector while
    // threads are still being started.
    Object[] mauiClients  =  aliveMauiClients_.toArray();
    int activeMauiClientCount  =  mauiClients.length;
    
    // With nothing to kill, no done event will ever come, so the event is fired here on this
    // thread.
    if (activeMauiClientCount == 0)
    {
      fireAllMauiClientsDeadEvent();
      return;
    }
    //endif
    
    for (int i=0;  i < activeMauiClientCount;  i++)
    {
      Object o  =  mauiClients[i];
      
      if (o instanceof MauiClient)
      {
        MauiClient mauiClient  =  (MauiClient) o;
        
        // One thread per client lets the kills run concurrently; registering before start() keeps
        // a quick finish from going unheard.
        ThreadKillClient threadKillMauiClient  =  new ThreadKillClient(mauiClient);
        threadKillMauiClient.addIdeaSessionDoneListener(this);
        threadKillMauiClient.start();
      }
      //endif
    }
    //end-for
  }

//--------------------
//  ideaSessionDone
//--------------------
  public void ideaSessionDone(IdeaSessionDoneEvent ideaSessionDoneEvent)
  {
    ifAllSessionsAreDeadThenNotifyListeners(ideaSessionDoneEvent);
  }

//-----------------------------------------------------
// ifAllSessionsAreDeadThenNotifyListeners
//-----------------------------------------------------
  synchronized void ifAllSessionsAreDeadThenNotifyListeners(IdeaSessionDoneEvent ideaSessionDoneEvent)
  {
    // Walks the event source down to its MauiClient and ignores any event that is not from an
    // IdeaClientSession whose client_ is a MauiClient.
    Object source  =  ideaSessionDoneEvent.getSource();
    
    if (!(source instanceof IdeaSession))
    {
      return;
    }
    //endif
    
    IdeaSession ideaSession  =  (IdeaSession) source;
    
    if (!(ideaSession instanceof IdeaClientSession))
    {
      return;
    }
    //endif
    
    IdeaClient ideaClient  =
                    ((IdeaClientSession) ideaSession).client_;
    
    if (!(ideaClient instanceof MauiClient))
    {
      return;
    }
    //endif
    
    MauiClient mauiClient  =  (MauiClient) ideaClient;
    
    // A client not in the Vector, such as one whose done event already came, is ignored, so a
    // repeated event cannot fire the all-dead event again.
    if (!aliveMauiClients_.remove(mauiClient))
    {
      return;
    }
    //endif
    
    if (aliveMauiClients_.size() > 0)
    {
      // Because the method is synchronized, each removal and size check happen as one step: with
      // two clients, the first event leaves size 1 and returns here, and the second leaves 0 and
      // falls through to fire.
      return;
    }
    //endif;
    
    fireAllMauiClientsDeadEvent();
  }

//===============================
// AllMauiClientsDeadEvent

  Vector allMauiClientsDeadListeners  =  new Vector();
    
  public void addAllMauiClientsDeadListener(AllMauiClientsDeadListener l)
  {
    allMauiClientsDeadListeners.add(l);
  }
  
  public void removeAllMauiClientsDeadListener(AllMauiClientsDeadListener l)
  {
    allMauiClientsDeadListeners.remove(l);
  }
  
  protected void fireAllMauiClientsDeadEvent()
  {
    fireAllMauiClientsDeadEvent(new AllMauiClientsDeadEvent(this));
  }
  
  protected void fireAllMauiClientsDeadEvent(AllMauiClientsDeadEvent e)
  {
    Vector targets;
    
    synchronized (this)
    {
      // Copies the listener list under this object's lock and walks the copy, so a listener that
      // adds or removes listeners during allMauiClientsDead does not disturb the loop.
      targets  =  (Vector) allMauiClientsDeadListeners.clone();
    }
    //end-synchronized
    
    for (int i=0, n=targets.size();  i < n;  i++)
    {
      AllMauiClientsDeadListener target  =
                                (AllMauiClientsDeadListener) targets.elementAt(i);
      
      target.allMauiClientsDead(e);
    }
  }

} //end-public-class-ThreadKillClients

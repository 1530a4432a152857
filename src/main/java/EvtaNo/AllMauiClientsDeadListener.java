package EvtaNo;

import java.util.EventListener;

/**
 * Listens for and handles an AllMauiClientsDeadEvent
 */
public interface AllMauiClientsDeadListener extends EventListener {

  /**
   * Called with an event whose source reports that every Maui client connection is dead.
   */
  public void allMauiClientsDead(AllMauiClientsDeadEvent e);

}

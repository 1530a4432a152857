package EvtaNo;

import java.util.EventObject;

/**
* this event is generated when all connections with Maui clients are dead.
**/

public class AllMauiClientsDeadEvent extends EventObject {

  /**
   * The source is the object that reports the event; EventObject rejects a null source with
   * IllegalArgumentException.
   */
  public AllMauiClientsDeadEvent(Object source) {
    super(source);
  }

}

package EvtaNo;

/**
 * An intercomm for client-side sessions, which can only communicate
 * locally.
 */

public class ClientIntercomm extends Intercomm  {

  String defaultService_;

  public ClientIntercomm (IdeaSession session, MessageHandler defaultHandler) {
    super (session);

    defaultService_ = stripName (defaultHandler.serviceName());
    // The default service gets its queue up front, so undeliverable messages always have somewhere
    // to land.
    QTable_.put (defaultService_, new SynchronizedQueue());
  }

  public void handleUndeliverableMessage (IdeaMessage mess) {
    // all messages go to the default...  Oh well.  for now.

    if (mess.getTarget().equals("IsClient")) {
      return;
    }
    else if (QTable_.get(defaultService_) != null) {
      ((SynchronizedQueue) QTable_.get(defaultService_)).put(mess);
      return;
    }

  }

}

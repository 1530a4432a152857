package EvtaNo;

import Maui.Interface.MauiClient;

/**
 *  Thread that logs out the Maui client when run.
 */
public class ThreadKillClient extends Thread {

  // Maui Client
  MauiClient mauiClient = null;

  /**
   * client may be null. The listener methods below then do nothing.
   */
  public ThreadKillClient(MauiClient client) {
    mauiClient = client;
  }

  // Run method that shuts down the Maui Client
  public void run() {

    mauiClient.logout();

  }

  public void addIdeaSessionDoneListener( IdeaSessionDoneListener
						      listener) {

    // Also does nothing until the client has a session.
    if (mauiClient != null && mauiClient.session_!= null) {
      mauiClient.session_.addIdeaSessionDoneListener(listener);
    }

  }

  public void removeIdeaSessionDoneListener( IdeaSessionDoneListener
						      listener) {

    if (mauiClient != null && mauiClient.session_!= null) {
      mauiClient.session_.removeIdeaSessionDoneListener(listener);
    }

  }



}

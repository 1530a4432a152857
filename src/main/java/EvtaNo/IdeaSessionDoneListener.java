/*
 * Callback that IdeaSession invokes when a session first becomes done.
 */
package EvtaNo;

import java.util.EventListener;

public interface IdeaSessionDoneListener extends EventListener {
    public void ideaSessionDone(IdeaSessionDoneEvent event);
}

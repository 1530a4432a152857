/*
 * Event whose source is whatever is passed in; IdeaSession passes itself.
 */
package EvtaNo;

import java.util.EventObject;

public class IdeaSessionDoneEvent extends EventObject {
    public IdeaSessionDoneEvent(Object o) {
	super(o);
    }
}

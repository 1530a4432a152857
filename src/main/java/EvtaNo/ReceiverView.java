/*
 * Swing panel showing a ReceiverThread's latest activity; the constructor installs itself as the
 * thread's view, and both putMessage and setState overwrite one text label.
 */
package EvtaNo;

import javax.swing.JPanel;

public class ReceiverView extends JPanel {
	public CommunicationStateView stateView_;
	public ReceiverView (ReceiverThread thread) {
		thread.view_ = this;
		stateView_ = new CommunicationStateView(
			"Recv state", "waiting...");
		add(stateView_);
	}
	public void putMessage (IdeaMessage msg) {
		stateView_.setText("got "+msg.getBodyTag()+" to "+msg.getTarget()+
			" from "+msg.getSource());
	}
	public void setState (String state) {
		stateView_.setText(state);
	}
}

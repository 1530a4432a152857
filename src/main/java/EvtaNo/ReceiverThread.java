package EvtaNo;

import XML.XMLInterface;

/**
 * Reads XML objects from xml_, tags each with connID_ and passes it to intercomm_.
 */
public class ReceiverThread extends Thread {
	// fields
	private Intercomm intercomm_;
	XMLInterface xml_;
	private volatile boolean isDone_;
	private int sleepInterval_;
	String connID_;
	ReceiverView view_;
	static boolean debug_ = false;

	// constructors
	public ReceiverThread (XMLInterface xml, Intercomm intercomm, String connID) {
		xml_ = xml;
		intercomm_ = intercomm;
		isDone_ = false;
		sleepInterval_ = 1; // milliseconds
		view_ = null;
		connID_ = connID;
		// Priority 6 is one above Thread.NORM_PRIORITY (5).
		this.setPriority(6);
	}
	// public methods

	public boolean debug () {
		// Debug display needs both the static flag and an attached ReceiverView.
		return debug_ && view_ != null;
	}
	static public void setDebug() { debug_ = true; }
	
	public void run() {
		try {
			// this is the primary rule for terminating this thread.
			// the loop continues
			//   until the remote connection has signalled that it is finished
			//   (and will send no more messages)
			// AND
			//   no more UNMARSHALLED messages are pending, 
			//   either in the input stream
			//   OR in the buffer in the XMLInterface object
			//   Hence the condition below (!isDone_ || xml_.hasIncomingData()).
			
			while ( (! isDone_) || xml_.hasIncomingData()) {
				// Nothing is read until IdeaServerSession.ready_ is set, so incoming data stays
				// buffered meanwhile.
				if (xml_.hasIncomingData() && 
				    IdeaServerSession.ready_) {
					System.err.println("preparing to recieve message");
					IdeaMessage message = new IdeaMessage(xml_.recvObject());
					message.setConnID(connID_);
					System.err.println("recv got message");
					if (debug())
						view_.putMessage(message);
					intercomm_.send(message);
					Thread.sleep(sleepInterval_);
				} else { if (!IdeaServerSession.ready_) {
					// Polls once a second. An interrupt here ends the thread through the catch
					// below.
					while (!IdeaServerSession.ready_) {
						System.err.println("recv waiting for server...");
						sleep(1000);
					}
				} else {
					// at this point, there is nothing incoming to do,
					// but we must keep going until isDone_ is true.
					Thread.sleep(sleepInterval_);
				}}
			}
			if (debug()) view_.setState("finished");
		} catch (InterruptedException x) {
			if (debug())
				view_.setState("cancelled");
		}	
	}
	/**
	 * isDone_ is volatile, so the loop sees this without locking.
	 */
	public void setDone() { isDone_ = true; }
	public void setSleepInterval(int sleep) {
		sleepInterval_ = sleep;
	}
}

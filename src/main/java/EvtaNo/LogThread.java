/*
 * Background thread that prints each String taken from a shared queue to standard error, prefixed
 * by a fixed header. flush() asks it to stop.
 */
package EvtaNo;

public class LogThread extends Thread {

    SynchronizedQueue msgQ_;
    String header_;
    volatile boolean mainIsDone_;

    public LogThread(String header, SynchronizedQueue msgQ) {
	msgQ_ = msgQ;
	header_ = header;
	mainIsDone_ = false;
    }

    public void run() {
	try {
	    System.err.println("starting log thread");
	    while(true) {
		if(! msgQ_.isEmpty()) {
		    String msg;
		    msg = (String)msgQ_.get();
		    System.err.println(header_ + msg);
		} else {
		    // Stopping is checked only when the queue is empty, so messages queued before flush
		    // are still printed.
		    if(mainIsDone_) {
			return;
		    } else {
			Thread.sleep(1);
		    }
		}
	    }
        } catch(InterruptedException e) { /* do nothing */ }


    }

    public void flush() {
	mainIsDone_ = true;
    }

}

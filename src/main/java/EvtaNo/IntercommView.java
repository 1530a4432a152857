/*
 * Shows an Intercomm's local service queues and remote connections as tabs in a Swing panel, one
 * tabbed pane above the other. The constructor sets itself as the Intercomm's view_, so Intercomm
 * calls addService and removeService while debugging and addConnection whenever it opens a
 * connection. Each change to the tabs ends with revalidate and repaint so the layout refreshes.
 */
package EvtaNo;

import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Debugging class that graphically displays traffic through an Intercomm
 * object. 
 */
public class IntercommView extends JPanel {

    /** parent Intercomm object */
    Intercomm intercomm_;
    JTabbedPane connectionsPanel_, queuePanel_;
    Hashtable queueTable_;
    Hashtable connectionsTable_;

    public IntercommView(Intercomm ic){
	super();
	intercomm_ = ic;
	intercomm_.view_ = this;
	queueTable_ = new Hashtable();
	connectionsTable_ = new Hashtable();
	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	queuePanel_ = new JTabbedPane();
	connectionsPanel_ = new JTabbedPane();
	add(queuePanel_);
	add(connectionsPanel_);
	if(intercomm_.connTable_.containsKey("Root")) {
	}

    }

    /**
     * Looks up the queue already stored under this name in QTable_, so it must run after the queue
     * is added, as registerService does.
     */
    public synchronized void addService(String name) {
	SynchronizedQueue q = (SynchronizedQueue)intercomm_.QTable_.get(name);
	QueueView qv = new QueueView(name, q);
	queueTable_.put(name, qv);
	queuePanel_.addTab(name, qv);
	revalidate();
	repaint();
    }


    /**
     * A name with no tab is ignored, but the panel still refreshes.
     */
    public synchronized void removeService(String name) {
	if(queueTable_.containsKey(name)) {
	    queuePanel_.remove((QueueView)queueTable_.get(name)); 
	}
	revalidate();
	repaint();
    }

    public synchronized void addConnection(RemoteConnection rc) {
	ConnectionView cv = new ConnectionView(rc);
	connectionsTable_.put(rc, cv);
	// The tab is titled with the remote address of the connection's socket, and the view is keyed
	// by the RemoteConnection object itself.
	connectionsPanel_.addTab(rc.receiver_.xml_.sock.getInetAddress().toString(), cv);
	revalidate();
	repaint();
    }
    
    public synchronized void removeConnection(RemoteConnection rc) {
	if(connectionsTable_.containsKey(rc)) {
	    connectionsPanel_.remove((ConnectionView)connectionsTable_.get(rc)); 
	}
	revalidate();
	repaint();
    }
    
    
}

/*
 * Debug window built on a desktop pane. The constructor adds an internal frame for the session's
 * intercomm and shows itself. addHandler gives each handler its own internal frame holding a
 * HandlerView and records that frame under the handler, so removeHandler can take it off the
 * desktop later. Frames start at random offsets so new ones do not land exactly on top of each
 * other.
 */
package EvtaNo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Random;

import javax.swing.DefaultDesktopManager;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

public class SessionView extends JFrame {
	Random random_;
	JDesktopPane desk_;
	Hashtable handlerTable_;
	public SessionView (IdeaSession session) {
		super();
		random_ = new Random();
		desk_ = new JDesktopPane();
		desk_.setDesktopManager(new DefaultDesktopManager());
		getContentPane().add(desk_, BorderLayout.CENTER);
		setSize(400,400);
		handlerTable_ = new Hashtable();
		addIntercomm(session.intercomm_);
		this.show();
	}
	public void addIntercomm (Intercomm intercomm) { 
		JInternalFrame intercommFrame = new JInternalFrame("Intercomm",
			true, false, true, true);
		// x falls in 0..100 and y in 0..200; with x=40 the bounds ask for width 540. pack below
		// then resizes the frame to its content's preferred size, so mainly the position remains.
		int x = (int)Math.round(100.0 * random_.nextFloat());
		int y = (int)Math.round(200.0 * random_.nextFloat());
		intercommFrame.setBounds(x,y,500+x,10+y);
		intercommFrame.setPreferredSize(new Dimension(300,300));
		IntercommView intercommView = new IntercommView(intercomm);
		desk_.add(intercommFrame);
		intercommFrame.getContentPane().add(intercommView);
		intercommFrame.pack();
		intercommFrame.setVisible(true);
	}
	public synchronized void addHandler (MessageHandler handler) {
		HandlerView handlerView = new HandlerView(handler);
		JInternalFrame handlerFrame = new JInternalFrame(
			handler.serviceName(), true, false, true, true);
		int x = (int)Math.round(100.0 * random_.nextFloat());
		int y = (int)Math.round(200.0 * random_.nextFloat());
		handlerFrame.setBounds(x,y,500+x,10+y);
		desk_.add(handlerFrame);
		handlerFrame.getContentPane().add(handlerView);
		handlerFrame.pack();
		handlerFrame.setVisible(true);
		handlerTable_.put(handler, handlerFrame);
	}
	public synchronized void removeHandler (MessageHandler handler) {
		// A handler that was never added, or was already removed, is ignored.
		if (!handlerTable_.containsKey(handler)) return;
		JInternalFrame handlerFrame = 
			(JInternalFrame)handlerTable_.get(handler);
		desk_.remove(handlerFrame);
		handlerTable_.remove(handler);
		desk_.repaint();
	}
}

/*
 * Mirrors a SynchronizedQueue in a scrolling Swing list. The constructor attaches itself as the
 * queue's view, after which the queue calls put for each added item and remove for each item
 * taken. Both changes are posted to the Swing event thread with invokeLater, so the list follows
 * the queue in call order but slightly after it.
 */
package EvtaNo;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class QueueView extends JPanel {
  DefaultListModel qListModel_;
  JList qList_;

  public QueueView (String title, SynchronizedQueue queue) {
    queue.view_ = this;
    JScrollPane listScrollPane = 
      new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
		      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    qListModel_ = new DefaultListModel();
    qList_ = new JList(qListModel_);
    listScrollPane.setViewportView(qList_);
    setLayout(new BorderLayout());
    add(listScrollPane, BorderLayout.CENTER);
  }
  public void put (Object item) {
    SwingUtilities.invokeLater(new Adder(item));
  }
  public void remove () {
    SwingUtilities.invokeLater(new Runnable() {
	public void run () {
	  // The size check keeps a remove that outnumbers the puts, for example when the view was
	  // attached after items were already queued, from failing on an empty list.
	  if (qListModel_.size() > 0) qListModel_.removeElementAt(0);
	  revalidate();
	  repaint();
	}
      });
  }
  class Adder implements Runnable {
    Object obj_;
    public Adder (Object obj) { this.obj_ = obj; }
    public void run () {
      qListModel_.addElement(obj_);
      revalidate();
      repaint();
    }
  }
}

/*
 * Swing panel that gives a MessageHandler a status history, a current-state line and a button that
 * starts a calm shutdown. Building it registers the view on the handler, and setState feeds both
 * displays.
 */
package EvtaNo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This class forms a user interface to a MessageHandler.
 */

public class HandlerView extends JPanel {

  CommunicationStateView state_;
  MessageHandler handler_;
  SynchronizedQueue statusQueue_;

/**
 * @param handler the MessageHandler to be viewed
 */
  public HandlerView (MessageHandler handler) {
    handler.view_ = this;
    handler_ = handler;

    statusQueue_ = new SynchronizedQueue();
    QueueView queueView = new QueueView("status", statusQueue_);
    // Seeded so the history starts with the same text as the state line.
    statusQueue_.put("waiting...");

    state_ = new CommunicationStateView("current state:", "waiting...");

    AbstractButton close = new JButton ("Close Handler");

    close.addActionListener(new ActionListener() {
      public void actionPerformed (ActionEvent ev) {
        handler_.calmShutdown();
      }
    });

    this.setLayout(new BorderLayout());
    this.add (queueView, BorderLayout.CENTER);
    this.add (state_, BorderLayout.NORTH);
    this.add (close, BorderLayout.SOUTH);
  }

/**
 * Sets the text for the HandlerView.
 *
 */
  public void setState (String toString) {
    statusQueue_.put(toString);
    // The label update is deferred to the Swing event thread, while the history entry is added at
    // once.
    state_.setText(toString);
  }

}

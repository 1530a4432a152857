/*
 * Swing panel that shows a transmitter's send queue in the centre and a one-line state text below
 * it.
 */
package EvtaNo;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 *  Displays information pertaining to message transmission.
 */
public class TransmitterView extends JPanel 
{
  public CommunicationStateView stateView_;

//--------------------------------
// ctor
//--------------------------------
  public TransmitterView(TransmitterThread transmitter)
  {
    // Registering as view_ is what lets the thread's debug() return true, so message and state
    // updates reach this panel.
    transmitter.view_ = this;
    this.setLayout(new BorderLayout());
    add(new QueueView("Send Queue", transmitter.sendQueue_), 
        BorderLayout.CENTER);
    stateView_ = new CommunicationStateView("Trans state","waiting...");
    add(stateView_, BorderLayout.SOUTH);
  }

//--------------------------------
// showMessage
//--------------------------------
  public void showMessage(IdeaMessage msg)
  {
    // Produces text such as "sending <body tag> to <target> from <source>" from the message's own
    // getters.
    stateView_.setText("sending "+msg.getBodyTag()+
                       " to "+msg.getTarget()+
                       " from "+msg.getSource());
  }

//------------------------------
// setState
//------------------------------
  public void setState(String str)
  {
    stateView_.setText(str);
  }
}

package EvtaNo;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class forms a view of the current status of a connection with another instantiation of an IdeaIntercomm
 */
public class ConnectionView extends JPanel {

  RemoteConnection conn_;
  ReceiverView recv_;
  TransmitterView trans_;

/**
 * Creates visual representation and hooks up TransmitterView and
 * ReceiverView of the connection.
 *
 * @param conn the RemoteConnection to be viewed
 */
  public ConnectionView(RemoteConnection conn) {
    conn_ = conn;
    // Registers this panel as the connection's view, replacing any earlier one.
    conn_.view_ = this;

    this.setLayout(new BorderLayout());

    // label indicating which connection it is

    JLabel label;
    // Only the label wording depends on who opened the socket; getInetAddress gives the remote end
    // either way.
    if (conn_.receiver_.xml_.isOutgoing()) {
      label = new JLabel("outgoing connection to " +
        conn_.receiver_.xml_.sock.getInetAddress());

    } else {
      label = new JLabel("incoming connection from " +
        conn_.receiver_.xml_.sock.getInetAddress());
    }
    this.add(label, BorderLayout.NORTH);

    // ReceiverView
    recv_ = new ReceiverView(conn_.receiver_);
    // TransmitterView
    trans_ = new TransmitterView(conn_.transmitter_);

    // combine Receiver and Transmitter views
    Container p = new JPanel();
    // The receiver is stacked above the transmitter.
    p.setLayout(new BoxLayout(p,BoxLayout.Y_AXIS));
    p.add(recv_);
    p.add(trans_);

    this.add(p, BorderLayout.CENTER);
  }

}

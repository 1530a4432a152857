/*
 * A vertical panel holding a labelled 20-column text field for a host name, read back through
 * getHost.
 */
package Maui.Interface;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SessionInitDialog extends JPanel {
  JTextField hostField_;

  public SessionInitDialog() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    JLabel hostLabel = new JLabel("host name:");
    hostField_ = new JTextField(20);

    add(hostLabel);
    add(hostField_);
  }

  public String getHost() {
    return hostField_.getText();
  }
}

/*
 * Holds an error message and title and shows them in a modal error dialog. The static helpers
 * build a temporary object for one-off messages.
 */
package Maui.Editors;

import java.util.Vector;

import javax.swing.JOptionPane;

public class MessageToUser
{
  protected String message_;
  public String getMessage()
  {
    return message_;
  }

  public void setMessage(String sb)
  {
    message_ = sb;
  }

  String title_ = "User Input Error";
  public String getTitle()
  {
    return title_;
  }

  public void setTitle(String title)
  {
    title_ = title;
  }

  // Display the message to the user.  Afterwards the message is cleared
  // and the title is reset so that this object can be reused.
  public void display()
  {
    // A null or blank message shows no dialog and leaves the message and title unchanged.
    if ((message_ == null)||(message_.trim().equals("")))
      return;

    JOptionPane.showMessageDialog(null,
                                  "User input error:\n" + message_,
                                  title_,
                                  JOptionPane.ERROR_MESSAGE);
    message_ = "";
    title_   = "User Input Error";
  }

  public static void display(String message)
  {
    MessageToUser x = new MessageToUser();
    x.setMessage(message);
    x.display();
  }
  /**
   * Numbers the messages from zero, one per line: two messages give "0 first", then "1 second". An
   * empty vector builds an empty message, so no dialog appears.
   */
  public static void display(Vector messages)
  {
    StringBuffer tmpString = new StringBuffer();

    for (int i = 0; i < messages.size(); i++)
      tmpString.append(i + " " + messages.elementAt(i) + "\n");

    MessageToUser x = new MessageToUser();
    x.setMessage(tmpString.toString());
    x.display();
  }

}

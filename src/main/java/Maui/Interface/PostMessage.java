package Maui.Interface;

import Maui.Monitors.MauiLogPane;

import XML.XMLObject;

/**
 * Adds one log message to a log pane; run on the Swing thread.
 */
public class PostMessage implements Runnable
{
  MauiLogPane pane_;
  LogMessage msg_;

  public PostMessage(MauiLogPane pane, LogMessage msg)
  {
    pane_ = pane;
    msg_ = msg;
  }

  /**
   * Null message fields become "", so every entry carries all three attributes. The model change
   * must run on the Swing thread.
   */
  public void run()
  {
    XMLObject entry = new XMLObject("Status");
    entry.addAttribute("source", msg_.source_ == null ? "" : msg_.source_);
    entry.addAttribute("date", msg_.date_ == null ? "" : msg_.date_);
    entry.addAttribute("msg", msg_.msg_ == null ? "" : msg_.msg_);
    pane_.logListModel_.addElement(entry);
  }
}

/*
 * Stand-in, not part of Maui or Idea: the client handler of
 * Stubs.IntegralClient (IdeaClient derives its name from the client's). It
 * prints the service's log lines in the order they come and ends the
 * program when the service has ended.
 */
package Stubs;

import EvtaNo.IdeaMessage;
import EvtaNo.MessageHandler;

public class IntegralHandler extends MessageHandler
{
  public boolean handleMessage(IdeaMessage msg)
  {
    String tag = msg.getBody().getTag();
    if (tag.equals("Status") && msg.getBody().getAttribute("msg") != null)
      System.out.println(msg.getBody().getAttribute("msg"));
    else if (tag.equals("ReqRemoveHandler"))
      System.exit(0);
    else if (!tag.equals("Status"))
      return super.handleMessage(msg);
    return true;
  }
}

/*
 * Stand-in, not part of Maui or Idea: the shortest client of the stand-in
 * service Stubs.QuadratureHandler, for EvtaNo.IdeaClient:
 *   java -cp Idea/classes EvtaNo.IdeaClient Stubs.IntegralClient [host [a b c from to steps]]
 * It submits one input deck to the service; Stubs.IntegralHandler prints
 * what comes back.
 */
package Stubs;

import EvtaNo.IdeaClient;

import XML.XMLObject;

import java.util.Enumeration;

public class IntegralClient extends IdeaClient
{
  static final String[] NAMES = {"a", "b", "c", "from", "to", "steps"};
  String[] input_ = {"1", "0", "0", "0", "1", "20"};

  public void init(String[] args)
  {
    setRemoteHost(args == null ? "localhost" : args[0]);
    if (args != null && args.length == 7)
      System.arraycopy(args, 1, input_, 0, 6);
  }

  /** IdeaClient.main spawns this service for the client. */
  public String getTargetService()
  {
    return "Stubs.Quadrature";
  }

  public void run()
  {
    XMLObject deck = new XMLObject("Quadrature");
    for (int i = 0; i < NAMES.length; i++)
      deck.addAttribute(NAMES[i], input_[i]);
    for (Enumeration e = session_.getHandlerList(); e.hasMoreElements();)
    {
      String service = (String) e.nextElement();
      if (service.startsWith(getTargetService() + "["))
        send(service, deck);
    }
  }
}

package Maui.Monitors;

import XML.XMLObject;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Top level class for interface for monitoring applications during remote execution
 */
public abstract class MauiFeedbackMonitor extends JPanel
{

  String title_;

  // Used to register a pointer to an internal frame containing this monitor if necessary
  public JInternalFrame myFrame_ = null;

  public MauiFeedbackMonitor()
  {
    super();
  }

  public void setTitle(String title)
  {
    title_ = title;
  }
  
  public String getTitle()
  {
    return(title_);
  }
  
  /**
   * Initialize the monitor with a set of parameters
   * Should call callInit internally if the init should be executed
   * in the swing event thread;
   */
  abstract public void init(XMLObject params);

  /**
   * Update the screen according to some parameters
   * Should call callUpdate internally if the update should be executed
   * in the swing event thread;
   */
  abstract public void update(XMLObject params);

  /**
   * Save the state of this window
   */
  abstract public XMLObject saveState();

  /**
   * Restore the state of this window
   */ 
  abstract public void restoreState(XMLObject xml);

  /**
   * Toolkit to invoke the update method on the swing event dispatching thread
   */
  public void callUpdate(XMLObject xml)
  {
    // Returns at once. update runs later on the event dispatch thread with this same xml
    // reference, so the caller should not change xml afterwards.
    Updater u = new Updater(xml);
    SwingUtilities.invokeLater(u);
  }
  
  /**
   * Toolkit to invoke the init method on the swing event dispatching thread
   */
  public void callInit(XMLObject xml)
  {
    Initializer i = new Initializer(xml);
    SwingUtilities.invokeLater(i);
  }
  
  /**
   * Inner class, so update and revalidate/repaint act on the enclosing monitor.
   */
  public class Updater implements Runnable
  {
    XMLObject xml_;
    public Updater(XMLObject xml)
    {
      xml_ = xml;
    }
    public void run()
    {
      // Revalidate and repaint follow so that layout changes made by update show up.
      update(xml_);
      MauiFeedbackMonitor.this.revalidate();
      MauiFeedbackMonitor.this.repaint();
    }
  }

  public class Initializer implements Runnable
  {
    XMLObject xml_;
    public Initializer(XMLObject xml)
    {
      xml_ = xml;
    }
    public void run()
    {
      init(xml_);
      MauiFeedbackMonitor.this.revalidate();
      MauiFeedbackMonitor.this.repaint();
    }
  }

}

package Maui.Interface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

//This class is responsible for running a
//dialog box asking the user if they want to
// Continue to wait for Services to Finish
// Or Kill Maui -- kill all services and simply
//                 shut maui down

public class ThreadShutdownMaui implements Runnable {

  Thread thread_ = null;
  JDialogButtonsWithHelpText dialogBox_ = null;
  /**
   * Does nothing while a wait thread is running or a dialog is showing, so at most one shutdown
   * prompt exists at a time.
   */
  public void start() {
    if (thread_ != null) return;
    if(dialogBox_ !=null) return;  // don't relaunch dialog window
    thread_ = new Thread(this);
    thread_.start();
  }

  /**
   * Clearing thread_ makes the sleeping thread see a mismatch when it wakes and exit without
   * prompting. Any open dialog is hidden.
   */
  public void stop() {
    thread_ = null;
    if(dialogBox_!=null) {
      try {
        dialogBox_.setVisible(false);
      }
      catch (Exception e ) {}
    }
  }

  public boolean isAlive() {
    if (thread_ == null)
      return false;
    else
      return thread_.isAlive();
  }

  public void run() {
    doIt();
  }

  void doIt() {
    // Gives services 3 seconds to finish before asking the user. An interrupt just ends the wait
    // early.
    try {
      //Put this thread to sleep for
      //3000 Miliseconds
      Thread.sleep(3000);
    }
    catch (InterruptedException ie) { }
    //Check to ensure that we have not stopped the thread
    //ie Case of All services closing in 3 seconds
    //and this thread is still running
    if(thread_!=Thread.currentThread()) return;

    //After waiting for 3 seconds-- the threads that are trying
    //to shutdown are taking too long

    JButtonWithHelpText [] shutdownButtons = new JButtonWithHelpText[2];
    String title = "Continue to wait";
    String  helpText =""+
          "Continue to wait:\n"+
          "Give Maui a little more time to finish\n"+
          "shutting down all services.";
    shutdownButtons[0] = new JButtonWithHelpText(title,helpText);

    title = "Shutdown immediately";
    helpText =""+
      "Shutdown immediately:\n"+
      "Do not give Maui any more time\n"+
      "Shut Maui down immediately.";
     shutdownButtons[1] = new JButtonWithHelpText(title,helpText);


    //dialog box title
    String dialogBoxTitle="Shutdown Maui";
    //dialog box text
    String dialogBoxText=""+
      "Maui is attempting to shutdown all services.\n"+
      "You may continue to wait\nor you may immediately shutdown";

    int retval = showDialogBox(dialogBoxTitle,dialogBoxText,shutdownButtons);

    // The index follows the order of shutdownButtons: 0 keeps waiting, 1 shuts down. Any other
    // value does nothing.
    switch (retval) {
     case 0:
         //Continue to wait: do nothing
         break;
      case 1:
        //Shutdown immediately was pressed
        //So init the cleanup
        fireActionEvent("shut down Maui");
        break;
    }
    // Clearing thread_ lets start() run another wait-and-prompt cycle, for example after "Continue
    // to wait".
    thread_ = null;
  }


  //Basically a wrapper for JDialogButtonsWithHelpText
  public int showDialogBox(String titleText, String alertText, JButtonWithHelpText [] buttons) {
    dialogBox_ = new JDialogButtonsWithHelpText(titleText, alertText, buttons);
    //size the dialog a little larger than its preferred size
    int width = dialogBox_.getPreferredSize().width+10 ;
    int height = dialogBox_.getPreferredSize().height +30;
    dialogBox_.setSize(width, height);
    dialogBox_.setVisible(true);
    // The selection is read once setVisible returns. Clearing dialogBox_ afterwards lets start()
    // launch a new dialog.
    int retval =dialogBox_.getSelectedIndex();
    dialogBox_ = null;
    return retval;
  }

  //Begin implementation of EventListeners
  private java.util.Vector actionListenerList = new java.util.Vector();

    public synchronized void addActionListener(ActionListener listener) {
        actionListenerList.addElement(listener);
    }

    public synchronized void removeActionListener(ActionListener listener) {
        actionListenerList.removeElement(listener);
    }
  protected void fireActionEvent(String command) {
      fireActionEvent(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,command));
  }

    /**
     * Listeners are copied under the lock, so adding or removing one during dispatch does not
     * affect this round. Callbacks run outside the lock on the calling thread.
     */
    protected void fireActionEvent(ActionEvent event) {
        java.util.Vector list;
        synchronized(this) {
            list = (java.util.Vector) actionListenerList.clone();
        }
        for (int i = 0; i < list.size(); i++) {
            ActionListener listener = (ActionListener) list.elementAt(i);
            listener.actionPerformed(event);
        }
    }

}

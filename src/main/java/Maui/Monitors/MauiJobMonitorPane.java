package Maui.Monitors;

import EvtaNo.IdeaMessage;

import Maui.Interface.MauiMainPane;

import RemoteFile.Constants;

import XML.XMLObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel that shows a list of currently running jobs
 */
public class MauiJobMonitorPane extends JPanel
{
  /// The main Maui interface pane
  public MauiMainPane mainPane_;

  /// We need the scroll pane so that we can refresh it!
  protected JScrollPane scrollPane_;

  /**
   * Both actions stay disabled until a RUNNING job is selected.
   */
  public Action killAction_;
  public Action queryAction_;

  /// Queue of jobs to display on monitor
  public DefaultListModel jobList_;

  /// The actual list
  public JList theList_;

  /// Currently selected job
  public IdeaJob selectedJob_;

  /// Table of jobs, indexed by string key (service name, job id, start time)
  public Hashtable jobTable_;

  /// Pointer to the internal frame that contains this ... may be null
  public JInternalFrame myFrame_;

  JToolBar toolBar_;

  /**
   * Constructor
   */
  public MauiJobMonitorPane(MauiMainPane mp)
  {
    super();
    mainPane_ = mp;

    setLayout(new BorderLayout());

    // No job is selected to start
    selectedJob_ = null;

    // Initialize the list and jobTable_
    jobList_ = new DefaultListModel();

    // Scroll to and repaint elements as they're added
    jobList_.addListDataListener(new JobListDataListener());

    theList_ = new JList(jobList_);
    theList_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    theList_.addListSelectionListener(new JobSelectionListener());

    jobTable_ = new Hashtable();

    // Put the list in a scroll pane
    scrollPane_ = new JScrollPane(theList_,
                                  ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                                  ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    
    // Set the scroll increments to the height of a list item
    JScrollBar vertBar = scrollPane_.getVerticalScrollBar();
    // 40 pixels per scroll step on both axes.
    vertBar.setUnitIncrement(40);
    JScrollBar horizBar = scrollPane_.getHorizontalScrollBar();
    horizBar.setUnitIncrement(40);

    toolBar_ = new JToolBar();
    killAction_ = new KillAction(this);
    queryAction_ = new QueryAction(this);
    
    // Disabled at first because selectedJob_ is null until the first selection, and the kill
    // action dereferences it.
    killAction_.setEnabled(false);
    queryAction_.setEnabled(false);

    // Use the shared font for the toolbar buttons
    JButton theButton = toolBar_.add(queryAction_);
    theButton.setFont(Constants.theFont);
    theButton = toolBar_.add(killAction_);
    theButton.setFont(Constants.theFont);
    
    add(scrollPane_);
    add(toolBar_, BorderLayout.SOUTH);
  }

  /**
   * Register a newly started job
   */
  public void registerNewJob(IdeaMessage msg)
  {
    // Create an IdeaJob and add it to the list
    XMLObject body = msg.getBody();
    String serviceName = body.getAttribute("serviceName");
    String id = body.getAttribute("id");
    String startTime = body.getAttribute("startTime");

    IdeaJob job = new IdeaJob(serviceName, id, startTime);
    // Adding fires intervalAdded, which scrolls the list to the new last row.
    jobList_.addElement(job);

    // Also add to jobTable_
    String key = serviceName + id + startTime;
    System.err.println("registering new job: "+key);
    jobTable_.put(key, job);
  }

  /**
   * Notify the panel that a job has finished
   */
  public void notifyJobFinished(IdeaMessage msg)
  {
    System.err.println("notifying job finished");
    
    XMLObject body = msg.getBody();
    String serviceName = body.getAttribute("serviceName");
    String id = body.getAttribute("id");
    String startTime = body.getAttribute("startTime");
    String endTime = body.getAttribute("endTime");
    String wallClock = body.getAttribute("wallClockTime");

    String key = serviceName + id + startTime; // create key
    // get returns null for a key that was never registered, and the next line then throws
    // NullPointerException. The same holds in notifyJobKilled and notifyJobCrashed.
    IdeaJob job = (IdeaJob)jobTable_.get(key); // look up job

    // Update the job
    job.markAsFinished(endTime, wallClock);

    /// Force the list to refresh
    theList_.revalidate();
    theList_.repaint();
    scrollPane_.revalidate();
    scrollPane_.repaint();
  }

  /**
   * Notify the panel that a job was killed
   */
  public void notifyJobKilled(IdeaMessage msg)
  {
    XMLObject body = msg.getBody();
    String serviceName = body.getAttribute("serviceName");
    String id = body.getAttribute("id");
    String startTime = body.getAttribute("startTime");
    String endTime = body.getAttribute("endTime");
    String wallClock = body.getAttribute("wallClockTime");

    String key = serviceName + id + startTime; // create key
    IdeaJob job = (IdeaJob)jobTable_.get(key); // look up job

    // Update the job
    job.markAsKilled(endTime, wallClock);
  }

  /**
   * Notify the panel that a job crashed
   */
  public void notifyJobCrashed(IdeaMessage msg)
  {
    XMLObject body = msg.getBody();
    String serviceName = body.getAttribute("serviceName");
    String id = body.getAttribute("id");
    String startTime = body.getAttribute("startTime");
    String endTime = body.getAttribute("endTime");
    String wallClock = body.getAttribute("wallClockTime");
    String error = body.getAttribute("error");

    String key = serviceName + id + startTime; // create key
    IdeaJob job = (IdeaJob)jobTable_.get(key); // look up job

    // Update the job
    job.markAsCrashed(endTime, wallClock, error);
  }



  ///////////////////////////////////////////////////////////////////
  // Inner action class for actions on the list
  ///////////////////////////////////////////////////////////////////

  static class KillAction extends AbstractAction
  {
    private final MauiJobMonitorPane pane;

    public KillAction(MauiJobMonitorPane pane)
    {
      super("Kill selected job");
      this.pane = pane;
    }

    public void actionPerformed(ActionEvent e)
    {
      // The root of the scroll pane must be a JFrame, or this cast throws ClassCastException.
      int result = JOptionPane.showConfirmDialog(
        (JFrame)SwingUtilities.getRoot(pane.scrollPane_),
        "Do you really want to kill job: "+pane.selectedJob_.toString(),
        "Kill dialog",
        JOptionPane.YES_NO_OPTION);

      if (result == JOptionPane.YES_OPTION) // yes
      {
        // Send a kill request to the remote machine
        XMLObject query = new XMLObject("KillJob");
        // The request carries the same three fields that make up the job key.
        query.addAttribute("serviceName", pane.selectedJob_.serviceName_);
        query.addAttribute("startTime", pane.selectedJob_.startTime_);
        query.addAttribute("id", pane.selectedJob_.id_);

        // Sent to the job's service by name. The job's status is left as is here; it changes only
        // when a notify message arrives.
        pane.mainPane_.client_.send(pane.selectedJob_.serviceName_, query);
      }
    }
  }

  static class QueryAction extends AbstractAction
  {
    private final MauiJobMonitorPane pane;

    public QueryAction(MauiJobMonitorPane pane)
    {
      super("Query selected job");
      this.pane = pane;
    }

    public void actionPerformed(ActionEvent e)
    {
      // Not implemented
    }
  }

  ///////////////////////////////////////////////////////////////////
  // Job selection listener class
  ///////////////////////////////////////////////////////////////////

  class JobSelectionListener implements ListSelectionListener
  {
    int oldIndex_;
    public JobSelectionListener()
    {
      oldIndex_ = -1;
    }
    
    public void valueChanged(ListSelectionEvent e)
    {
      // Pick the changed index that differs from the previous selection
      int newIndex = e.getFirstIndex();
      int oldIndex = e.getLastIndex();

      int curIndex = newIndex;
      if (oldIndex_ == newIndex)
      {
        curIndex = oldIndex;
      }
      oldIndex_ = curIndex;
      
      // First find the job
      selectedJob_ = (IdeaJob)jobList_.get(curIndex);
      System.err.println("selected job: "+selectedJob_);
          
      // Only RUNNING jobs can be killed or queried.
      if (selectedJob_.isActive())
      {
        // Turn on the actions
        killAction_.setEnabled(true);
        queryAction_.setEnabled(true);
      }
      else
      {
        // Turn off the actions
        killAction_.setEnabled(false);
        queryAction_.setEnabled(false);
      }
    }
  }

  ///////////////////////////////////////////////////////////////////
  // Queue listener class
  ///////////////////////////////////////////////////////////////////

  
  class JobListDataListener implements ListDataListener 
  {
      public void contentsChanged(ListDataEvent e)
      {
        System.err.println("contents changed");
        // Deferred with invokeLater so the scroll runs after the revalidate and repaint below.
        SwingUtilities.invokeLater(new Runnable () { 
          public void run()
          {
            theList_.ensureIndexIsVisible(jobList_.getSize() - 1);
          }
        });
        theList_.revalidate();
        theList_.repaint();
        scrollPane_.revalidate();
        scrollPane_.repaint();     
      }
      
      public void intervalAdded(ListDataEvent e) 
      {
        System.err.println("interval added");
        SwingUtilities.invokeLater(new Runnable () { 
          public void run()
          {
            theList_.ensureIndexIsVisible(jobList_.getSize() - 1);
          }
        });
        theList_.revalidate();
        theList_.repaint();
        scrollPane_.revalidate();
        scrollPane_.repaint();    
      }
      
      public void intervalRemoved(ListDataEvent e) {}
    }

  /**
   * Update the graphic contents, usually after a 
   * change in the look and feel
   */
  public void refreshLookAndFeel()
  {
    // Only JButton children get the shared font. Separators and other toolbar components are
    // skipped.
    int num = toolBar_.getComponentCount();
    for (int i = 0; i<num; i++)
    {
      Component c = toolBar_.getComponentAtIndex(i);
      if (c instanceof JButton)
      {
        JButton jb = (JButton) c;
        jb.invalidate();
        jb.setFont(Constants.theFont);
      }
    }
    validate();
  }
}

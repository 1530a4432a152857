package Maui.Monitors;

/**
 * Class to represent a launched job
 */
public class IdeaJob
{
  String serviceName_;
  String startTime_;
  String endTime_;
  String id_;
  String wallClock_;
  String errorMsg_;
  int status_;

  // IdeaJobs status
  static final int JOB_RUNNING = 0;
  static final int JOB_FINISHED = 1;
  static final int JOB_KILLED = 2;
  static final int JOB_DYING = 3;   // We've sent a kill message to the remote machine
  static final int JOB_CRASHED = 4;

  /**
   * A new job starts RUNNING with no end time, wall clock or error message.
   */
  public IdeaJob(String serviceName, String id, String startTime)
  {
	this.serviceName_ = serviceName;
	this.id_ = id;
	    this.startTime_ = startTime;
    endTime_ = null;
    status_ = JOB_RUNNING;
  }

  /**
   * Nicely format a string to print out.
   */
  public String toString()
  {
    // Each of the five status values gives its own suffix. Any other status throws.
    if (status_ == JOB_RUNNING)
    {
      return serviceName_ + " " + id_ + " " + startTime_ + " RUNNING ";
    }
    else if (status_ == JOB_FINISHED)
    {
      return serviceName_ + " " + id_ + " " + startTime_ + " FINISHED at " + endTime_ + " wall clock: " + wallClock_;
    }
    else if (status_ == JOB_KILLED)
    {
      return serviceName_ + " " + id_ + " " + startTime_ + " KILLED at " + endTime_ + " wall clock: " + wallClock_;
    }
    else if (status_ == JOB_DYING)
    {
      return serviceName_ + " " + id_ + " " + startTime_ + " WAITING TO DIE";
    }
    else if (status_ == JOB_CRASHED)
    {
      return serviceName_ + " " + id_ + " " + startTime_ + " CRASHED: " + errorMsg_;
    }
    else
    {
      throw new RuntimeException("invalid status in IdeaJob.toString()");
    }
  }

  /**
   * Indicate that the job has finished
   */
   public void markAsFinished(String endTime, String wallClock)
   {
     // The mark methods do not check the current status, so a later call always overwrites an
     // earlier one.
     status_ = JOB_FINISHED;
     endTime_ = endTime;
     wallClock_ = wallClock;
   }

  /**
   * Indicate that the job was killed
   */
  public void markAsKilled(String endTime, String wallClock)
  {
    status_ = JOB_KILLED;
    endTime_ = endTime;
    wallClock_ = wallClock;
  }

  /**
   * Indicate that the job had a fatal crash
   */
  public void markAsCrashed(String endTime, String wallClock, String errorMsg)
  {
    status_ = JOB_CRASHED;
    endTime_ = endTime;
    wallClock_ = wallClock;
    errorMsg_ = errorMsg;
  }

  /**
   * Indicate that the job is waiting to die
   */
   public void markAsDying()
   {
     // Only the status changes. The end time and wall clock keep whatever they held before.
     status_ = JOB_DYING;
   }

  /**
   * Only RUNNING counts as active. The job pane enables kill and query only for active jobs, so a
   * DYING job cannot be killed twice from there.
   */
  public boolean isActive()
  {
    return (status_ == JOB_RUNNING);
  }
}

/*
 * Holds a user ID and password for subclasses to store and return through the abstract getters.
 */
package EvtaNo;

/**
 *  Base class for user profiles.
 */
public abstract class UserConfigurator 
{
  protected String userID_ = null;
  protected String passwd_ = null;

  public abstract String getUserID();
  public abstract String getPasswd();

//---------------------------
// queryUser
//---------------------------
  public boolean queryUser()
  {
    // Always accepts here; subclasses may override it.
    return true;
  }
}

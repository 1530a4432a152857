/*
 * Fixed profile that returns the ID and password given to its constructor unchanged.
 */
package EvtaNo;

public class UserProfile extends UserConfigurator 
{
  public UserProfile(String userid, String passwd)
  {
    userID_ = userid;
    passwd_ = passwd;
  }

  public String getUserID()
  {
    return userID_;
  }

  public String getPasswd()
  {
    return passwd_;
  }
}

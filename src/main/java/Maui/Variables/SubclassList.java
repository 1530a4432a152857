/*
 * Keeps subclasses in insertion order with their short names: vec_ holds the long names for index
 * access, and hash_ maps each long name to its short name. Adding a long name a second time
 * overwrites its short name but appends another vec_ entry.
 */
package Maui.Variables;

import java.util.Hashtable;
import java.util.Vector;

public class SubclassList
{
  Hashtable hash_;
  Vector vec_;
  
  public SubclassList()
  {
    hash_ = new Hashtable();
    vec_ = new Vector();
  }
  
  public void add(String short_name, String long_name)
  {
    hash_.put(long_name, short_name);
    vec_.add(long_name);
  }
  
  public Vector getSubclasses()
  { return vec_; }
  
  public String lookup(String long_name)
  {
    return (String)(hash_.get(long_name));
  }
  
  public String getLongName(int i)
  {
    return (String)vec_.get(i);
  }

  public String getShortName(int i)
  {
    // For example, after add("A", "pkg.A"), getShortName(0) returns "A".
    return lookup(getLongName(i));
  }
  
  public boolean hasClass(String long_name)
  {
    return hash_.containsKey(long_name);
  }
  
  public int size()
  { return vec_.size(); }
  
  /**
   * A linear search that returns the first position whose short name matches, or -1 if none does.
   */
  public int indexOf(String short_name)
  {
    for (int i = 0; i < vec_.size(); i++)
      if (hash_.get(vec_.get(i)).equals(short_name)) return i;
    return -1;
  }
}

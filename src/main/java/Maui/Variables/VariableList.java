package Maui.Variables;

import java.util.Hashtable;
import java.util.Vector;

/** List of vars that can be accessed by position and by name. */
public class VariableList
{
  Hashtable hash_ = new Hashtable();
  Vector vec_ = new Vector();

  public VariableList() {}

  public void add(VarBase var)
  {
    // Unnamed vars are reachable only by position. A repeated name makes lookup return the later
    // var, while both stay in the list.
    if (var.getName() != null)
      hash_.put(var.getName(), var);
    vec_.add(var);
  }

  public VarBase get(int i) { return (VarBase) vec_.get(i); }

  public VarBase lookup(String name) { return (VarBase) hash_.get(name); }

  public int size() { return vec_.size(); }
}

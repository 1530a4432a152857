/*
 * Keeps instances in insertion order and indexed by name, so callers can reach a field either by
 * position or by name. add, insert and remove update both stores together and then tell every
 * registered InstanceListListener the affected position, which lets views such as list models stay
 * aligned index for index. checkForReferencesTo asks the same listeners which of them point at an
 * element.
 */
package Maui.Instances;

import java.util.Hashtable;
import java.util.Vector;

/** List of instances that can be accessed by position and by name, and
 notifies its listeners when instances are added or removed.
 */

public class InstanceList {
  /**
   * Name to instance; with duplicate names the most recently added or inserted instance wins
   * lookup.
   */
  Hashtable hash_;
  Vector    vec_;

  Vector listeners_;

  public InstanceList(){
    hash_ = new Hashtable();
    vec_ = new Vector();
    listeners_  = new Vector();
  }

  public void add(InstanceBase val) {
    if (val == null)
      return;

    hash_.put(val.getName(), val);
    vec_.add(val);

    // The new element was appended, so its position is the last index.
    this.fireInstanceAdded(vec_.size()-1);

  }

  public void insert(InstanceBase val, int i) {
    if (val == null)
      return;

    hash_.put(val.getName(), val);
    vec_.insertElementAt(val, i);

    this.fireInstanceAdded(i);

  }

  /**
   * Unlike get, an out-of-range index throws here instead of returning null; the removed instance
   * loses its owner before listeners hear of it.
   */
  public void remove(int i) {
    InstanceBase val = (InstanceBase)vec_.get(i);

    if (val != null) {
      hash_.remove(val.getName());

      vec_.removeElementAt(i);
      val.setOwner(null);

      this.fireInstanceRemoved(i);
    }
  }

  public InstanceBase lookup(String name) {
    return (InstanceBase)hash_.get(name);
  }

  /**
   * Out-of-range positions, negative ones included, give null instead of an exception.
   */
  public InstanceBase get(int i) {
    if (i<0 || i>=vec_.size()) return null;
    return (InstanceBase)vec_.get(i);
  }

  public int getIndexOf(InstanceBase val) {
    return vec_.indexOf(val);
  }

  public boolean contains(InstanceBase val) {
    return vec_.contains(val);
  }

  public int size() { return vec_.size(); }

  // Manage the listeners for adds and removes

  public void addInstanceListListener(InstanceListListener l) {
    listeners_.add(l);
  }

  public void removeInstanceListListener(InstanceListListener l) {
    listeners_.removeElement(l);
  }

  public void fireInstanceAdded(int pos) {
    for (int i=0; i<listeners_.size(); i++) {
      InstanceListListener ll =
        (InstanceListListener)listeners_.elementAt(i);
      ll.instanceListEntryAdded(pos);
    }
  }

  public void fireInstanceRemoved(int pos) {
    for (int i=0; i<listeners_.size(); i++) {
      InstanceListListener ll =
        (InstanceListListener)listeners_.elementAt(i);
      ll.instanceListEntryRemoved(pos);
    }
  }

  /**
   * A negative pos matches every listener; otherwise only listeners whose hasSelected reports the
   * element at pos count, and each counted listener's instance is kept only if it is a
   * ReferenceInstance whose checkRef passes.
   */
  public ReferenceInstance[] checkForReferencesTo(int pos) {
    Vector v = new Vector();
    for (int i=0; i<listeners_.size(); i++) {
      InstanceListListener ll =
        (InstanceListListener)listeners_.elementAt(i);
      if ((pos < 0) || ll.hasSelected((InstanceBase)vec_.get(pos))) {
        InstanceBase dep = ll.getInstance();
        if ((dep instanceof ReferenceInstance) &&
            ((ReferenceInstance)dep).checkRef(new Vector())) {
          v.add(dep);
        }
      }
    }
    // The array is sized exactly to the matches, so it is empty when nothing refers to the
    // element.
    ReferenceInstance[] ret =  new ReferenceInstance[v.size()];
    try {
      v.toArray( ret );
    } catch (ArrayStoreException err) {
    }
    return ret;
  }
}

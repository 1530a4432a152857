package Maui.Instances;

/** Notified when instances are added to or removed from an InstanceList.
 */

public interface InstanceListListener {
  /**
   * pos is the new element's index after insertion, or the removed element's former index.
   */
  public void instanceListEntryAdded(int pos);
  public void instanceListEntryRemoved(int pos);
  public boolean hasSelected(InstanceBase element);
  public InstanceBase getInstance();
}

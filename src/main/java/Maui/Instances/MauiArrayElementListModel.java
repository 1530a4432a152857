package Maui.Instances;

import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * Swing list model that mirrors an InstanceList, wrapping each element in an ArrayInstanceElement
 * built with the label template. It registers itself as the list's listener so its contents stay
 * at the same indices as the list's.
 */
public class MauiArrayElementListModel extends AbstractListModel implements InstanceListListener {
  Vector  contents_;
  InstanceList list_;
  InstanceBase owner_;
  String  labelTemplate_;

  public MauiArrayElementListModel(InstanceList list, String labelTemplate) {
    list_ = list;
    labelTemplate_ = labelTemplate;
    list_.addInstanceListListener(this);
    contents_ = new Vector();
    for (int i=0; i<list.size(); i++) {
      InstanceBase element = list_.get(i);
      contents_.add(new ArrayInstanceElement(element, labelTemplate_));
    }
  }

  public void registerOwner(InstanceBase owner) {
    owner_ = owner;
  }

  /**
   * Null until registerOwner is called.
   */
  public InstanceBase getInstance() {
    return owner_;
  }

  public boolean hasSelected(InstanceBase i) {
    // Always false, so checkForReferencesTo only reports this owner for a negative position.
    return false;
  }

  public Object getElementAt(int i) {
    return contents_.get(i);
  }

  public int getSize() { return contents_.size(); }

  public void instanceListEntryAdded(int pos) {
    // Called after the list has inserted at pos, so the element is read back from the list.
    InstanceBase element = list_.get(pos);
    contents_.insertElementAt(new ArrayInstanceElement(element, labelTemplate_),pos);
    this.fireIntervalAdded(this, pos, pos);
  }

  public void instanceListEntryRemoved(int pos) {
    contents_.removeElementAt(pos);
    this.fireIntervalRemoved(this, pos, pos);
  }
}

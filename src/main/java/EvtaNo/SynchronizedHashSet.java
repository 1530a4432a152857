/*
 * Wraps a HashSet so each operation holds the wrapper's lock; toArray returns a fresh array, so
 * callers such as ShutdownManager can loop over it while others change the set.
 */
package EvtaNo;

import java.util.HashSet;

public class SynchronizedHashSet {
  HashSet h_;
  public SynchronizedHashSet () {
    h_ = new HashSet();
  }
  public synchronized void add (Object o) {
    h_.add(o);
  }
  public synchronized boolean remove (Object o) {
    return h_.remove(o);
  }
  public synchronized int size () {
    return h_.size();
  }
  public synchronized boolean contains (Object o) {
    return h_.contains(o);
  }
  public synchronized Object[] toArray () {
    return h_.toArray();
  }
  public synchronized boolean isEmpty () {
    return h_.isEmpty();
  }
}

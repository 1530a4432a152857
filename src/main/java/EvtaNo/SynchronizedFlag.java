/*
 * Boolean holder whose reads and writes lock the instance; equals(boolean) compares the value and
 * does not override Object.equals.
 */
package EvtaNo;

public class SynchronizedFlag {
  boolean flag_;

  public SynchronizedFlag(boolean flag) {
    this.flag_ = flag;
  }
  public synchronized boolean equals(boolean flag) {
    return flag_ == flag;
  }
  public synchronized void set(boolean flag) {
    this.flag_ = flag;
  }
}

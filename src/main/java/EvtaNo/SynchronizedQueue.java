/*
 * FIFO queue whose put, get and isEmpty lock the instance, optionally mirrored by a QueueView that
 * is told of each put and get.
 */
package EvtaNo;

import java.util.LinkedList;

public class SynchronizedQueue {
	private LinkedList data_;
	QueueView view_;
	public static boolean debug_ = false;

	public SynchronizedQueue () { 
		data_ = new LinkedList();
		view_ = null;
	}
	public static boolean debug() { return debug_; }
	public static void setDebug() { debug_ = true; }

	public synchronized void put (Object obj) {
		data_.addLast(obj);
		if (view_ != null)
			view_.put(obj);
	}
	
	/**
	 * The view's removal is posted before the element is taken, and on an empty queue removeFirst
	 * throws NoSuchElementException.
	 */
	public synchronized Object get () {
		if (view_ != null)
			view_.remove();
		return data_.removeFirst();
	}
	
	public synchronized boolean isEmpty () {
		return data_.size() == 0;
	}
	public String toString () {
		return data_.toString();
	}
}

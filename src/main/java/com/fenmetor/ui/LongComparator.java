/*
 * Raw Comparator that casts both arguments to Long and sorts them in ascending order. Any other
 * type throws ClassCastException, and a null throws when unboxed.
 */
package com.fenmetor.ui;

import java.util.Comparator;

class LongComparator implements Comparator{
	final LineView view;
	LongComparator(LineView view){
		this.view = view;
	}
	
	@Override
	public int compare(Object arg0, Object arg1){
		return compareLongs((Long) arg0, (Long) arg1);
	}
	
	public int compareLongs(Long l1, Long l2){
		return Long.compare(l1, l2);
	}
}

/*
 * Wraps one int index, set once by the constructor and only read afterwards.
 */
package com.evneno.skwyteacher.basedata.event;

public class MainActivityEvent {
	private int index;

	public MainActivityEvent(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}

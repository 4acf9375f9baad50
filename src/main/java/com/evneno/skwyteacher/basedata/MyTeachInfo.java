/*
 * Wrapper whose data field holds the TeachInfo list; it starts null.
 */
package com.evneno.skwyteacher.basedata;

import java.util.List;

public class MyTeachInfo {
	private List<TeachInfo> data;

	public List<TeachInfo> getData() {
		return data;
	}
}

/*
 * Handler subclass that only keeps a Context reference and adds no message handling itself.
 */
package com.evneno.skwyteacher.common.view.viewpage;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {

	Context context;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}
}

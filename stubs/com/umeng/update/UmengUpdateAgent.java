// Stand-in for Umeng's UmengUpdateAgent: no update service is reachable, so every check answers "no update".
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static final int STATUS_NO = 1; // UpdateStatus.No
	private static final int BUTTON_NOT_NOW = 7; // UpdateStatus.NotNow
	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	/** The answer needs no download, so the network kind does not matter. */
	public static void setUpdateOnlyWifi(boolean wifiOnly) {
	}

	/** Answers on the main thread: the update listener gets "no update" and, with no dialog to show, the dialog listener "not now". */
	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (updateListener != null)
					updateListener.onUpdateReturned(STATUS_NO, null);
				if (dialogListener != null)
					dialogListener.onClick(BUTTON_NOT_NOW);
			}
		});
	}

	/** A check the user asked for; it answers like update(). */
	public static void forceUpdate(Context context) {
		update(context);
	}
}

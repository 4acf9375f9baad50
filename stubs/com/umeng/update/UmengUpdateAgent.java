// Stand-in for Umeng's UmengUpdateAgent: checks the installed versionCode against the published one, the setting umeng.update.versionCode (none by default).
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static final int STATUS_YES = 0, STATUS_NO = 1; // UpdateStatus.Yes / No
	private static final int BUTTON_UPDATE = 5, BUTTON_IGNORE = 6, BUTTON_NOT_NOW = 7; // UpdateStatus.Update / Ignore / NotNow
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

	/**
	 * Answers on the main thread. No newer version: the update listener gets "no update" and, with no dialog to show,
	 * the dialog listener "not now". A newer one: "update", and the update dialog, whose button goes to the dialog listener.
	 */
	public static void update(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				int installed;
				try {
					installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				} catch (Exception e) {
					installed = 0;
				}
				boolean newer = Integer.getInteger("umeng.update.versionCode", 0) > installed;
				if (updateListener != null)
					updateListener.onUpdateReturned(newer ? STATUS_YES : STATUS_NO, newer ? new UpdateResponse() : null);
				if (!newer) {
					if (dialogListener != null)
						dialogListener.onClick(BUTTON_NOT_NOW);
					return;
				}
				DialogInterface.OnClickListener button = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Ignore is only passed on here, while Umeng's SDK also remembers the
						// ignored version, so update() no longer offers it.
						if (dialogListener != null)
							dialogListener.onClick(which == DialogInterface.BUTTON_POSITIVE ? BUTTON_UPDATE
									: which == DialogInterface.BUTTON_NEUTRAL ? BUTTON_IGNORE : BUTTON_NOT_NOW);
					}
				};
				new AlertDialog.Builder(context).setMessage("发现新版本").setPositiveButton("立即更新", button)
						.setNeutralButton("忽略该版", button).setNegativeButton("以后再说", button).show();
			}
		});
	}

	/** A check the user asked for; it answers like update(). */
	public static void forceUpdate(Context context) {
		update(context);
	}
}

/*
 * Loading dialog made only through createDialog, which sets the layout and the message. The
 * private constructor keeps callers from skipping that setup.
 */
package com.evneno.skwyteacher.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.evneno.skwyteacher.R;

/**
 * 加载中对话框：旋转的图标，msg为空时只显示图标
 */
public class MyLoadingDialog extends Dialog {

	private MyLoadingDialog(Context context) {
		super(context, R.style.MyLoadingDialog);
	}

	public static MyLoadingDialog createDialog(Context context, String msg) {
		MyLoadingDialog dialog = new MyLoadingDialog(context);
		dialog.setContentView(R.layout.dialog_loading);
		TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
		txtMsg.setText(msg);
		txtMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
		return dialog;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs in onStart rather than in createDialog, so the rotation starts again each time the
		// dialog is shown.
		findViewById(R.id.imgLoading).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.progress_round));
	}
}

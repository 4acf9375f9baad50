/*
 * A dialog that reuses an update-prompt layout. It hides the wifi icon and the checkbox and
 * relabels the cancel button "关闭应用" (close app). It shows the message given at construction. Both
 * buttons only call the listener's comfirm or cancel, and the dialog does not dismiss itself, so
 * closing it is up to the listener.
 */
package com.evneno.skwyteacher.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwyteacher.R;

/**
 * 自定义更新提示dialog
 * 
 */
public class MyUpdateDialog extends Dialog {

	// 接口
	public interface OnCustomDialogListener {
		void comfirm();

		void cancel();
	}

	// 回调的接口对象
	private OnCustomDialogListener customDialogListener;
	private String msg;

	// 构造
	public MyUpdateDialog(Context context, String msg,
			OnCustomDialogListener customeDialogListener) {
		super(context);
		this.customDialogListener = customeDialogListener;
		this.msg = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.umeng_update_dialog);

		umeng_update_wifi_indicator = (ImageView) findViewById(R.id.umeng_update_wifi_indicator);
		umeng_update_wifi_indicator.setVisibility(View.GONE);

		umeng_update_id_check = (CheckBox) findViewById(R.id.umeng_update_id_check);
		umeng_update_id_check.setVisibility(View.GONE);

		umeng_update_id_ok = (Button) findViewById(R.id.umeng_update_id_ok);
		umeng_update_id_cancel = (Button) findViewById(R.id.umeng_update_id_cancel);
		// Overrides the layout's default cancel label.
		umeng_update_id_cancel.setText("关闭应用");

		umeng_update_content = (TextView) findViewById(R.id.umeng_update_content);

		umeng_update_id_ok.setOnClickListener(clickListener);
		umeng_update_id_cancel.setOnClickListener(clickListener);

		umeng_update_content.setText(msg);
	}

	// 按钮的点击事件
	private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.umeng_update_id_ok:
				customDialogListener.comfirm();
				break;
			case R.id.umeng_update_id_cancel:
				customDialogListener.cancel();
				break;
			}
		}
	};

	/**
	 * These view fields are assigned in onCreate and stay null until then.
	 */
	Button umeng_update_id_ok;
	Button umeng_update_id_cancel;
	TextView umeng_update_content;
	ImageView umeng_update_wifi_indicator;
	CheckBox umeng_update_id_check;
}

/*
 * Dialog with a title and two buttons, whose texts and callbacks are given to the constructor. The
 * values are only stored at construction and are applied to the views in onCreate, when the dialog
 * is first shown. Each button passes the dialog itself to its callback.
 */
package com.evneno.skwyteacher.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evneno.skwyteacher.R;

/**
 * Two-button dialog with a title (camera/album choice, confirmations). The listener gets the
 * dialog and dismisses it itself.
 */
public class MySelectPhotoDialog extends Dialog {

	/**
	 * Callbacks for the two buttons: button1 is wired to the view btnCancel and button2 to
	 * btnConfirm, whatever texts are passed in.
	 */
	public interface OnCustomDialogListener {
		void button1(Dialog dialog);

		void button2(Dialog dialog);
	}

	private OnCustomDialogListener customDialogListener;
	private String title, button1Text, button2Text;
	/**
	 * Kept to read the screen width when sizing the window in onCreate.
	 */
	private Context ctx;

	public MySelectPhotoDialog(Context context, String title, String button1Text, String button2Text,
			OnCustomDialogListener customDialogListener) {
		super(context, R.style.MySelectPhotoDialog);
		this.ctx = context;
		this.title = title;
		this.button1Text = button1Text;
		this.button2Text = button2Text;
		this.customDialogListener = customDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform requires requestWindowFeature before setContentView, so these two calls
		// must stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_photo);

		// Width is 70% of the screen, as in MySelectDialog.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// On a 1080-pixel-wide screen this gives 756 pixels.
		lp.width = (int) (ctx.getResources().getDisplayMetrics().widthPixels * 0.7);

		((TextView) findViewById(R.id.txtTitle)).setText(title);
		// The ids name layout views. The first button is always the one with id btnCancel, even
		// when its text says something else.
		Button btn1 = (Button) findViewById(R.id.btnCancel);
		Button btn2 = (Button) findViewById(R.id.btnConfirm);
		btn1.setText(button1Text);
		btn2.setText(button2Text);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialogListener.button1(MySelectPhotoDialog.this);
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialogListener.button2(MySelectPhotoDialog.this);
			}
		});
	}
}

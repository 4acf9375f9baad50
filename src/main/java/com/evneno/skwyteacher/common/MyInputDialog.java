/*
 * An untitled dialog with a caller-supplied title line and one text field. Pressing the confirm
 * button passes the typed text and the dialog itself to the listener. The dialog never dismisses
 * itself on confirm, so the listener decides whether to close it, for example after validating the
 * text. Touching outside the dialog cancels it.
 */
package com.evneno.skwyteacher.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evneno.skwyteacher.R;

public class MyInputDialog extends Dialog {

	private String name;
	private Context ctx;
	EditText etName;
	TextView txtTitle;

	public interface OnCustomDialogListener {
		void comfirm(String name, MyInputDialog dlg);
	}

	private OnCustomDialogListener customDialogListener;

	public MyInputDialog(Context context, String name,
			OnCustomDialogListener customDialogListener) {
		super(context, R.style.MyInputDialog);
		this.name = name;
		this.customDialogListener = customDialogListener;
		this.ctx = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_myinput);

		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();

		// 80% of the screen width in pixels, truncated: a 1080px screen gives 864.
		int screenWidth = (int) (metrics.widthPixels * 0.8);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = screenWidth;

		etName = (EditText) findViewById(R.id.txtInput);
		txtTitle = (TextView) findViewById(R.id.txtTitle);

		Button clickBtn = (Button) findViewById(R.id.btnComfirm);
		clickBtn.setOnClickListener(clickListener);

		// The empty-string prefix turns a null name into the text "null" rather than throwing.
		txtTitle.setText("" + name);

		setCanceledOnTouchOutside(true);
	}

	private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Concatenation converts the Editable to a String, and the dialog is passed so the
			// listener can dismiss it.
			customDialogListener.comfirm("" + etName.getText(),
					MyInputDialog.this);
		}
	};

}

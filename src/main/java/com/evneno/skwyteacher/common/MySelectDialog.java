/*
 * A single-choice list dialog. Rows are inflated from selector_item and reused across updates.
 * updataDialog must be called with the items before the dialog is first shown, because onCreate
 * builds the rows from them. initItems first grows or shrinks the list of rows to match the item
 * count. It then sets each row's text, radio state, divider and click handler. A click reports the
 * row index to the listener and dismisses the dialog.
 */
package com.evneno.skwyteacher.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evneno.skwyteacher.R;

public class MySelectDialog extends Dialog {

	public interface OnCustomDialogListener {
		void returnSelector(int i);
	}

	private OnCustomDialogListener customDialogListener;
	private String[] items;
	private Context ctx;
	private int selectIndex;
	private LinearLayout selectLayout;

	public MySelectDialog(Context context,
			OnCustomDialogListener customDialogListener) {
		super(context, R.style.MySelectDialog);
		this.customDialogListener = customDialogListener;
		this.ctx = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_select);

		selectLayout = (LinearLayout) findViewById(R.id.selectLayout);

		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();

		// 70% of the screen width in pixels, truncated: a 1080px screen gives 756.
		int screenWidth = (int) (metrics.widthPixels * 0.7);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = screenWidth;

		initItems();
	}

	private void initItems() {
		// Adds only the missing rows: 2 existing rows and 5 items adds 3.
		if (selectLayout.getChildCount() < items.length) {
			for (int i = 0, j = items.length - selectLayout.getChildCount(); i < j; i++) {
				View view = LayoutInflater.from(ctx).inflate(
						R.layout.selector_item, null);
				selectLayout.addView(view);
			}
		}

		if (selectLayout.getChildCount() > items.length) {
			// Removes extra rows from the end: 5 rows and 2 items removes indices 4, 3 and 2.
			for (int i = selectLayout.getChildCount(); i > items.length; i--) {
				selectLayout.removeViewAt(i - 1);
			}
		}

		for (int i = 0; i < selectLayout.getChildCount(); i++) {
			View view = selectLayout.getChildAt(i);
			TextView txtView = (TextView) view.findViewById(R.id.txtView);
			RadioButton rdoBtnItem = (RadioButton) view
					.findViewById(R.id.rdoBtnItem);
			View line = view.findViewById(R.id.line);

			// Replaces any listener left from an earlier bind, so the index always matches the
			// row's current position.
			view.setOnClickListener(new MyOnclickListener(i));

			txtView.setText("" + items[i]);

			// Exactly one radio is checked only when selectIndex is a valid index; a value such as
			// -1 leaves every row unchecked.
			if (selectIndex == i) {
				rdoBtnItem.setChecked(true);
			} else {
				rdoBtnItem.setChecked(false);
			}

			// The last row hides its divider line.
			if (i == selectLayout.getChildCount() - 1) {
				line.setVisibility(View.GONE);
			} else {
				line.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 更新dialog
	 * 
	 * @param items
	 *            选项
	 * @param selectIndex
	 *            选中项的位置
	 */
	public void updataDialog(String[] items, int selectIndex) {
		this.items = items;
		this.selectIndex = selectIndex;
		// Before onCreate, selectLayout is null, so the values are only stored and onCreate's
		// initItems applies them; afterwards the rows are rebound right away.
		if (selectLayout != null) {
			initItems();
		}
	}

	class MyOnclickListener extends NoFastOnClickListener {
		private int index;

		MyOnclickListener(int index) {
			this.index = index;
		}

		@Override
		public void noFastOnClick(View v) {
			customDialogListener.returnSelector(index);
			dismiss();
		}
	}
}

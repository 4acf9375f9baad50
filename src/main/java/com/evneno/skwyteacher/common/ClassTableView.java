/*
 * Builds a read-only weekly timetable grid of 4 rows by 8 columns from a bitmask given at
 * construction. Row 0 holds a timetable icon followed by the weekday labels. Column 0 of each
 * later row holds a time-of-day label. Every other cell is painted green if its bit in
 * publishedTime is set, and white otherwise. The grid is built once in the constructor, and there
 * is no setter for publishedTime.
 */
package com.evneno.skwyteacher.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.utils.DimenUtils;

public class ClassTableView extends LinearLayout {

	/**
	 * rowNum must stay one more than times.length and columNum one more than days.length, since
	 * labels are read at index minus one and the bit formula uses rowNum - 1 as bits per day.
	 */
	private int rowNum = 4;
	private int columNum = 8;
	private Context ctx;
	private String[] days = { "一", "二", "三", "四", "五", "六", "日" };
	private String[] times = { "上午", "下午", "晚上" };
	private long publishedTime;

	public ClassTableView(Context context, long publishedTime) {
		super(context);
		this.ctx = context;
		this.publishedTime = publishedTime;
		// publishedTime must be assigned before init, because init reads it while colouring cells.
		init();
	}

	private void init() {
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(lps);
		setOrientation(VERTICAL);

		for (int i = 0; i < rowNum; i++) {
			LinearLayout columLinearLayout = new LinearLayout(ctx);

			// Each row is 30dp tall with a 1dp top margin; each cell has weight 1 and a 1dp left
			// margin, so cells share the row width equally with thin gaps between them.
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					DimenUtils.dip2px(ctx, 30));
			lp.topMargin = DimenUtils.dip2px(ctx, 1);
			columLinearLayout.setLayoutParams(lp);
			columLinearLayout.setOrientation(HORIZONTAL);

			for (int j = 0; j < columNum; j++) {
				View view;
				if (i == 0) {
					view = initFristRow(j);

				} else {
					view = initOtherRow(j, i);

				}
				columLinearLayout.addView(view);
			}
			addView(columLinearLayout);
		}
	}

	/**
	 * Column 0 gets the timetable icon stretched to fill its cell; columns 1 to 7 get the weekday
	 * labels from days.
	 */
	private View initFristRow(int columnum) {
		View view;
		if (columnum == 0) {
			ImageView imageView = new ImageView(ctx);
			view = imageView;

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			lp.leftMargin = DimenUtils.dip2px(ctx, 1);
			imageView.setLayoutParams(lp);

			imageView.setImageResource(R.drawable.img_timetable);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			TextView textView = new TextView(ctx);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			lp.leftMargin = DimenUtils.dip2px(ctx, 1);
			textView.setLayoutParams(lp);
			textView.setGravity(Gravity.CENTER);
			textView.setText(days[columnum - 1]);
			textView.setTextColor(getResources().getColor(
					R.color.textColor_general));
			textView.setBackgroundColor(getResources().getColor(R.color.white));
			view = textView;
		}
		return view;
	}

	/**
	 * Column 0 shows the time-of-day label for this row; other columns are coloured cells driven
	 * by publishedTime.
	 */
	private View initOtherRow(int columnum, int rownum) {
		View view;
		if (columnum == 0) {
			TextView textView2 = new TextView(ctx);
			view = textView2;

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			lp.leftMargin = DimenUtils.dip2px(ctx, 1);
			textView2.setLayoutParams(lp);

			textView2.setGravity(Gravity.CENTER);
			textView2.setText(times[rownum - 1]);
			textView2.setTextColor(getResources().getColor(
					R.color.textColor_general));
			textView2.setBackgroundColor(getResources()
					.getColor(R.color.white));
		} else {
			view = new View(ctx);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			lp.leftMargin = DimenUtils.dip2px(ctx, 1);
			view.setLayoutParams(lp);

			// 每个时间格对应publishedTime中的一位,按列(星期)再按行(时段)排列
			if ((publishedTime & (1 << ((columnum - 1) * (rowNum - 1) + rownum - 1))) == (1 << ((columnum - 1)
					* (rowNum - 1) + rownum - 1))) {
				// Bit index = (column - 1) * 3 + (row - 1); for column 2, row 3 this is 1 * 3 + 2
				// = 5, so the test is publishedTime & 32. The highest index is 6 * 3 + 2 = 20, so
				// the int shift stays in range.
				view.setBackgroundColor(Color.parseColor("#9dc815"));
			} else {
				view.setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
		return view;
	}
}

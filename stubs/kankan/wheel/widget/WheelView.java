// Stand-in for android-wheel's WheelView (with the fork's setWheelBackground): shows the rows around the current item; a vertical drag turns it.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			showItems();
		}
	};
	private WheelViewAdapter adapter;
	private int currentItem, visibleItems = 5;
	private boolean cyclic;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Keeps the current index. */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (adapter != null)
			adapter.unregisterDataSetObserver(observer);
		adapter = viewAdapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Ignored with no items; out of range it wraps when cyclic, else is ignored. A change is reported at once. */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic)
				return;
			index = (index % count + count) % count;
		}
		if (index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		showItems();
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners))
			l.onChanged(this, old, currentItem);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		showItems();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		showItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	/** visibleItems rows of equal height with the current item in the middle and the others dimmed. */
	private void showItems() {
		removeAllViews();
		if (adapter == null)
			return;
		int count = adapter.getItemsCount();
		for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
			int index = cyclic && count > 0 ? (i % count + count) % count : i;
			// Rows are made anew on every change with convertView always null, unlike
			// android-wheel, which recycles item views.
			View row = index >= 0 && index < count ? adapter.getItem(index, null, this) : adapter.getEmptyItem(null, this);
			if (row == null)
				row = new View(getContext());
			row.setAlpha(i == currentItem ? 1f : 0.4f);
			addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastY = e.getY();
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && adapter != null && getChildCount() > 0) {
			float rowHeight = (float) getHeight() / getChildCount();
			// The wheel moves in whole rows only while dragging, with no fling or smooth scrolling
			// as android-wheel has, so a flick moves nothing after the finger lifts.
			int steps = rowHeight > 0 ? (int) ((lastY - e.getY()) / rowHeight) : 0;
			if (steps != 0) {
				lastY -= steps * rowHeight;
				int target = currentItem + steps;
				setCurrentItem(cyclic ? target : Math.max(0, Math.min(adapter.getItemsCount() - 1, target)));
			}
		}
		return true;
	}
}

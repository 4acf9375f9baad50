// Stand-in for Android-PullToRefresh's PullToRefreshBase (the app's fork): a refreshable view with a spinner above and below.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode { PULL_FROM_START, PULL_FROM_END }

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final ProgressBar headerSpinner, footerSpinner;
	private OnRefreshListener2<T> listener;
	private Mode currentMode = Mode.PULL_FROM_START;
	private boolean refreshing;
	private float downY;
	private boolean pulling;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerSpinner = new ProgressBar(context);
		footerSpinner = new ProgressBar(context);
		headerSpinner.setVisibility(GONE);
		footerSpinner.setVisibility(GONE);
		refreshableView = createRefreshableView(context);
		super.addView(headerSpinner, -1, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		super.addView(refreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		super.addView(footerSpinner, -1, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context);

	/** Children given in a layout go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public void setCurrentMode(Mode mode) {
		currentMode = mode;
	}

	/** Starts a refresh in the current direction (the listener is told on the next loop) unless one is running. */
	public final void setRefreshing(boolean doScroll) {
		if (refreshing)
			return;
		// doScroll is ignored here, while the library scrolls the refreshing view into sight when
		// it is true.
		refreshing = true;
		(currentMode == Mode.PULL_FROM_END ? footerSpinner : headerSpinner).setVisibility(VISIBLE);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null)
					return;
				if (currentMode == Mode.PULL_FROM_END)
					listener.onPullUpToRefresh(PullToRefreshBase.this);
				else
					listener.onPullDownToRefresh(PullToRefreshBase.this);
			}
		});
	}

	public final void onRefreshComplete() {
		refreshing = false;
		headerSpinner.setVisibility(GONE);
		footerSpinner.setVisibility(GONE);
	}

	/** True when the refreshable view shows its start, so a drag down pulls the header. */
	protected boolean isReadyForPullStart() {
		return !refreshableView.canScrollVertically(-1);
	}

	/** True when the refreshable view shows its end, so a drag up pulls the footer. */
	protected boolean isReadyForPullEnd() {
		return !refreshableView.canScrollVertically(1);
	}

	/** A drag past the touch slop, down at the start or up at the end, becomes a pull (true once it does). */
	private boolean pulling(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
			pulling = false;
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling && !refreshing) {
			float dy = e.getY() - downY;
			pulling = Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& (dy > 0 ? isReadyForPullStart() : isReadyForPullEnd());
		}
		return pulling;
	}

	/** Takes the gesture from the refreshable view once it is a pull. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		return pulling(e);
	}

	/** Follows the pull; released past the threshold, it refreshes that way. */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		pulling(e);
		int action = e.getActionMasked();
		if (pulling && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			pulling = false;
			float dy = e.getY() - downY;
			if (action == MotionEvent.ACTION_UP && Math.abs(dy) > 80 * getResources().getDisplayMetrics().density) {
				currentMode = dy > 0 ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
				setRefreshing(true);
			}
		}
		return action == MotionEvent.ACTION_DOWN || pulling;
	}
}

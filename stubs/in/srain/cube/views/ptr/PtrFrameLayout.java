// Stand-in for ultra-ptr's PtrFrameLayout: a pull down on the content (when the handler allows) shows the header and starts a refresh.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends LinearLayout {
	private final List<PtrUIHandler> uiHandlers = new ArrayList<PtrUIHandler>();
	private PtrHandler ptrHandler;
	private View header;
	private boolean refreshing, disableWhenHorizontalMove;
	private float downX, downY;

	public PtrFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setPtrHandler(PtrHandler ptrHandler) {
		this.ptrHandler = ptrHandler;
	}

	/** The header sits above the content and shows only while refreshing. */
	public void setHeaderView(View header) {
		if (this.header != null)
			removeView(this.header);
		this.header = header;
		header.setVisibility(GONE);
		addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void addPtrUIHandler(PtrUIHandler handler) {
		uiHandlers.add(handler);
	}

	public void disableWhenHorizontalMove(boolean disable) {
		disableWhenHorizontalMove = disable;
	}

	/** Starts a refresh as a completed pull would. */
	public void autoRefresh() {
		if (refreshing)
			return;
		refreshing = true;
		if (header != null)
			header.setVisibility(VISIBLE);
		// onUIPositionChange is never called here, unlike ultra-ptr, which reports every header
		// move.
		for (PtrUIHandler h : uiHandlers) {
			h.onUIRefreshPrepare(this);
			h.onUIRefreshBegin(this);
		}
		if (ptrHandler != null)
			ptrHandler.onRefreshBegin(this);
	}

	public final void refreshComplete() {
		if (!refreshing)
			return;
		refreshing = false;
		for (PtrUIHandler h : uiHandlers) {
			h.onUIRefreshComplete(this);
			h.onUIReset(this);
		}
		if (header != null)
			header.setVisibility(GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = e.getX();
			downY = e.getY();
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && ptrHandler != null) {
			float dy = e.getY() - downY, dx = Math.abs(e.getX() - downX);
			// A refresh starts during the move once the finger is 80dp below its down point, while
			// ultra-ptr by default waits for release past the header's refresh offset.
			if (dy > 80 * getResources().getDisplayMetrics().density && !(disableWhenHorizontalMove && dx > dy)
					&& ptrHandler.checkCanDoRefresh(this, content(), header))
				autoRefresh();
		}
		return super.dispatchTouchEvent(e);
	}

	private View content() {
		for (int i = 0; i < getChildCount(); i++)
			if (getChildAt(i) != header)
				return getChildAt(i);
		return null;
	}
}

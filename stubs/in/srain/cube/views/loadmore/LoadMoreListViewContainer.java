// Stand-in for cube-sdk's LoadMoreListViewContainer: asks for the next page when its list (child 0) is scrolled to the end.
package in.srain.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {
	private LoadMoreHandler handler;
	private ListView listView;
	private TextView footer;
	private boolean loading, hasMore = true;

	public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = (ListView) getChildAt(0);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private boolean atEnd;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && atEnd)
					performLoadMore();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
			}
		});
	}

	/** Adds the footer row that shows loading and "no more". */
	public void useDefaultHeader() {
		footer = new TextView(getContext());
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 24, 0, 24);
		footer.setVisibility(GONE);
		FrameLayout row = new FrameLayout(getContext());
		row.addView(footer);
		listView.addFooterView(row, null, false);
	}

	@Override
	public void setLoadMoreHandler(LoadMoreHandler handler) {
		this.handler = handler;
	}

	/** Asks the handler for the next page unless a load is running or the last page has come. */
	public void performLoadMore() {
		if (loading || !hasMore || handler == null)
			return;
		loading = true;
		if (footer != null) {
			footer.setText("加载中...");
			footer.setVisibility(VISIBLE);
		}
		handler.onLoadMore(this);
	}

	@Override
	public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
		loading = false;
		this.hasMore = hasMore;
		if (footer != null) {
			footer.setText(emptyResult ? "暂无数据" : "没有更多了");
			footer.setVisibility(hasMore ? GONE : VISIBLE);
		}
	}
}

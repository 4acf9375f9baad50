// Stand-in for cube-sdk's LoadMoreHandler.
package in.srain.cube.views.loadmore;

public interface LoadMoreHandler {
	void onLoadMore(LoadMoreContainer loadMoreContainer);
}

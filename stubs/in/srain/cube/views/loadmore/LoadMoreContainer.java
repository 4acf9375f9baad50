// Stand-in for cube-sdk's LoadMoreContainer.
package in.srain.cube.views.loadmore;

public interface LoadMoreContainer {
	void setLoadMoreHandler(LoadMoreHandler handler);

	void loadMoreFinish(boolean emptyResult, boolean hasMore);
}

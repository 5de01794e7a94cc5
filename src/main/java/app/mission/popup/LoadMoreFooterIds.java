/*
 * Gives the BaseRecyclerViewAdapterHelper LoadMoreView its footer layout and the ids of the
 * loading, load-end and load-failed child views that the adapter toggles.
 */
package app.mission.popup;

import com.zalravia.R;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * 加载更多页脚的资源id
 */
public class LoadMoreFooterIds extends LoadMoreView {

  @Override
  public int getLayoutId() {
    return R.layout.comment_load_more_foot;
  }

  @Override
  public int getLoadingViewId() {
    return R.id.load_more_loading_view;
  }

  @Override
  public int getLoadEndViewId() {
    return R.id.load_more_load_end_view;
  }

  @Override
  public int getLoadFailViewId() {
    return R.id.load_more_load_fail_view;
  }
}

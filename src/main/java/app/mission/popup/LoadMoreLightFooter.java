/*
 * Supplies the footer layout and the loading, load-end and load-fail view ids that the adapter
 * library's load-more footer switches between for this list.
 */
package app.mission.popup;

import com.zalravia.R;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

public class LoadMoreLightFooter extends LoadMoreView {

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

    @Override
    public int getLayoutId() {
        return R.layout.load_more_light_learn;
    }
}

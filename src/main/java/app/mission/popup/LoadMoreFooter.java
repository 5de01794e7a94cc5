package app.mission.popup;

import com.zalravia.R;

import f.d.a.a.a.d.a_2;

/**
 * Supplies the load-more footer layout and the ids of its end, fail and loading views to the
 * adapter base class.
 */
public class LoadMoreFooter extends a_2 {
    @Override
    public int b() {
        return R.layout.load_more_foot;
    }

    @Override
    public int c() {
        return R.id.load_more_load_end_view;
    }

    @Override
    public int d() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int f() {
        return R.id.load_more_loading_view;
    }
}

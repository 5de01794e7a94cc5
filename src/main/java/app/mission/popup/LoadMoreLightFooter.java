package app.mission.popup;

import com.zalravia.R;

import f.d.a.a.a.d.a_2;

/**
 * Supplies the layout and view ids the base load-more footer uses for its loading, end and failure
 * states.
 */
public class LoadMoreLightFooter extends a_2 {

    @Override
    public int f() {
        return R.id.load_more_loading_view;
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
    public int b() {
        return R.layout.load_more_light_learn;
    }
}

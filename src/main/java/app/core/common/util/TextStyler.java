package app.core.common.util;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.common.click.FastClickChecker;

/**
 * Click handler bound as the "click" variable of the mission header B layout (and set on the
 * container layout, which binds no handler): the current-exam text opens the exam-target choice,
 * the search icon opens the search screen from the map, as the plan A header does.
 */
public class TextStyler {

    private final Activity activity;

    public TextStyler(Activity activity) {
        this.activity = activity;
    }

    public void onCurrentExamClick(View view) {
        if (FastClickChecker.isFastClick()) {
            return;
        }
        ARouter.getInstance().build("/login/choose_exam_target")
                .withBoolean("INTENT_FROM_HOME", true)
                .navigation(activity);
    }

    public void onSearchClick(View view) {
        if (FastClickChecker.isFastClick()) {
            return;
        }
        ARouter.getInstance().build("/search/search")
                .withString("INTENT_FORWARD_TAG", "SEARCH_FROM_MAP")
                .navigation(activity);
    }
}

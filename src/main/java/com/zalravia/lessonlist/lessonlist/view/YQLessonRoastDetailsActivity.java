package com.zalravia.lessonlist.lessonlist.view;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.mine.modulehelpercenter.YQRoastDetailsActivity;

/**
 * Feedback (吐槽) opened from a lesson list: the feedback screen of /mine/roast, with
 * INTENT_FROM_LESSON_LIST on unless the caller set it.
 */
@Route(path = "/lessonlist/roast")
public class YQLessonRoastDetailsActivity extends YQRoastDetailsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("INTENT_FROM_LESSON_LIST")) {
            getIntent().putExtra("INTENT_FROM_LESSON_LIST", true);
        }
        super.onCreate(savedInstanceState);
    }
}

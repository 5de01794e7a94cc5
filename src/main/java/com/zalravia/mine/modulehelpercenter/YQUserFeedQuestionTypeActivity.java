/*
 * Lets the user pick a feedback category before writing feedback. It requests the config list,
 * inflates one row per entry with its name and description, and on a click stores the chosen
 * config in AppStateUtils and opens the feedback screen. The lesson-list flag and course id
 * received from the intent are passed on unchanged. The screen closes itself when told that
 * feedback succeeded.
 */
package com.zalravia.mine.modulehelpercenter;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.YQSpecialConfigsBeanList;
import com.zalravia.logicprocessor.model.user.YQSpecialConfigsList;
import com.zalravia.logicprocessor.model.user.YQUserRepository;

import app.util.AppStateUtils;
import app.core2.error.ApiError;

import java.util.List;

@Route(path = "/mine/help_feed_type")
public class YQUserFeedQuestionTypeActivity extends YQBaseActivity implements IListener {
    private LinearLayout contentLayout;
    private boolean fromLessonList;
    private int courseId;
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        initViews();
        loadSpecialConfigs();
    }

    /**
     * Shows a loading state while the request runs. A null response or an empty list leaves the
     * content empty, and failures go to handleError.
     */
    private void loadSpecialConfigs() {
        showLoading();
        YQUserRepository.getInstance().getSpecialConfigsList(3, "", "", new YQICourseCallback<YQSpecialConfigsList>() {
            @Override
            public void onSuccess(YQSpecialConfigsList response) {
                hideLoading();
                if (response != null && response.getSpecialConfigsBeanList().size() != 0)
                    showQuestionTypes(response);

            }

            @Override
            public void onFailure(ApiError error) {
                handleError(YQUserFeedQuestionTypeActivity.this, error);
            }
        });

    }

    private void initViews() {
        // Missing extras fall back to false and 0, and those values are forwarded as they are to
        // the feedback screen.
        fromLessonList=getIntent().getBooleanExtra("INTENT_FROM_LESSON_LIST",false);
        courseId = getIntent().getIntExtra("INTENT_COURSE_ID",0);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        setSideTextVisibility(View.GONE);
        setTitleResId(R.string.help_center);
    }

    @Override
    public void notifyEvent(String event, Object object) {
        if (!TextUtils.isEmpty(event)) {
            // Finishes only for a "feedSuccess" event whose payload is Boolean true. Any other
            // payload is ignored.
            if (event.equals("feedSuccess") && object instanceof Boolean && ((Boolean) object)) {
                finish();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id",9100);
        setContentView(R.layout.activity_feed_question_type);
        init();
    }

    /**
     * Clears earlier rows so repeated loads do not stack. Rows with an empty name or description
     * keep the layout's default text.
     */
    public void showQuestionTypes(YQSpecialConfigsList response) {
        contentLayout.removeAllViews();
        List<YQSpecialConfigsBeanList> beanList = response.getSpecialConfigsBeanList();
        for (int i = 0; i < beanList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_feed_question_type_item, null);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView explain = (TextView) view.findViewById(R.id.explain);
            RelativeLayout function = (RelativeLayout) view.findViewById(R.id.function);
            if (!TextUtils.isEmpty(beanList.get(i).getName())) {
                name.setText(beanList.get(i).getName());
            }
            if (!TextUtils.isEmpty(beanList.get(i).getDesc())) {
                explain.setText(beanList.get(i).getDesc());
            }
            // Copied into an effectively final local so the click listener can capture the index
            // of its own row.
            int position=i;
            function.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean must be stored before navigating, because the feedback screen reads
                    // it from AppStateUtils and finishes with an error if it is missing.
                    AppStateUtils.getInstance().setSpecialConfigsBean(beanList.get(position));
                    navigateToRoast(beanList.get(position));
                }
            });
            contentLayout.addView(view);
        }

    }

    /**
     * The config's name becomes the feed-type label on the next screen, and this screen's name is
     * sent as the forwarding tag.
     */
    public void navigateToRoast(YQSpecialConfigsBeanList specialConfigsBeanList) {
        ARouter.getInstance().build("/mine/roast")
                .withString("INTENT_FORWARD_TAG","YQUserFeedQuestionTypeActivity")
                .withString("INTENT_FEED_TYPE",specialConfigsBeanList.getName())
                .withInt("INTENT_COURSE_ID",courseId)
                .withBoolean("INTENT_FROM_LESSON_LIST",fromLessonList)
                .navigation();
    }
}

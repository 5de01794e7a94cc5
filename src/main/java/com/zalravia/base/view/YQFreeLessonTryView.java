/*
 * Displays a free-trial status panel that has three mutually exclusive states. `setFreeTryData`
 * compares the number of lessons a user has watched with the number of free lessons available, and
 * that comparison picks the panel that is shown and the text it gets. In the "trying" and
 * "finished" states, a buy area appears when the course metadata recommends a lesson, and that
 * lesson's id is stored. A tap on the buy area opens that lesson's detail route, and
 * `getDetailPath` chooses the route from an A/B switch and the app config.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.course.YQCourseData;
import com.zalravia.logicprocessor.model.course.YQCourseMetadata;

import app.abtest.AbTestManager;
import app.user.AppConfig;
import app.router.RouteNavigator;

import java.util.List;

public class YQFreeLessonTryView extends LinearLayout implements View.OnClickListener {

    private RelativeLayout notTryLayout;
    private RelativeLayout startTryLayout;
    private RelativeLayout endTryLayout;

    private TextView notTryText;
    private TextView leftCountText;
    private TextView endLeftCountText;
    private TextView startCountTotalText;
    private TextView endCountTotalText;

    private TextView numberExplainText;
    private TextView endExplainText;
    private LinearLayout buyLayout;
    /**
     * Set by `setFreeTryData` only when a recommendation exists; until then a tap on the buy area
     * navigates with id 0.
     */
    private int recommendedLessonId = 0;
    /**
     * Stored from the data but not read by the view's own code.
     */
    private int courseId = 0;

    public YQFreeLessonTryView(Context context) {
        super(context);
        initViews(context);
    }

    public YQFreeLessonTryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public YQFreeLessonTryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * All three constructors go through here, so the child views are found and the buy listener is
     * attached whatever way the view is created.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_free_try, this, true);

        notTryLayout = findViewById(R.id.rl_free_trial_not);
        notTryText = findViewById(R.id.tv_free_trial_not);

        startTryLayout = findViewById(R.id.rl_free_trial_start);
        leftCountText = findViewById(R.id.tv_free_lave_count);
        startCountTotalText = findViewById(R.id.tv_free_start_count_total);
        numberExplainText = findViewById(R.id.tv_free_number_explain);

        endTryLayout = findViewById(R.id.rl_free_trial_end);
        endCountTotalText = findViewById(R.id.tv_free_end_total);
        endLeftCountText = findViewById(R.id.tv_end_lave_count);
        endExplainText = findViewById(R.id.tv_free_trial_end_explain);

        buyLayout = findViewById(R.id.ll_free_buy);
        buyLayout.setOnClickListener(this);
    }

    /**
     * Returns the H5 detail route only when the scene-49 switch is on and the config lists this
     * course id; otherwise it returns the native route.
     */
    public String getDetailPath(int courseId) {
        String detailPath = "/course_details/details";
        if (AbTestManager.isScene49On()) {
            if (AppConfig.getInstance().isJoinLandingPageCourse(courseId)) {
                detailPath = "/course_details/h5_details";
            }
        }
        return detailPath;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_free_buy:
                // The recommended lesson id chooses the route and is also sent as the course id
                // extra.
                RouteNavigator.getInstance()
                        .build(getDetailPath(recommendedLessonId))
                        .withInt("INTENT_COURSE_ID", recommendedLessonId)
                        .withString("INTENT_FORWARD_TAG", "YQWelfareLessonActivity")
                        .navigation(getContext());
                break;
            default:
                break;
        }
    }

    /**
     * 根据免费体验节数和用户已体验节数，切换未体验、体验中、体验结束三种状态的展示；
     * 有推荐课程时展示购买入口
     */
    public void setFreeTryData(YQTogetherCourseQuery course) {
        YQCourseData videoData = course.getCourseData();
        courseId = videoData.getId();
        YQCourseMetadata metadata = videoData.getMetadata();
        List<YQCourseMetadata.LessonTryWatchRecommendObjectBean> lessonTryWatchRecommendObjectBeans = metadata.getLessonTryWatchRecommendObject();    //准备购买的推荐课程

        int freeTotalNumber = course.getFreeTryTotalNumber();  //课程下免费体验总课数
        int userFreeNumber = course.getUserFreeTryNumber();    //用户已体验的课程数
        int isGetPaid = course.getCoursePaidCount();
        // Example: 5 free lessons and a paid count of 3 give a total of 3.
        freeTotalNumber = Math.min(freeTotalNumber, isGetPaid);    //取免费体验总数和已付费课程数之间的最小值

        int residueNumber = freeTotalNumber - userFreeNumber;   //剩余免费体验课程数

        // No lessons watched, zero or negative, shows only the "not tried" panel, which offers the
        // capped total.
        if (userFreeNumber <= 0) {
            notTryLayout.setVisibility(VISIBLE);
            startTryLayout.setVisibility(GONE);
            endTryLayout.setVisibility(GONE);

            notTryText.setText("你可以任选" + freeTotalNumber + "节回放课，免费体验学习");
        } else if ((userFreeNumber > 0) && (userFreeNumber < freeTotalNumber)) {
            notTryLayout.setVisibility(GONE);
            endTryLayout.setVisibility(GONE);
            startTryLayout.setVisibility(VISIBLE);

            startCountTotalText.setText("/" + freeTotalNumber);
            leftCountText.setText(userFreeNumber + "");
            String explainOneStr = "你可以免费体验" + freeTotalNumber + "节课，已体验" + userFreeNumber + "节";
            // The span offsets depend on the fixed text: 7 characters come before the total, and 6
            // more come between it and the watched count.
            int freeTotalLength = String.valueOf(freeTotalNumber).length();
            int start = 7;
            int end = start + freeTotalLength;
            TypedValue typedValueColor = new TypedValue();
            this.getContext().getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, typedValueColor, true);
            SpannableString numberExplainStr = new SpannableString(explainOneStr);
            numberExplainStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.getContext(), typedValueColor.resourceId)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Example: total 3 and watched 1 give a 16-character string; the spans cover [7,8) for
            // the total and [14,15) for the watched count, leaving the final character uncoloured.
            numberExplainStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.getContext(), typedValueColor.resourceId)), end + 6, explainOneStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            numberExplainText.setText(numberExplainStr);
            // Only the first recommendation is used, so the list must not be null.
            if (!lessonTryWatchRecommendObjectBeans.isEmpty()) {
                buyLayout.setVisibility(VISIBLE);
                recommendedLessonId = lessonTryWatchRecommendObjectBeans.get(0).getObject_id();

            } else {
                buyLayout.setVisibility(GONE);
            }
        } else {
            // This branch is reached when the watched count is at least the total, and the counter
            // then shows the full total as used.
            if (residueNumber <= 0) {     //处于体验结束状态，有推荐课程时展示购买入口
                notTryLayout.setVisibility(GONE);
                startTryLayout.setVisibility(GONE);
                endTryLayout.setVisibility(VISIBLE);

                endCountTotalText.setText("/" + freeTotalNumber);
                endLeftCountText.setText(freeTotalNumber + "");
                // The closing text changes depending on whether a lesson to buy is offered.
                if (!lessonTryWatchRecommendObjectBeans.isEmpty()) {
                    buyLayout.setVisibility(VISIBLE);
                    endExplainText.setText("你已经免费体验" + freeTotalNumber + "节课啦，一定很喜欢这个课程吧！");
                    recommendedLessonId = lessonTryWatchRecommendObjectBeans.get(0).getObject_id();
                } else {
                    buyLayout.setVisibility(GONE);
                    endExplainText.setText("你已经体验" + freeTotalNumber + "节课啦，坚持学习效果更好呦～");
                }
            }
        }
    }


}

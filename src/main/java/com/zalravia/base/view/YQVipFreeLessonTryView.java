/*
 * Shows a free-trial banner for a paid course in one of three states: not started, in progress or
 * used up. The state comes from the trial and course counts in setFreeTryData. The background
 * comes from a theme attribute. A tap on the buy area is forwarded through FreeBuyCallback to
 * whoever set it.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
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

import app.util.ViewStyler;

public class YQVipFreeLessonTryView extends LinearLayout implements View.OnClickListener {

    private FreeBuyCallback callBack;
    private Context context;
    private RelativeLayout freeTrialNotLayout;          //未开始
    private RelativeLayout freeTrialStartLayout;        //开始
    private RelativeLayout freeTrialEndLayout;          //结束
    private RelativeLayout bgLayout;                    //背景
    private TextView freeTrialNotText;                  //未开始文字介绍
    private TextView leftCountText;                     //已体验节数

    private TextView startCountTotalText;               //总节数
    private TextView endTotalText;                      //总节数
    private TextView endLeftCountText;                  //已体验节数

    private TextView numberExplainText;                 //说明介绍文字
    private TextView trialEndExplainText;               //说明介绍文字
    private LinearLayout buyLayout;                     //购买控件
    private int lessonCount = 0;
    private int courseId = 0;                           //课程ID

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_vip_free_try, this, true);
        bgLayout = findViewById(R.id.rl_vip_free_bg);
        freeTrialNotLayout = findViewById(R.id.rl_free_trial_not);
        freeTrialNotText = findViewById(R.id.tv_free_trial_not);
        freeTrialStartLayout = findViewById(R.id.rl_free_trial_start);
        leftCountText = findViewById(R.id.tv_free_lave_count);

        startCountTotalText = findViewById(R.id.tv_free_start_count_total);
        numberExplainText = findViewById(R.id.tv_free_number_explain);
        freeTrialEndLayout = findViewById(R.id.rl_free_trial_end);
        endTotalText = findViewById(R.id.tv_free_end_total);
        endLeftCountText = findViewById(R.id.tv_end_lave_count);
        trialEndExplainText = findViewById(R.id.tv_free_trial_end_explain);

        buyLayout = findViewById(R.id.ll_free_buy);
        // The buy area is the only clickable part. onClick forwards it to the callback.
        buyLayout.setOnClickListener(this);
    }

    /**
     * 获取免费体验背景
     */
    private int getLessonsBg() {
        // Resolves the theme attribute to a drawable id. The in-progress and used-up states use
        // this variant.
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.bg_tag_vip_not_open_2).resourceId;
    }

    /**
     * 获取普通免费背景
     */
    private int getNormalBg() {
        // The not-started state uses this background.
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.bg_tag_vip_not_open).resourceId;
    }

    public YQVipFreeLessonTryView(Context context) {
        super(context);
        init(context);
    }

    public YQVipFreeLessonTryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YQVipFreeLessonTryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called when the buy area is tapped. With no callback set, the tap does nothing.
     */
    public interface FreeBuyCallback {
        /**
         * 购买点击反馈
         */
        void onBuyClick();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_free_buy) {
            if (callBack != null) {
                callBack.onBuyClick();
            }
        }
    }

    public void setCallBack(FreeBuyCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * 设置课程免费试听相关信息
     */
    public void setFreeTryData(YQTogetherCourseQuery course) {
        // Picks one panel to show and hides the other two. The counts are read from the query
        // object each time, so the view keeps no trial state between calls.
        YQCourseData courseData = course.getCourseData();
        courseId = courseData.getId();
        courseData.getMetadata().getLessonTryWatchRecommendObject();
        //免费听课量
        int freeTryNum = course.getFreeTryTotalNumber();
        //已听课量
        int userFreeTryNum = course.getUserFreeTryNumber();
        //总课量
        int coursePaidCount = course.getCoursePaidCount();
        // The offered count is the smaller of the trial allowance and the paid lesson count.
        // Example: allowance 5, course 3 gives 3.
        int lessonCount = freeTryNum > coursePaidCount ? coursePaidCount : freeTryNum;
        //剩余听课量
        int remainLessonCount = lessonCount - userFreeTryNum;

        //未开始
        if (userFreeTryNum <= 0) {
            freeTrialNotLayout.setVisibility(VISIBLE);
            freeTrialEndLayout.setVisibility(GONE);
            freeTrialStartLayout.setVisibility(GONE);
            freeTrialNotText.setText("你可以任选" + lessonCount + "节回放课，免费体验学习");
            bgLayout.setBackgroundResource(getNormalBg());
        }
        //开始
        else if (userFreeTryNum > 0 && userFreeTryNum < lessonCount) {
            freeTrialNotLayout.setVisibility(GONE);
            freeTrialEndLayout.setVisibility(GONE);
            freeTrialStartLayout.setVisibility(VISIBLE);
            startCountTotalText.setText("/" + lessonCount);
            leftCountText.setText("" + userFreeTryNum);
            String explain = "你可以免费体验 " + lessonCount + " 节课，已体验 " + userFreeTryNum + " 节";
            // The prefix "你可以免费体验 " is 8 chars, so the offered count starts at 8. The text "
            // 节课，已体验 " is also 8 chars, so the used count starts at colorEndIndex + 8. Example:
            // offered 3, used 1 colours [8, 9) and [17, 19), the "1" and its following space.
            int colorEndIndex = String.valueOf(lessonCount).length() + 8;
            SpannableString mSpannableString = new SpannableString(explain);
            int colorResId = ViewStyler.getInstance().resolveAttrValue(getContext(), R.attr.color_fdd4a0_caa980).resourceId;
                mSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), colorResId)), 8, colorEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), colorResId)), colorEndIndex + 8, explain.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            numberExplainText.setText(mSpannableString);
            buyLayout.setVisibility(VISIBLE);
            bgLayout.setBackgroundResource(getLessonsBg());
        }
        //结束
        else if (remainLessonCount <= 0) {
            freeTrialNotLayout.setVisibility(GONE);
            freeTrialStartLayout.setVisibility(GONE);
            freeTrialEndLayout.setVisibility(VISIBLE);
            endTotalText.setText("/" + lessonCount);
            endLeftCountText.setText("" + lessonCount);
            buyLayout.setVisibility(VISIBLE);
            trialEndExplainText.setText("你已经体验" + lessonCount + "节课啦，坚持学习效果更好呦～");
            bgLayout.setBackgroundResource(getLessonsBg());
        }
    }
}

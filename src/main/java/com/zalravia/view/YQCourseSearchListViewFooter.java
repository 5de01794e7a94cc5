/*
 * Footer row for YQCourseSearchListView. It inflates a layout holding a content block with a GIF
 * loading indicator and a hint text. The list reads and animates the pull distance through the
 * content block's bottom margin, and setState picks the visible child: the animation for the two
 * loading states, the hint for no-more data, nothing for the normal state. The hint wording
 * depends on whether the stored user has a phone number.
 */
package com.zalravia.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.util.NightModeManager;
import app.util.TimeUtils;
import com.zalravia.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class YQCourseSearchListViewFooter extends LinearLayout {

    private Context context;

    private View contentView;
    private GifImageView loadingView;
    private TextView hintTextView;
    private GifDrawable loadingDrawable;

    /**
     * The list sets READY while the footer is dragged past its threshold, READY_2 while a load
     * runs, and NOMORE after the last page.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_READY_2 = 2;
    public final static int STATE_NOMORE = 3;

    private int state = STATE_NORMAL;

    public YQCourseSearchListViewFooter(Context context) {
        super(context);
        init(context);
    }

    public YQCourseSearchListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The layout is inflated without a parent, so after addView its params are replaced with
        // match-width, wrap-height ones.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context)
                .inflate(R.layout.xlistview_footer_course_search, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = moreView
                .findViewById(R.id.xlistview_footer_content);
        loadingView = (GifImageView) moreView.findViewById(R.id.loading);
        hintTextView = (TextView) moreView
                .findViewById(R.id.xlistview_footer_hint_textview);

        // Night mode picks a different GIF. The animation is stopped at once so that it only runs
        // once setState starts it.
        loadingView.setImageResource(NightModeManager.getInstance().isNightMode() ?
                R.drawable.loading_jumping_points_night :
                R.drawable.loading_jumping_points);
        loadingDrawable = (GifDrawable) loadingView.getDrawable();
        loadingDrawable.stop();

        setBottomHintText();
    }

    /**
     * Zero height hides the content but keeps the footer row in the list; showContent restores
     * wrap-content.
     */
    public void hideContent() {
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    public void showContent() {
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    /**
     * The content block's bottom margin is the pull distance that the list reads and animates.
     */
    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        return lp.bottomMargin;
    }

    public int getState() {
        return state;
    }

    public void setBottomHintText() {
        // A non-empty phone number counts as logged in and selects which hint string is shown.
        String userId = YQUserInfo.getInstance().getPhoneNumber();
        boolean userLogin = !TextUtils.isEmpty(userId);
        String hint = context.getString(userLogin ? R.string.search_no_satisfy : R.string.search_guide_login);

        // 颜色处理
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_6e7e95_38b0fb_6e7e95, tv, true);
        int color = tv.resourceId;
        // Logged in, characters from 12 to the end of the hint get the theme color resolved above;
        // otherwise characters 0 to 3 of the login hint do.
        SpannableString spannableString = TimeUtils.getInstance().getColorSpannable(context, hint, color, userLogin ? 12 : 0,
                userLogin ? hint.length() : 3);
        hintTextView.setText(spannableString);
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored, so this method never sets a margin below zero.
        if (height < 0)
            return;
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public void setFooterViewGone() {
        loadingView.setVisibility(GONE);
        hintTextView.setVisibility(GONE);
    }

    public void setState(int state) {
        this.state = state;

        // Both children are hidden first so each state turns on only what it needs; STATE_NORMAL
        // leaves both hidden.
        hintTextView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        switch (state) {

            case STATE_READY:
                loadingView.setVisibility(View.VISIBLE);
                loadingDrawable.start();
                break;
            case STATE_READY_2:
                loadingView.setVisibility(View.VISIBLE);
                loadingDrawable.start();
                break;
            case STATE_NOMORE:
                hintTextView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}

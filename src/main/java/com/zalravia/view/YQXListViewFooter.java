/*
 * Footer for YQXListView: inflates one of two layouts, shows a hint text or a looping GIF
 * according to a state constant, and exposes the bottom margin of its content view as the pull
 * distance the list drags and animates. setCourseSearchStyle swaps to the course-search layout,
 * where the hint is a login or no-match message with a span range and only the no-more state shows
 * it. hideContent and showContent collapse or restore the content height when load-more is
 * toggled.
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

import com.zalravia.util.NightModeManager;
import app.util.TimeUtils;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Footer of xListView
 */
public class YQXListViewFooter extends LinearLayout {
    /**
     * Starts at 0, STATE_NORMAL, though no hint is set until setState runs.
     */
    private int state;

    private View contentView;

    private GifImageView loadingView;
    private GifDrawable loadingDrawable;

    private TextView hintView;

    private Context context;

    /**
     * Read by initView to choose the layout, so it must be set before initView runs again.
     */
    private boolean courseSearchStyle;

    public YQXListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YQXListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Also run by setCourseSearchStyle, after it removes the default layout, so the footer keeps
     * one inflated layout, which the view fields point at.
     */
    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so its size comes from the LayoutParams set after addView.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context)
                .inflate(courseSearchStyle ? R.layout.xlistview_footer_course_search :
                        R.layout.xlistview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        contentView = moreView
                .findViewById(R.id.xlistview_footer_content);
        loadingView = (GifImageView) moreView.findViewById(R.id.loading);
        hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);

        // The day or night GIF is picked only at inflation; a later mode switch doesn't change it
        // until initView runs again.
        loadingView.setImageResource(NightModeManager.getInstance().isNightMode() ? R.drawable.loading_jumping_points_night : R.drawable.loading_jumping_points);

        // The cast needs the GIF library to have loaded the resource as a GifDrawable.
        loadingDrawable = (GifDrawable) loadingView.getDrawable();

        // Kept still until STATE_LOADING starts it.
        loadingDrawable.stop();

        if (courseSearchStyle) {

            // A user with no phone number counts as a guest.
            boolean isGuest = TextUtils.isEmpty(YQUserInfo.getInstance().getPhoneNumber());

            String loadRes = this.context.getString(isGuest ? R.string.search_guide_login :
                            R.string.search_no_satisfy);

            TypedValue typedValue = new TypedValue();

            this.context.getTheme().resolveAttribute(R.attr.color_27c2b2_b2c0d4_38b0fb_b2c0d4,
                    typedValue, true);

            // Guests get span bounds 0 to 3 of the string; others 12 to its end.
            SpannableString res = TimeUtils.getInstance().getColorSpan(this.context, loadRes, typedValue.resourceId,
                    isGuest ? 0 : 12, isGuest ? 3 : loadRes.length());

            hintView.setText(res);
        }
    }

    public void setCourseSearchStyle() {
        courseSearchStyle = true;
        // Drops the default layout first so only one layout stays; the current state is not
        // reapplied, so the new views keep their layout defaults until the next setState.
        removeAllViews();
        initView(context);
    }

    public void setState(int state) {
        this.state = state;

        // Course style hides with GONE so hidden views take no space; the default style uses
        // INVISIBLE and keeps it. An unknown state leaves both hidden but is still stored.
        if (courseSearchStyle) {
            hintView.setVisibility(GONE);
            loadingView.setVisibility(GONE);

            switch (state) {

                case STATE_NORMAL:
                    break;
                case STATE_READY:
                    break;
                case STATE_LOADING:
                    loadingView.setVisibility(View.VISIBLE);
                    loadingDrawable.start();
                    break;
                case STATE_NO_MORE:
                    hintView.setVisibility(View.VISIBLE);
                    break;
            }
        } else {

            hintView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);

            switch (state) {

                case STATE_NORMAL:
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText(R.string.xlistview_footer_hint_normal);
                    break;
                case STATE_READY:
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText(R.string.xlistview_footer_hint_ready);
                    break;
                case STATE_LOADING:
                    loadingView.setVisibility(View.VISIBLE);
                    loadingDrawable.start();
                    break;
                case STATE_NO_MORE:
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText(R.string.xlistview_footer_hint_no_more);
                    break;
            }
        }

    }

    public int getState() {
        return state;
    }

    public void setBottomMargin(int height) {
        // Negative values are ignored rather than clamped, so the margin stays where it was.
        if (height < 0) return;
        // The cast assumes contentView's parent in the layout is a LinearLayout.
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public void applyListPadding() {
        //底部加上padding，让ListView与底部分割线留出距离
        setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.item_rank_list_height));
    }

    public void clearPadding() {
        // Undoes applyListPadding.
        setPadding(0, 0, 0, 0);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * normal status
     */
    public static final int STATE_NORMAL = 0;
    /**
     * ready to load
     */
    public static final int STATE_READY = 1;
    /**
     * loading...
     */
    public static final int STATE_LOADING = 2;
    /**
     * there is no more data
     */
    public static final int STATE_NO_MORE = 3;

    /**
     * hide footer
     */
    public void hideContent() {
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        // Height 0 hides the content while the footer row stays in the list.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    /**
     * show footer
     */
    public void showContent() {
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }
}

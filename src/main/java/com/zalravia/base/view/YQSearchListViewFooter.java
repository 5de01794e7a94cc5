/*
 * A list footer that switches between a loading animation, a hint text and a retry panel, and can
 * collapse its content or change its bottom margin and padding. initView inflates the layout,
 * finds the parts, picks the day or night loading animation, stops it and sets the hint text.
 * setState then hides all three parts and shows the one the state needs, and keeps that state for
 * getState.
 */
package com.zalravia.base.view;

import pl.droidsonroids.gif.GifDrawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.user.UserSession;
import app.util.AppSettings;

import com.zalravia.R;

import pl.droidsonroids.gif.GifImageView;

public class YQSearchListViewFooter extends LinearLayout {

    /**
     * These are the footer states passed to setState; pull-ready and loading share the loading
     * animation.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_PULL_READY = 1;
    public final static int STATE_LOADING = 2;
    public final static int STATE_NO_MORE = 3;
    public final static int STATE_RETRY = 4;

    private Context context;

    private View contentView;
    private GifImageView loadingView;
    private TextView footerText;
    private RelativeLayout retryView;

    /**
     * The hint shown by refreshHintText. setResId changes it only for the next refreshHintText
     * call.
     */
    private int hintResId = R.string.no_courses_serch;

    private int currentState;

    private GifDrawable loadingDrawable;

    public YQSearchListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public YQSearchListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The layout is inflated with no parent, so it gets no layout params from the XML; they
        // are set right after the view is added.
        LinearLayout moreView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_search_listview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = moreView.findViewById(R.id.xlistview_footer_content);
        loadingView = moreView.findViewById(R.id.loading);
        footerText = moreView.findViewById(R.id.xlistview_footer_hint_textview);
        retryView = moreView.findViewById(R.id.xlistview_footer_retry_content);

        footerText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

        boolean isNightMode = AppSettings.getInstance().isNightMode();
        loadingView.setImageResource(isNightMode ? R.drawable.loading_jumping_points_night : R.drawable.loading_jumping_points);
        // The drawable is cast to GifDrawable, so both loading resources must decode to that
        // type.
        loadingDrawable = (GifDrawable) loadingView.getDrawable();
        // Stopped here so it does not animate until setState moves to a loading state.
        loadingDrawable.stop();

        refreshHintText();
    }

    public void setBottomSpace() {
        // Pads the bottom by the item_rank_list_height dimension; resetPadding sets the padding
        // back to zero.
        int bottomPadding = context.getResources().getDimensionPixelSize(R.dimen.item_rank_list_height);
        this.setPadding(0, 0, 0, bottomPadding);
    }

    public void hideContent() {
        // The cast needs contentView's parent to supply LinearLayout params. Height 0 collapses
        // the content while keeping it in the layout, and showContent restores wrap-content.
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        params.height = 0;
        contentView.setLayoutParams(params);
    }

    public void showLoading() {
        footerText.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showHint() {
        footerText.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    public void resetPadding() {
        this.setPadding(0, 0, 0, 0);
    }

    /**
     * Sets the hint text again from hintResId, so call this after setResId.
     */
    public void refreshHintText() {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_666666_e0e0e0, typedValue, true);
        footerText.setText(hintResId);
    }

    /**
     * 获取底部栏view的Margin高度
     *
     * @return margin
     */
    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 返回当前底部栏view处于什么状态
     *
     * @return 视图状态
     */
    public int getState() {
        return currentState;
    }

    public void hideAll() {
        loadingView.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
    }

    public void showHintOnly() {
        footerText.setVisibility(View.VISIBLE);

        if (retryView != null) {
            retryView.setVisibility(View.GONE);
        }
    }

    public void showRetry() {
        loadingView.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(params);
    }

    /**
     * 设置底部栏view Margin高度
     *
     * @param height
     */
    public void setBottomMargin(int height) {
        // Negative heights are ignored and the previous margin stays.
        if (height < 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }


    @SuppressLint("ResourceType")
    public void setFooterText(int textId) {
        // The text is set but left hidden; a later showHint or showHintOnly makes it visible.
        footerText.setText(textId);
        footerText.setVisibility(View.GONE);
    }

    public void setResId(int resId){
        hintResId = resId;
    }

    /**
     * 设置底部栏view的状态
     */
    public void setState(int state) {
        // Each state starts with the text, the animation and the retry panel hidden, so only the
        // chosen state's part ends up visible.
        currentState = state;
        footerText.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        if (retryView != null) {
            retryView.setVisibility(View.GONE);
        }

        switch (state) {
            case STATE_PULL_READY:
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                // Starting the GIF here is what animates the loading view, since initView stopped
                // it.
                loadingDrawable.start();
                break;

            case STATE_RETRY:
                showRetry();
                break;

            case STATE_NO_MORE:
                // Both outcomes leave the text hidden, so NO_MORE shows nothing, as do
                // STATE_NORMAL and any unknown value.
                if (!UserSession.getInstance().hasNoPhone()) {
                    footerText.setVisibility(View.GONE);
                }
                break;

            case STATE_NORMAL:
            default:
                break;
        }
    }
}

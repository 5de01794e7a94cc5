/*
 * Supplies a footer for the SmartRefreshLayout pull-up-to-load control: a 60dp row with a title
 * line and a second text line. onStateChanged passes each new state to setState, which puts the
 * pull-up prompt back for every state but the five it skips. setNoMoreData swaps between that
 * prompt and a bottom-reached message in the second line. The remaining RefreshFooter callbacks
 * either return fixed answers or only write to the log.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.zalravia.R;

import app.util.AppStateUtils;

/**
 * 想要定制 FooterView，必须实现接口 RefreshFooter
 */
public class YQCourseRefreshFoot extends LinearLayout implements RefreshFooter {
    private Context context;
    private TextView dateView;
    private TextView titleView;
    /**
     * Holds the second line's text from the inflated layout so setNoMoreData(false) can restore
     * it.
     */
    private String dateText;

    public YQCourseRefreshFoot(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public YQCourseRefreshFoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public YQCourseRefreshFoot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Wrapped at a fixed 60dp height, converted to pixels.
        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, AppStateUtils.getInstance().dpToPxFromApp(60));
        addView((LinearLayout) LayoutInflater.from(context).inflate(R.layout.activity_course_fefresh_foot, null), mLayoutParams);
        titleView = (TextView) this.findViewById(R.id.text);
        dateView = (TextView) this.findViewById(R.id.text_date);
        dateText = dateView.getText().toString();
        titleView.setText("再次上拉进入下一页");
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (noMoreData) {
            // Clears any compound drawables before hiding the title, then shows the bottom-reached
            // string.
            titleView.setCompoundDrawablesRelative(null, null, null, null);
            titleView.setVisibility(GONE);
            dateView.setText(context.getString(R.string.has_bottom));
        } else {
            titleView.setVisibility(VISIBLE);
            dateView.setText(dateText);
        }
        // Returns true for both values, telling the layout this footer handles the no-more-data
        // state itself.
        return true;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Milliseconds the layout waits after loading ends before closing the footer, whatever the
        // success flag.
        return 400;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        setState(newState);
    }

    public void setState(RefreshState state) {
        // Example: Loading or PullUpToLoad fall to default and reset the prompt; LoadFinish or
        // None leave the title text as it is.
        switch (state) {
            case LoadReleased:
            case ReleaseToLoad:
            case Refreshing:
            case LoadFinish:
            case None:
                break;
            default:
                titleView.setText("再次上拉进入下一页");
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal dragging is declined, so onHorizontalDrag does nothing.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }


    @NonNull
    @Override
    public View getView() {
        return this; //真实的布局view
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能为null
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        // Only logs the drag offset; dragging changes nothing visible.
        Log.e("111", offset + "ppp");
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int headerHeight, int maxDragHeight) {
        Log.e("222", headerHeight + "ppp");
    }

    @Override

    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {

        // Declines every automatic-open request.
        return false;

    }


    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        Log.e("333", height + "ppp");
    }
}

/*
 * Serves as the pull-to-refresh header of a SmartRefreshLayout: a view sized to 12% of the screen
 * height that plays a frame animation. The layout reports state changes through onStateChanged.
 * setState starts the animation on ReleaseToRefresh and stops it on PullDownCanceled or
 * RefreshFinish, and every other state leaves it as it is, so it keeps running while refreshing.
 * The remaining callbacks do nothing.
 */
package com.zalravia.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.zalravia.R;

import app.util.DeviceInfo;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

@SuppressLint("RestrictedApi")
public class YQRefreshHeader extends LinearLayout implements RefreshHeader {
    /**
     * Frame animation taken from loadingView's background; started and stopped only by setState.
     */
    private AnimationDrawable loadingAnimation;
    private ImageView loadingView;

    public YQRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public YQRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YQRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // For example, a 2000 px tall screen gives a 240 px header.
        int height = (int) (DeviceInfo.getInstance().getScreenHeightPixels() * 0.12);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,height);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent, so the height comes from the params passed to addView.
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.activity_refresh, null);
        this.addView(layout, params);
        loadingView = (ImageView) findViewById(R.id.loading);
        loadingView.setBackgroundResource(R.drawable.anim_refresh_loading_gif);
        // The cast requires anim_refresh_loading_gif to be an animation list; stopping it here
        // keeps it still until the state reaches ReleaseToRefresh.
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();
        loadingAnimation.stop();
    }


    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        setState(newState);//设置状态
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Duration in milliseconds reported to the layout for the finish animation, the same for
        // success and failure.
        return 400;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header together with the pulled content.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override

    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {

        return false;

    }


    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    public void setState(RefreshState state){
        // States not listed, including Refreshing, pass through the switch untouched.
        switch (state){
            case PullDownCanceled:
            case RefreshFinish:
                loadingAnimation.stop();
                break;
            case ReleaseToRefresh:
                //松开刷新
                loadingAnimation.start();
                break;
        }
    }
}

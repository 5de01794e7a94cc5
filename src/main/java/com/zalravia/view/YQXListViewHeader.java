/*
 * Pull-down header for YQXListView: a layout inflated into a container whose layout height is the
 * header's visible height, starting at 0 and changed by the list as the user pulls and as its
 * Scroller animates back. setState starts the loading GIF for the ready and refreshing states and
 * stops it for the normal, complete and reset states.
 */
package com.zalravia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalravia.util.NightModeManager;
import com.zalravia.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Header of xListView
 */
public class YQXListViewHeader extends LinearLayout {

    private LinearLayout container;
    /**
     * Starts at STATE_NORMAL, so an initial setState(STATE_NORMAL) is ignored.
     */
    private int state = STATE_NORMAL;

    private GifImageView loadingView;
    private GifDrawable loadingDrawable;

    /**
     * normal status
     */
    public static final int STATE_NORMAL = 0;
    /**
     * ready to refresh
     */
    public static final int STATE_READY = 1;
    /**
     * refreshing
     */
    public static final int STATE_REFRESHING = 2;
    /**
     * refresh complete
     */
    public static final int STATE_COMPLETE = 3;

    /**
     * reset
     */
    public static final int STATE_RESET = 4;

    /**
     * normal status (alternate)
     */
    public static final int STATE_NORMAL_ALTERNATE = 5;

    /**
     * ready to refresh (alternate)
     */
    public static final int STATE_READY_ALTERNATE = 6;

    /**
     * refreshing (alternate)
     */
    public static final int STATE_REFRESHING_ALTERNATE = 7;


    public YQXListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public YQXListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        // 初始情况，设置下拉刷新view高度为0
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header,
                null);

        addView(container, lp);

        // Searches this view's tree, which after addView includes the inflated container.
        loadingView = (GifImageView) findViewById(R.id.x_list_view_loading);

        setGravity(Gravity.BOTTOM);

        // Night or day GIF picked once at construction.
        loadingView.setImageResource(NightModeManager.getInstance().isNightMode() ? R.drawable.loading_load_a_new_page_night : R.drawable.loading_load_a_new_page);

        loadingDrawable = (GifDrawable) loadingView.getDrawable();
        loadingDrawable.stop();
    }

    public void setState(int state) {
        // The list calls setState on every move, so this early return keeps a running GIF from
        // being restarted each time.
        if (state == this.state) return;

        // STATE_NORMAL_ALTERNATE has no case: it is stored but leaves the GIF running or stopped
        // as before; unknown values behave the same.
        switch (state) {

            case STATE_READY:
                loadingDrawable.start();
                break;
            case STATE_REFRESHING:
                loadingDrawable.start();
                break;
            case STATE_NORMAL:
                loadingDrawable.stop();
                break;
            case STATE_COMPLETE:
                loadingDrawable.stop();
                break;
            case STATE_RESET:
                loadingDrawable.stop();
                break;
            case STATE_READY_ALTERNATE:
                loadingDrawable.start();
                break;
            case STATE_REFRESHING_ALTERNATE:
                loadingDrawable.start();
                break;
        }

        this.state = state;
    }

    public void setVisiableHeight(int height) {
        if (height < 0) {
            // Clamps to 0 because negative layout heights would read as MATCH_PARENT or
            // WRAP_CONTENT.
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container
                .getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Reads the layout height set last, not the measured height, so it is current before the
        // next layout pass.
        return container.getLayoutParams().height;
    }
}

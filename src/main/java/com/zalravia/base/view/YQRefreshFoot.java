/*
 * Serves as the load-more footer of a SmartRefreshLayout, with its height, loading indicator,
 * colors and texts chosen by the fromType string passed to the String constructor. The refresh
 * layout drives it through onStateChanged, which forwards to setState, and through setNoMoreData.
 * The footer also registers with ListenerManagerEase so that notifyEvent can show the end-of-list
 * title. fromType and the context field are set only by the String constructor, and the two
 * material types show a static loading icon in place of the GIF.
 */
package com.zalravia.base.view;

import pl.droidsonroids.gif.GifDrawable;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;

import app.util.AppRuntime;
import app.util.DeviceInfo;
import app.util.AppSettings;
import app.util.ViewStyler;
import app.image.glide.GlideImageLoader;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import pl.droidsonroids.gif.GifImageView;

public class YQRefreshFoot extends LinearLayout implements RefreshFooter, IListener {
    private GifImageView loadingGif;
    private ImageView loadingIcon;
    private TextView titleText;
    private TextView dateText;
    private Context context;
    private RelativeLayout contentLayout;
    private String fromType;
    /**
     * Stored by setNoMoreData; setState reads it only for the two material types, to show the end
     * text instead of the loading text.
     */
    private boolean noMoreData;
    /**
     * Stopped right after inflation and started only for the Refreshing, LoadReleased,
     * ReleaseToLoad and LoadFinish states.
     */
    private GifDrawable loadingAnimation;

    public YQRefreshFoot(Context context, String fromType) {
        super(context);
        this.context = context;
        this.fromType = fromType;
        initView(context);
    }

    public YQRefreshFoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YQRefreshFoot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // Height is a share of screen height: 6.8% for the watch-log and random-exercise types, 5%
        // otherwise, so a 2000 px tall screen gives 136 px or 100 px.
        int height = 0;
        if (TextUtils.equals(fromType, "INTENT_WATCH_LOG_TO_REFRESH_NOT_FOOT")
                || TextUtils.equals(fromType, "INTENT_RANDOM_EXERCISE_FOOT")) {
            height = (int) (DeviceInfo.getInstance().getScreenHeightPixels() * 0.068);
        }else {
            height = (int) (DeviceInfo.getInstance().getScreenHeightPixels() * 0.05);
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,height);
        // Inflated without a parent and added with the computed params, so the footer's height
        // comes from here rather than from the layout file's root.
        LinearLayout lyaout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.activity_refresh_foot, null);
        this.addView(lyaout, params);

        titleText = (TextView) findViewById(R.id.text);
        dateText = (TextView) findViewById(R.id.text_date);
        contentLayout = (RelativeLayout) findViewById(R.id.re_parent);
        loadingGif = (GifImageView)lyaout.findViewById(R.id.load);
        loadingIcon = (ImageView)lyaout.findViewById(R.id.iv_loading_view);

        // Night mode picks a different GIF resource; the cast below requires the view to hold a
        // GifDrawable.
        loadingGif.setImageResource(AppSettings.getInstance().isNightMode() ? R.drawable.loading_jumping_points_night : R.drawable.loading_jumping_points);
        loadingAnimation = (GifDrawable) loadingGif.getDrawable();
        loadingAnimation.stop();

        LinearLayout ll_refresh_bg = (LinearLayout) lyaout.findViewById(R.id.ll_refresh_bg);

        if(TextUtils.equals(fromType,"INTENT_LIBRARY_MATERIAL_REFRESH_FOOT") || TextUtils.equals(fromType,"INTENT_MATERIAL_FAVORITE_REFRESH_FOOT")){
            // The cast requires re_parent to sit inside a LinearLayout in the inflated layout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.topMargin = AppRuntime.getInstance().dpToPx(12);
            contentLayout.setLayoutParams(layoutParams);
            loadingIcon.setVisibility(VISIBLE);
            loadingGif.setVisibility(GONE);
            TypedValue themeColor = new TypedValue();
            // Resolving with resolveRefs true yields the color resource behind the theme
            // attribute, which ContextCompat then turns into a color.
            context.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, themeColor, true);
            titleText.setTextColor(ContextCompat.getColor(context, themeColor.resourceId));
            // Null clears any start, top, end and bottom drawables on the title.
            titleText.setCompoundDrawablesRelative(null, null, null, null);

        }else if(TextUtils.equals(fromType, "INTENT_WATCH_LOG_TO_REFRESH_NOT_FOOT")){
            // This type and the next differ only in background color: both hide the GIF, icon and
            // date line and give the title a 3dp top margin.
            loadingGif.setVisibility(GONE);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            params1.setMargins(0, AppRuntime.getInstance().dpToPx(3),0,0);
            titleText.setLayoutParams(params1);
            dateText.setVisibility(GONE);
            loadingIcon.setVisibility(GONE);
            ll_refresh_bg.setBackgroundResource(ViewStyler.getInstance().resolveAttrValue(context,R.attr.color_ffffff_1b1b1b).resourceId);

        }else if(TextUtils.equals(fromType,"INTENT_RANDOM_EXERCISE_FOOT")){
            loadingGif.setVisibility(GONE);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            params1.setMargins(0, AppRuntime.getInstance().dpToPx(3),0,0);
            titleText.setLayoutParams(params1);
            dateText.setVisibility(GONE);
            loadingIcon.setVisibility(GONE);
            ll_refresh_bg.setBackgroundResource(ViewStyler.getInstance().resolveAttrValue(context,R.attr.color_f6f7f7_121212).resourceId);
        }

        // The icon image is loaded for every type, including those where the icon stays hidden.
        GlideImageLoader.loadResourceImage(context,
                AppSettings.getInstance().isNightMode() ? R.drawable.ic_loading_gradients_turn_gray_night : R.drawable.ic_loading_gradients_turn_gray,
                loadingIcon);
        // Registration lets notifyEvent receive events broadcast through ListenerManagerEase.
        ListenerManagerEase.getInstance().registerListener(this);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        setState(newState);//设置状态
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Reported to the refresh layout as the finish animation duration in milliseconds, for
        // success and failure alike.
        return 400;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }


    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        // Debug logging only; neither the kernel nor the sizes are stored.
        Log.e("333",height + "ppp");
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        Log.e("111",offset + "ppp");

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        Log.e("222",height + "ppp");
    }

    @Override

    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {

        return false;

    }


    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // The text is picked by fromType alone; the flag itself is only stored for setState.
        this.noMoreData = noMoreData;
        titleText.setCompoundDrawablesRelative(null, null, null, null);

        switch (fromType) {
            case "YQCourseAddFragment":
            case "INTENT_WATCH_BROWSE_LOG_TO_REFRESH_FOOT":
                dateText.setText(context.getString(R.string.has_bottom));
                break;
            case "INTENT_HISTORY_ASSESS_TO_REFRESH_FOOT":
                dateText.setText(context.getString(R.string.no_more_assess));
                break;
            case "INTENT_LIGHT_WATCH_LOG_TO_REFRESH_FOOT":
                dateText.setText(context.getString(R.string.scroll_up_a_month_for_light));
                break;
            case "INTENT_WATCH_LOG_TO_REFRESH_NOT_FOOT":
            case "INTENT_RANDOM_EXERCISE_FOOT":
                // These two types hide both text lines instead of setting a message.
                dateText.setVisibility(GONE);
                titleText.setVisibility(GONE);
                break;
            case "INTENT_LIBRARY_MATERIAL_REFRESH_FOOT":
            case "INTENT_MATERIAL_FAVORITE_REFRESH_FOOT":
                titleText.setVisibility(VISIBLE);
                titleText.setText("——  到底了  ——");
                loadingIcon.setVisibility(View.GONE);
                loadingGif.setVisibility(View.GONE);
                break;
            default:
                dateText.setText(context.getString(R.string.scroll_up_a_month));
                break;
        }
        // Returns true for every fromType.
        return true;
    }

    public void setState(RefreshState state) {
        // The default label sits before the four named states, but Java still sends those states
        // to their own case; only None and states not listed reach the shared branch.
        switch (state) {
            case None:
                loadingIcon.setVisibility(View.GONE);
                loadingGif.setVisibility(View.GONE);
                loadingAnimation.stop();
                break;
            default:
                // Other states show the type's indicator and a title: the next-page text for
                // YQCourseAddFragment, the end or loading text for the material types depending on
                // noMoreData, and the scroll-up string otherwise.
                if (TextUtils.equals(fromType,"INTENT_LIBRARY_MATERIAL_REFRESH_FOOT") || TextUtils.equals(fromType,"INTENT_MATERIAL_FAVORITE_REFRESH_FOOT")){
                    loadingIcon.setVisibility(View.VISIBLE);
                }else{
                    loadingGif.setVisibility(View.VISIBLE);
                }
                titleText.setVisibility(VISIBLE);
                if (fromType != null && fromType.equals("YQCourseAddFragment")) {
                    titleText.setText("即将进入下一页");
                } else if(TextUtils.equals(fromType,"INTENT_LIBRARY_MATERIAL_REFRESH_FOOT") || TextUtils.equals(fromType,"INTENT_MATERIAL_FAVORITE_REFRESH_FOOT")){
                    // With noMoreData set, the indicator just made visible is hidden again.
                    if(noMoreData){
                        loadingIcon.setVisibility(View.GONE);
                        loadingGif.setVisibility(View.GONE);
                        titleText.setText("——  到底了  ——");
                    }else{
                        titleText.setText("更多内容加载中");
                    }
                }else {
                    titleText.setText(context.getString(R.string.scroll_up));
                }
                break;
            case Refreshing:
            case LoadReleased:
            case ReleaseToLoad:
            case LoadFinish:
                // These states hide both indicators and the title while starting the GIF drawable.
                loadingIcon.setVisibility(View.GONE);
                loadingGif.setVisibility(View.GONE);
                titleText.setVisibility(GONE);
                loadingAnimation.start();
                break;
        }
    }

    @Override
    public void notifyEvent(String eventStr, Object eventObj) {
        // Only the noData event with a Boolean payload is handled; other events are ignored.
        if (!TextUtils.isEmpty(eventStr)) {
            switch (eventStr) {
                case "noData":
                    if (eventObj instanceof Boolean) {
                        boolean noData = (boolean) eventObj;
                        if (noData && fromType == "INTENT_LIBRARY_MATERIAL_REFRESH_FOOT") {
                            titleText.setVisibility(VISIBLE);
                            titleText.setText("——  到底了  ——");
                        }
                    }
                    break;
            }
        }
    }
}

/*
 * Shows a list of ads one at a time in a two-view vertical switcher, each view a row with a title,
 * a leading icon and a right-hand arrow. makeView builds each row. setData stores the list and
 * fills the visible row. advanceToNext and advanceToPrevious move currentIndex, and setSelection
 * wraps it and fills the hidden row before the switcher swaps rows. Auto-scroll is a Runnable on a
 * main-thread Handler that reschedules itself every 2000 ms; it runs only after setData has
 * received more than one ad. The listener must be set before setData, because setSelection reports
 * each shown ad and wires clicks through it.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.message.YQAd;

import app.util.AppStateUtils;

import java.util.List;

public class YQAutoVerticalLayout extends ViewSwitcher implements ViewSwitcher.ViewFactory {

    // 轮播中当前序号
    private int currentIndex = 0;

    // Handler
    private Handler handler = new Handler();

    // Data
    private List<YQAd> data;

    // Listener
    private ViewChangeListener viewChangeListener;

    // 文字
    private Context context;
    /**
     * Theme attributes, resolved to resource ids at use, so one theme change restyles new content;
     * the text colour is read only in makeView.
     */
    private int textColorAttr = R.attr.color_666666_a0a0a0;
    private int iconAttrAd = R.attr.fra_my_mission_ad_icon;
    private int iconAttrRight = R.attr.com_common_topic_forward_icon;
    private int[] iconAttrHeadlines = new int[]{R.attr.topic_icon_headline_high, R.attr.topic_icon_headline_low};
    private int[] bgAttrHeadlines = new int[]{R.attr.bg_auto_vertical_1, R.attr.bg_auto_vertical_2};

    // 滚动开关
    private boolean canScroll;

    public YQAutoVerticalLayout(Context context) {
        super(context);
        this.context = context;
        initFactory();
    }

    public YQAutoVerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initFactory();
    }

    private void initFactory() {
        // ViewSwitcher calls makeView at once to build its two child rows, so setTextColor after
        // construction does not reach them.
        this.setFactory(this);
    }

    // 下一页
    private void advanceToNext() {
        currentIndex++;
        // The hidden child is filled before showNext, so the row that slides in already shows the
        // new ad.
        RelativeLayout rl = (RelativeLayout) this.getNextView();
        setSelection(rl);
        // New rows enter from the bottom and old ones leave at the top.
        this.setInAnimation(context, R.anim.anim_enter_from_bottom);
        this.setOutAnimation(context, R.anim.anim_exit_to_top);
        this.showNext();
    }

    // 上一页
    private void advanceToPrevious() {
        currentIndex--;
        // Reuses the same hidden row but sets no animations, so it slides with whichever
        // animations were set last, if any.
        RelativeLayout rl = (RelativeLayout) this.getNextView();
        setSelection(rl);
        this.showPrevious();
    }

    // 改变模板
    private void setSelection(RelativeLayout rl) {
        // On an empty list the row keeps its old text and no listener call is made.
        if (data.isEmpty()) {
            return;
        }
        // Wraps both ways: with 3 ads, index 3 becomes 0 and index -1 becomes 2.
        if (currentIndex < 0) {
            currentIndex = data.size() - 1;
        } else if (currentIndex >= data.size()) {
            currentIndex = 0;
        }

        // 文字+小图标+背景
        TextView tv = (TextView) rl.getChildAt(0);
        tv.setText(data.get(currentIndex).getTitle());
        TypedValue typedHeadlineIcon = new TypedValue();
        // The headline icon and background arrays hold two entries, so they are cycled by
        // currentIndex.
        context.getTheme().resolveAttribute(iconAttrHeadlines[currentIndex % iconAttrHeadlines.length], typedHeadlineIcon, true);
        tv.setCompoundDrawablesWithIntrinsicBounds(typedHeadlineIcon.resourceId, 0, 0, 0);
        tv.setCompoundDrawablePadding(AppStateUtils.getInstance().dpToPxFromApp(5.0F));
        TypedValue typedHeadlineBg = new TypedValue();
        context.getTheme().resolveAttribute(bgAttrHeadlines[currentIndex % bgAttrHeadlines.length], typedHeadlineBg, true);
        rl.setBackgroundResource(typedHeadlineBg.resourceId);

        // 点击
        final int index = currentIndex;
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewChangeListener.onAdClick(index, data.get(index));
            }
        });

        // 展示
        viewChangeListener.onAdShown(data.get(currentIndex));
    }

    /**
     * Advances one ad and then cancels any pending tick, so auto-scroll stays stopped until one of
     * the start methods runs again.
     */
    public void skipToNext() {
        if (canScroll) {
            advanceToNext();
            handler.removeCallbacks(autoScrollTask);
        }
    }

    // 开始轮播
    public void startAutoScroll() {
        if (canScroll) {
            // 防止重复启动滚动逻辑
            handler.removeCallbacks(autoScrollTask);

            // 启动轮播逻辑
            handler.postDelayed(autoScrollTask, 2000);
        }
    }

    // 恢复轮播
    public void resumeAutoScroll() {
        if (canScroll) {
            // 防止重复启动滚动逻辑
            handler.removeCallbacks(autoScrollTask);

            // 启动轮播逻辑
            handler.postDelayed(autoScrollTask, 2000);
        }
    }

    // 停止轮播
    public void stopAutoScroll() {
        if (handler != null) {
            // Only the index is reset, not the rows: with two or more ads the next advance shows
            // ad 1, not ad 0.
            currentIndex = 0;
            // 删除轮播逻辑
            handler.removeCallbacks(autoScrollTask);
        }
    }

    // 触发轮播
    public void triggerAutoScroll() {
        // Unlike start and resume, runs the task at once instead of after 2000 ms, then it keeps
        // its 2000 ms cycle.
        if (canScroll) {
            handler.removeCallbacks(autoScrollTask);
            handler.post(autoScrollTask);
        }
    }

    @Override
    public View makeView() {
        RelativeLayout rl = new RelativeLayout(context);

        // 文字
        TextView textView = new TextView(context);
        TypedValue adTextTypedValue = new TypedValue();
        context.getTheme().resolveAttribute(textColorAttr, adTextTypedValue, true);
        // The attribute holds a colour resource id, which ContextCompat turns into the colour
        // value.
        textView.setTextColor(ContextCompat.getColor(context, adTextTypedValue.resourceId));
        textView.setTextSize(14.0F);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);

        // 小图标
        TypedValue adIconBgTypedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.fra_my_mission_ad_bg_drawable, adIconBgTypedValue, true);
        TypedValue adIconTypedValue = new TypedValue();
        context.getTheme().resolveAttribute(iconAttrAd, adIconTypedValue, true);
        textView.setCompoundDrawablesWithIntrinsicBounds(adIconTypedValue.resourceId, 0, 0, 0);
        textView.setCompoundDrawablePadding(AppStateUtils.getInstance().dpToPxFromApp(5.0F));
        textView.setGravity(Gravity.CENTER_VERTICAL);

        // 右侧箭头
        ImageView imageView = new ImageView(context);
        TypedValue imageTypedValue = new TypedValue();
        context.getTheme().resolveAttribute(iconAttrRight, imageTypedValue, true);
        imageView.setImageResource(imageTypedValue.resourceId);
        // The arrow is pinned to the right edge and centred vertically; the title keeps the left
        // side.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(lp);

        // 添加到布局
        rl.addView(textView);
        rl.addView(imageView);

        // 设置内边距
        rl.setPadding(AppStateUtils.getInstance().dpToPxFromApp(0.0F), AppStateUtils.getInstance().dpToPxFromApp(0.0F),
                AppStateUtils.getInstance().dpToPxFromApp(10.0F), AppStateUtils.getInstance().dpToPxFromApp(0.0F));

        return rl;
    }

    // 自动滚动任务
    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            advanceToNext();
            handler.postDelayed(autoScrollTask, 2000);
        }
    };

    public void setData(List<YQAd> data) {
        if (data.size() > 1) {
            this.canScroll = true;
        }
        this.data = data;
        // Fills the visible row at the current index, which setSelection wraps if the new list is
        // shorter.
        setSelection((RelativeLayout) getCurrentView());
    }

    public void setOnViewChangeListener(ViewChangeListener viewChangeListener) {
        this.viewChangeListener = viewChangeListener;
    }

    public void setTextColor(int textColorAttr) {
        this.textColorAttr = textColorAttr;
    }

    public interface ViewChangeListener {
        void onAdShown(YQAd ad);

        void onAdClick(int index, YQAd ad);
    }
}

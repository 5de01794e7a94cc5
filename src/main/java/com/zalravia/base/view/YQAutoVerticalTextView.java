/*
 * Cycles hot search words in a text switcher, sliding each new word up by one row height.
 * ScrollHandler, holding only a weak reference to the view, raises currentIndex and shows the
 * matching word, then reposts itself every 4500 ms. startScroll starts that loop and stopScroll
 * removes it. As a lifecycle observer, the view starts on ON_RESUME and stops on ON_PAUSE. setData
 * resets the index to -1, so the first tick shows word 0 and getCurrentData returns null until
 * then.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.api.YQCourseHotSearchWordModel;

import app.util.AppStateUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class YQAutoVerticalTextView extends TextSwitcher implements ViewSwitcher.ViewFactory, LifecycleObserver {

    // 滚动消息
    private static final int MSG_SCROLL = 0;

    // 切换状态
    private static final int STATE_IDLE = 2;
    private static final int STATE_SCROLLING = 3;
    /**
     * Only changed by startScroll and stopScroll; it shows which call came last, not whether a
     * message is pending.
     */
    private int state = STATE_IDLE;

    // 控制句柄
    private ScrollHandler handler;

    // 高度
    private int itemHeight = AppStateUtils.getInstance().dpToPxFromApp(32.0F);

    // Data
    private List<YQCourseHotSearchWordModel.CourseSearchWord> words;
    /**
     * Grows without bound and is reduced modulo the list size on use; -1 means no word has been
     * shown since setData.
     */
    private int currentIndex = -1;

    // 文字
    private Context context;
    private int textColorAttr = R.attr.color_999999_7c7c7c;

    // 回调
    private OnAutoVerticalClickListener clickListener;

    // InnerClass
    public static class ScrollHandler extends Handler {

        /**
         * Weak, so a pending message does not keep the view alive; every use is checked for null
         * first.
         */
        public WeakReference<YQAutoVerticalTextView> viewRef;

        public ScrollHandler(YQAutoVerticalTextView autoVerticalTextView) {
            this.viewRef = new WeakReference<>(autoVerticalTextView);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_SCROLL: {
                    if (viewRef != null && viewRef.get() != null && viewRef.get().words != null
                            && viewRef.get().words.size() > 0) {
                        // The word is picked by modulo: with 3 words, index 4 shows word 1.
                        viewRef.get().currentIndex++;
                        viewRef.get().setText(viewRef.get().words.get(viewRef.get().currentIndex
                                % viewRef.get().words.size()).getName());
                    }
                    // Reposts whether or not a word was shown, so the loop keeps ticking with no
                    // data until its messages are removed.
                    sendEmptyMessageDelayed(MSG_SCROLL, 4500);
                    break;
                }
                default:
                    break;
            }
        }
    }

    // Interface
    public interface OnAutoVerticalClickListener {
        void onItemClick(int index);
    }

    public YQAutoVerticalTextView(Context context) {
        this(context, null);
        this.context = context;
        this.setAnimTime(250);
    }

    public YQAutoVerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setAnimTime(250);
    }

    /**
     * Returns the line height, ceil(descent - ascent), of a default Paint at the given size in
     * pixels.
     */
    public int measureTextHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    // 检测状态
    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    // 检测状态
    public boolean isScrolling() {
        return state == STATE_SCROLLING;
    }

    // 开始滚动
    public void startScroll() {
        state = STATE_SCROLLING;
        // Removing first keeps repeated starts, such as several ON_RESUME events, from running two
        // loops at once.
        handler.removeMessages(MSG_SCROLL);
        handler.sendEmptyMessage(MSG_SCROLL);
    }

    // 获取当前数据
    public YQCourseHotSearchWordModel.CourseSearchWord getCurrentData() {
        if (words == null || words.isEmpty()) {
            return null;
        }
        if (currentIndex < 0) {
            return null;
        }
        // Uses the same modulo as the handler, so it returns the word now on screen.
        return words.get(currentIndex % words.size());
    }

    // 停止滚动
    public void stopScroll() {
        state = STATE_IDLE;
        // Checked because stopScroll can run from a lifecycle event on its own.
        if (handler != null) {
            handler.removeMessages(MSG_SCROLL);
        }
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);

        // 文字
        TypedValue textTypedValue = new TypedValue();
        context.getTheme().resolveAttribute(textColorAttr, textTypedValue, true);
        textView.setTextColor(ContextCompat.getColor(context, textTypedValue.resourceId));
        textView.setTextSize(14);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);

        // 添加布局样式
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight
        );
        lp.gravity = Gravity.CENTER_VERTICAL;
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(lp);
        return textView;
    }

    // 设置动画时间
    public void setAnimTime(long animTime) {
        AppStateUtils.getInstance().spToPx(14.0F);
        // The handler, factory and animations are all set up here, so the constructors call this
        // before any scrolling.
        handler = new ScrollHandler(this);
        setFactory(this);

        // 进入动画
        Animation in = new TranslateAnimation(0, 0, itemHeight, 0);
        in.setDuration(animTime);
        in.setInterpolator(new AccelerateInterpolator());
        in.setFillAfter(true);
        // 退出动画
        Animation out = new TranslateAnimation(0, 0, 0, -itemHeight);
        out.setDuration(animTime);
        out.setInterpolator(new AccelerateInterpolator());
        // 绑定动画
        setInAnimation(in);
        setOutAnimation(out);
    }

    // 设置数据
    public void setData(List<YQCourseHotSearchWordModel.CourseSearchWord> data) {
        this.words = data;
        // Resets the index but leaves the word on screen; the new list shows from the next tick.
        currentIndex = -1;
    }

    // 设置监听
    public void setOnAutoVerticalClickListener(OnAutoVerticalClickListener listener) {
        this.clickListener = listener;
    }

    // Activity onResume 开始滚动
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void startVerticalScroll() {
        startScroll();
    }

    // Activity onPause 停止滚动
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stopVerticalScroll() {
        stopScroll();
    }
}

/*
 * Shows a list of course messages one at a time in a TextSwitcher, sliding each new line up from
 * below while the old one slides out above. setData stores the list, creates a Handler and posts
 * scrollTask; nextIndex wraps the position and showCurrentMessage sets the text and reports the
 * message to the listener. stop resets the position and removes scrollTask from the handler, so it
 * does nothing until setData has run.
 */
package com.zalravia.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.util.AppStateUtils;
import com.zalravia.logicprocessor.model.course.api.YQCourseMessageModel;
import com.zalravia.R;

import java.util.List;

public class YQVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    // 滚动事件监听
    public interface OnViewChangeListener {
        void onViewChanged(YQCourseMessageModel.Messages mes);
    }

    /**
     * One Runnable instance is posted by setData and removed by stop; removeCallbacks matches by
     * identity, so this field must keep the same object.
     */
    Runnable scrollTask = new AutoScrollTask(YQVerticalScrollTextView.this);

    private Context context;

    private OnViewChangeListener listener;

    private List<YQCourseMessageModel.Messages> messages;

    /**
     * -1 means nothing shown yet; nextIndex turns it into 0.
     */
    int index = -1;

    Handler handler;

    /**
     * A theme attribute id, not a color; makeView resolves it, and ViewSwitcher.setFactory in init
     * already builds both child views, so a later setTextColor only reaches views made afterwards.
     */
    private int textColor = R.attr.color_222222_6e7e95;

    /**
     * Both pixel sizes are fixed at construction and feed the two animations.
     */
    private int scrollDistance = AppStateUtils.getInstance().dp2px(42);

    private int textSize = AppStateUtils.getInstance().sp2px(12);

    public YQVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public YQVerticalScrollTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        setFactory(this);
        setInAnimation(createInAnimation());
        setOutAnimation(createOutAnimation());
    }

    /**
     * TextView进场动画
     */
    private TranslateAnimation createInAnimation() {
        // Slides in from scrollDistance to half of (scrollDistance - textSize); for example with
        // 126 px and 36 px it moves from 126 to 45 over two seconds.
        TranslateAnimation in = new TranslateAnimation(0, 0, scrollDistance,
                (scrollDistance - textSize) >> 1);
        in.setDuration(2000);
        in.setInterpolator(new DecelerateInterpolator());
        return in;
    }

    /**
     * TextView出场动画
     */
    private TranslateAnimation createOutAnimation() {
        // Unary minus binds before the shift, so the end is -(90) >> 1 = -45 in that example; for
        // an odd difference such as 91 the shift rounds down, giving 45 to -46.
        TranslateAnimation out = new TranslateAnimation(0, 0, (scrollDistance - textSize) >> 1,
                -(scrollDistance - textSize) >> 1);
        out.setDuration(2000);
        out.setInterpolator(new DecelerateInterpolator());
        return out;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(textColor, value, true);
        textView.setTextColor(ContextCompat.getColor(context, value.resourceId));
        // Plain setTextSize uses sp, matching the 12 sp textSize used for the animation offsets.
        textView.setTextSize(12);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(lp);
        return textView;
    }

    public void setData(List<YQCourseMessageModel.Messages> messages) {
        // Each call makes a new Handler on the calling thread's Looper and posts scrollTask at
        // once; stop removes it only from the handler of the latest call.
        this.messages = messages;
        handler = new Handler();
        handler.post(scrollTask);
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        this.listener = listener;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    final int nextIndex() {
        int temp = index + 1;
        // Wraps to the start: with 3 messages and index 2, temp 3 exceeds 2 and becomes 3 % 3 = 0.
        // An empty list throws ArithmeticException from % 0. index itself is not changed here.
        if (temp > messages.size() - 1) {
            temp = temp % messages.size();
        }
        return temp;
    }

    final void showCurrentMessage() {
        // Needs index within the list and a listener already set, or get or onViewChanged throws.
        setText(messages.get(index).getContent());
        listener.onViewChanged(messages.get(index));
    }

    public void stop() {
        if (handler != null) {
            // Resets to 0, not to the initial -1.
            index = 0;
            handler.removeCallbacks(scrollTask);
        }
    }
}

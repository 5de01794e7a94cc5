/*
 * A TextSwitcher that shows hot search words one at a time. Each time the word changes, it
 * restarts a 5-second linear upward scroll of the whole switcher. setData stores the list and
 * posts a Handler tick. Each tick advances the index, sets the text, starts scrollAnimation and
 * reposts itself every 5 seconds. No in or out animations are set, so the text swap itself is
 * instant and all motion comes from scrollAnimation. getCurrentWord returns the word at the
 * current index.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.api.YQCourseHotSearchWordModel;

import app.util.AppStateUtils;

import java.util.List;

public class YQVerticalScrollTextView2 extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private Context context;

    private Handler handler;

    /**
     * Starts at -1 so that the first tick shows index 0. stopScrolling resets it to 0.
     */
    private int currentIndex = -1;

    private List<YQCourseHotSearchWordModel.CourseSearchWord> messages;

    private int textColorResId = R.attr.color_666666_a0a0a0;

    private int itemHeight = AppStateUtils.getInstance().dpToPxFromApp(32.0F);

    private TranslateAnimation scrollAnimation;

    private int textHeight;

    public YQVerticalScrollTextView2(Context context) {
        super(context);

        this.context = context;

        init();
    }

    public YQVerticalScrollTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init();
    }

    /**
     * Wraps to 0 after the last item: with 3 words, index 2 goes to 0. With an empty list, -1 goes
     * to 0.
     */
    private int nextIndex() {
        int next = currentIndex + 1;

        if (next > messages.size() - 1) {
            next = 0;
        }

        return next;
    }

    private void init() {
        // Takes the line height of a 14-unit Paint font from its metrics, then converts that
        // number with spToPx as an sp value.
        textHeight = AppStateUtils.getInstance().spToPx(measureTextHeight(14.0F));

        setFactory(this);
        setAnimation(createScrollAnimation());
    }

    public int measureTextHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so descent - ascent is the full line height. For example, ascent
        // -13.0 and descent 3.4 give 16.4, which rounds up to 17.
        float height = metrics.descent - metrics.ascent;
        return (int) Math.ceil(height);
    }

    private TranslateAnimation createScrollAnimation() {
        // The whole switcher moves from one row below its place to above it. With itemHeight 64 px
        // and textHeight 40 px, it goes from Y = 64 to Y = -24.
        scrollAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,

                Animation.ABSOLUTE, (float)itemHeight,
                Animation.ABSOLUTE, -(itemHeight - textHeight));

        scrollAnimation.setDuration(5000);
        scrollAnimation.setInterpolator(new LinearInterpolator());
        // Applies the start offset before the first animation frame.
        scrollAnimation.setFillBefore(true);

        return scrollAnimation;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(textColorResId, typedValue, true);
        int textColor = ContextCompat.getColor(context, typedValue.resourceId);

        textView.setTextColor(textColor);
        textView.setTextSize(14);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        textView.setLayoutParams(layoutParams);

        return textView;
    }

    private void updateText() {
        // On an empty list the text and animation are skipped, but the runnable still reposts, so
        // the loop keeps polling.
        if (messages.isEmpty()) {
            return;
        }

        setText(messages.get(currentIndex).getName());

        startAnimation(scrollAnimation);
    }

    public void setData(List<YQCourseHotSearchWordModel.CourseSearchWord> messages) {
        this.messages = messages;

        handler = new Handler();
        handler.post(scrollRunnable);
    }

    public YQCourseHotSearchWordModel.CourseSearchWord getCurrentWord() {
        if (messages == null || messages.isEmpty()) {
            return null;
        }

        // Valid only after the first tick has moved currentIndex off -1.
        return messages.get(currentIndex);
    }

    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            currentIndex = nextIndex();

            updateText();

            // The period equals the 5000 ms animation, so each scroll restarts just as the next
            // word is set.
            handler.postDelayed(this, 5000);
        }
    };

    public void stopScrolling() {
        // Before setData there is no handler and nothing to cancel.
        if (handler != null) {
            currentIndex = 0;

            handler.removeCallbacks(scrollRunnable);
        }
    }
}

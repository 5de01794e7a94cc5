/*
 * A TextSwitcher that cycles through course messages, sliding each new text upward every 2 seconds
 * and reporting the shown message to a listener. setData stores the list and posts a Handler tick.
 * Each tick advances currentIndex with wrap-around, sets the text, notifies the listener and
 * reposts itself. makeView builds the two TextViews that the switcher alternates between, and the
 * in and out TranslateAnimations move them vertically. stopScrolling removes the pending tick and
 * sets the index to 0.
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
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.api.YQCourseMessageModel;

import app.util.AppStateUtils;

import java.util.List;

public class YQVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public interface OnViewChangeListener {
        void onViewChange(YQCourseMessageModel.Messages item);
    }

    private Context context;

    private Handler handler;

    private OnViewChangeListener viewChangeListener;

    /**
     * Starts at -1 so that the first tick shows index 0.
     */
    private int currentIndex = -1;

    private List<YQCourseMessageModel.Messages> messages;

    private int textColorResId = R.attr.color_222222_e0e0e0;

    /**
     * Pixel sizes fixed at construction. The animations use them to place a line of text within a
     * 42 dp row.
     */
    private int itemHeight = AppStateUtils.getInstance().dpToPxFromApp(42.0F);
    private int textSize = AppStateUtils.getInstance().spToPx(12.0F);

    public YQVerticalScrollTextView(Context context) {
        super(context);

        this.context = context;

        init();
    }

    public YQVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init();
    }

    /**
     * With 3 messages and currentIndex 2, next is 3 and 3 % 3 = 0. The list must not be empty,
     * because a size of 0 makes the modulo divide by zero.
     */
    private int nextIndex() {
        int next = currentIndex + 1;

        if (next > messages.size() - 1) {
            next %= messages.size();
        }

        return next;
    }

    private void init() {
        setFactory(this);
        setInAnimation(createInAnimation());
        setOutAnimation(createOutAnimation());
    }

    private TranslateAnimation createInAnimation() {
        // New text slides from one row height below to ((itemHeight - textSize) >> 1). At 2x
        // density that is 84 px, so it ends at (84 - 24) >> 1 = 30.
        TranslateAnimation inAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,

                Animation.ABSOLUTE, (float)itemHeight,
                Animation.ABSOLUTE, (itemHeight - textSize) >> 1);

        inAnimation.setDuration(2000);
        inAnimation.setInterpolator(new DecelerateInterpolator());

        return inAnimation;
    }

    private TranslateAnimation createOutAnimation() {
        // Unary minus binds before >>, so the end value is (-(itemHeight - textSize)) >> 1. For
        // example, -60 >> 1 = -30, and an odd value rounds down: -61 >> 1 = -31.
        TranslateAnimation inAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,

                Animation.ABSOLUTE, (itemHeight - textSize) >> 1,
                Animation.ABSOLUTE, -(itemHeight - textSize) >> 1);

        inAnimation.setDuration(2000);
        inAnimation.setInterpolator(new DecelerateInterpolator());

        return inAnimation;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);

        TypedValue typedValue = new TypedValue();
        // textColorResId is a theme attribute, resolved here to a color resource.
        // ViewSwitcher.setFactory creates both views right away inside init, so the color is read
        // at that point.
        context.getTheme().resolveAttribute(textColorResId, typedValue, true);
        int textColor = ContextCompat.getColor(context, typedValue.resourceId);

        textView.setTextColor(textColor);
        // This value is in sp, which matches the 12 sp textSize the animations are computed from.
        textView.setTextSize(12);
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
        setText(messages.get(currentIndex).getContent());

        // There is no null check, so a listener must be set before the first tick runs.
        viewChangeListener.onViewChange(messages.get(currentIndex));
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        viewChangeListener = listener;
    }

    public void setData(List<YQCourseMessageModel.Messages> messages) {
        this.messages = messages;

        // The Handler binds to the calling thread's Looper, so the ticks and view updates run on
        // that thread.
        handler = new Handler();
        handler.post(scrollRunnable);
    }

    public void setTextColor(int colorResId) {
        textColorResId = colorResId;
    }

    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            currentIndex = nextIndex();

            updateText();

            // Reposting keeps the loop going until stopScrolling removes it. The 2000 ms period
            // equals the animation duration.
            handler.postDelayed(this, 2000);
        }
    };

    public void stopScrolling() {
        if (handler != null && scrollRunnable != null) {
            currentIndex = 0;
            handler.removeCallbacks(scrollRunnable);
        }
    }
}

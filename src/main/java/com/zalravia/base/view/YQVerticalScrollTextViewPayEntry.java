/*
 * A TextSwitcher that cycles through recent payments every 2 seconds. It shows each phone value
 * with an image that GlideImageLoader loads as a leading compound drawable, and it notifies an
 * optional listener. setData stores the list and posts a Handler tick. On an empty list a tick
 * returns without reposting, so the loop ends. Otherwise the tick advances the index with
 * wrap-around, updates the text and image, and reposts. The in and out TranslateAnimations slide
 * the two factory-made TextViews vertically, and stopScrolling removes the pending tick and sets
 * the index to 0.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.YQRecentPaymentModel;

import app.util.AppStateUtils;
import app.image.glide.GlideImageLoader;

import java.util.List;

public class YQVerticalScrollTextViewPayEntry extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public interface OnViewChangeListener {
        void onViewChange(YQRecentPaymentModel item);
    }

    private Context context;

    private Handler handler;

    private OnViewChangeListener viewChangeListener;

    /**
     * Starts at -1 so that the first tick shows the first payment.
     */
    private int currentIndex = -1;

    private List<YQRecentPaymentModel> payments;

    private int textColorResId = R.attr.color_222222_e0e0e0;

    /**
     * Pixel sizes fixed at construction, used to place the text within a 42 dp row.
     */
    private int itemHeight = AppStateUtils.getInstance().dpToPxFromApp(42.0F);
    private int textSize = AppStateUtils.getInstance().spToPx(12.0F);

    public YQVerticalScrollTextViewPayEntry(Context context) {
        super(context);

        this.context = context;

        init();
    }

    public YQVerticalScrollTextViewPayEntry(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init();
    }

    /**
     * With 4 payments, index 3 wraps to 0. The empty-list check in scrollRunnable runs before
     * this.
     */
    private int nextIndex() {
        int next = currentIndex + 1;

        if (next > payments.size() - 1) {
            next = 0;
        }

        return next;
    }

    private void init() {
        setFactory(this);
        setInAnimation(createInAnimation());
        setOutAnimation(createOutAnimation());
    }

    /**
     * Enters from one row height below and stops at ((itemHeight - textSize) >> 1). For example,
     * (84 - 24) >> 1 = 30 px.
     */
    private TranslateAnimation createInAnimation() {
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
        // Unary minus applies before the shift, so the end value is (-60) >> 1 = -30 when the
        // difference is 60.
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
        // The theme attribute is resolved when each view is made. setFactory makes both views
        // during init.
        context.getTheme().resolveAttribute(textColorResId, typedValue, true);
        int textColor = ContextCompat.getColor(context, typedValue.resourceId);

        textView.setTextColor(textColor);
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
        // TextSwitcher.setText writes to the next view and shows it, so getCurrentView then
        // returns the view that holds this phone text.
        setText(payments.get(currentIndex).getPhone());
        TextView textView = (TextView) getCurrentView();
        // Reads payments at currentIndex, so this needs data already set and the index moved past
        // -1. The image arrives later through the callback and is applied only to the shown view.
        GlideImageLoader.loadBorderedDrawable(this.context, payments.get(currentIndex).getImg(),
                0.0F, R.color.color_ffffff,
                new GlideImageLoader.DrawableCallback() {
                    @Override
                    public void onDrawableReady(@Nullable Drawable drawable) {
                        // setCompoundDrawablesRelative does not set bounds, so the drawable it
                        // receives needs bounds already set in order to be visible.
                        textView.setCompoundDrawablesRelative(drawable, null, null, null);
                    }
                });
        // The listener is optional here, so ticks run even when none has been set.
        if (viewChangeListener != null) {
            viewChangeListener.onViewChange(payments.get(currentIndex));
        }
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        viewChangeListener = listener;
    }

    public void setData(List<YQRecentPaymentModel> messages) {
        this.payments = messages;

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
            // Returning before the repost ends the loop, and a new setData call is needed to start
            // it again.
            if (payments.isEmpty()) {
                return;
            }
            currentIndex = nextIndex();

            updateText();

            // The 2000 ms period matches the animation duration, so each slide finishes as the
            // next one begins.
            handler.postDelayed(this, 2000);
        }
    };

    public void stopScrolling() {
        // Before setData no handler exists, so there is nothing to remove.
        if (handler != null && scrollRunnable != null) {
            currentIndex = 0;
            handler.removeCallbacks(scrollRunnable);
        }
    }
}

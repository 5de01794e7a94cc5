package com.zalravia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the light-practice page that reports when the user keeps sliding past its top or
 * bottom edge, so the page can move on to the previous or next part.
 */
public class YQContinueSlideScrollView extends ScrollView {

    public interface OnContinueSlideListener {
        void onSlideToTop();

        void onSlideToBottom();
    }

    private OnContinueSlideListener listener;

    public YQContinueSlideScrollView(Context context) {
        super(context);
    }

    public YQContinueSlideScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnContinueSlideListener(OnContinueSlideListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (clampedY && listener != null) {
            if (scrollY == 0) {
                listener.onSlideToTop();
            } else {
                listener.onSlideToBottom();
            }
        }
    }
}

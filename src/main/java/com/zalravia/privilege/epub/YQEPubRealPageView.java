package com.zalravia.privilege.epub;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page view the reader screen uses. It tells its listener once it has a measured size, since
 * pages can only be laid out after that.
 */
public class YQEPubRealPageView extends YQEPubPageView {

    public interface OnLayoutMeasureSuccessListener {
        void onLayoutMeasureSuccess();
    }

    private OnLayoutMeasureSuccessListener measureListener;
    private boolean measured;

    public YQEPubRealPageView(Context context) {
        super(context);
    }

    public YQEPubRealPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YQEPubRealPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A listener set after the view was measured is told at once.
     */
    public void setOnLayoutMeasureSuccessListener(OnLayoutMeasureSuccessListener listener) {
        this.measureListener = listener;
        if (measured && listener != null) {
            listener.onLayoutMeasureSuccess();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!measured && w > 0 && h > 0) {
            measured = true;
            if (measureListener != null) {
                measureListener.onLayoutMeasureSuccess();
            }
        }
    }
}

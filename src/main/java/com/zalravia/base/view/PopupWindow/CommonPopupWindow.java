/*
 * Builds popup windows from a content view and reports their real size before they are shown.
 * Builder collects the view, size and outside-touch setting, and create makes the window with a
 * transparent background. When width or height is WRAP_CONTENT, getWidth and getHeight measure the
 * content view and return its measured size instead of the WRAP_CONTENT constant.
 */
package com.zalravia.base.view.PopupWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup window built from a content view with a Builder (size and outside-touch setting). The
 * width and height it reports are the measured content size when they were given as
 * WRAP_CONTENT, so callers can position it before it is shown.
 */
public class CommonPopupWindow extends PopupWindow {

    /**
     * Private: windows are made only through Builder.create.
     */
    private CommonPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public int getWidth() {
        int width = super.getWidth();
        // In this case super returns the WRAP_CONTENT constant (-2) rather than pixels, so the
        // content is measured on each call.
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT && getContentView() != null) {
            measureContent();
            return getContentView().getMeasuredWidth();
        }
        return width;
    }

    @Override
    public int getHeight() {
        int height = super.getHeight();
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT && getContentView() != null) {
            measureContent();
            return getContentView().getMeasuredHeight();
        }
        return height;
    }

    private void measureContent() {
        // UNSPECIFIED on both axes lets the content take its natural size with no parent limit.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        getContentView().measure(spec, spec);
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean outsideTouchable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setView(int layoutResId) {
            this.view = View.inflate(context, layoutResId, null);
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public CommonPopupWindow create() {
            CommonPopupWindow popupWindow = new CommonPopupWindow(view, width, height);
            // PopupWindow handles outside touches and the back key for dismissal only when it has
            // a background, so a transparent one is set.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(outsideTouchable);
            // Focusability follows outsideTouchable, so true also gives the popup key focus.
            popupWindow.setFocusable(outsideTouchable);
            return popupWindow;
        }
    }
}

package com.zalravia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The texture view the detail players put into their containers as the video surface for
 * non-Gensee videos.
 */
public class YQDetailsTextureView extends TextureView {

    public YQDetailsTextureView(Context context) {
        super(context);
    }

    public YQDetailsTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room or fetching a recording fails (reported through the listeners, on the main thread)
// and no media is decoded.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** Shows the local camera when the user speaks in the room (never opened here). */
public class LocalTextureVideoView extends TextureView {
    public LocalTextureVideoView(Context context) {
        super(context);
    }

    public LocalTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

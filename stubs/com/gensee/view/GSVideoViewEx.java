// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room or fetching a recording fails (reported through the listeners, on the main thread)
// and no media is decoded.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

public class GSVideoViewEx extends GSVideoView {
    public GSVideoViewEx(Context context) {
        super(context);
    }

    public GSVideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

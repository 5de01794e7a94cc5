// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room or fetching a recording fails (reported through the listeners, on the main thread)
// and no media is decoded.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Where the room's document pages are drawn (no pages ever arrive here). */
public class GSDocViewGx extends View {
    public GSDocViewGx(Context context) {
        super(context);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean zoomForbidden;

    /** Turns the pinch-zoom of the pages off (the SDK's own spelling). */
    public void forbidZoomGestrue(boolean forbid) {
        zoomForbidden = forbid;
    }
}

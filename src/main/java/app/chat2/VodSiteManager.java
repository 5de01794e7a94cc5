/*
 * Forwards app-wide setup and teardown to the VodSite library, passing null as the second argument
 * to its init.
 */
package app.chat2;

import android.content.Context;

import com.gensee.vod.VodSite;

public class VodSiteManager {

    public static void init(Context context) {
        VodSite.init(context, null);
    }

    public static void release() {
        VodSite.release();
    }
}

// Stand-in for the AndroidUtilCode helpers bundled in the live-video SDK (com.plv.thirdpart.blankj, no
// served artifact).
package com.plv.thirdpart.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    /** The application: the one given to init, else the process's current one. */
    public static Application getApp() {
        if (app != null) {
            return app;
        }
        try {
            Object current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (current instanceof Application) {
                app = (Application) current;
            }
        } catch (ReflectiveOperationException ignored) {
        }
        return app;
    }
}

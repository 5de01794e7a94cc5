package app.router.core;

import android.os.Bundle;

/**
 * The outcome of a match: the requested url, the parameters taken from it, and the target class
 * and module of the matched route.
 */
public class RouteResult {
    public final String url;
    public final Bundle bundle;
    public final Class targetClass;
    public final String moduleName;

    public RouteResult(String url, Bundle bundle, Class targetClass, String moduleName) {
        this.url = url;
        this.bundle = bundle;
        this.targetClass = targetClass;
        this.moduleName = moduleName;
    }
}

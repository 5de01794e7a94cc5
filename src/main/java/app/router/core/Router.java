/*
 * Resolves a Uri to a RouteResult by scanning a static, priority-sorted route list. The
 * RouterBootstrap static block runs once, on the first call to route or getModuleName: it loads
 * routes through RouterInitializer, sorts them and builds the class-to-module map. Under the read
 * lock, route tries each route in order. The first route whose pattern matches and whose result
 * passes every interceptor wins, and a target implementing RouteProcessor may rewrite or drop that
 * result. Adding or removing routes takes no lock, so callers re-sort afterwards through
 * sortAndIndexRoutes.
 */
package app.router.core;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zhihu.router.RouterInitializer;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Router {

    /**
     * The module name of the matched route, added to the result `Bundle`.
     */
    public static final String KEY_ROUTER_MODULE = "key_router_module";
    public static final String KEY_ROUTER_MODULE_NAME = "key_router_module";
    /**
     * The original url. If a url is redirected from another url, this would
     * be the target url.
     */
    public static final String KEY_RAW_URL = "key_router_raw_url";
    /**
     * The original url which would be redirected to a formal url.
     */
    public static final String KEY_REDIRECT_FROM = "key_router_redirect_from";

    /**
     * Default shared instance; copyRouter creates separate instances that still share the static
     * route list.
     */
    private static Router INSTANCE = new Router();
    /**
     * Shared by every Router instance, and kept in descending priority order by
     * sortAndIndexRoutes.
     */
    public static final List<Route> routes = new LinkedList<>();
    /**
     * Rebuilt on each sort. When two routes share a target class, the later one in sorted order
     * (equal or lower priority) wins.
     */
    public static Map<Class, String> moduleNames;
    /**
     * Copy-on-write, so interceptors can be added while routing iterates over the list.
     */
    private final List<RouteCondition> interceptors = new CopyOnWriteArrayList<>();
    public RouteFilter filter = null;

    public static class RouterBootstrap {

        static {
            // Runs once, when the class is first initialized through initialize. The time spent
            // loading and sorting is stored in LoadTimeStore.
            long current = System.currentTimeMillis();
            RouterInitializer.init();
            sortAndIndexRoutes();
            LoadTimeStore.setElapsedMillis(System.currentTimeMillis() - current);

        }

        public static void initialize() {
            // calling this triggers the static initializer once
        }
    }

    public static void addRoute(Route route) {
        routes.add(route);
    }

    public static void addRoutes(Collection<Route> rs) {
        routes.addAll(rs);
    }

    private boolean passesInterceptors(RouteResult result) {
        for (RouteCondition interceptor : interceptors) {
            if (!interceptor.accept(result)) {
                return false;
            }
        }

        return true;
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public static String getModuleName(Class targetClass) {
        ensureInitialized();
        return moduleNames.get(targetClass);
    }

    private static void ensureInitialized() {
        RouterBootstrap.initialize();
    }

    private RouteResult matchRoute(Uri uri) {
        RouteResult result = null;

        // Iteration follows priority order, and break stops at the first accepted match, so
        // lower-priority routes are never tried after that.
        for (Route r : routes) {
            Bundle bundle = RouteMatcher.matchUri(r.pattern, uri, filter);
            if (bundle != null) {
                RouteResult store = new RouteResult(uri.toString(), bundle, r.targetClass, r.moduleName);
                if (passesInterceptors(store)) {
                    // Only the accepted route's module name is added to the bundle.
                    bundle.putString(KEY_ROUTER_MODULE, r.moduleName);
                    result = applyProcessor(store);
                    break;
                }
            }
        }
        return result;
    }

    private RouteResult convert(Uri uri) throws Exception {
        RouteResult result = matchRoute(uri);

        return result;
    }

    /**
     * Copies the filter reference and the current interceptors. Interceptors added to either
     * router afterwards are not shared.
     */
    public static Router copyRouter(Router r) {
        Router router = new Router();
        router.filter = r.filter;
        router.interceptors.addAll(r.interceptors);
        return router;
    }

    private RouteResult applyProcessor(RouteResult result) {
        // The target is instantiated through its no-arg constructor on every match. If that fails,
        // the result becomes null, and the scan has already stopped.
        if (TypeChecker.isAssignable(result.targetClass, RouteProcessor.class)) {
            try {
                result = ((RouteProcessor) result.targetClass.newInstance()).process(result);
            } catch (IllegalAccessException | InstantiationException ignore) {
                result = null;
            }
        }
        return result;
    }

    public static void removeRoutes(Collection<Route> rules) {
        routes.removeAll(rules);
    }

    public static void sortAndIndexRoutes() {
        RouteLock.runWithWriteLock(() -> {
            List<Route> rs = routes;
            // Descending by priority, so 1, 5, 3 sort to 5, 3, 1. Collections.sort is stable, so
            // equal priorities keep insertion order.
            Collections.sort(rs, (o1, o2) -> o2.priority - o1.priority);
            Map<Class, String> m = new HashMap<>(rs.size(), 1);
            for (Route t : rs) {
                m.put(t.targetClass, t.moduleName);
            }

            moduleNames = m;
        });

    }

    public RouteResult route(Uri uri) {
        ensureInitialized();

        if (uri == null) {
            return null;
        }

        Uri request = uri;
        // Example: "user/5" has no scheme and becomes DEFAULT_SCHEME + "://user/5", so its host is
        // user.
        if (RouterInitializer.DEFAULT_SCHEME != null && TextUtils.isEmpty(uri.getScheme())) {
            // 给 uri 加上默认 scheme
            request = UriUtils.withScheme(RouterInitializer.DEFAULT_SCHEME, uri);
        }

        final Uri finalUri = request;

        // Matching and any processor run under the read lock, so sorting waits until they finish.
        // An exception inside yields null.
        return RouteLock.runWithReadLock(() -> convert(finalUri));
    }

    public RouteResult routeUrl(String url) {
        if (TextUtils.isEmpty(url)) return null;

        return route(Uri.parse(url));
    }

    public void setFilter(RouteFilter filter) {
        this.filter = filter;
    }

    public void addInterceptor(RouteCondition interceptor) {
        if (interceptor == null) {
            return;
        }

        interceptors.add(interceptor);
    }

}

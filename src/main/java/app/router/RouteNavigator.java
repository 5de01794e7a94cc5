/*
 * Singleton that turns a route path into an ARouter Postcard. build, buildRoute and createPostcard
 * are the same call, and the caller adds parameters to the returned Postcard and starts navigation
 * from it.
 */
package app.router;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 页面跳转入口：按路由路径建 ARouter 的 Postcard，参数与跳转由 Postcard 完成。
 */
public final class RouteNavigator {

    private static final RouteNavigator INSTANCE = new RouteNavigator();

    private RouteNavigator() {
    }

    public static RouteNavigator getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }

    public Postcard buildRoute(String path) {
        return build(path);
    }

    public Postcard createPostcard(String path) {
        return build(path);
    }
}

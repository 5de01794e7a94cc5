package app.router.core;

/**
 * One registered route: the parsed pattern, the class it opens, its module and its priority
 * (higher priorities are tried first).
 */
public class Route {
    public final RoutePattern pattern;
    public final Class targetClass;
    public final String moduleName;
    public final int priority;

    public Route(RoutePattern pattern, Class targetClass, String moduleName, int priority) {
        this.pattern = pattern;
        this.targetClass = targetClass;
        this.moduleName = moduleName;
        this.priority = priority;
    }
}

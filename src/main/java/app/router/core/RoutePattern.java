/*
 * Immutable parsed form of a route template: scheme, host, ordered path segments, query parameters
 * by key, and an optional pattern to redirect to. RouteMatcher and RouteConflictChecker read these
 * fields.
 */
package app.router.core;

import java.util.List;
import java.util.Map;

public class RoutePattern {
    public final String template;
    /**
     * May be null; RouteMatcher then substitutes the default scheme.
     */
    public final String scheme;
    public final String host;
    public final List<PathSegment> segments;
    public final Map<String, QueryParameter> queryParams;
    public final RoutePattern redirectPattern;

    public RoutePattern(String template, String scheme, String host, List<PathSegment> segments, Map<String, QueryParameter> queryParams, RoutePattern redirectPattern) {
        this.template = template;
        this.scheme = scheme;
        this.host = host;
        this.segments = segments;
        this.queryParams = queryParams;
        this.redirectPattern = redirectPattern;
    }
}

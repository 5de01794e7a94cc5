/*
 * Router instantiates target classes implementing this to rewrite a matched result.
 */
package app.router.core;

public interface RouteProcessor {
    RouteResult process(RouteResult store);
}

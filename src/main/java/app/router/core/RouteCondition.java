/*
 * Predicate that each matched result must pass before the router accepts it.
 */
package app.router.core;

public interface RouteCondition {
    boolean accept(RouteResult store);
}

/*
 * Empty marker interface with no methods; ScopedRouteMarker extends it.
 */
package app.router.core;

public interface RouteMarker {
}

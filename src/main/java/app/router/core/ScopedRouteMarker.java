/*
 * Empty marker interface that extends RouteMarker and declares no methods.
 */
package app.router.core;

public interface ScopedRouteMarker extends RouteMarker {
}

/*
 * Static facade over Router's route list for adding, listing, removing and re-sorting routes.
 */
package app.router.core;

import androidx.annotation.RestrictTo;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class RouteRegistry {

    private RouteRegistry() {

    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    public static void register(Route route) {
        // Unlike registerAll, this does not re-sort, so refresh is needed before priority order
        // holds.
        Router.addRoute(route);
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    public static void registerAll(Collection<Route> routes) {
        Router.addRoutes(routes);
        refresh();
    }

    public static List<Route> getAll() {
        // Read-only view over the live list, so later registrations show through it.
        return Collections.unmodifiableList(Router.routes);
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    public static void unregisterAll(Collection<Route> routes) {
        Router.removeRoutes(routes);
        refresh();
    }

    public static void refresh() {
        Router.sortAndIndexRoutes();
    }
}

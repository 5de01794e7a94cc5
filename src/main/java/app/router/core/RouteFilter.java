/*
 * Lets callers override scheme/host matching: matchesFilter claims a case, resolveFilter decides
 * it.
 */
package app.router.core;

public interface RouteFilter {
    boolean matchesFilter(String path, String otherPath, String host, String otherHost);

    boolean resolveFilter(String path, String otherPath, String host, String otherHost);
}

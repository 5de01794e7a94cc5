/*
 * Immutable description of one query parameter in a route pattern: which URL key it reads, which
 * Bundle key it fills, its type, optional regex and default, and whether it may be absent.
 * RouteMatcher reads these fields when matching and extracting, and RouteConflictChecker compares
 * them across routes.
 */
package app.router.core;

public class QueryParameter {
    /**
     * Literal value compared for fixed queries, and tested against the other route's type and
     * regex during conflict checks.
     */
    public final String rawUrl;
    public final String queryKey;
    public final String bundleKey;
    public final String defaultValue;
    public final boolean isParam;
    /**
     * Allows the key to be missing or empty when a URI is matched.
     */
    public final boolean nullable;
    public final String type;
    public final String regex;

    public QueryParameter(String rawUrl, String queryKey, String bundleKey, String defaultValue, String type, boolean isParam, boolean nullable, String regex) {
        this.rawUrl = rawUrl;
        this.queryKey = queryKey;
        this.bundleKey = bundleKey;
        this.defaultValue = defaultValue;
        this.type = type;
        this.isParam = isParam;
        this.nullable = nullable;
        this.regex = regex;
    }

    @Override
    public String toString() {
        return "Query:\n" +
                "\t\trawUrl:" + rawUrl + "\n" +
                "\t\tqueryKey:" + queryKey + "\n" +
                "\t\tbundleKey:" + bundleKey + "\n" +
                "\t\tvalue:" + defaultValue + "\n" +
                "\t\ttype:" + type + "\n" +
                "\t\tisParam:" + isParam + "\n" +
                "\t\tnullable:" + nullable + "\n" +
                "\t\treg:" + regex + "\n";
    }

}

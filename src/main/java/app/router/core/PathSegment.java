package app.router.core;

/**
 * One path segment of a pattern. A literal segment is compared by value; a parameter segment
 * (isParam) is stored under name, checked against type and regex, with defaultValue when absent.
 */
public class PathSegment {
    public final String value;
    public final String name;
    public final String defaultValue;
    public final boolean isParam;
    public final String type;
    public final String regex;

    public PathSegment(String value, String name, String defaultValue, String type, boolean isParam, String regex) {
        this.value = value;
        this.name = name;
        this.defaultValue = defaultValue;
        this.type = type;
        this.isParam = isParam;
        this.regex = regex;
    }
}

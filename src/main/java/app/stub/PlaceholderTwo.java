/*
 * Declares another empty public class, with no members at all.
 */
package app.stub;

public class PlaceholderTwo {
}

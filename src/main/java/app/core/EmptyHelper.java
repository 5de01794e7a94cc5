/*
 * Holds a static method that does nothing when called.
 */
package app.core;

public class EmptyHelper {
    public static void noOp() {
    }
}

/*
 * Keeps one static millisecond count, -1 until set, which the router bootstrap fills after
 * startup.
 */
package app.router.core;

public class LoadTimeStore {

    private static long elapsedMillis = -1;

    public static long getElapsedMillis() {
        return elapsedMillis;
    }

    public static void setElapsedMillis(long elapsedMillis) {
        LoadTimeStore.elapsedMillis = elapsedMillis;
    }
}

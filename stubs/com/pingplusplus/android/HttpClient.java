// Stand-in for the Ping++ payment SDK's helper holder (no served artifact); makes no network calls.
package com.pingplusplus.android;

import java.util.Random;

public class HttpClient {
    public static final Helper helper = new Helper();

    public static final class Helper {
        private final Random random = new Random();

        /** A random int in [min, max]. */
        public int randomInt(int min, int max) {
            return min + random.nextInt(max - min + 1);
        }
    }
}

// Stand-in for the Ping++ payment SDK's shared settings (no served artifact).
package com.pingplusplus.android;

public class PingppObject {
    public static final Companion Companion = new Companion();
    private static PingppObject instance;

    public String qpayScheme;
    public int qpayErrCode;

    public static final class Companion {
        private Companion() {
        }

        public PingppObject getInstance() {
            if (instance == null) {
                instance = new PingppObject();
            }
            return instance;
        }
    }
}

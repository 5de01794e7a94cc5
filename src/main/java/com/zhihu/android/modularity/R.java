package com.zhihu.android.modularity;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int communication_pending_intent_id = 2131296977;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755334;

        private string() {
        }
    }
}

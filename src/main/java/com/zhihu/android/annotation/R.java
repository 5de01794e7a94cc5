package com.zhihu.android.annotation;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f100146;

        private string() {
        }
    }
}

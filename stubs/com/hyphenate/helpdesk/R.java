// Stand-in for the R class of the customer-service UI kit library (com.hyphenate.helpdesk, no served artifact).
// In a merged build a library's R holds the same ids as the app's R; here each field is read from com.zalravia.R
// when this class loads (0 when the app has no such resource). Only the names the app uses are listed.
package com.hyphenate.helpdesk;

public final class R {
    private R() {
    }

    static int of(String type, String name) {
        try {
            return Class.forName("com.zalravia.R$" + type).getField(name).getInt(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }

    public static final class attr {
        private attr() {
        }

        public static final int color_ffffff_09182d = of("attr", "color_ffffff_09182d");
        public static final int color_ffffff_10223a = of("attr", "color_ffffff_10223a");
    }

    public static final class color {
        private color() {
        }

        public static final int color_27c2b2 = of("color", "color_27c2b2");
        public static final int color_44b6fe = of("color", "color_44b6fe");
        public static final int color_cdcdcd = of("color", "color_cdcdcd");
        public static final int color_ffffff = of("color", "color_ffffff");
        public static final int transparent = of("color", "transparent");
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int hd_chat_delete_icon = of("drawable", "hd_chat_delete_icon");
        public static final int hd_icon_title_back = of("drawable", "hd_icon_title_back");
    }

    public static final class id {
        private id() {
        }

        public static final int agree = of("id", "agree");
        public static final int back = of("id", "back");
        public static final int content = of("id", "content");
        public static final int disagree = of("id", "disagree");
        public static final int iv_format_close = of("id", "iv_format_close");
        public static final int layout_bg = of("id", "layout_bg");
        public static final int layout_download = of("id", "layout_download");
        public static final int message = of("id", "message");
        public static final int policy_detail = of("id", "policy_detail");
        public static final int rl_content = of("id", "rl_content");
        public static final int title_bar = of("id", "title_bar");
        public static final int title_name = of("id", "title_name");
        public static final int tv_download = of("id", "tv_download");
        public static final int tv_title = of("id", "tv_title");
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_card_detail = of("layout", "activity_card_detail");
        public static final int activity_policy_ease = of("layout", "activity_policy_ease");
        public static final int dialog_sdk_privacy = of("layout", "dialog_sdk_privacy");
    }

    public static final class string {
        private string() {
        }

        public static final int em_chat_invite_video_call = of("string", "em_chat_invite_video_call");
        public static final int sdk_text = of("string", "sdk_text");
    }

    public static final class style {
        private style() {
        }

        public static final int Theme_Translucent = of("style", "Theme_Translucent");
    }

}

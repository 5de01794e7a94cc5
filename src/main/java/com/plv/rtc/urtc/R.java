package com.plv.rtc.urtc;

public final class R {
    private R() {}

    public static final class attr {
        public static final int font = 0x7f040894;
        public static final int fontProviderAuthority = 0x7f040896;
        public static final int fontProviderCerts = 0x7f040897;
        public static final int fontProviderFetchStrategy = 0x7f040898;
        public static final int fontProviderFetchTimeout = 0x7f040899;
        public static final int fontProviderPackage = 0x7f04089a;
        public static final int fontProviderQuery = 0x7f04089b;
        public static final int fontStyle = 0x7f04089d;
        public static final int fontWeight = 0x7f04089f;

        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f050000;

        private bool() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f0602d2;
        public static final int notification_icon_bg_color = 0x7f0602d3;
        public static final int ripple_material_light = 0x7f060316;
        public static final int secondary_text_default_material_light = 0x7f060319;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f07006f;
        public static final int compat_button_inset_vertical_material = 0x7f070070;
        public static final int compat_button_padding_horizontal_material = 0x7f070071;
        public static final int compat_button_padding_vertical_material = 0x7f070072;
        public static final int compat_control_corner_material = 0x7f070073;
        public static final int notification_action_icon_size = 0x7f0701e5;
        public static final int notification_action_text_size = 0x7f0701e6;
        public static final int notification_big_circle_margin = 0x7f0701e7;
        public static final int notification_content_margin_start = 0x7f0701e8;
        public static final int notification_large_icon_height = 0x7f0701e9;
        public static final int notification_large_icon_width = 0x7f0701ea;
        public static final int notification_main_column_padding_top = 0x7f0701eb;
        public static final int notification_media_narrow_margin = 0x7f0701ec;
        public static final int notification_right_icon_size = 0x7f0701ed;
        public static final int notification_right_side_padding_top = 0x7f0701ee;
        public static final int notification_small_icon_background_padding = 0x7f0701ef;
        public static final int notification_small_icon_size_as_large = 0x7f0701f0;
        public static final int notification_subtext_size = 0x7f0701f1;
        public static final int notification_top_pad = 0x7f0701f2;
        public static final int notification_top_pad_large_text = 0x7f0701f3;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f0815c2;
        public static final int notification_bg = 0x7f0815c3;
        public static final int notification_bg_low = 0x7f0815c4;
        public static final int notification_bg_low_normal = 0x7f0815c5;
        public static final int notification_bg_low_pressed = 0x7f0815c6;
        public static final int notification_bg_normal = 0x7f0815c7;
        public static final int notification_bg_normal_pressed = 0x7f0815c8;
        public static final int notification_icon_background = 0x7f0815c9;
        public static final int notification_template_icon_bg = 0x7f0815ca;
        public static final int notification_template_icon_low_bg = 0x7f0815cb;
        public static final int notification_tile_bg = 0x7f0815cc;
        public static final int notify_panel_notification_icon_bg = 0x7f0815cd;

        private drawable() {}
    }

    public static final class id {
        public static final int action_container = 0x7f090048;
        public static final int action_divider = 0x7f09004a;
        public static final int action_image = 0x7f09004b;
        public static final int action_text = 0x7f090051;
        public static final int actions = 0x7f090052;
        public static final int async = 0x7f0900e5;
        public static final int blocking = 0x7f090149;
        public static final int chronometer = 0x7f090236;
        public static final int forever = 0x7f0904d7;
        public static final int icon = 0x7f09057e;
        public static final int icon_group = 0x7f090585;
        public static final int info = 0x7f0905dc;
        public static final int italic = 0x7f0905e8;
        public static final int line1 = 0x7f09092a;
        public static final int line3 = 0x7f09092b;
        public static final int normal = 0x7f090c7d;
        public static final int notification_background = 0x7f090c8d;
        public static final int notification_main_column = 0x7f090c90;
        public static final int notification_main_column_container = 0x7f090c91;
        public static final int right_icon = 0x7f090e67;
        public static final int right_side = 0x7f090e6d;
        public static final int tag_render_view = 0x7f0911b9;
        public static final int tag_transition_group = 0x7f0911c1;
        public static final int text = 0x7f0911e0;
        public static final int text2 = 0x7f0911e4;
        public static final int time = 0x7f09123e;
        public static final int title = 0x7f091250;

        private id() {}
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 0x7f0a001b;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 0x7f0c05be;
        public static final int notification_action_tombstone = 0x7f0c05bf;
        public static final int notification_template_custom_big = 0x7f0c05c7;
        public static final int notification_template_icon_group = 0x7f0c05c8;
        public static final int notification_template_part_chronometer = 0x7f0c05cc;
        public static final int notification_template_part_time = 0x7f0c05cd;

        private layout() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f101054;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f1101aa;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f1101ab;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f1101ad;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f1101b0;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f1101b2;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f11029b;
        public static final int Widget_Compat_NotificationActionText = 0x7f11029c;

        private style() {}
    }

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;

        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;

        public static final int[] FontFamily = {
                0x7f040896, 0x7f040897, 0x7f040898,
                0x7f040899, 0x7f04089a, 0x7f04089b,
                0x7f04089c
        };
        public static final int[] FontFamilyFont = {
                android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
                android.R.attr.ttcIndex, android.R.attr.fontVariationSettings,
                0x7f040894, 0x7f04089d, 0x7f04089e, 0x7f04089f, 0x7f04108f
        };

        private styleable() {}
    }
}

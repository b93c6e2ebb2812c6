package com.mopub.mobileads.base;

public final class R {
    private R() {}
    
    public static final class layout {
        private layout() {}

        public static final int notification_action = 0x7f0d0125;
        public static final int notification_action_tombstone = 0x7f0d0126;
        public static final int notification_media_action = 0x7f0d012b;
        public static final int notification_media_cancel_action = 0x7f0d012c;
        public static final int notification_template_big_media = 0x7f0d012e;
        public static final int notification_template_big_media_custom = 0x7f0d012f;
        public static final int notification_template_big_media_narrow = 0x7f0d0130;
        public static final int notification_template_big_media_narrow_custom = 0x7f0d0131;
        public static final int notification_template_custom_big = 0x7f0d0132;
        public static final int notification_template_icon_group = 0x7f0d0133;
        public static final int notification_template_lines_media = 0x7f0d0134;
        public static final int notification_template_media = 0x7f0d0135;
        public static final int notification_template_media_custom = 0x7f0d0136;
        public static final int notification_template_part_chronometer = 0x7f0d0137;
        public static final int notification_template_part_time = 0x7f0d0138;
    }

    public static final class string {
        private string() {}

        public static final int status_bar_notification_info_overflow = 0x7f1004b7;
    }

    public static final class attr {
        private attr() {}

        public static final int font = 0x7f04011c;
        public static final int fontProviderAuthority = 0x7f04011e;
        public static final int fontProviderCerts = 0x7f04011f;
        public static final int fontProviderFetchStrategy = 0x7f040120;
        public static final int fontProviderFetchTimeout = 0x7f040121;
        public static final int fontProviderPackage = 0x7f040122;
        public static final int fontProviderQuery = 0x7f040123;
        public static final int fontStyle = 0x7f040124;
        public static final int fontWeight = 0x7f040127;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 0x7f060105;
        public static final int notification_icon_bg_color = 0x7f060106;
        public static final int notification_material_background_media_default_color = 0x7f060107;
        public static final int primary_text_default_material_dark = 0x7f06011b;
        public static final int ripple_material_light = 0x7f060181;
        public static final int secondary_text_default_material_dark = 0x7f060187;
        public static final int secondary_text_default_material_light = 0x7f060188;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 0x7f07009c;
        public static final int compat_button_inset_vertical_material = 0x7f07009d;
        public static final int compat_button_padding_horizontal_material = 0x7f07009e;
        public static final int compat_button_padding_vertical_material = 0x7f07009f;
        public static final int compat_control_corner_material = 0x7f0700a0;
        public static final int notification_action_icon_size = 0x7f0701c5;
        public static final int notification_action_text_size = 0x7f0701c6;
        public static final int notification_big_circle_margin = 0x7f0701c7;
        public static final int notification_content_margin_start = 0x7f0701ca;
        public static final int notification_large_icon_height = 0x7f0701cb;
        public static final int notification_large_icon_width = 0x7f0701cc;
        public static final int notification_main_column_padding_top = 0x7f0701cd;
        public static final int notification_media_narrow_margin = 0x7f0701ce;
        public static final int notification_right_icon_size = 0x7f0701cf;
        public static final int notification_right_side_padding_top = 0x7f0701d0;
        public static final int notification_small_icon_background_padding = 0x7f0701d1;
        public static final int notification_small_icon_size_as_large = 0x7f0701d2;
        public static final int notification_subtext_size = 0x7f0701d3;
        public static final int notification_top_pad = 0x7f0701d4;
        public static final int notification_top_pad_large_text = 0x7f0701d5;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 0x7f080206;
        public static final int notification_bg = 0x7f080207;
        public static final int notification_bg_low = 0x7f080208;
        public static final int notification_bg_low_normal = 0x7f080209;
        public static final int notification_bg_low_pressed = 0x7f08020a;
        public static final int notification_bg_normal = 0x7f08020b;
        public static final int notification_bg_normal_pressed = 0x7f08020c;
        public static final int notification_icon_background = 0x7f08020d;
        public static final int notification_template_icon_bg = 0x7f08020f;
        public static final int notification_template_icon_low_bg = 0x7f080210;
        public static final int notification_tile_bg = 0x7f080211;
        public static final int notify_panel_notification_icon_bg = 0x7f080212;
    }

    public static final class id {
        private id() {}

        public static final int action0 = 0x7f0a000f;
        public static final int action_container = 0x7f0a0017;
        public static final int action_divider = 0x7f0a0019;
        public static final int action_image = 0x7f0a001a;
        public static final int action_text = 0x7f0a0020;
        public static final int actions = 0x7f0a0021;
        public static final int async = 0x7f0a0059;
        public static final int blocking = 0x7f0a0089;
        public static final int cancel_action = 0x7f0a00c3;
        public static final int chronometer = 0x7f0a00da;
        public static final int end_padder = 0x7f0a01cf;
        public static final int forever = 0x7f0a0239;
        public static final int icon = 0x7f0a0265;
        public static final int icon_group = 0x7f0a0267;
        public static final int info = 0x7f0a0278;
        public static final int italic = 0x7f0a0294;
        public static final int line1 = 0x7f0a02c3;
        public static final int line3 = 0x7f0a02c4;
        public static final int media_actions = 0x7f0a02f1;
        public static final int normal = 0x7f0a036c;
        public static final int notification_background = 0x7f0a036d;
        public static final int notification_main_column = 0x7f0a0370;
        public static final int notification_main_column_container = 0x7f0a0371;
        public static final int right_icon = 0x7f0a0492;
        public static final int right_side = 0x7f0a0493;
        public static final int status_bar_latest_event_content = 0x7f0a0519;
        public static final int text = 0x7f0a05bc;
        public static final int text2 = 0x7f0a05be;
        public static final int time = 0x7f0a05d2;
        public static final int title = 0x7f0a05d4;
    }

    public static final class integer {
        private integer() {}

        public static final int cancel_button_image_alpha = 0x7f0b0004;
        public static final int status_bar_notification_info_maxnum = 0x7f0b001d;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 0x7f11015d;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f11015e;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f11015f;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f110160;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f110161;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f110162;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f110163;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f110164;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f110165;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f110166;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f110238;
        public static final int Widget_Compat_NotificationActionText = 0x7f110239;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] FontFamily = {
            0x7f04011e, 0x7f04011f, 0x7f040120, 0x7f040121,
            0x7f040122, 0x7f040123
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int[] FontFamilyFont = {
            0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
            0x01010570, 0x7f04011c, 0x7f040124, 0x7f040126,
            0x7f040127, 0x7f0402e7
        };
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
    }
}

package com.mopub.mobileads.banner;

public final class R
{
    private R()
    {
    }

    public static final class styleable
    {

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
        public static final int[] FontFamily = {2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968867};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968860,
                2130968868, 2130968870, 2130968871, 2130969319};

        private styleable()
        {
        }
    }

    public static final class style
    {

        public static final int TextAppearance_Compat_Notification = 2131820893;
        public static final int TextAppearance_Compat_Notification_Info = 2131820894;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820895;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820896;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820897;
        public static final int TextAppearance_Compat_Notification_Media = 2131820898;
        public static final int TextAppearance_Compat_Notification_Time = 2131820899;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820900;
        public static final int TextAppearance_Compat_Notification_Title = 2131820901;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820902;
        public static final int Widget_Compat_NotificationActionContainer = 2131821112;
        public static final int Widget_Compat_NotificationActionText = 2131821113;

        private style()
        {
        }
    }

    public static final class string
    {

        public static final int status_bar_notification_info_overflow = 2131756215;

        private string()
        {
        }
    }

    public static final class layout
    {

        public static final int notification_action = 2131558693;
        public static final int notification_action_tombstone = 2131558694;
        public static final int notification_media_action = 2131558699;
        public static final int notification_media_cancel_action = 2131558700;
        public static final int notification_template_big_media = 2131558702;
        public static final int notification_template_big_media_custom = 2131558703;
        public static final int notification_template_big_media_narrow = 2131558704;
        public static final int notification_template_big_media_narrow_custom = 2131558705;
        public static final int notification_template_custom_big = 2131558706;
        public static final int notification_template_icon_group = 2131558707;
        public static final int notification_template_lines_media = 2131558708;
        public static final int notification_template_media = 2131558709;
        public static final int notification_template_media_custom = 2131558710;
        public static final int notification_template_part_chronometer = 2131558711;
        public static final int notification_template_part_time = 2131558712;

        private layout()
        {
        }
    }

    public static final class integer
    {

        public static final int cancel_button_image_alpha = 2131427332;
        public static final int status_bar_notification_info_maxnum = 2131427357;

        private integer()
        {
        }
    }

    public static final class id
    {

        public static final int action0 = 2131361807;
        public static final int action_container = 2131361815;
        public static final int action_divider = 2131361817;
        public static final int action_image = 2131361818;
        public static final int action_text = 2131361824;
        public static final int actions = 2131361825;
        public static final int async = 2131361881;
        public static final int blocking = 2131361929;
        public static final int cancel_action = 2131361987;
        public static final int chronometer = 2131362010;
        public static final int end_padder = 2131362255;
        public static final int forever = 2131362361;
        public static final int icon = 2131362405;
        public static final int icon_group = 2131362407;
        public static final int info = 2131362424;
        public static final int italic = 2131362452;
        public static final int line1 = 2131362499;
        public static final int line3 = 2131362500;
        public static final int media_actions = 2131362545;
        public static final int normal = 2131362668;
        public static final int notification_background = 2131362669;
        public static final int notification_main_column = 2131362672;
        public static final int notification_main_column_container = 2131362673;
        public static final int right_icon = 2131362962;
        public static final int right_side = 2131362963;
        public static final int status_bar_latest_event_content = 2131363097;
        public static final int text = 2131363260;
        public static final int text2 = 2131363262;
        public static final int time = 2131363282;
        public static final int title = 2131363284;

        private id()
        {
        }
    }

    public static final class drawable
    {

        public static final int notification_action_background = 2131231238;
        public static final int notification_bg = 2131231239;
        public static final int notification_bg_low = 2131231240;
        public static final int notification_bg_low_normal = 2131231241;
        public static final int notification_bg_low_pressed = 2131231242;
        public static final int notification_bg_normal = 2131231243;
        public static final int notification_bg_normal_pressed = 2131231244;
        public static final int notification_icon_background = 2131231245;
        public static final int notification_template_icon_bg = 2131231247;
        public static final int notification_template_icon_low_bg = 2131231248;
        public static final int notification_tile_bg = 2131231249;
        public static final int notify_panel_notification_icon_bg = 2131231250;

        private drawable()
        {
        }
    }

    public static final class dimen
    {

        public static final int compat_button_inset_horizontal_material = 2131165340;
        public static final int compat_button_inset_vertical_material = 2131165341;
        public static final int compat_button_padding_horizontal_material = 2131165342;
        public static final int compat_button_padding_vertical_material = 2131165343;
        public static final int compat_control_corner_material = 2131165344;
        public static final int notification_action_icon_size = 2131165637;
        public static final int notification_action_text_size = 2131165638;
        public static final int notification_big_circle_margin = 2131165639;
        public static final int notification_content_margin_start = 2131165642;
        public static final int notification_large_icon_height = 2131165643;
        public static final int notification_large_icon_width = 2131165644;
        public static final int notification_main_column_padding_top = 2131165645;
        public static final int notification_media_narrow_margin = 2131165646;
        public static final int notification_right_icon_size = 2131165647;
        public static final int notification_right_side_padding_top = 2131165648;
        public static final int notification_small_icon_background_padding = 2131165649;
        public static final int notification_small_icon_size_as_large = 2131165650;
        public static final int notification_subtext_size = 2131165651;
        public static final int notification_top_pad = 2131165652;
        public static final int notification_top_pad_large_text = 2131165653;

        private dimen()
        {
        }
    }

    public static final class color
    {

        public static final int notification_action_color_filter = 2131099909;
        public static final int notification_icon_bg_color = 2131099910;
        public static final int notification_material_background_media_default_color = 2131099911;
        public static final int primary_text_default_material_dark = 2131099931;
        public static final int ripple_material_light = 2131100033;
        public static final int secondary_text_default_material_dark = 2131100039;
        public static final int secondary_text_default_material_light = 2131100040;

        private color()
        {
        }
    }

    public static final class bool
    {

        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool()
        {
        }
    }

    public static final class attr
    {

        public static final int font = 2130968860;
        public static final int fontProviderAuthority = 2130968862;
        public static final int fontProviderCerts = 2130968863;
        public static final int fontProviderFetchStrategy = 2130968864;
        public static final int fontProviderFetchTimeout = 2130968865;
        public static final int fontProviderPackage = 2130968866;
        public static final int fontProviderQuery = 2130968867;
        public static final int fontStyle = 2130968868;
        public static final int fontWeight = 2130968871;

        private attr()
        {
        }
    }

}

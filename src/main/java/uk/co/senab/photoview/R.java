package uk.co.senab.photoview;

public final class R {
    public static final class attr {
        public static final int font = 2130903235;
        public static final int fontProviderAuthority = 2130903237;
        public static final int fontProviderCerts = 2130903238;
        public static final int fontProviderFetchStrategy = 2130903239;
        public static final int fontProviderFetchTimeout = 2130903240;
        public static final int fontProviderPackage = 2130903241;
        public static final int fontProviderQuery = 2130903242;
        public static final int fontStyle = 2130903243;
        public static final int fontWeight = 2130903244;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034282;
        public static final int notification_icon_bg_color = 2131034283;
        public static final int notification_material_background_media_default_color = 2131034284;
        public static final int primary_text_default_material_dark = 2131034300;
        public static final int ripple_material_light = 2131034310;
        public static final int secondary_text_default_material_dark = 2131034311;
        public static final int secondary_text_default_material_light = 2131034312;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099745;
        public static final int compat_button_inset_vertical_material = 2131099746;
        public static final int compat_button_padding_horizontal_material = 2131099747;
        public static final int compat_button_padding_vertical_material = 2131099748;
        public static final int compat_control_corner_material = 2131099749;
        public static final int notification_action_icon_size = 2131099875;
        public static final int notification_action_text_size = 2131099876;
        public static final int notification_big_circle_margin = 2131099877;
        public static final int notification_content_margin_start = 2131099878;
        public static final int notification_large_icon_height = 2131099879;
        public static final int notification_large_icon_width = 2131099880;
        public static final int notification_main_column_padding_top = 2131099881;
        public static final int notification_media_narrow_margin = 2131099882;
        public static final int notification_right_icon_size = 2131099883;
        public static final int notification_right_side_padding_top = 2131099884;
        public static final int notification_small_icon_background_padding = 2131099885;
        public static final int notification_small_icon_size_as_large = 2131099886;
        public static final int notification_subtext_size = 2131099887;
        public static final int notification_top_pad = 2131099888;
        public static final int notification_top_pad_large_text = 2131099889;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165533;
        public static final int notification_bg = 2131165534;
        public static final int notification_bg_low = 2131165535;
        public static final int notification_bg_low_normal = 2131165536;
        public static final int notification_bg_low_pressed = 2131165537;
        public static final int notification_bg_normal = 2131165538;
        public static final int notification_bg_normal_pressed = 2131165539;
        public static final int notification_icon_background = 2131165540;
        public static final int notification_template_icon_bg = 2131165541;
        public static final int notification_template_icon_low_bg = 2131165542;
        public static final int notification_tile_bg = 2131165543;
        public static final int notify_panel_notification_icon_bg = 2131165544;
    }

    public static final class id {
        public static final int action0 = 2131230735;
        public static final int action_container = 2131230743;
        public static final int action_divider = 2131230745;
        public static final int action_image = 2131230746;
        public static final int action_text = 2131230755;
        public static final int actions = 2131230756;
        public static final int async = 2131230799;
        public static final int blocking = 2131230819;
        public static final int cancel_action = 2131230864;
        public static final int chronometer = 2131230920;
        public static final int end_padder = 2131231043;
        public static final int forever = 2131231089;
        public static final int icon = 2131231159;
        public static final int icon_group = 2131231161;
        public static final int info = 2131231202;
        public static final int italic = 2131231204;
        public static final int line1 = 2131231308;
        public static final int line3 = 2131231309;
        public static final int media_actions = 2131231371;
        public static final int normal = 2131231470;
        public static final int notification_background = 2131231473;
        public static final int notification_main_column = 2131231474;
        public static final int notification_main_column_container = 2131231475;
        public static final int right_icon = 2131231649;
        public static final int right_side = 2131231653;
        public static final int status_bar_latest_event_content = 2131231803;
        public static final int text = 2131231846;
        public static final int text2 = 2131231847;
        public static final int time = 2131231855;
        public static final int title = 2131231860;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296261;
        public static final int status_bar_notification_info_maxnum = 2131296267;
    }

    public static final class layout {
        public static final int notification_action = 2131362166;
        public static final int notification_action_tombstone = 2131362167;
        public static final int notification_media_action = 2131362168;
        public static final int notification_media_cancel_action = 2131362169;
        public static final int notification_template_big_media = 2131362170;
        public static final int notification_template_big_media_custom = 2131362171;
        public static final int notification_template_big_media_narrow = 2131362172;
        public static final int notification_template_big_media_narrow_custom = 2131362173;
        public static final int notification_template_custom_big = 2131362174;
        public static final int notification_template_icon_group = 2131362175;
        public static final int notification_template_lines_media = 2131362176;
        public static final int notification_template_media = 2131362177;
        public static final int notification_template_media_custom = 2131362178;
        public static final int notification_template_part_chronometer = 2131362179;
        public static final int notification_template_part_time = 2131362180;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131624673;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689755;
        public static final int TextAppearance_Compat_Notification_Info = 2131689756;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689757;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689758;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689759;
        public static final int TextAppearance_Compat_Notification_Media = 2131689760;
        public static final int TextAppearance_Compat_Notification_Time = 2131689761;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689762;
        public static final int TextAppearance_Compat_Notification_Title = 2131689763;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689764;
        public static final int Widget_Compat_NotificationActionContainer = 2131689887;
        public static final int Widget_Compat_NotificationActionText = 2131689888;
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130903237, 2130903238, 2130903239, 2130903240, 2130903241, 2130903242};
        public static final int[] FontFamilyFont = new int[]{2130903235, 2130903243, 2130903244};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}

package com.xyz.animations;

public final class R {
    public final static class attr {
        private attr() {
        }

        public final static int fastScrollEnabled = 2130968779;
        public final static int fastScrollHorizontalThumbDrawable = 2130968780;
        public final static int fastScrollHorizontalTrackDrawable = 2130968781;
        public final static int fastScrollVerticalThumbDrawable = 2130968782;
        public final static int fastScrollVerticalTrackDrawable = 2130968783;
        public final static int font = 2130968786;
        public final static int fontProviderAuthority = 2130968788;
        public final static int fontProviderCerts = 2130968789;
        public final static int fontProviderFetchStrategy = 2130968790;
        public final static int fontProviderFetchTimeout = 2130968791;
        public final static int fontProviderPackage = 2130968792;
        public final static int fontProviderQuery = 2130968793;
        public final static int fontStyle = 2130968794;
        public final static int fontWeight = 2130968795;
        public final static int layoutManager = 2130968838;
        public final static int reverseLayout = 2130968975;
        public final static int spanCount = 2130968994;
        public final static int stackFromEnd = 2130969005;
    }

    public final static class style {
        private style() {
        }

        public final static int TextAppearance_Compat_Notification = 2131689759;
        public final static int TextAppearance_Compat_Notification_Info = 2131689760;
        public final static int TextAppearance_Compat_Notification_Line2 = 2131689762;
        public final static int TextAppearance_Compat_Notification_Time = 2131689765;
        public final static int TextAppearance_Compat_Notification_Title = 2131689767;
        public final static int Widget_Compat_NotificationActionContainer = 2131689887;
        public final static int Widget_Compat_NotificationActionText = 2131689888;
    }

    public final static class string {
        private string() {
        }

        public final static int status_bar_notification_info_overflow = 2131624210;
    }

    public final static class styleable {
        private styleable() {
        }

        public final static int[] FontFamily = new int[]{2130968788, 2130968789, 2130968790, 2130968791, 2130968792,
                2130968793};
        public final static int[] FontFamilyFont = new int[]{2130968786, 2130968794, 2130968795};
        public final static int FontFamilyFont_font = 0;
        public final static int FontFamilyFont_fontStyle = 1;
        public final static int FontFamilyFont_fontWeight = 2;
        public final static int FontFamily_fontProviderAuthority = 0;
        public final static int FontFamily_fontProviderCerts = 1;
        public final static int FontFamily_fontProviderFetchStrategy = 2;
        public final static int FontFamily_fontProviderFetchTimeout = 3;
        public final static int FontFamily_fontProviderPackage = 4;
        public final static int FontFamily_fontProviderQuery = 5;
        public final static int[] RecyclerView = new int[]{16842948, 16842993, 2130968779, 2130968780, 2130968781,
                2130968782, 2130968783, 2130968838, 2130968975, 2130968994, 2130969005};
        public final static int RecyclerView_android_descendantFocusability = 1;
        public final static int RecyclerView_android_orientation = 0;
        public final static int RecyclerView_fastScrollEnabled = 2;
        public final static int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public final static int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public final static int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public final static int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public final static int RecyclerView_layoutManager = 7;
        public final static int RecyclerView_reverseLayout = 8;
        public final static int RecyclerView_spanCount = 9;
        public final static int RecyclerView_stackFromEnd = 10;
    }

    public final static class layout {
        private layout() {
        }

        public final static int notification_action = 2131427474;
        public final static int notification_action_tombstone = 2131427475;
        public final static int notification_template_custom_big = 2131427482;
        public final static int notification_template_icon_group = 2131427483;
        public final static int notification_template_part_chronometer = 2131427487;
        public final static int notification_template_part_time = 2131427488;
    }

    public final static class integer {
        private integer() {
        }

        public final static int status_bar_notification_info_maxnum = 2131361802;
    }

    public final static class id {
        private id() {
        }

        public final static int action_container = 2131296272;
        public final static int action_divider = 2131296274;
        public final static int action_image = 2131296277;
        public final static int action_text = 2131296283;
        public final static int actions = 2131296284;
        public final static int async = 2131296348;
        public final static int blocking = 2131296365;
        public final static int chronometer = 2131296398;
        public final static int forever = 2131296527;
        public final static int icon = 2131296544;
        public final static int icon_group = 2131296553;
        public final static int info = 2131296559;
        public final static int italic = 2131296567;
        public final static int item_touch_helper_previous_elevation = 2131296568;
        public final static int line1 = 2131296577;
        public final static int line3 = 2131296578;
        public final static int normal = 2131296608;
        public final static int notification_background = 2131296611;
        public final static int notification_main_column = 2131296622;
        public final static int notification_main_column_container = 2131296623;
        public final static int right_icon = 2131296681;
        public final static int right_side = 2131296682;
        public final static int text = 2131296780;
        public final static int text2 = 2131296781;
        public final static int time = 2131296795;
        public final static int title = 2131296796;
    }

    public final static class drawable {
        private drawable() {
        }

        public final static int notification_action_background = 2131230958;
        public final static int notification_bg = 2131230960;
        public final static int notification_bg_low = 2131230961;
        public final static int notification_bg_low_normal = 2131230962;
        public final static int notification_bg_low_pressed = 2131230963;
        public final static int notification_bg_normal = 2131230964;
        public final static int notification_bg_normal_pressed = 2131230965;
        public final static int notification_icon_background = 2131230971;
        public final static int notification_template_icon_bg = 2131230976;
        public final static int notification_template_icon_low_bg = 2131230977;
        public final static int notification_tile_bg = 2131230978;
        public final static int notify_panel_notification_icon_bg = 2131230982;
    }

    public final static class dimen {
        private dimen() {
        }

        public final static int compat_button_inset_horizontal_material = 2131165269;
        public final static int compat_button_inset_vertical_material = 2131165270;
        public final static int compat_button_padding_horizontal_material = 2131165271;
        public final static int compat_button_padding_vertical_material = 2131165272;
        public final static int compat_control_corner_material = 2131165273;
        public final static int fastscroll_default_thickness = 2131165323;
        public final static int fastscroll_margin = 2131165324;
        public final static int fastscroll_minimum_range = 2131165325;
        public final static int item_touch_helper_max_drag_scroll_per_frame = 2131165335;
        public final static int item_touch_helper_swipe_escape_max_velocity = 2131165336;
        public final static int item_touch_helper_swipe_escape_velocity = 2131165337;
        public final static int notification_action_icon_size = 2131165344;
        public final static int notification_action_text_size = 2131165345;
        public final static int notification_big_circle_margin = 2131165346;
        public final static int notification_content_margin_start = 2131165347;
        public final static int notification_large_icon_height = 2131165348;
        public final static int notification_large_icon_width = 2131165349;
        public final static int notification_main_column_padding_top = 2131165350;
        public final static int notification_media_narrow_margin = 2131165351;
        public final static int notification_right_icon_size = 2131165352;
        public final static int notification_right_side_padding_top = 2131165353;
        public final static int notification_small_icon_background_padding = 2131165354;
        public final static int notification_small_icon_size_as_large = 2131165355;
        public final static int notification_subtext_size = 2131165356;
        public final static int notification_top_pad = 2131165357;
        public final static int notification_top_pad_large_text = 2131165358;
    }

    public final static class color {
        private color() {
        }

        public final static int notification_action_color_filter = 2131099809;
        public final static int notification_icon_bg_color = 2131099812;
        public final static int ripple_material_light = 2131099839;
        public final static int secondary_text_default_material_light = 2131099846;
    }

    public final static class bool {
        private bool() {
        }

        public final static int abc_action_bar_embed_tabs = 2131034112;
    }
}

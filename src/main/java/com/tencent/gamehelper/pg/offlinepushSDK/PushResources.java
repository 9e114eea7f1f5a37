/*
 * Holds Android drawable resource ids as public static final ints in two nested holder classes, so
 * callers read a field by name. DrawableIds keeps fixed numeric literals, while
 * NotificationIconRes takes its one value from the app's generated R class. No methods, mutable
 * state or call order are involved. The only initialization that does work is the static block
 * inside DrawableIds.
 */
package com.tencent.gamehelper.pg.offlinepushSDK;

/**
 * Acts only as a namespace: it declares no fields or methods of its own, and every value sits in
 * one of the two nested classes.
 */
public final class PushResources {

    /**
     * Every value here is a hard-coded literal rather than a reference to the generated R class.
     * If the app's resources are rebuilt with different ids, these numbers do not follow and must
     * be updated by hand.
     */
    public static final class DrawableIds {

        /**
         * Declared blank and assigned in the static block below, so unlike the inline-initialized
         * fields it is not a compile-time constant. Other classes read it at run time instead of
         * having the number copied into their bytecode, and it cannot be used as a switch case
         * label. NotificationIconRes has a field of the same name with a different value, so the
         * class a caller names decides which id it gets.
         */
        public static final int mz_push_notification_small_icon;
        static {
            // Runs once, when DrawableIds is first initialized; any read of the field triggers
            // that initialization first, so readers always see this value.
            mz_push_notification_small_icon = 2131232275;
        }

        /**
         * Inline literal initializers make these compile-time constants, which javac copies into
         * each class that reads them. A changed value here reaches such a reader only after the
         * reader is recompiled too. The ids from this one through abc_vector_test run
         * consecutively from 2131230726 to 2131230808, which is 83 values for 83 fields.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
        public static final int abc_action_bar_item_background_material = 2131230727;
        public static final int abc_btn_borderless_material = 2131230728;
        public static final int abc_btn_check_material = 2131230729;
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
        public static final int abc_btn_colored_material = 2131230732;
        public static final int abc_btn_default_mtrl_shape = 2131230733;
        public static final int abc_btn_radio_material = 2131230734;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
        public static final int abc_cab_background_internal_bg = 2131230739;
        public static final int abc_cab_background_top_material = 2131230740;
        public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
        public static final int abc_control_background_material = 2131230742;
        public static final int abc_dialog_material_background = 2131230743;
        public static final int abc_edit_text_material = 2131230744;
        public static final int abc_ic_ab_back_material = 2131230745;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
        public static final int abc_ic_clear_material = 2131230747;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
        public static final int abc_ic_go_search_api_material = 2131230749;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
        public static final int abc_ic_menu_overflow_material = 2131230752;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
        public static final int abc_ic_search_api_material = 2131230756;
        public static final int abc_ic_star_black_16dp = 2131230757;
        public static final int abc_ic_star_black_36dp = 2131230758;
        public static final int abc_ic_star_black_48dp = 2131230759;
        public static final int abc_ic_star_half_black_16dp = 2131230760;
        public static final int abc_ic_star_half_black_36dp = 2131230761;
        public static final int abc_ic_star_half_black_48dp = 2131230762;
        public static final int abc_ic_voice_search_api_material = 2131230763;
        public static final int abc_item_background_holo_dark = 2131230764;
        public static final int abc_item_background_holo_light = 2131230765;
        public static final int abc_list_divider_mtrl_alpha = 2131230766;
        public static final int abc_list_focused_holo = 2131230767;
        public static final int abc_list_longpressed_holo = 2131230768;
        public static final int abc_list_pressed_holo_dark = 2131230769;
        public static final int abc_list_pressed_holo_light = 2131230770;
        public static final int abc_list_selector_background_transition_holo_dark = 2131230771;
        public static final int abc_list_selector_background_transition_holo_light = 2131230772;
        public static final int abc_list_selector_disabled_holo_dark = 2131230773;
        public static final int abc_list_selector_disabled_holo_light = 2131230774;
        public static final int abc_list_selector_holo_dark = 2131230775;
        public static final int abc_list_selector_holo_light = 2131230776;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;
        public static final int abc_popup_background_mtrl_mult = 2131230778;
        public static final int abc_ratingbar_indicator_material = 2131230779;
        public static final int abc_ratingbar_material = 2131230780;
        public static final int abc_ratingbar_small_material = 2131230781;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;
        public static final int abc_scrubber_track_mtrl_alpha = 2131230786;
        public static final int abc_seekbar_thumb_material = 2131230787;
        public static final int abc_seekbar_tick_mark_material = 2131230788;
        public static final int abc_seekbar_track_material = 2131230789;
        public static final int abc_spinner_mtrl_am_alpha = 2131230790;
        public static final int abc_spinner_textfield_background_material = 2131230791;
        public static final int abc_switch_thumb_material = 2131230792;
        public static final int abc_switch_track_mtrl_alpha = 2131230793;
        public static final int abc_tab_indicator_material = 2131230794;
        public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
        public static final int abc_text_cursor_material = 2131230796;
        public static final int abc_text_select_handle_left_mtrl_dark = 2131230797;
        public static final int abc_text_select_handle_left_mtrl_light = 2131230798;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230799;
        public static final int abc_text_select_handle_middle_mtrl_light = 2131230800;
        public static final int abc_text_select_handle_right_mtrl_dark = 2131230801;
        public static final int abc_text_select_handle_right_mtrl_light = 2131230802;
        public static final int abc_textfield_activated_mtrl_alpha = 2131230803;
        public static final int abc_textfield_default_mtrl_alpha = 2131230804;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230805;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131230806;
        public static final int abc_textfield_search_material = 2131230807;
        public static final int abc_vector_test = 2131230808;
        /**
         * Ids are not contiguous across the list. This block runs from 2131232298 to 2131232304
         * and then jumps to 2131232306 for notification_icon_background, so no id should be
         * computed by adding an offset to a neighbour's value.
         */
        public static final int notification_action_background = 2131232298;
        public static final int notification_bg = 2131232299;
        public static final int notification_bg_low = 2131232300;
        public static final int notification_bg_low_normal = 2131232301;
        public static final int notification_bg_low_pressed = 2131232302;
        public static final int notification_bg_normal = 2131232303;
        public static final int notification_bg_normal_pressed = 2131232304;
        public static final int notification_icon_background = 2131232306;
        public static final int notification_template_icon_bg = 2131232307;
        public static final int notification_template_icon_low_bg = 2131232308;
        public static final int notification_tile_bg = 2131232309;
        public static final int notify_panel_notification_icon_bg = 2131232310;
        public static final int tooltip_frame_dark = 2131233090;
        public static final int tooltip_frame_light = 2131233091;
        public static final int upsdk_btn_emphasis_normal_layer = 2131233105;
        public static final int upsdk_cancel_bg = 2131233106;
        public static final int upsdk_cancel_normal = 2131233107;
        public static final int upsdk_cancel_pressed_bg = 2131233108;
        public static final int upsdk_third_download_bg = 2131233109;
        public static final int upsdk_update_all_button = 2131233110;
        /**
         * Declaration order does not follow numeric order. These ids, 2131231014 to 2131231021,
         * are smaller than the upsdk ids declared above them, so code must not assume the fields
         * are sorted by value.
         */
        public static final int c_buoycircle_hide_float_eye_off_gray = 2131231014;
        public static final int c_buoycircle_hide_float_top = 2131231015;
        public static final int c_buoycircle_hide_guide = 2131231016;
        public static final int c_buoycircle_hide_shape = 2131231017;
        public static final int c_buoycircle_hide_shape_red = 2131231018;
        public static final int c_buoycircle_icon = 2131231019;
        public static final int c_buoycircle_icon_normal = 2131231020;
        public static final int c_buoycircle_red_dot = 2131231021;
        /**
         * The value 2131232944 is smaller than the tooltip and upsdk ids declared before it,
         * another case where declaration order and numeric order differ.
         */
        public static final int stat_sys_third_app_notify = 2131232944;
    }

    /**
     * Icons of push notifications, read from the app's resources.
     */
    public static final class NotificationIconRes {
        /**
         * Unlike the literals in DrawableIds, this value comes from R.drawable.app_logo, so it
         * tracks whatever id the build assigns to that drawable. It is inlined into readers only
         * if that R field is itself a compile-time constant. Reading
         * mz_push_notification_small_icon through this class yields the app logo's id, not the
         * literal held under the same name in DrawableIds.
         */
        public static final int mz_push_notification_small_icon = com.tencent.gamehelper.R.drawable.app_logo;
    }
}

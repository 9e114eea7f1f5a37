package com.tencent.gamehelper;

/**
 * The app's resource ids by R class, under the names its code uses. Each entry is the R entry
 * of the same name, so it is a compile-time constant usable in switch labels. The avatar_0 to
 * avatar_7 ids are also looked up by name through reflection (GangUpHallListFragment).
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    /** Entries of R.attr. */
    public static final class attr {

        private attr() {
        }

        public static final int contact_self_group_avatar_size = R.attr.contact_self_group_avatar_size;
        public static final int secondTabStyle = R.attr.secondTabStyle;
        public static final int vpiLeagueTabPageIndicatorStyle = R.attr.vpiLeagueTabPageIndicatorStyle;
    }

    /** Entries of R.color. */
    public static final class color {

        private color() {
        }

        public static final int Black_A25 = R.color.Black_A25;
        public static final int Black_A4 = R.color.Black_A4;
        public static final int Black_A45 = R.color.Black_A45;
        public static final int Black_A65 = R.color.Black_A65;
        public static final int Black_A85 = R.color.Black_A85;
        public static final int Black_Bg = R.color.Black_Bg;
        public static final int CgBrand_600 = R.color.CgBrand_600;
        public static final int White_A85 = R.color.White_A85;
        public static final int r_btn_orange_orange = R.color.r_btn_orange_orange;
        public static final int transparent = R.color.transparent;
        public static final int white = R.color.white;
    }

    /** Entries of R.dimen. */
    public static final class dimen {

        private dimen() {
        }

        public static final int D0 = R.dimen.D0;
        public static final int D3 = R.dimen.D3;
        public static final int asset_show_window_item_width = R.dimen.asset_show_window_item_width;
        public static final int asset_show_window_margin = R.dimen.asset_show_window_margin;
        public static final int game_depot_content_padding = R.dimen.game_depot_content_padding;
        public static final int game_depot_left_tab_width = R.dimen.game_depot_left_tab_width;
        public static final int info_function_default_size = R.dimen.info_function_default_size;
        public static final int info_function_max_size = R.dimen.info_function_max_size;
        public static final int info_function_row_height = R.dimen.info_function_row_height;
        public static final int info_item_decoration = R.dimen.info_item_decoration;
        public static final int n_textsize_32px = R.dimen.n_textsize_32px;
        public static final int n_textsize_36px = R.dimen.n_textsize_36px;
        public static final int nickname_max_width = R.dimen.nickname_max_width;
    }

    /** Entries of R.drawable. */
    public static final class drawable {

        private drawable() {
        }

        public static final int cg_icon_alert_light = R.drawable.cg_icon_alert_light;
        public static final int cg_icon_assets_cl = R.drawable.cg_icon_assets_cl;
        public static final int cg_icon_assets_dq = R.drawable.cg_icon_assets_dq;
        public static final int cg_icon_assets_fs = R.drawable.cg_icon_assets_fs;
        public static final int cg_icon_assets_jb = R.drawable.cg_icon_assets_jb;
        public static final int cg_icon_assets_jx = R.drawable.cg_icon_assets_jx;
        public static final int cg_icon_assets_xyb = R.drawable.cg_icon_assets_xyb;
        public static final int cg_icon_back_dark = R.drawable.cg_icon_back_dark;
        public static final int cg_icon_back_light = R.drawable.cg_icon_back_light;
        public static final int cg_icon_download_dark = R.drawable.cg_icon_download_dark;
        public static final int cg_icon_dropdown_dark = R.drawable.cg_icon_dropdown_dark;
        public static final int cg_icon_dropdown_dark_up = R.drawable.cg_icon_dropdown_dark_up;
        public static final int cg_icon_entry_light = R.drawable.cg_icon_entry_light;
        public static final int cg_icon_locked = R.drawable.cg_icon_locked;
        public static final int cg_icon_remind_light = R.drawable.cg_icon_remind_light;
        public static final int cg_icon_reminded_light = R.drawable.cg_icon_reminded_light;
        public static final int cg_icon_unlock = R.drawable.cg_icon_unlock;
        public static final int cg_itemquality_1 = R.drawable.cg_itemquality_1;
        public static final int cg_itemquality_2 = R.drawable.cg_itemquality_2;
        public static final int cg_itemquality_3 = R.drawable.cg_itemquality_3;
        public static final int cg_itemquality_4 = R.drawable.cg_itemquality_4;
        public static final int cg_itemquality_5 = R.drawable.cg_itemquality_5;
        public static final int cg_itemquality_6 = R.drawable.cg_itemquality_6;
        public static final int cg_itemquality_7 = R.drawable.cg_itemquality_7;
        public static final int cg_itemselect_off = R.drawable.cg_itemselect_off;
        public static final int cg_itemselect_on = R.drawable.cg_itemselect_on;
        public static final int contact_female = R.drawable.contact_female;
        public static final int contact_item_bg = R.drawable.contact_item_bg;
        public static final int contact_male = R.drawable.contact_male;
        public static final int distance_arrow = R.drawable.distance_arrow;
        public static final int distance_arrow_up = R.drawable.distance_arrow_up;
        public static final int distance_man = R.drawable.distance_man;
        public static final int distance_man_re = R.drawable.distance_man_re;
        public static final int distance_no = R.drawable.distance_no;
        public static final int distance_no_re = R.drawable.distance_no_re;
        public static final int distance_woman = R.drawable.distance_woman;
        public static final int distance_woman_re = R.drawable.distance_woman_re;
        public static final int icon_calendar_card_item_open = R.drawable.icon_calendar_card_item_open;
        public static final int league_score_colon_small = R.drawable.league_score_colon_small;
        public static final int league_score_end_colon_small_ = R.drawable.league_score_end_colon_small_;
        public static final int liveroom_distance = R.drawable.liveroom_distance;
        public static final int liveroom_mydistance = R.drawable.liveroom_mydistance;
        public static final int mine_image_loading = R.drawable.mine_image_loading;
        public static final int radius2_charm_coin_bg = R.drawable.radius2_charm_coin_bg;
        public static final int report_failed = R.drawable.report_failed;
        public static final int report_success = R.drawable.report_success;
        public static final int round_corner_shape_selected = R.drawable.round_corner_shape_selected;
        public static final int skin_league_state_before_left = R.drawable.skin_league_state_before_left;
        public static final int skin_league_state_before_right = R.drawable.skin_league_state_before_right;
        public static final int skin_league_state_end_left = R.drawable.skin_league_state_end_left;
        public static final int skin_league_state_end_right = R.drawable.skin_league_state_end_right;
        public static final int skin_league_state_ing_left = R.drawable.skin_league_state_ing_left;
        public static final int skin_league_state_ing_right = R.drawable.skin_league_state_ing_right;
    }

    /** Entries of R.id. */
    public static final class id {

        private id() {
        }

        public static final int action_bar_back = R.id.action_bar_back;
        public static final int action_bar_title = R.id.action_bar_title;
        public static final int all_lablist_recy = R.id.all_lablist_recy;
        public static final int anchor_view = R.id.anchor_view;
        public static final int avatar = R.id.avatar;
        public static final int avatar_0 = R.id.avatar_0;
        public static final int avatar_1 = R.id.avatar_1;
        public static final int avatar_2 = R.id.avatar_2;
        public static final int avatar_3 = R.id.avatar_3;
        public static final int avatar_4 = R.id.avatar_4;
        public static final int avatar_5 = R.id.avatar_5;
        public static final int avatar_6 = R.id.avatar_6;
        public static final int avatar_7 = R.id.avatar_7;
        public static final int avatar_border = R.id.avatar_border;
        public static final int avatar_relationType = R.id.avatar_relationType;
        public static final int avatar_teamType = R.id.avatar_teamType;
        public static final int bt_chat = R.id.bt_chat;
        public static final int bt_notice = R.id.bt_notice;
        public static final int bt_watch_battle = R.id.bt_watch_battle;
        public static final int category_container = R.id.category_container;
        public static final int category_container_scroll = R.id.category_container_scroll;
        public static final int cb_selected = R.id.cb_selected;
        public static final int charm = R.id.charm;
        public static final int charm_coin_view = R.id.charm_coin_view;
        public static final int charm_desc = R.id.charm_desc;
        public static final int charm_layout = R.id.charm_layout;
        public static final int charm_total = R.id.charm_total;
        public static final int chattext = R.id.chattext;
        public static final int chattextframe = R.id.chattextframe;
        public static final int close = R.id.close;
        public static final int common_avatar_view = R.id.common_avatar_view;
        public static final int common_extra_desc = R.id.common_extra_desc;
        public static final int common_nickname_view = R.id.common_nickname_view;
        public static final int common_role_desc = R.id.common_role_desc;
        public static final int contact_target_device = R.id.contact_target_device;
        public static final int contact_target_distance = R.id.contact_target_distance;
        public static final int container = R.id.container;
        public static final int content = R.id.content;
        public static final int content_icon_text = R.id.content_icon_text;
        public static final int content_recycler = R.id.content_recycler;
        public static final int content_view = R.id.content_view;
        public static final int depot_bottom_edit_view = R.id.depot_bottom_edit_view;
        public static final int depot_indicator = R.id.depot_indicator;
        public static final int depot_viewpager = R.id.depot_viewpager;
        public static final int diamond = R.id.diamond;
        public static final int display_window = R.id.display_window;
        public static final int distance = R.id.distance;
        public static final int distance_icon = R.id.distance_icon;
        public static final int distance_man = R.id.distance_man;
        public static final int distance_text = R.id.distance_text;
        public static final int distance_woman = R.id.distance_woman;
        public static final int empty = R.id.empty;
        public static final int empty_layout = R.id.empty_layout;
        public static final int empty_refresh_btn = R.id.empty_refresh_btn;
        public static final int empty_text = R.id.empty_text;
        public static final int empty_view = R.id.empty_view;
        public static final int error = R.id.error;
        public static final int exception_layout = R.id.exception_layout;
        public static final int expand_btn = R.id.expand_btn;
        public static final int expand_layout = R.id.expand_layout;
        public static final int female = R.id.female;
        public static final int female_icon = R.id.female_icon;
        public static final int female_text = R.id.female_text;
        public static final int firend_recycler = R.id.firend_recycler;
        public static final int follow_official = R.id.follow_official;
        public static final int friend_empty_view = R.id.friend_empty_view;
        public static final int game_depot = R.id.game_depot;
        public static final int gender = R.id.gender;
        public static final int gendericon = R.id.gendericon;
        public static final int gendertext = R.id.gendertext;
        public static final int gif_view = R.id.gif_view;
        public static final int gold = R.id.gold;
        public static final int had_count = R.id.had_count;
        public static final int hall_list_view = R.id.hall_list_view;
        public static final int hall_refresh_layout = R.id.hall_refresh_layout;
        public static final int icon = R.id.icon;
        public static final int image = R.id.image;
        public static final int img = R.id.img;
        public static final int info_frame = R.id.info_frame;
        public static final int iron_coin = R.id.iron_coin;
        public static final int item_coin = R.id.item_coin;
        public static final int item_img = R.id.item_img;
        public static final int item_name = R.id.item_name;
        public static final int iv_avatar0 = R.id.iv_avatar0;
        public static final int iv_avatar1 = R.id.iv_avatar1;
        public static final int iv_avatar2 = R.id.iv_avatar2;
        public static final int iv_avatar3 = R.id.iv_avatar3;
        public static final int iv_bg = R.id.iv_bg;
        public static final int iv_lefttag = R.id.iv_lefttag;
        public static final int iv_main = R.id.iv_main;
        public static final int league_divider_area = R.id.league_divider_area;
        public static final int league_divider_line = R.id.league_divider_line;
        public static final int left_league = R.id.left_league;
        public static final int level = R.id.level;
        public static final int listview = R.id.listview;
        public static final int live_video = R.id.live_video;
        public static final int ll1 = R.id.ll1;
        public static final int ll2 = R.id.ll2;
        public static final int ll3 = R.id.ll3;
        public static final int ll4 = R.id.ll4;
        public static final int ll_notice = R.id.ll_notice;
        public static final int loading = R.id.loading;
        public static final int loadingframe = R.id.loadingframe;
        public static final int log_notice = R.id.log_notice;
        public static final int log_notice_container = R.id.log_notice_container;
        public static final int log_notice_tips = R.id.log_notice_tips;
        public static final int lucky_coin = R.id.lucky_coin;
        public static final int male = R.id.male;
        public static final int male_icon = R.id.male_icon;
        public static final int male_text = R.id.male_text;
        public static final int message_iv_search = R.id.message_iv_search;
        public static final int multiple_distance = R.id.multiple_distance;
        public static final int multiple_distance_man = R.id.multiple_distance_man;
        public static final int multiple_distance_woman = R.id.multiple_distance_woman;
        public static final int multiple_frame = R.id.multiple_frame;
        public static final int multiple_left_avatar = R.id.multiple_left_avatar;
        public static final int multiple_left_name = R.id.multiple_left_name;
        public static final int multiple_right_avatar = R.id.multiple_right_avatar;
        public static final int multiple_right_name = R.id.multiple_right_name;
        public static final int name = R.id.name;
        public static final int nearby_entry_img = R.id.nearby_entry_img;
        public static final int new_tag = R.id.new_tag;
        public static final int new_tag_anchor = R.id.new_tag_anchor;
        public static final int none = R.id.none;
        public static final int none_icon = R.id.none_icon;
        public static final int none_text = R.id.none_text;
        public static final int normal_live_bar = R.id.normal_live_bar;
        public static final int official_account_image = R.id.official_account_image;
        public static final int official_account_name = R.id.official_account_name;
        public static final int official_des = R.id.official_des;
        public static final int official_name = R.id.official_name;
        public static final int online_device = R.id.online_device;
        public static final int online_layout = R.id.online_layout;
        public static final int onlinenum = R.id.onlinenum;
        public static final int openblack_nearby_container = R.id.openblack_nearby_container;
        public static final int photoview_widget = R.id.photoview_widget;
        public static final int progress_Bar = R.id.progress_Bar;
        public static final int quality_tag = R.id.quality_tag;
        public static final int rare_count = R.id.rare_count;
        public static final int recyclerView = R.id.recyclerView;
        public static final int recycler_view = R.id.recycler_view;
        public static final int red_point = R.id.red_point;
        public static final int red_point_anchor = R.id.red_point_anchor;
        public static final int right_league = R.id.right_league;
        public static final int role_list_view = R.id.role_list_view;
        public static final int role_state_view = R.id.role_state_view;
        public static final int rolename = R.id.rolename;
        public static final int rv_hall_list = R.id.rv_hall_list;
        public static final int season = R.id.season;
        public static final int second_line_coin = R.id.second_line_coin;
        public static final int select_img = R.id.select_img;
        public static final int sentivity_choose_all = R.id.sentivity_choose_all;
        public static final int sentivity_square_back = R.id.sentivity_square_back;
        public static final int sentivity_square_device_tags = R.id.sentivity_square_device_tags;
        public static final int sentivity_square_user_mode_tags = R.id.sentivity_square_user_mode_tags;
        public static final int sentivity_square_view_pager = R.id.sentivity_square_view_pager;
        public static final int sentivity_square_viewpager_indicator = R.id.sentivity_square_viewpager_indicator;
        public static final int sex_state = R.id.sex_state;
        public static final int shadow = R.id.shadow;
        public static final int single_distance = R.id.single_distance;
        public static final int single_left_avatar = R.id.single_left_avatar;
        public static final int single_left_name = R.id.single_left_name;
        public static final int single_right_avatar = R.id.single_right_avatar;
        public static final int single_right_name = R.id.single_right_name;
        public static final int singleframe = R.id.singleframe;
        public static final int sort_button = R.id.sort_button;
        public static final int sort_select = R.id.sort_select;
        public static final int sorticon = R.id.sorticon;
        public static final int sorttext = R.id.sorttext;
        public static final int swipe_container = R.id.swipe_container;
        public static final int tab_recycler = R.id.tab_recycler;
        public static final int tcaptcha_container = R.id.tcaptcha_container;
        public static final int tcaptcha_indicator_layout = R.id.tcaptcha_indicator_layout;
        public static final int text = R.id.text;
        public static final int tgt_live_indicator = R.id.tgt_live_indicator;
        public static final int tgt_live_viewpager = R.id.tgt_live_viewpager;
        public static final int tgt_message_indicator = R.id.tgt_message_indicator;
        public static final int tgt_message_viewpager = R.id.tgt_message_viewpager;
        public static final int tgt_title_nav_menu = R.id.tgt_title_nav_menu;
        public static final int ticket = R.id.ticket;
        public static final int time = R.id.time;
        public static final int time_icon = R.id.time_icon;
        public static final int time_text = R.id.time_text;
        public static final int title = R.id.title;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_game_name = R.id.tv_game_name;
        public static final int tv_hallname = R.id.tv_hallname;
        public static final int tv_name0 = R.id.tv_name0;
        public static final int tv_name1 = R.id.tv_name1;
        public static final int tv_name2 = R.id.tv_name2;
        public static final int tv_name3 = R.id.tv_name3;
        public static final int tv_nickname = R.id.tv_nickname;
        public static final int tv_result = R.id.tv_result;
        public static final int tv_role_name = R.id.tv_role_name;
        public static final int tv_score0 = R.id.tv_score0;
        public static final int tv_score1 = R.id.tv_score1;
        public static final int tv_score2 = R.id.tv_score2;
        public static final int tv_score3 = R.id.tv_score3;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_unit0 = R.id.tv_unit0;
        public static final int tv_unit1 = R.id.tv_unit1;
        public static final int tv_unit2 = R.id.tv_unit2;
        public static final int tv_unit3 = R.id.tv_unit3;
        public static final int tv_usernum = R.id.tv_usernum;
        public static final int video_full_id = R.id.video_full_id;
        public static final int view = R.id.view;
        public static final int view_avatar = R.id.view_avatar;
        public static final int window_all = R.id.window_all;
        public static final int window_arrow = R.id.window_arrow;
        public static final int window_privacy = R.id.window_privacy;
    }

    /** Entries of R.layout. */
    public static final class layout {

        private layout() {
        }

        public static final int activity_game_asset = R.layout.activity_game_asset;
        public static final int activity_game_depot = R.layout.activity_game_depot;
        public static final int activity_moment_all_lablist_info = R.layout.activity_moment_all_lablist_info;
        public static final int activity_sentivity_square = R.layout.activity_sentivity_square;
        public static final int asset_charm_coin_layout = R.layout.asset_charm_coin_layout;
        public static final int asset_game_depot_item_layout = R.layout.asset_game_depot_item_layout;
        public static final int asset_game_depot_layout = R.layout.asset_game_depot_layout;
        public static final int asset_show_window_add_item = R.layout.asset_show_window_add_item;
        public static final int asset_show_window_layout = R.layout.asset_show_window_layout;
        public static final int asset_show_window_normal_item = R.layout.asset_show_window_normal_item;
        public static final int chat_distance_layout = R.layout.chat_distance_layout;
        public static final int chat_liveroom_distance_chat_view = R.layout.chat_liveroom_distance_chat_view;
        public static final int contact_friend_list_layout_v2 = R.layout.contact_friend_list_layout_v2;
        public static final int contact_target_list_item = R.layout.contact_target_list_item;
        public static final int dialog_bottom_season_charm = R.layout.dialog_bottom_season_charm;
        public static final int distance_chatlayout_left = R.layout.distance_chatlayout_left;
        public static final int distance_chatlayout_right = R.layout.distance_chatlayout_right;
        public static final int distance_gender_layout = R.layout.distance_gender_layout;
        public static final int distance_item = R.layout.distance_item;
        public static final int distance_sort_layout = R.layout.distance_sort_layout;
        public static final int fragment_game_depot_item = R.layout.fragment_game_depot_item;
        public static final int fragment_message = R.layout.fragment_message;
        public static final int fragment_mine_ugc_list = R.layout.fragment_mine_ugc_list;
        public static final int game_depot_action_bar = R.layout.game_depot_action_bar;
        public static final int game_depot_content_header_layout = R.layout.game_depot_content_header_layout;
        public static final int game_depot_gun_tab_header_layout = R.layout.game_depot_gun_tab_header_layout;
        public static final int game_depot_gun_tab_item_layout = R.layout.game_depot_gun_tab_item_layout;
        public static final int game_role_select_layout = R.layout.game_role_select_layout;
        public static final int information_league_header_ex_view = R.layout.information_league_header_ex_view;
        public static final int information_list_function_btn_layout = R.layout.information_list_function_btn_layout;
        public static final int item_bottom_season_charm_dialog = R.layout.item_bottom_season_charm_dialog;
        public static final int item_role_with_divider = R.layout.item_role_with_divider;
        public static final int layout_g4p_gangup_hall_item = R.layout.layout_g4p_gangup_hall_item;
        public static final int layout_g4p_gangup_hall_list = R.layout.layout_g4p_gangup_hall_list;
        public static final int layout_stranger_message_box = R.layout.layout_stranger_message_box;
        public static final int league_team_header_item_ex = R.layout.league_team_header_item_ex;
        public static final int league_team_header_item_small_ex = R.layout.league_team_header_item_small_ex;
        public static final int live_chat_layout = R.layout.live_chat_layout;
        public static final int official_accounts_item = R.layout.official_accounts_item;
        public static final int photo_view = R.layout.photo_view;
        public static final int tcaptcha_popup = R.layout.tcaptcha_popup;
        public static final int text_battle_report_chat_layout = R.layout.text_battle_report_chat_layout;
        public static final int text_chat_layout = R.layout.text_chat_layout;
        public static final int view_contest_empty = R.layout.view_contest_empty;
        public static final int view_stub = R.layout.view_stub;
    }

    /** Entries of R.string. */
    public static final class string {

        private string() {
        }

        public static final int asset_depot_change_show_window_fail = R.string.asset_depot_change_show_window_fail;
        public static final int asset_depot_change_show_window_success = R.string.asset_depot_change_show_window_success;
        public static final int asset_depot_item_count_desc = R.string.asset_depot_item_count_desc;
        public static final int asset_depot_title = R.string.asset_depot_title;
        public static final int asset_title = R.string.asset_title;
        public static final int battle_report = R.string.battle_report;
        public static final int button_refresh = R.string.button_refresh;
        public static final int collection_load_end_text = R.string.collection_load_end_text;
        public static final int create_game_role_notice = R.string.create_game_role_notice;
        public static final int error_net_tip = R.string.error_net_tip;
        public static final int mine_window_dialog_desc = R.string.mine_window_dialog_desc;
        public static final int nothing_to_see_moment = R.string.nothing_to_see_moment;
        public static final int unbind_empty = R.string.unbind_empty;
    }

    /** Entries of R.style. */
    public static final class style {

        private style() {
        }

        public static final int BottomDialogAnimation = R.style.BottomDialogAnimation;
        public static final int T12R = R.style.T12R;
        public static final int T14B = R.style.T14B;
        public static final int T14R = R.style.T14R;
        public static final int gameselectani = R.style.gameselectani;
    }
}

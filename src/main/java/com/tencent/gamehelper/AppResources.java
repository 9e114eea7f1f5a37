package com.tencent.gamehelper;

/**
 * The app's resource ids in the groups its code names them by. Each entry is the R entry
 * of the same name (the nested class's name tells which R class), so it is a compile-time
 * constant usable in switch labels.
 */
public final class AppResources {

    private AppResources() {
    }

    /** Entries of R.anim. */
    public static final class AnimIds {

        private AnimIds() {
        }

        public static final int empty = R.anim.empty;
        public static final int slide_out_left_to_right = R.anim.slide_out_left_to_right;
    }

    /** Entries of R.anim. */
    public static final class AnimRes {

        private AnimRes() {
        }

        public static final int anim_drop_in_from_top = R.anim.anim_drop_in_from_top;
        public static final int anim_drop_out_over_top = R.anim.anim_drop_out_over_top;
        public static final int empty = R.anim.empty;
        public static final int nearby_battle_prepare_scaleanim = R.anim.nearby_battle_prepare_scaleanim;
        public static final int slide_out_left_to_right = R.anim.slide_out_left_to_right;
    }

    /** Entries of R.color. */
    public static final class Color {

        private Color() {
        }

        public static final int c1 = R.color.c1;
    }

    /** Entries of R.color. */
    public static final class Color2 {

        private Color2() {
        }

        public static final int Black_A2 = R.color.Black_A2;
        public static final int Black_A25 = R.color.Black_A25;
        public static final int Black_A45 = R.color.Black_A45;
        public static final int Black_A85 = R.color.Black_A85;
        public static final int CgGreen_600 = R.color.CgGreen_600;
        public static final int CgLink_600 = R.color.CgLink_600;
        public static final int c2_pg = R.color.c2_pg;
        public static final int c3 = R.color.c3;
        public static final int color_3E3C38 = R.color.color_3E3C38;
        public static final int feed_text_blue = R.color.feed_text_blue;
        public static final int live_danmaku_border_color = R.color.live_danmaku_border_color;
        public static final int live_danmaku_text_color = R.color.live_danmaku_text_color;
        public static final int moment_comment_tab = R.color.moment_comment_tab;
        public static final int notifier_textcolor = R.color.notifier_textcolor;
        public static final int transparent = R.color.transparent;
    }

    /** Entries of R.color. */
    public static final class ColorIds {

        private ColorIds() {
        }

        public static final int Black_6 = R.color.Black_6;
    }

    /** Entries of R.color. */
    public static final class ColorRes {

        private ColorRes() {
        }

        public static final int black_50 = R.color.black_50;
        public static final int c10 = R.color.c10;
        public static final int c14_alpha_70 = R.color.c14_alpha_70;
        public static final int c2 = R.color.c2;
        public static final int c3 = R.color.c3;
        public static final int c4 = R.color.c4;
        public static final int c5 = R.color.c5;
        public static final int feed_content_color = R.color.feed_content_color;
        public static final int info_item_pressed = R.color.info_item_pressed;
        public static final int moment_comment_name_color = R.color.moment_comment_name_color;
        public static final int pkg_red_normal = R.color.pkg_red_normal;
        public static final int pkg_text_black = R.color.pkg_text_black;
        public static final int transparent = R.color.transparent;
    }

    /** Entries of R.color. */
    public static final class ColorResources {

        private ColorResources() {
        }

        public static final int CgBrand_600 = R.color.CgBrand_600;
        public static final int c1 = R.color.c1;
        public static final int c10 = R.color.c10;
        public static final int c2 = R.color.c2;
        public static final int c3 = R.color.c3;
        public static final int c4 = R.color.c4;
        public static final int c5 = R.color.c5;
        public static final int c6 = R.color.c6;
        public static final int c7 = R.color.c7;
        public static final int c8 = R.color.c8;
        public static final int c9 = R.color.c9;
        public static final int r_btn_orange_orange = R.color.r_btn_orange_orange;
        public static final int transparent = R.color.transparent;
        public static final int white = R.color.white;
    }

    /** Entries of R.dimen. */
    public static final class Dimen {

        private Dimen() {
        }

        public static final int feed_content_mt = R.dimen.feed_content_mt;
        public static final int feed_shift_ml = R.dimen.feed_shift_ml;
        public static final int feed_shift_ml_old = R.dimen.feed_shift_ml_old;
        public static final int game_bar_img_height = R.dimen.game_bar_img_height;
        public static final int session_item_image_size = R.dimen.session_item_image_size;
        public static final int t2 = R.dimen.t2;
        public static final int t5 = R.dimen.t5;
        public static final int textsize_21px = R.dimen.textsize_21px;
    }

    /** Entries of R.dimen. */
    public static final class DimenIds {

        private DimenIds() {
        }

        public static final int float_window_height = R.dimen.float_window_height;
        public static final int float_window_width = R.dimen.float_window_width;
        public static final int league_main_content_height = R.dimen.league_main_content_height;
        public static final int list_layout_margin = R.dimen.list_layout_margin;
        public static final int region_battle_his_hor_view_height = R.dimen.region_battle_his_hor_view_height;
        public static final int region_battle_picture_min_width = R.dimen.region_battle_picture_min_width;
        public static final int region_battle_picture_padding = R.dimen.region_battle_picture_padding;
        public static final int region_battle_picture_space = R.dimen.region_battle_picture_space;
        public static final int t5 = R.dimen.t5;
    }

    /** Entries of R.dimen. */
    public static final class DimenRes {

        private DimenRes() {
        }

        public static final int feed_emoji_size = R.dimen.feed_emoji_size;
        public static final int home_page_my_role_card_height_common = R.dimen.home_page_my_role_card_height_common;
        public static final int smoba_home_header_height = R.dimen.smoba_home_header_height;
        public static final int t5 = R.dimen.t5;
    }

    /** Entries of R.drawable. */
    public static final class Drawable2 {

        private Drawable2() {
        }

        public static final int add_game_normal = R.drawable.add_game_normal;
        public static final int add_game_selected = R.drawable.add_game_selected;
        public static final int addgame_shape_item_bg = R.drawable.addgame_shape_item_bg;
        public static final int battle_pic_add = R.drawable.battle_pic_add;
        public static final int battle_pic_empty = R.drawable.battle_pic_empty;
        public static final int contact_female = R.drawable.contact_female;
        public static final int contact_male = R.drawable.contact_male;
        public static final int default_avatar_icon = R.drawable.default_avatar_icon;
        public static final int face_del_ico_dafeult = R.drawable.face_del_ico_dafeult;
        public static final int liveroom_oval_btn_bg = R.drawable.liveroom_oval_btn_bg;
        public static final int liveroom_oval_selectbtn_bg = R.drawable.liveroom_oval_selectbtn_bg;
        public static final int loc_cur_cir = R.drawable.loc_cur_cir;
        public static final int main_img_account_first_bg = R.drawable.main_img_account_first_bg;
        public static final int main_img_account_second_bg = R.drawable.main_img_account_second_bg;
        public static final int region_card_bg = R.drawable.region_card_bg;
        public static final int region_card_bg_top = R.drawable.region_card_bg_top;
        public static final int region_filter_item_normal = R.drawable.region_filter_item_normal;
        public static final int region_filter_item_select = R.drawable.region_filter_item_select;
        public static final int region_item_selected = R.drawable.region_item_selected;
        public static final int share_bottom_black = R.drawable.share_bottom_black;
        public static final int skilled_level_1 = R.drawable.skilled_level_1;
        public static final int skilled_level_2 = R.drawable.skilled_level_2;
        public static final int skilled_level_3 = R.drawable.skilled_level_3;
        public static final int skilled_level_4 = R.drawable.skilled_level_4;
        public static final int skilled_level_5 = R.drawable.skilled_level_5;
        public static final int smoba_battle_friend = R.drawable.smoba_battle_friend;
        public static final int smoba_battle_me = R.drawable.smoba_battle_me;
        public static final int smoba_default_equip = R.drawable.smoba_default_equip;
        public static final int smoba_female = R.drawable.smoba_female;
        public static final int smoba_lost = R.drawable.smoba_lost;
        public static final int smoba_lost_assist = R.drawable.smoba_lost_assist;
        public static final int smoba_lost_big_dragon = R.drawable.smoba_lost_big_dragon;
        public static final int smoba_lost_dead = R.drawable.smoba_lost_dead;
        public static final int smoba_lost_kill = R.drawable.smoba_lost_kill;
        public static final int smoba_lost_small_dragon = R.drawable.smoba_lost_small_dragon;
        public static final int smoba_male = R.drawable.smoba_male;
        public static final int smoba_offline = R.drawable.smoba_offline;
        public static final int smoba_online = R.drawable.smoba_online;
        public static final int smoba_win = R.drawable.smoba_win;
        public static final int smoba_win_assist = R.drawable.smoba_win_assist;
        public static final int smoba_win_big_dragon = R.drawable.smoba_win_big_dragon;
        public static final int smoba_win_dead = R.drawable.smoba_win_dead;
        public static final int smoba_win_kill = R.drawable.smoba_win_kill;
        public static final int smoba_win_small_dragon = R.drawable.smoba_win_small_dragon;
        public static final int toggle_off = R.drawable.toggle_off;
        public static final int toggle_on = R.drawable.toggle_on;
        public static final int vs = R.drawable.vs;
        public static final int zone_server_state_new0 = R.drawable.zone_server_state_new0;
        public static final int zone_server_state_new1 = R.drawable.zone_server_state_new1;
        public static final int zone_server_state_new2 = R.drawable.zone_server_state_new2;
        public static final int zone_server_state_new3 = R.drawable.zone_server_state_new3;
    }

    /** Entries of R.drawable. */
    public static final class DrawableRes {

        private DrawableRes() {
        }

        public static final int default_avatar_icon = R.drawable.default_avatar_icon;
        public static final int home_page_role_card_bg_smoba = R.drawable.home_page_role_card_bg_smoba;
        public static final int hud_btn_chat = R.drawable.hud_btn_chat;
        public static final int hud_btn_zhuye = R.drawable.hud_btn_zhuye;
        public static final int mine_moment_divider = R.drawable.mine_moment_divider;
        public static final int nearby_battle_center = R.drawable.nearby_battle_center;
        public static final int nearby_battle_creating = R.drawable.nearby_battle_creating;
        public static final int nearby_battle_left = R.drawable.nearby_battle_left;
        public static final int nearby_battle_left_on = R.drawable.nearby_battle_left_on;
        public static final int nearby_battle_off = R.drawable.nearby_battle_off;
        public static final int nearby_battle_right = R.drawable.nearby_battle_right;
        public static final int nearby_battle_right_on = R.drawable.nearby_battle_right_on;
        public static final int nearbybattle_singal1 = R.drawable.nearbybattle_singal1;
        public static final int nearbybattle_singal2 = R.drawable.nearbybattle_singal2;
        public static final int nearbybattle_singal3 = R.drawable.nearbybattle_singal3;
        public static final int nearbybattle_singal4 = R.drawable.nearbybattle_singal4;
        public static final int pkg_btn_disable_selector = R.drawable.pkg_btn_disable_selector;
        public static final int pkg_btn_selector = R.drawable.pkg_btn_selector;
        public static final int smoba_offline = R.drawable.smoba_offline;
        public static final int smoba_online = R.drawable.smoba_online;
        public static final int xw_title_bar_bg = R.drawable.xw_title_bar_bg;
    }

    /** Entries of R.drawable. */
    public static final class DrawableRes2 {

        private DrawableRes2() {
        }

        public static final int app_logo = R.drawable.app_logo;
        public static final int app_notification = R.drawable.app_notification;
        public static final int battle_list_unlock = R.drawable.battle_list_unlock;
        public static final int bns1 = R.drawable.bns1;
        public static final int bns2 = R.drawable.bns2;
        public static final int bns3 = R.drawable.bns3;
        public static final int bns4 = R.drawable.bns4;
        public static final int bns5 = R.drawable.bns5;
        public static final int bns6 = R.drawable.bns6;
        public static final int bns7 = R.drawable.bns7;
        public static final int bns8 = R.drawable.bns8;
        public static final int cg_social_qq_12 = R.drawable.cg_social_qq_12;
        public static final int cg_social_wechat_12 = R.drawable.cg_social_wechat_12;
        public static final int cod0 = R.drawable.cod0;
        public static final int cod1 = R.drawable.cod1;
        public static final int cod10 = R.drawable.cod10;
        public static final int cod11 = R.drawable.cod11;
        public static final int cod12 = R.drawable.cod12;
        public static final int cod13 = R.drawable.cod13;
        public static final int cod14 = R.drawable.cod14;
        public static final int cod15 = R.drawable.cod15;
        public static final int cod16 = R.drawable.cod16;
        public static final int cod17 = R.drawable.cod17;
        public static final int cod18 = R.drawable.cod18;
        public static final int cod19 = R.drawable.cod19;
        public static final int cod2 = R.drawable.cod2;
        public static final int cod20 = R.drawable.cod20;
        public static final int cod21 = R.drawable.cod21;
        public static final int cod22 = R.drawable.cod22;
        public static final int cod23 = R.drawable.cod23;
        public static final int cod24 = R.drawable.cod24;
        public static final int cod25 = R.drawable.cod25;
        public static final int cod26 = R.drawable.cod26;
        public static final int cod27 = R.drawable.cod27;
        public static final int cod28 = R.drawable.cod28;
        public static final int cod29 = R.drawable.cod29;
        public static final int cod3 = R.drawable.cod3;
        public static final int cod30 = R.drawable.cod30;
        public static final int cod4 = R.drawable.cod4;
        public static final int cod41 = R.drawable.cod41;
        public static final int cod42 = R.drawable.cod42;
        public static final int cod43 = R.drawable.cod43;
        public static final int cod44 = R.drawable.cod44;
        public static final int cod45 = R.drawable.cod45;
        public static final int cod46 = R.drawable.cod46;
        public static final int cod47 = R.drawable.cod47;
        public static final int cod48 = R.drawable.cod48;
        public static final int cod49 = R.drawable.cod49;
        public static final int cod5 = R.drawable.cod5;
        public static final int cod50 = R.drawable.cod50;
        public static final int cod51 = R.drawable.cod51;
        public static final int cod52 = R.drawable.cod52;
        public static final int cod53 = R.drawable.cod53;
        public static final int cod54 = R.drawable.cod54;
        public static final int cod55 = R.drawable.cod55;
        public static final int cod56 = R.drawable.cod56;
        public static final int cod57 = R.drawable.cod57;
        public static final int cod58 = R.drawable.cod58;
        public static final int cod59 = R.drawable.cod59;
        public static final int cod6 = R.drawable.cod6;
        public static final int cod60 = R.drawable.cod60;
        public static final int cod61 = R.drawable.cod61;
        public static final int cod62 = R.drawable.cod62;
        public static final int cod63 = R.drawable.cod63;
        public static final int cod64 = R.drawable.cod64;
        public static final int cod65 = R.drawable.cod65;
        public static final int cod66 = R.drawable.cod66;
        public static final int cod67 = R.drawable.cod67;
        public static final int cod68 = R.drawable.cod68;
        public static final int cod69 = R.drawable.cod69;
        public static final int cod7 = R.drawable.cod7;
        public static final int cod8 = R.drawable.cod8;
        public static final int cod9 = R.drawable.cod9;
        public static final int contact_female = R.drawable.contact_female;
        public static final int contact_male = R.drawable.contact_male;
        public static final int douzhanshen1 = R.drawable.douzhanshen1;
        public static final int douzhanshen2 = R.drawable.douzhanshen2;
        public static final int douzhanshen3 = R.drawable.douzhanshen3;
        public static final int douzhanshen4 = R.drawable.douzhanshen4;
        public static final int douzhanshen5 = R.drawable.douzhanshen5;
        public static final int douzhanshen6 = R.drawable.douzhanshen6;
        public static final int douzhanshen7 = R.drawable.douzhanshen7;
        public static final int douzhanshen8 = R.drawable.douzhanshen8;
        public static final int empty = R.drawable.empty;
        public static final int feed_reply = R.drawable.feed_reply;
        public static final int g4p_common_like_white = R.drawable.g4p_common_like_white;
        public static final int g4p_common_like_white2 = R.drawable.g4p_common_like_white2;
        public static final int g4p_mine_photo_add = R.drawable.g4p_mine_photo_add;
        public static final int hall_team_icon_create = R.drawable.hall_team_icon_create;
        public static final int hallchat_arrow_down_v2 = R.drawable.hallchat_arrow_down_v2;
        public static final int hallchat_arrow_up_v2 = R.drawable.hallchat_arrow_up_v2;
        public static final int hallchat_bottom_recruit_disable = R.drawable.hallchat_bottom_recruit_disable;
        public static final int hallchat_bottom_recruit_enable = R.drawable.hallchat_bottom_recruit_enable;
        public static final int icon_head_living = R.drawable.icon_head_living;
        public static final int icon_live_no_line = R.drawable.icon_live_no_line;
        public static final int icon_live_on_line = R.drawable.icon_live_on_line;
        public static final int information_default_img_pg = R.drawable.information_default_img_pg;
        public static final int jifeng1 = R.drawable.jifeng1;
        public static final int jifeng10 = R.drawable.jifeng10;
        public static final int jifeng11 = R.drawable.jifeng11;
        public static final int jifeng12 = R.drawable.jifeng12;
        public static final int jifeng13 = R.drawable.jifeng13;
        public static final int jifeng14 = R.drawable.jifeng14;
        public static final int jifeng16 = R.drawable.jifeng16;
        public static final int jifeng17 = R.drawable.jifeng17;
        public static final int jifeng2 = R.drawable.jifeng2;
        public static final int jifeng3 = R.drawable.jifeng3;
        public static final int jifeng4 = R.drawable.jifeng4;
        public static final int jifeng5 = R.drawable.jifeng5;
        public static final int jifeng6 = R.drawable.jifeng6;
        public static final int jifeng7 = R.drawable.jifeng7;
        public static final int jifeng8 = R.drawable.jifeng8;
        public static final int jifeng9 = R.drawable.jifeng9;
        public static final int mine_photo_divider = R.drawable.mine_photo_divider;
        public static final int mine_setting_bg_imageitem_selected = R.drawable.mine_setting_bg_imageitem_selected;
        public static final int mis_default_error = R.drawable.mis_default_error;
        public static final int moment_hot = R.drawable.moment_hot;
        public static final int notify_social_online = R.drawable.notify_social_online;
        public static final int nz1 = R.drawable.nz1;
        public static final int nz10 = R.drawable.nz10;
        public static final int nz100 = R.drawable.nz100;
        public static final int nz101 = R.drawable.nz101;
        public static final int nz11 = R.drawable.nz11;
        public static final int nz111 = R.drawable.nz111;
        public static final int nz12 = R.drawable.nz12;
        public static final int nz121 = R.drawable.nz121;
        public static final int nz13 = R.drawable.nz13;
        public static final int nz131 = R.drawable.nz131;
        public static final int nz14 = R.drawable.nz14;
        public static final int nz141 = R.drawable.nz141;
        public static final int nz15 = R.drawable.nz15;
        public static final int nz151 = R.drawable.nz151;
        public static final int nz16 = R.drawable.nz16;
        public static final int nz161 = R.drawable.nz161;
        public static final int nz17 = R.drawable.nz17;
        public static final int nz171 = R.drawable.nz171;
        public static final int nz18 = R.drawable.nz18;
        public static final int nz181 = R.drawable.nz181;
        public static final int nz19 = R.drawable.nz19;
        public static final int nz191 = R.drawable.nz191;
        public static final int nz2 = R.drawable.nz2;
        public static final int nz20 = R.drawable.nz20;
        public static final int nz21 = R.drawable.nz21;
        public static final int nz22 = R.drawable.nz22;
        public static final int nz23 = R.drawable.nz23;
        public static final int nz24 = R.drawable.nz24;
        public static final int nz25 = R.drawable.nz25;
        public static final int nz26 = R.drawable.nz26;
        public static final int nz27 = R.drawable.nz27;
        public static final int nz28 = R.drawable.nz28;
        public static final int nz29 = R.drawable.nz29;
        public static final int nz3 = R.drawable.nz3;
        public static final int nz30 = R.drawable.nz30;
        public static final int nz4 = R.drawable.nz4;
        public static final int nz41 = R.drawable.nz41;
        public static final int nz42 = R.drawable.nz42;
        public static final int nz43 = R.drawable.nz43;
        public static final int nz44 = R.drawable.nz44;
        public static final int nz45 = R.drawable.nz45;
        public static final int nz46 = R.drawable.nz46;
        public static final int nz47 = R.drawable.nz47;
        public static final int nz48 = R.drawable.nz48;
        public static final int nz49 = R.drawable.nz49;
        public static final int nz5 = R.drawable.nz5;
        public static final int nz50 = R.drawable.nz50;
        public static final int nz51 = R.drawable.nz51;
        public static final int nz52 = R.drawable.nz52;
        public static final int nz53 = R.drawable.nz53;
        public static final int nz54 = R.drawable.nz54;
        public static final int nz55 = R.drawable.nz55;
        public static final int nz56 = R.drawable.nz56;
        public static final int nz57 = R.drawable.nz57;
        public static final int nz58 = R.drawable.nz58;
        public static final int nz59 = R.drawable.nz59;
        public static final int nz6 = R.drawable.nz6;
        public static final int nz60 = R.drawable.nz60;
        public static final int nz61 = R.drawable.nz61;
        public static final int nz62 = R.drawable.nz62;
        public static final int nz63 = R.drawable.nz63;
        public static final int nz64 = R.drawable.nz64;
        public static final int nz65 = R.drawable.nz65;
        public static final int nz66 = R.drawable.nz66;
        public static final int nz67 = R.drawable.nz67;
        public static final int nz68 = R.drawable.nz68;
        public static final int nz69 = R.drawable.nz69;
        public static final int nz7 = R.drawable.nz7;
        public static final int nz70 = R.drawable.nz70;
        public static final int nz71 = R.drawable.nz71;
        public static final int nz72 = R.drawable.nz72;
        public static final int nz73 = R.drawable.nz73;
        public static final int nz74 = R.drawable.nz74;
        public static final int nz75 = R.drawable.nz75;
        public static final int nz76 = R.drawable.nz76;
        public static final int nz77 = R.drawable.nz77;
        public static final int nz78 = R.drawable.nz78;
        public static final int nz79 = R.drawable.nz79;
        public static final int nz8 = R.drawable.nz8;
        public static final int nz80 = R.drawable.nz80;
        public static final int nz81 = R.drawable.nz81;
        public static final int nz82 = R.drawable.nz82;
        public static final int nz83 = R.drawable.nz83;
        public static final int nz84 = R.drawable.nz84;
        public static final int nz85 = R.drawable.nz85;
        public static final int nz86 = R.drawable.nz86;
        public static final int nz87 = R.drawable.nz87;
        public static final int nz88 = R.drawable.nz88;
        public static final int nz89 = R.drawable.nz89;
        public static final int nz9 = R.drawable.nz9;
        public static final int nz90 = R.drawable.nz90;
        public static final int nz91 = R.drawable.nz91;
        public static final int nz92 = R.drawable.nz92;
        public static final int nz93 = R.drawable.nz93;
        public static final int nz94 = R.drawable.nz94;
        public static final int nz95 = R.drawable.nz95;
        public static final int nz96 = R.drawable.nz96;
        public static final int nz97 = R.drawable.nz97;
        public static final int nz98 = R.drawable.nz98;
        public static final int nz99 = R.drawable.nz99;
        public static final int radius2_black_a4_bg = R.drawable.radius2_black_a4_bg;
        public static final int radius2_corner_black_a4 = R.drawable.radius2_corner_black_a4;
        public static final int radius2_round_corner_shape_gradient_fea622_ffba00 = R.drawable.radius2_round_corner_shape_gradient_fea622_ffba00;
        public static final int radius2_white_bg = R.drawable.radius2_white_bg;
        public static final int setting_btn_xuanzhong = R.drawable.setting_btn_xuanzhong;
        public static final int skin_drop_down = R.drawable.skin_drop_down;
        public static final int skin_drop_up = R.drawable.skin_drop_up;
        public static final int skin_feed_forward = R.drawable.skin_feed_forward;
        public static final int skin_feed_like = R.drawable.skin_feed_like;
        public static final int skin_role_manage_unselect = R.drawable.skin_role_manage_unselect;
        public static final int smoba_notify_offline = R.drawable.smoba_notify_offline;
        public static final int smoba_notify_online = R.drawable.smoba_notify_online;
        public static final int smoba_star_0_3 = R.drawable.smoba_star_0_3;
        public static final int smoba_star_0_4 = R.drawable.smoba_star_0_4;
        public static final int smoba_star_0_5 = R.drawable.smoba_star_0_5;
        public static final int smoba_star_1_3 = R.drawable.smoba_star_1_3;
        public static final int smoba_star_1_4 = R.drawable.smoba_star_1_4;
        public static final int smoba_star_1_5 = R.drawable.smoba_star_1_5;
        public static final int smoba_star_2_3 = R.drawable.smoba_star_2_3;
        public static final int smoba_star_2_4 = R.drawable.smoba_star_2_4;
        public static final int smoba_star_2_5 = R.drawable.smoba_star_2_5;
        public static final int smoba_star_3_3 = R.drawable.smoba_star_3_3;
        public static final int smoba_star_3_4 = R.drawable.smoba_star_3_4;
        public static final int smoba_star_3_5 = R.drawable.smoba_star_3_5;
        public static final int smoba_star_4_4 = R.drawable.smoba_star_4_4;
        public static final int smoba_star_4_5 = R.drawable.smoba_star_4_5;
        public static final int smoba_star_5_5 = R.drawable.smoba_star_5_5;
        public static final int sns_default = R.drawable.sns_default;
        public static final int team_icon_team = R.drawable.team_icon_team;
        public static final int team_icon_team2 = R.drawable.team_icon_team2;
        public static final int team_icon_user_status_microphone_stop = R.drawable.team_icon_user_status_microphone_stop;
        public static final int team_icon_user_status_microphone_use = R.drawable.team_icon_user_status_microphone_use;
        public static final int team_icon_user_statusmicrophone_speaking = R.drawable.team_icon_user_statusmicrophone_speaking;
        public static final int team_invite_bottom_icon_mic = R.drawable.team_invite_bottom_icon_mic;
        public static final int team_invite_bottom_icon_mic_mute = R.drawable.team_invite_bottom_icon_mic_mute;
        public static final int team_invite_bottom_icon_volume = R.drawable.team_invite_bottom_icon_volume;
        public static final int team_invite_bottom_icon_volume_mute = R.drawable.team_invite_bottom_icon_volume_mute;
        public static final int team_invite_icon_homeowners = R.drawable.team_invite_icon_homeowners;
        public static final int team_invite_icon_prepare = R.drawable.team_invite_icon_prepare;
        public static final int tiandao0 = R.drawable.tiandao0;
        public static final int tiandao1 = R.drawable.tiandao1;
        public static final int tiandao2 = R.drawable.tiandao2;
        public static final int tiandao3 = R.drawable.tiandao3;
        public static final int tiandao4 = R.drawable.tiandao4;
        public static final int tiandao5 = R.drawable.tiandao5;
        public static final int tiandao7 = R.drawable.tiandao7;
        public static final int white_gray_selector = R.drawable.white_gray_selector;
        public static final int xuanwu0 = R.drawable.xuanwu0;
        public static final int xuanwu1 = R.drawable.xuanwu1;
        public static final int xunxian1 = R.drawable.xunxian1;
        public static final int xunxian2 = R.drawable.xunxian2;
        public static final int xunxian3 = R.drawable.xunxian3;
        public static final int xunxian4 = R.drawable.xunxian4;
    }

    /** Entries of R.id. */
    public static final class Id {

        private Id() {
        }

        public static final int account_item_cover = R.id.account_item_cover;
        public static final int account_item_delete = R.id.account_item_delete;
        public static final int account_item_flag = R.id.account_item_flag;
        public static final int account_item_num = R.id.account_item_num;
        public static final int account_item_setbig = R.id.account_item_setbig;
        public static final int account_manage_add_container = R.id.account_manage_add_container;
        public static final int account_manage_bottom = R.id.account_manage_bottom;
        public static final int account_manage_btn = R.id.account_manage_btn;
        public static final int account_manage_full = R.id.account_manage_full;
        public static final int account_manage_list = R.id.account_manage_list;
        public static final int action_send = R.id.action_send;
        public static final int add_friend_btn = R.id.add_friend_btn;
        public static final int app_icon = R.id.app_icon;
        public static final int area_txt = R.id.area_txt;
        public static final int author = R.id.author;
        public static final int avatar = R.id.avatar;
        public static final int avatar_border = R.id.avatar_border;
        public static final int avatar_relationType = R.id.avatar_relationType;
        public static final int avatar_teamType = R.id.avatar_teamType;
        public static final int back = R.id.back;
        public static final int backBtn = R.id.backBtn;
        public static final int base_comment_view = R.id.base_comment_view;
        public static final int battle_card_bg_view = R.id.battle_card_bg_view;
        public static final int battle_card_bottom_layout = R.id.battle_card_bottom_layout;
        public static final int battle_card_header_layout = R.id.battle_card_header_layout;
        public static final int battle_card_listview = R.id.battle_card_listview;
        public static final int battle_card_page_bg = R.id.battle_card_page_bg;
        public static final int battle_card_user_name = R.id.battle_card_user_name;
        public static final int battle_hero = R.id.battle_hero;
        public static final int battle_history = R.id.battle_history;
        public static final int battle_invite_btn = R.id.battle_invite_btn;
        public static final int battle_iv_server = R.id.battle_iv_server;
        public static final int battle_num_text = R.id.battle_num_text;
        public static final int battle_online_text = R.id.battle_online_text;
        public static final int black_his_img = R.id.black_his_img;
        public static final int black_his_sex = R.id.black_his_sex;
        public static final int bottom_ad = R.id.bottom_ad;
        public static final int bottom_layout = R.id.bottom_layout;
        public static final int bottom_tab = R.id.bottom_tab;
        public static final int bpb_item_bar = R.id.bpb_item_bar;
        public static final int bt_cancel = R.id.bt_cancel;
        public static final int bt_close = R.id.bt_close;
        public static final int bt_strategy = R.id.bt_strategy;
        public static final int btn_share_cancel = R.id.btn_share_cancel;
        public static final int btn_share_confirm = R.id.btn_share_confirm;
        public static final int btn_throw_egg = R.id.btn_throw_egg;
        public static final int btn_throw_egg2 = R.id.btn_throw_egg2;
        public static final int cake_guide_iv = R.id.cake_guide_iv;
        public static final int cb_controller = R.id.cb_controller;
        public static final int chat_action_send = R.id.chat_action_send;
        public static final int chat_dice = R.id.chat_dice;
        public static final int checkbox = R.id.checkbox;
        public static final int clarity = R.id.clarity;
        public static final int clarity1 = R.id.clarity1;
        public static final int clarity2 = R.id.clarity2;
        public static final int clarity3 = R.id.clarity3;
        public static final int clear_all_notification = R.id.clear_all_notification;
        public static final int close = R.id.close;
        public static final int coin_item = R.id.coin_item;
        public static final int comment_amount = R.id.comment_amount;
        public static final int comment_list_toggle = R.id.comment_list_toggle;
        public static final int comment_textview = R.id.comment_textview;
        public static final int container = R.id.container;
        public static final int content = R.id.content;
        public static final int content_frame = R.id.content_frame;
        public static final int content_list_view = R.id.content_list_view;
        public static final int content_view = R.id.content_view;
        public static final int cover = R.id.cover;
        public static final int dao = R.id.dao;
        public static final int dice_frame = R.id.dice_frame;
        public static final int divider = R.id.divider;
        public static final int edit = R.id.edit;
        public static final int edit_name = R.id.edit_name;
        public static final int edit_text = R.id.edit_text;
        public static final int empty_refresh_btn = R.id.empty_refresh_btn;
        public static final int empty_text = R.id.empty_text;
        public static final int empty_view = R.id.empty_view;
        public static final int error = R.id.error;
        public static final int error_layout = R.id.error_layout;
        public static final int et_child_search = R.id.et_child_search;
        public static final int et_search = R.id.et_search;
        public static final int extra_view = R.id.extra_view;
        public static final int first_padding_view = R.id.first_padding_view;
        public static final int followed_layout = R.id.followed_layout;
        public static final int frame = R.id.frame;
        public static final int frame1 = R.id.frame1;
        public static final int frame2 = R.id.frame2;
        public static final int frame3 = R.id.frame3;
        public static final int frame_img = R.id.frame_img;
        public static final int funcation = R.id.funcation;
        public static final int function = R.id.function;
        public static final int function_emoji = R.id.function_emoji;
        public static final int function_left = R.id.function_left;
        public static final int gallery_list = R.id.gallery_list;
        public static final int game_desc = R.id.game_desc;
        public static final int game_icon = R.id.game_icon;
        public static final int game_name = R.id.game_name;
        public static final int game_tools_addgame_cb_check = R.id.game_tools_addgame_cb_check;
        public static final int game_tools_addgame_iv_icon = R.id.game_tools_addgame_iv_icon;
        public static final int game_tools_addgame_tv_name = R.id.game_tools_addgame_tv_name;
        public static final int gif_image = R.id.gif_image;
        public static final int good_amount = R.id.good_amount;
        public static final int good_up = R.id.good_up;
        public static final int goods_text = R.id.goods_text;
        public static final int gv_filter = R.id.gv_filter;
        public static final int head_avatar = R.id.head_avatar;
        public static final int hero_img = R.id.hero_img;
        public static final int history_list_view = R.id.history_list_view;
        public static final int hono_image = R.id.hono_image;
        public static final int hono_image_lable = R.id.hono_image_lable;
        public static final int hono_image_select_flag = R.id.hono_image_select_flag;
        public static final int hono_image_time = R.id.hono_image_time;
        public static final int hono_image_title = R.id.hono_image_title;
        public static final int horizontal_listview = R.id.horizontal_listview;
        public static final int icon = R.id.icon;
        public static final int icon1 = R.id.icon1;
        public static final int icon2 = R.id.icon2;
        public static final int icon3 = R.id.icon3;
        public static final int id_list_left = R.id.id_list_left;
        public static final int id_list_right = R.id.id_list_right;
        public static final int image = R.id.image;
        public static final int imageView = R.id.imageView;
        public static final int imageViewTag = R.id.imageViewTag;
        public static final int img = R.id.img;
        public static final int img_cnt = R.id.img_cnt;
        public static final int img_icon = R.id.img_icon;
        public static final int info = R.id.info;
        public static final int info_date = R.id.info_date;
        public static final int info_frame = R.id.info_frame;
        public static final int info_function1 = R.id.info_function1;
        public static final int info_function2 = R.id.info_function2;
        public static final int info_function_right = R.id.info_function_right;
        public static final int info_playable_video = R.id.info_playable_video;
        public static final int info_tag = R.id.info_tag;
        public static final int input_num = R.id.input_num;
        public static final int itemBearHurt = R.id.itemBearHurt;
        public static final int itemBearHurtPercent = R.id.itemBearHurtPercent;
        public static final int itemBearHurtProgress = R.id.itemBearHurtProgress;
        public static final int itemConatiner = R.id.itemConatiner;
        public static final int itemHeader1 = R.id.itemHeader1;
        public static final int itemHeader2 = R.id.itemHeader2;
        public static final int itemHeroHurt = R.id.itemHeroHurt;
        public static final int itemHeroHurtPercent = R.id.itemHeroHurtPercent;
        public static final int itemHeroHurtProgress = R.id.itemHeroHurtProgress;
        public static final int itemName = R.id.itemName;
        public static final int itemTotalOutput = R.id.itemTotalOutput;
        public static final int itemTotalOutputPercent = R.id.itemTotalOutputPercent;
        public static final int itemTotalOutputProgress = R.id.itemTotalOutputProgress;
        public static final int item_data = R.id.item_data;
        public static final int iv_avatar0 = R.id.iv_avatar0;
        public static final int iv_avatar1 = R.id.iv_avatar1;
        public static final int iv_avatar2 = R.id.iv_avatar2;
        public static final int iv_avatar3 = R.id.iv_avatar3;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_bg = R.id.iv_bg;
        public static final int iv_child_clean = R.id.iv_child_clean;
        public static final int iv_clean = R.id.iv_clean;
        public static final int iv_comment = R.id.iv_comment;
        public static final int iv_gamer_beyond_god = R.id.iv_gamer_beyond_god;
        public static final int iv_gamer_five_kill = R.id.iv_gamer_five_kill;
        public static final int iv_gamer_four_kill = R.id.iv_gamer_four_kill;
        public static final int iv_gamer_level = R.id.iv_gamer_level;
        public static final int iv_gamer_lost_mvp = R.id.iv_gamer_lost_mvp;
        public static final int iv_gamer_most_assist = R.id.iv_gamer_most_assist;
        public static final int iv_gamer_most_behurt = R.id.iv_gamer_most_behurt;
        public static final int iv_gamer_most_hurt = R.id.iv_gamer_most_hurt;
        public static final int iv_gamer_most_kill = R.id.iv_gamer_most_kill;
        public static final int iv_gamer_most_money = R.id.iv_gamer_most_money;
        public static final int iv_gamer_most_tower = R.id.iv_gamer_most_tower;
        public static final int iv_gamer_three_kill = R.id.iv_gamer_three_kill;
        public static final int iv_gamer_win_mvp = R.id.iv_gamer_win_mvp;
        public static final int iv_head = R.id.iv_head;
        public static final int iv_heor_icon_throw_egg = R.id.iv_heor_icon_throw_egg;
        public static final int iv_hero_head = R.id.iv_hero_head;
        public static final int iv_hero_icon = R.id.iv_hero_icon;
        public static final int iv_is_friend = R.id.iv_is_friend;
        public static final int iv_is_self = R.id.iv_is_self;
        public static final int iv_item_score = R.id.iv_item_score;
        public static final int iv_more = R.id.iv_more;
        public static final int iv_play = R.id.iv_play;
        public static final int iv_rival_icon = R.id.iv_rival_icon;
        public static final int iv_rival_level = R.id.iv_rival_level;
        public static final int iv_rival_sex = R.id.iv_rival_sex;
        public static final int iv_rival_skill = R.id.iv_rival_skill;
        public static final int iv_rival_skilled = R.id.iv_rival_skilled;
        public static final int iv_rival_skin = R.id.iv_rival_skin;
        public static final int iv_rival_v = R.id.iv_rival_v;
        public static final int iv_select = R.id.iv_select;
        public static final int iv_video_logo = R.id.iv_video_logo;
        public static final int iv_vs = R.id.iv_vs;
        public static final int iv_we_icon = R.id.iv_we_icon;
        public static final int iv_we_level = R.id.iv_we_level;
        public static final int iv_we_sex = R.id.iv_we_sex;
        public static final int iv_we_skill = R.id.iv_we_skill;
        public static final int iv_we_skilled = R.id.iv_we_skilled;
        public static final int iv_we_skin = R.id.iv_we_skin;
        public static final int iv_we_v = R.id.iv_we_v;
        public static final int key_name1 = R.id.key_name1;
        public static final int key_name2 = R.id.key_name2;
        public static final int key_name3 = R.id.key_name3;
        public static final int key_value1 = R.id.key_value1;
        public static final int key_value2 = R.id.key_value2;
        public static final int key_value3 = R.id.key_value3;
        public static final int league_chart_listview = R.id.league_chart_listview;
        public static final int league_chart_main_content = R.id.league_chart_main_content;
        public static final int league_duration = R.id.league_duration;
        public static final int league_info_listview = R.id.league_info_listview;
        public static final int league_logo_view = R.id.league_logo_view;
        public static final int league_name = R.id.league_name;
        public static final int league_tag = R.id.league_tag;
        public static final int league_top_layout = R.id.league_top_layout;
        public static final int left_btn = R.id.left_btn;
        public static final int left_gap = R.id.left_gap;
        public static final int left_progress = R.id.left_progress;
        public static final int left_result = R.id.left_result;
        public static final int left_text = R.id.left_text;
        public static final int like_icon = R.id.like_icon;
        public static final int like_num = R.id.like_num;
        public static final int likes = R.id.likes;
        public static final int line = R.id.line;
        public static final int listView = R.id.listView;
        public static final int listView_item_top = R.id.listView_item_top;
        public static final int listview = R.id.listview;
        public static final int live = R.id.live;
        public static final int live_full_danmu = R.id.live_full_danmu;
        public static final int live_full_online = R.id.live_full_online;
        public static final int live_full_online_intitle = R.id.live_full_online_intitle;
        public static final int live_full_play_controller = R.id.live_full_play_controller;
        public static final int live_full_route = R.id.live_full_route;
        public static final int live_full_source = R.id.live_full_source;
        public static final int live_full_title = R.id.live_full_title;
        public static final int live_icon = R.id.live_icon;
        public static final int live_mark = R.id.live_mark;
        public static final int live_notice_content = R.id.live_notice_content;
        public static final int live_simple_online = R.id.live_simple_online;
        public static final int live_simple_online_intitle = R.id.live_simple_online_intitle;
        public static final int live_simple_play_controller = R.id.live_simple_play_controller;
        public static final int live_simple_title = R.id.live_simple_title;
        public static final int ll_outside_view = R.id.ll_outside_view;
        public static final int ll_team_effect_area = R.id.ll_team_effect_area;
        public static final int ll_team_effect_parent = R.id.ll_team_effect_parent;
        public static final int loading = R.id.loading;
        public static final int locked_text = R.id.locked_text;
        public static final int lv_battle = R.id.lv_battle;
        public static final int lv_child_content = R.id.lv_child_content;
        public static final int lv_friends = R.id.lv_friends;
        public static final int lv_members = R.id.lv_members;
        public static final int main_container = R.id.main_container;
        public static final int main_content = R.id.main_content;
        public static final int middle = R.id.middle;
        public static final int middle_frame = R.id.middle_frame;
        public static final int more = R.id.more;
        public static final int name_txt = R.id.name_txt;
        public static final int nby_avatar = R.id.nby_avatar;
        public static final int nby_battle_card_list = R.id.nby_battle_card_list;
        public static final int nby_battle_item_horizontal_view = R.id.nby_battle_item_horizontal_view;
        public static final int nby_battle_item_name = R.id.nby_battle_item_name;
        public static final int nby_first_battle_item = R.id.nby_first_battle_item;
        public static final int nby_name_trans_view = R.id.nby_name_trans_view;
        public static final int nby_pic = R.id.nby_pic;
        public static final int nby_pic_add = R.id.nby_pic_add;
        public static final int nby_pic_grid_view = R.id.nby_pic_grid_view;
        public static final int nby_pic_item_name = R.id.nby_pic_item_name;
        public static final int nby_second_battle_item = R.id.nby_second_battle_item;
        public static final int nothing = R.id.nothing;
        public static final int num1 = R.id.num1;
        public static final int num2 = R.id.num2;
        public static final int num3 = R.id.num3;
        public static final int online_layout = R.id.online_layout;
        public static final int option4 = R.id.option4;
        public static final int pic_content = R.id.pic_content;
        public static final int pk_icon = R.id.pk_icon;
        public static final int pk_info = R.id.pk_info;
        public static final int pk_left = R.id.pk_left;
        public static final int pk_right = R.id.pk_right;
        public static final int progress = R.id.progress;
        public static final int progress1 = R.id.progress1;
        public static final int progress2 = R.id.progress2;
        public static final int progress3 = R.id.progress3;
        public static final int progress_frame = R.id.progress_frame;
        public static final int pull_2_refresh = R.id.pull_2_refresh;
        public static final int radar = R.id.radar;
        public static final int rank_list_text = R.id.rank_list_text;
        public static final int record = R.id.record;
        public static final int recoreason = R.id.recoreason;
        public static final int region_nby_distance = R.id.region_nby_distance;
        public static final int reply_content = R.id.reply_content;
        public static final int reply_input = R.id.reply_input;
        public static final int right_btn = R.id.right_btn;
        public static final int right_gap = R.id.right_gap;
        public static final int right_progress = R.id.right_progress;
        public static final int right_result = R.id.right_result;
        public static final int right_text = R.id.right_text;
        public static final int riv_equip_1 = R.id.riv_equip_1;
        public static final int riv_equip_2 = R.id.riv_equip_2;
        public static final int riv_equip_3 = R.id.riv_equip_3;
        public static final int riv_equip_4 = R.id.riv_equip_4;
        public static final int riv_equip_5 = R.id.riv_equip_5;
        public static final int riv_equip_6 = R.id.riv_equip_6;
        public static final int rl_normal_area = R.id.rl_normal_area;
        public static final int rl_team_data_area = R.id.rl_team_data_area;
        public static final int rlv_skill_icon = R.id.rlv_skill_icon;
        public static final int role_count = R.id.role_count;
        public static final int role_desc = R.id.role_desc;
        public static final int role_image_bg = R.id.role_image_bg;
        public static final int root_view = R.id.root_view;
        public static final int sb_progress = R.id.sb_progress;
        public static final int select1 = R.id.select1;
        public static final int select2 = R.id.select2;
        public static final int select3 = R.id.select3;
        public static final int select_game_gridview = R.id.select_game_gridview;
        public static final int setting_start = R.id.setting_start;
        public static final int sex_state = R.id.sex_state;
        public static final int shadow = R.id.shadow;
        public static final int slide_disable_list_view = R.id.slide_disable_list_view;
        public static final int submit = R.id.submit;
        public static final int swipe_container = R.id.swipe_container;
        public static final int tabName = R.id.tabName;
        public static final int tag = R.id.tag;
        public static final int tag_gap = R.id.tag_gap;
        public static final int team1 = R.id.team1;
        public static final int team1_icon = R.id.team1_icon;
        public static final int team2 = R.id.team2;
        public static final int team2_icon = R.id.team2_icon;
        public static final int team3 = R.id.team3;
        public static final int team3_icon = R.id.team3_icon;
        public static final int team4 = R.id.team4;
        public static final int team4_icon = R.id.team4_icon;
        public static final int team5 = R.id.team5;
        public static final int text = R.id.text;
        public static final int text1 = R.id.text1;
        public static final int text2 = R.id.text2;
        public static final int text3 = R.id.text3;
        public static final int tgt_chat_emoji_indicator = R.id.tgt_chat_emoji_indicator;
        public static final int tgt_chat_emoji_view = R.id.tgt_chat_emoji_view;
        public static final int tgt_chat_emoji_viewpager = R.id.tgt_chat_emoji_viewpager;
        public static final int tgt_id_add_zone_state = R.id.tgt_id_add_zone_state;
        public static final int tgt_id_addgame_content = R.id.tgt_id_addgame_content;
        public static final int tgt_id_item = R.id.tgt_id_item;
        public static final int tgt_id_main_account_type = R.id.tgt_id_main_account_type;
        public static final int tgt_id_scanner_account_viewpager = R.id.tgt_id_scanner_account_viewpager;
        public static final int tgt_id_scanner_add_account = R.id.tgt_id_scanner_add_account;
        public static final int tgt_id_scanner_avatar = R.id.tgt_id_scanner_avatar;
        public static final int tgt_id_scanner_cancelbtn = R.id.tgt_id_scanner_cancelbtn;
        public static final int tgt_id_scanner_conform = R.id.tgt_id_scanner_conform;
        public static final int tgt_id_scanner_conformbtn = R.id.tgt_id_scanner_conformbtn;
        public static final int tgt_id_scanner_gametext = R.id.tgt_id_scanner_gametext;
        public static final int tgt_id_scanner_name = R.id.tgt_id_scanner_name;
        public static final int tgt_id_sv_preview_view = R.id.tgt_id_sv_preview_view;
        public static final int tgt_id_vv_viewfinder_view = R.id.tgt_id_vv_viewfinder_view;
        public static final int tgt_id_zone_name = R.id.tgt_id_zone_name;
        public static final int tgt_id_zone_num = R.id.tgt_id_zone_num;
        public static final int tgt_id_zone_state = R.id.tgt_id_zone_state;
        public static final int tgt_main_account_uin = R.id.tgt_main_account_uin;
        public static final int tgt_server_cb_check_image = R.id.tgt_server_cb_check_image;
        public static final int throwEggView = R.id.throwEggView;
        public static final int tipClose = R.id.tipClose;
        public static final int tips_layout = R.id.tips_layout;
        public static final int tips_view = R.id.tips_view;
        public static final int title = R.id.title;
        public static final int to_home_page_btn = R.id.to_home_page_btn;
        public static final int today_num_layout = R.id.today_num_layout;
        public static final int top = R.id.top;
        public static final int total_num_layout = R.id.total_num_layout;
        public static final int tv_assist_count = R.id.tv_assist_count;
        public static final int tv_big_dragon = R.id.tv_big_dragon;
        public static final int tv_countTime = R.id.tv_countTime;
        public static final int tv_dead_count = R.id.tv_dead_count;
        public static final int tv_empty_tip = R.id.tv_empty_tip;
        public static final int tv_finish = R.id.tv_finish;
        public static final int tv_gamer_assist = R.id.tv_gamer_assist;
        public static final int tv_gamer_dead = R.id.tv_gamer_dead;
        public static final int tv_gamer_kill = R.id.tv_gamer_kill;
        public static final int tv_gamer_name = R.id.tv_gamer_name;
        public static final int tv_gamer_score = R.id.tv_gamer_score;
        public static final int tv_hero_belong = R.id.tv_hero_belong;
        public static final int tv_hero_level = R.id.tv_hero_level;
        public static final int tv_hero_name = R.id.tv_hero_name;
        public static final int tv_hornor_percent = R.id.tv_hornor_percent;
        public static final int tv_item_name = R.id.tv_item_name;
        public static final int tv_kill_count = R.id.tv_kill_count;
        public static final int tv_left = R.id.tv_left;
        public static final int tv_match_date = R.id.tv_match_date;
        public static final int tv_match_time = R.id.tv_match_time;
        public static final int tv_match_type = R.id.tv_match_type;
        public static final int tv_memo = R.id.tv_memo;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_name0 = R.id.tv_name0;
        public static final int tv_name1 = R.id.tv_name1;
        public static final int tv_name2 = R.id.tv_name2;
        public static final int tv_name3 = R.id.tv_name3;
        public static final int tv_picNum = R.id.tv_picNum;
        public static final int tv_refresh_tips = R.id.tv_refresh_tips;
        public static final int tv_reject_total = R.id.tv_reject_total;
        public static final int tv_result = R.id.tv_result;
        public static final int tv_right = R.id.tv_right;
        public static final int tv_rival_hero_count = R.id.tv_rival_hero_count;
        public static final int tv_rival_name = R.id.tv_rival_name;
        public static final int tv_rival_tip = R.id.tv_rival_tip;
        public static final int tv_rival_victor_ratio = R.id.tv_rival_victor_ratio;
        public static final int tv_role_info = R.id.tv_role_info;
        public static final int tv_score0 = R.id.tv_score0;
        public static final int tv_score1 = R.id.tv_score1;
        public static final int tv_score2 = R.id.tv_score2;
        public static final int tv_score3 = R.id.tv_score3;
        public static final int tv_server_state = R.id.tv_server_state;
        public static final int tv_small_dragon = R.id.tv_small_dragon;
        public static final int tv_team_outcome = R.id.tv_team_outcome;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_timer = R.id.tv_timer;
        public static final int tv_tip = R.id.tv_tip;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_unit0 = R.id.tv_unit0;
        public static final int tv_unit1 = R.id.tv_unit1;
        public static final int tv_unit2 = R.id.tv_unit2;
        public static final int tv_unit3 = R.id.tv_unit3;
        public static final int tv_we_hero_count = R.id.tv_we_hero_count;
        public static final int tv_we_name = R.id.tv_we_name;
        public static final int tv_we_tip = R.id.tv_we_tip;
        public static final int tv_we_victor_ratio = R.id.tv_we_victor_ratio;
        public static final int unlocked_text = R.id.unlocked_text;
        public static final int video_container = R.id.video_container;
        public static final int video_frame = R.id.video_frame;
        public static final int video_player_icon = R.id.video_player_icon;
        public static final int video_simple_title = R.id.video_simple_title;
        public static final int video_time = R.id.video_time;
        public static final int video_title = R.id.video_title;
        public static final int video_view_cnt = R.id.video_view_cnt;
        public static final int viewShare = R.id.viewShare;
        public static final int viewpager = R.id.viewpager;
        public static final int views = R.id.views;
        public static final int vip_view = R.id.vip_view;
        public static final int vote_title = R.id.vote_title;
        public static final int wheel_view = R.id.wheel_view;
        public static final int when = R.id.when;
        public static final int win_or_fail_text = R.id.win_or_fail_text;
        public static final int win_rate = R.id.win_rate;
        public static final int win_rate_text = R.id.win_rate_text;
        public static final int wzryPageIndicator = R.id.wzryPageIndicator;
        public static final int zone_state_bar = R.id.zone_state_bar;
    }

    /** Entries of R.id. */
    public static final class IdRes {

        private IdRes() {
        }

        public static final int all_record_battle = R.id.all_record_battle;
        public static final int animation = R.id.animation;
        public static final int appbar = R.id.appbar;
        public static final int back = R.id.back;
        public static final int base_items = R.id.base_items;
        public static final int battle_image_lock = R.id.battle_image_lock;
        public static final int battle_record_container = R.id.battle_record_container;
        public static final int battle_record_head_bg = R.id.battle_record_head_bg;
        public static final int bottom_layout = R.id.bottom_layout;
        public static final int bottom_tip = R.id.bottom_tip;
        public static final int btn_agree = R.id.btn_agree;
        public static final int btn_battle_detail = R.id.btn_battle_detail;
        public static final int btn_battle_replay = R.id.btn_battle_replay;
        public static final int btn_pkg_send = R.id.btn_pkg_send;
        public static final int cb_license_agree = R.id.cb_license_agree;
        public static final int cb_pkg_agree = R.id.cb_pkg_agree;
        public static final int center = R.id.center;
        public static final int chat_action_back = R.id.chat_action_back;
        public static final int chat_action_send = R.id.chat_action_send;
        public static final int chat_action_set = R.id.chat_action_set;
        public static final int chat_action_share = R.id.chat_action_share;
        public static final int chat_emoji_dice = R.id.chat_emoji_dice;
        public static final int chat_layout_view = R.id.chat_layout_view;
        public static final int chat_msg_input = R.id.chat_msg_input;
        public static final int chat_photo_store = R.id.chat_photo_store;
        public static final int chat_pic_send = R.id.chat_pic_send;
        public static final int chat_refresh_frame = R.id.chat_refresh_frame;
        public static final int chat_refresh_progressbar = R.id.chat_refresh_progressbar;
        public static final int chat_title_frame = R.id.chat_title_frame;
        public static final int chat_title_nickname = R.id.chat_title_nickname;
        public static final int chat_title_online = R.id.chat_title_online;
        public static final int comment_content = R.id.comment_content;
        public static final int common_avatar_view_1 = R.id.common_avatar_view_1;
        public static final int common_avatar_view_2 = R.id.common_avatar_view_2;
        public static final int common_header_view = R.id.common_header_view;
        public static final int common_nickname_view_1 = R.id.common_nickname_view_1;
        public static final int common_nickname_view_2 = R.id.common_nickname_view_2;
        public static final int content = R.id.content;
        public static final int content_container = R.id.content_container;
        public static final int content_frame = R.id.content_frame;
        public static final int corner = R.id.corner;
        public static final int desc_text = R.id.desc_text;
        public static final int edit_name = R.id.edit_name;
        public static final int empty_view_layout = R.id.empty_view_layout;
        public static final int et_pkg_amount = R.id.et_pkg_amount;
        public static final int et_pkg_leave_msg = R.id.et_pkg_leave_msg;
        public static final int et_pkg_money = R.id.et_pkg_money;
        public static final int expend_list = R.id.expend_list;
        public static final int fan_listview = R.id.fan_listview;
        public static final int feed_title_avatar = R.id.feed_title_avatar;
        public static final int feed_title_name_layout = R.id.feed_title_name_layout;
        public static final int feed_title_report = R.id.feed_title_report;
        public static final int feed_title_server = R.id.feed_title_server;
        public static final int female_item = R.id.female_item;
        public static final int female_selected = R.id.female_selected;
        public static final int fragment_btn_chat = R.id.fragment_btn_chat;
        public static final int fragment_container = R.id.fragment_container;
        public static final int funcation = R.id.funcation;
        public static final int function_btn_list = R.id.function_btn_list;
        public static final int function_camera = R.id.function_camera;
        public static final int function_emoji = R.id.function_emoji;
        public static final int function_nearby_battle = R.id.function_nearby_battle;
        public static final int function_pic = R.id.function_pic;
        public static final int function_pkg = R.id.function_pkg;
        public static final int game_select_layout = R.id.game_select_layout;
        public static final int hlv_recent_pic = R.id.hlv_recent_pic;
        public static final int hlv_recent_pic_empty = R.id.hlv_recent_pic_empty;
        public static final int home_header_layout = R.id.home_header_layout;
        public static final int home_page_listview = R.id.home_page_listview;
        public static final int home_tab_conatainer = R.id.home_tab_conatainer;
        public static final int hori_recycler_view = R.id.hori_recycler_view;
        public static final int icon = R.id.icon;
        public static final int icon_battle_type = R.id.icon_battle_type;
        public static final int icon_item_one = R.id.icon_item_one;
        public static final int icon_item_two = R.id.icon_item_two;
        public static final int image = R.id.image;
        public static final int indicator_divider = R.id.indicator_divider;
        public static final int inner_bkg = R.id.inner_bkg;
        public static final int item1 = R.id.item1;
        public static final int item2 = R.id.item2;
        public static final int item3 = R.id.item3;
        public static final int item4 = R.id.item4;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_empty_img = R.id.iv_empty_img;
        public static final int iv_home_page_bg = R.id.iv_home_page_bg;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_jump = R.id.iv_jump;
        public static final int iv_online_state = R.id.iv_online_state;
        public static final int iv_pkg_avatar = R.id.iv_pkg_avatar;
        public static final int iv_pkg_ping = R.id.iv_pkg_ping;
        public static final int iv_pkg_state = R.id.iv_pkg_state;
        public static final int kill_num = R.id.kill_num;
        public static final int kill_title = R.id.kill_title;
        public static final int left = R.id.left;
        public static final int left_count = R.id.left_count;
        public static final int like_bg = R.id.like_bg;
        public static final int like_total = R.id.like_total;
        public static final int list = R.id.list;
        public static final int list_view = R.id.list_view;
        public static final int listview = R.id.listview;
        public static final int ll_function_distance = R.id.ll_function_distance;
        public static final int ll_nearby_battle = R.id.ll_nearby_battle;
        public static final int ll_open_black = R.id.ll_open_black;
        public static final int ll_pkg_view = R.id.ll_pkg_view;
        public static final int ll_recent_img_view = R.id.ll_recent_img_view;
        public static final int ll_role_item_container = R.id.ll_role_item_container;
        public static final int ll_role_name_container = R.id.ll_role_name_container;
        public static final int lv_pkg_rcv_record = R.id.lv_pkg_rcv_record;
        public static final int lv_pkg_receive = R.id.lv_pkg_receive;
        public static final int lv_pkg_sent_record = R.id.lv_pkg_sent_record;
        public static final int male_item = R.id.male_item;
        public static final int male_selected = R.id.male_selected;
        public static final int map = R.id.map;
        public static final int member_info = R.id.member_info;
        public static final int message_title_avatar_layout = R.id.message_title_avatar_layout;
        public static final int message_title_name_layout = R.id.message_title_name_layout;
        public static final int message_title_reply = R.id.message_title_reply;
        public static final int message_title_time = R.id.message_title_time;
        public static final int mode = R.id.mode;
        public static final int modechoose = R.id.modechoose;
        public static final int moment_cancel = R.id.moment_cancel;
        public static final int moment_create_float1 = R.id.moment_create_float1;
        public static final int moment_delete = R.id.moment_delete;
        public static final int moment_layout = R.id.moment_layout;
        public static final int moment_listview = R.id.moment_listview;
        public static final int moment_num = R.id.moment_num;
        public static final int moment_recyclerview = R.id.moment_recyclerview;
        public static final int moment_title_bar = R.id.moment_title_bar;
        public static final int more_icon = R.id.more_icon;
        public static final int more_moment = R.id.more_moment;
        public static final int more_moment_text = R.id.more_moment_text;
        public static final int more_photo = R.id.more_photo;
        public static final int more_photo_text = R.id.more_photo_text;
        public static final int more_record = R.id.more_record;
        public static final int more_record_text = R.id.more_record_text;
        public static final int msg_tip_num = R.id.msg_tip_num;
        public static final int my_moment_layout = R.id.my_moment_layout;
        public static final int name = R.id.name;
        public static final int nav_split = R.id.nav_split;
        public static final int nick_name_layout = R.id.nick_name_layout;
        public static final int no_moment = R.id.no_moment;
        public static final int note_text = R.id.note_text;
        public static final int number_text = R.id.number_text;
        public static final int number_var = R.id.number_var;
        public static final int online1 = R.id.online1;
        public static final int online2 = R.id.online2;
        public static final int owner_flag_1 = R.id.owner_flag_1;
        public static final int owner_info = R.id.owner_info;
        public static final int panel = R.id.panel;
        public static final int photo_list = R.id.photo_list;
        public static final int photo_none = R.id.photo_none;
        public static final int photo_none_image = R.id.photo_none_image;
        public static final int photo_wall_container = R.id.photo_wall_container;
        public static final int photo_wall_gap = R.id.photo_wall_gap;
        public static final int pick_listview = R.id.pick_listview;
        public static final int pkg_button = R.id.pkg_button;
        public static final int pkg_close = R.id.pkg_close;
        public static final int pkg_empty_view = R.id.pkg_empty_view;
        public static final int pkg_expire_divider = R.id.pkg_expire_divider;
        public static final int pkg_expire_empty_view = R.id.pkg_expire_empty_view;
        public static final int pkg_expire_withdraw_view = R.id.pkg_expire_withdraw_view;
        public static final int pkg_friend_lucky = R.id.pkg_friend_lucky;
        public static final int pkg_function = R.id.pkg_function;
        public static final int pkg_loading_body = R.id.pkg_loading_body;
        public static final int pkg_loading_left_wing = R.id.pkg_loading_left_wing;
        public static final int pkg_loading_right_wing = R.id.pkg_loading_right_wing;
        public static final int pkg_money = R.id.pkg_money;
        public static final int pkg_more_menu = R.id.pkg_more_menu;
        public static final int pkg_open_background = R.id.pkg_open_background;
        public static final int pkg_open_content = R.id.pkg_open_content;
        public static final int pkg_rcv_no_record = R.id.pkg_rcv_no_record;
        public static final int pkg_rcv_record_content = R.id.pkg_rcv_record_content;
        public static final int pkg_sent_no_record = R.id.pkg_sent_no_record;
        public static final int pkg_sent_record_content = R.id.pkg_sent_record_content;
        public static final int pkg_sub_title = R.id.pkg_sub_title;
        public static final int pkg_ticket_view = R.id.pkg_ticket_view;
        public static final int play_times = R.id.play_times;
        public static final int positive_button = R.id.positive_button;
        public static final int progress = R.id.progress;
        public static final int rank_indicator = R.id.rank_indicator;
        public static final int rank_title = R.id.rank_title;
        public static final int rank_viewpager = R.id.rank_viewpager;
        public static final int rating = R.id.rating;
        public static final int rating_sup = R.id.rating_sup;
        public static final int rating_title = R.id.rating_title;
        public static final int rb_pkg_given = R.id.rb_pkg_given;
        public static final int rb_pkg_normal = R.id.rb_pkg_normal;
        public static final int rb_pkg_random = R.id.rb_pkg_random;
        public static final int rb_pkg_received = R.id.rb_pkg_received;
        public static final int rcv_tips_frame = R.id.rcv_tips_frame;
        public static final int refresh_layout = R.id.refresh_layout;
        public static final int right = R.id.right;
        public static final int role_manage_container = R.id.role_manage_container;
        public static final int rootframe = R.id.rootframe;
        public static final int season_overview_head = R.id.season_overview_head;
        public static final int select = R.id.select;
        public static final int sensitivity = R.id.sensitivity;
        public static final int sensitivity_tag = R.id.sensitivity_tag;
        public static final int sensitivity_tips = R.id.sensitivity_tips;
        public static final int sensitivity_update_mark = R.id.sensitivity_update_mark;
        public static final int sensitivity_views = R.id.sensitivity_views;
        public static final int sensitivity_views_count = R.id.sensitivity_views_count;
        public static final int sent_tips_frame = R.id.sent_tips_frame;
        public static final int singal1 = R.id.singal1;
        public static final int singal2 = R.id.singal2;
        public static final int sliding_layout = R.id.sliding_layout;
        public static final int source_type_layout = R.id.source_type_layout;
        public static final int sov_container = R.id.sov_container;
        public static final int start_btn = R.id.start_btn;
        public static final int swipe_container = R.id.swipe_container;
        public static final int tab_indicator_layout_id = R.id.tab_indicator_layout_id;
        public static final int tab_view = R.id.tab_view;
        public static final int team_list = R.id.team_list;
        public static final int text = R.id.text;
        public static final int textview_inner = R.id.textview_inner;
        public static final int textview_outer = R.id.textview_outer;
        public static final int tgt_chat_emoji_indicator = R.id.tgt_chat_emoji_indicator;
        public static final int tgt_chat_emoji_view = R.id.tgt_chat_emoji_view;
        public static final int tgt_chat_emoji_viewpager = R.id.tgt_chat_emoji_viewpager;
        public static final int tgt_id_webview = R.id.tgt_id_webview;
        public static final int tgt_moment_indicator = R.id.tgt_moment_indicator;
        public static final int tgt_moment_viewpager = R.id.tgt_moment_viewpager;
        public static final int tgt_myrole_tv_career = R.id.tgt_myrole_tv_career;
        public static final int tips_layout = R.id.tips_layout;
        public static final int tips_view = R.id.tips_view;
        public static final int title = R.id.title;
        public static final int tool_icon = R.id.tool_icon;
        public static final int tool_text = R.id.tool_text;
        public static final int top_layout = R.id.top_layout;
        public static final int top_layout_bg_view = R.id.top_layout_bg_view;
        public static final int top_layout_container = R.id.top_layout_container;
        public static final int total_time = R.id.total_time;
        public static final int transparentlayer = R.id.transparentlayer;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_empty_tip = R.id.tv_empty_tip;
        public static final int tv_entry = R.id.tv_entry;
        public static final int tv_max_tips = R.id.tv_max_tips;
        public static final int tv_online_state = R.id.tv_online_state;
        public static final int tv_pkg_agree = R.id.tv_pkg_agree;
        public static final int tv_pkg_amount_tips = R.id.tv_pkg_amount_tips;
        public static final int tv_pkg_area = R.id.tv_pkg_area;
        public static final int tv_pkg_cancel = R.id.tv_pkg_cancel;
        public static final int tv_pkg_currency = R.id.tv_pkg_currency;
        public static final int tv_pkg_distribute = R.id.tv_pkg_distribute;
        public static final int tv_pkg_expire_left = R.id.tv_pkg_expire_left;
        public static final int tv_pkg_expire_right = R.id.tv_pkg_expire_right;
        public static final int tv_pkg_failed = R.id.tv_pkg_failed;
        public static final int tv_pkg_gave = R.id.tv_pkg_gave;
        public static final int tv_pkg_group_member = R.id.tv_pkg_group_member;
        public static final int tv_pkg_job = R.id.tv_pkg_job;
        public static final int tv_pkg_level = R.id.tv_pkg_level;
        public static final int tv_pkg_money = R.id.tv_pkg_money;
        public static final int tv_pkg_money_tips = R.id.tv_pkg_money_tips;
        public static final int tv_pkg_msg = R.id.tv_pkg_msg;
        public static final int tv_pkg_name = R.id.tv_pkg_name;
        public static final int tv_pkg_qa = R.id.tv_pkg_qa;
        public static final int tv_pkg_receive = R.id.tv_pkg_receive;
        public static final int tv_pkg_receive_money = R.id.tv_pkg_receive_money;
        public static final int tv_pkg_received_amount = R.id.tv_pkg_received_amount;
        public static final int tv_pkg_rolename = R.id.tv_pkg_rolename;
        public static final int tv_pkg_send_again = R.id.tv_pkg_send_again;
        public static final int tv_pkg_sent_amount = R.id.tv_pkg_sent_amount;
        public static final int tv_pkg_sent_money = R.id.tv_pkg_sent_money;
        public static final int tv_pkg_sent_tips = R.id.tv_pkg_sent_tips;
        public static final int tv_pkg_server = R.id.tv_pkg_server;
        public static final int tv_pkg_tips_append = R.id.tv_pkg_tips_append;
        public static final int tv_pkg_tips_resend = R.id.tv_pkg_tips_resend;
        public static final int tv_pkg_tips_sent = R.id.tv_pkg_tips_sent;
        public static final int tv_pkg_to_rmb = R.id.tv_pkg_to_rmb;
        public static final int tv_pkg_unit = R.id.tv_pkg_unit;
        public static final int tv_pkg_use_tips = R.id.tv_pkg_use_tips;
        public static final int tv_pkg_what = R.id.tv_pkg_what;
        public static final int tv_pkg_withdraw = R.id.tv_pkg_withdraw;
        public static final int tv_plat_name = R.id.tv_plat_name;
        public static final int tv_role_name = R.id.tv_role_name;
        public static final int tv_title = R.id.tv_title;
        public static final int video_layout = R.id.video_layout;
        public static final int video_mask = R.id.video_mask;
        public static final int video_start = R.id.video_start;
        public static final int video_view = R.id.video_view;
        public static final int videobg = R.id.videobg;
        public static final int view_pager = R.id.view_pager;
        public static final int vp_pkg = R.id.vp_pkg;
        public static final int vp_pkg_record = R.id.vp_pkg_record;
    }

    /** Entries of R.layout. */
    public static final class Layout {

        private Layout() {
        }

        public static final int account_manage_item = R.layout.account_manage_item;
        public static final int account_set_item = R.layout.account_set_item;
        public static final int activity_account_manage = R.layout.activity_account_manage;
        public static final int activity_battle_detail = R.layout.activity_battle_detail;
        public static final int activity_content = R.layout.activity_content;
        public static final int activity_immersionvideo_video_list = R.layout.activity_immersionvideo_video_list;
        public static final int activity_reject = R.layout.activity_reject;
        public static final int addgame_list_item = R.layout.addgame_list_item;
        public static final int addgame_main_layout = R.layout.addgame_main_layout;
        public static final int battle_card_fragment_layout = R.layout.battle_card_fragment_layout;
        public static final int battle_card_header_view_layout = R.layout.battle_card_header_view_layout;
        public static final int battle_history_item = R.layout.battle_history_item;
        public static final int battle_single_card_layout = R.layout.battle_single_card_layout;
        public static final int battle_skill_in_item = R.layout.battle_skill_in_item;
        public static final int check_float_window_fail = R.layout.check_float_window_fail;
        public static final int detect_float_window = R.layout.detect_float_window;
        public static final int dialog_comment_input = R.layout.dialog_comment_input;
        public static final int dialog_full_screen = R.layout.dialog_full_screen;
        public static final int dialog_smabo_4s_show = R.layout.dialog_smabo_4s_show;
        public static final int float_view_smoba = R.layout.float_view_smoba;
        public static final int float_view_smoba_item = R.layout.float_view_smoba_item;
        public static final int fragment_battle_performance = R.layout.fragment_battle_performance;
        public static final int fragment_league_chart = R.layout.fragment_league_chart;
        public static final int fragment_league_list = R.layout.fragment_league_list;
        public static final int fragment_new_role_list = R.layout.fragment_new_role_list;
        public static final int fragment_notification = R.layout.fragment_notification;
        public static final int fragment_reject_notify = R.layout.fragment_reject_notify;
        public static final int fragment_smoba_battle = R.layout.fragment_smoba_battle;
        public static final int game_select_main = R.layout.game_select_main;
        public static final int homebanner_item = R.layout.homebanner_item;
        public static final int item_common_game_card_layout = R.layout.item_common_game_card_layout;
        public static final int item_region_filter = R.layout.item_region_filter;
        public static final int item_region_filter_view = R.layout.item_region_filter_view;
        public static final int layout_game_area_switch = R.layout.layout_game_area_switch;
        public static final int layout_honor_image_card = R.layout.layout_honor_image_card;
        public static final int layout_honor_role_info = R.layout.layout_honor_role_info;
        public static final int layout_native = R.layout.layout_native;
        public static final int layout_notification_list = R.layout.layout_notification_list;
        public static final int layout_reject_item = R.layout.layout_reject_item;
        public static final int layout_smoba_battle_head = R.layout.layout_smoba_battle_head;
        public static final int layout_smoba_team_effect = R.layout.layout_smoba_team_effect;
        public static final int league_info_item = R.layout.league_info_item;
        public static final int listitem_notification = R.layout.listitem_notification;
        public static final int listitem_smoba_battle = R.layout.listitem_smoba_battle;
        public static final int listview_smoba_battle_performance = R.layout.listview_smoba_battle_performance;
        public static final int live_comment_left_layout = R.layout.live_comment_left_layout;
        public static final int live_comment_right_layout = R.layout.live_comment_right_layout;
        public static final int liveroom_chat_dice_view = R.layout.liveroom_chat_dice_view;
        public static final int liveroom_publish_setting_layout = R.layout.liveroom_publish_setting_layout;
        public static final int loading_foot = R.layout.loading_foot;
        public static final int main_account_item = R.layout.main_account_item;
        public static final int nby_battle_view_layout = R.layout.nby_battle_view_layout;
        public static final int nby_card_pic_layout = R.layout.nby_card_pic_layout;
        public static final int nby_nick_name_layout = R.layout.nby_nick_name_layout;
        public static final int nby_pic_add = R.layout.nby_pic_add;
        public static final int nby_pic_item = R.layout.nby_pic_item;
        public static final int pop_region_filter = R.layout.pop_region_filter;
        public static final int scanner_code_confirmation = R.layout.scanner_code_confirmation;
        public static final int scanner_code_main = R.layout.scanner_code_main;
        public static final int scanner_code_offlineconfirmation = R.layout.scanner_code_offlineconfirmation;
        public static final int smoba_battle_share_top = R.layout.smoba_battle_share_top;
        public static final int tab_smoba_battle_detail = R.layout.tab_smoba_battle_detail;
        public static final int view_contest_empty = R.layout.view_contest_empty;
        public static final int zone_select_state_main = R.layout.zone_select_state_main;
        public static final int zone_state_item = R.layout.zone_state_item;
        public static final int zone_state_main = R.layout.zone_state_main;
        public static final int zone_zone_item = R.layout.zone_zone_item;
    }

    /** Entries of R.layout. */
    public static final class Layout2 {

        private Layout2() {
        }

        public static final int account_logout_fragment = R.layout.account_logout_fragment;
        public static final int activity_content = R.layout.activity_content;
        public static final int activity_moment_main = R.layout.activity_moment_main;
        public static final int black_fragment = R.layout.black_fragment;
        public static final int bottom_dialog_item = R.layout.bottom_dialog_item;
        public static final int bottom_dialog_layout = R.layout.bottom_dialog_layout;
        public static final int change_group_name_layout = R.layout.change_group_name_layout;
        public static final int comment_item_view = R.layout.comment_item_view;
        public static final int comment_title_view = R.layout.comment_title_view;
        public static final int dialog_customview_layout = R.layout.dialog_customview_layout;
        public static final int dialog_moment_comment_delete = R.layout.dialog_moment_comment_delete;
        public static final int dialog_normal_layout = R.layout.dialog_normal_layout;
        public static final int dialog_slider_guide = R.layout.dialog_slider_guide;
        public static final int empty_layout = R.layout.empty_layout;
        public static final int feed_content_article_view = R.layout.feed_content_article_view;
        public static final int follow_auchor_header = R.layout.follow_auchor_header;
        public static final int follow_auchor_item = R.layout.follow_auchor_item;
        public static final int fragment_chat_button = R.layout.fragment_chat_button;
        public static final int fragment_gallery_game_pic_header = R.layout.fragment_gallery_game_pic_header;
        public static final int fragment_league_empty = R.layout.fragment_league_empty;
        public static final int fragment_logout_first = R.layout.fragment_logout_first;
        public static final int fragment_logout_second = R.layout.fragment_logout_second;
        public static final int fragment_logout_success = R.layout.fragment_logout_success;
        public static final int fragment_main_content = R.layout.fragment_main_content;
        public static final int group_member_popup_layout = R.layout.group_member_popup_layout;
        public static final int group_member_popup_window_item = R.layout.group_member_popup_window_item;
        public static final int guide_gametool = R.layout.guide_gametool;
        public static final int header_logout_first = R.layout.header_logout_first;
        public static final int image_folder_item = R.layout.image_folder_item;
        public static final int item_hall_switch = R.layout.item_hall_switch;
        public static final int item_logout_first = R.layout.item_logout_first;
        public static final int item_team_invite_top = R.layout.item_team_invite_top;
        public static final int layout_empty_view = R.layout.layout_empty_view;
        public static final int layout_floating_bar = R.layout.layout_floating_bar;
        public static final int layout_g4p_game_tool = R.layout.layout_g4p_game_tool;
        public static final int layout_g4p_game_tool_item = R.layout.layout_g4p_game_tool_item;
        public static final int layout_role_switch_drawer = R.layout.layout_role_switch_drawer;
        public static final int layout_view_hall_bottom = R.layout.layout_view_hall_bottom;
        public static final int layout_view_hall_switch = R.layout.layout_view_hall_switch;
        public static final int layout_view_team_invite_bottom = R.layout.layout_view_team_invite_bottom;
        public static final int live_list_item = R.layout.live_list_item;
        public static final int message_content_view = R.layout.message_content_view;
        public static final int mine_middle_gamecard = R.layout.mine_middle_gamecard;
        public static final int mine_middleview = R.layout.mine_middleview;
        public static final int mine_setting_bg_additem = R.layout.mine_setting_bg_additem;
        public static final int mine_setting_bg_imageitem = R.layout.mine_setting_bg_imageitem;
        public static final int my_layout = R.layout.my_layout;
        public static final int no_line_auchor_item = R.layout.no_line_auchor_item;
        public static final int slider_listview_game_item = R.layout.slider_listview_game_item;
        public static final int team_channel_player_action = R.layout.team_channel_player_action;
    }

    /** Entries of R.layout. */
    public static final class LayoutRes {

        private LayoutRes() {
        }

        public static final int activity_comment_role_card = R.layout.activity_comment_role_card;
        public static final int activity_license = R.layout.activity_license;
        public static final int activity_pkg_group = R.layout.activity_pkg_group;
        public static final int activity_pkg_pick = R.layout.activity_pkg_pick;
        public static final int activity_pkg_records = R.layout.activity_pkg_records;
        public static final int activity_pkg_single = R.layout.activity_pkg_single;
        public static final int activity_private_editor = R.layout.activity_private_editor;
        public static final int battle_record_new_items = R.layout.battle_record_new_items;
        public static final int chat_action_bar_group = R.layout.chat_action_bar_group;
        public static final int chat_refresh = R.layout.chat_refresh;
        public static final int dialog_flying_pkg = R.layout.dialog_flying_pkg;
        public static final int dialog_moment_comment_delete = R.layout.dialog_moment_comment_delete;
        public static final int dialog_open_pkg = R.layout.dialog_open_pkg;
        public static final int dialog_pkg_exchange_note = R.layout.dialog_pkg_exchange_note;
        public static final int dialog_pkg_got_or_gave = R.layout.dialog_pkg_got_or_gave;
        public static final int dynamicinfomsg_item_view = R.layout.dynamicinfomsg_item_view;
        public static final int dynamicinfomsg_title_simple_view = R.layout.dynamicinfomsg_title_simple_view;
        public static final int fan_list_layout = R.layout.fan_list_layout;
        public static final int fan_rank_layout = R.layout.fan_rank_layout;
        public static final int fragment_common_role_list = R.layout.fragment_common_role_list;
        public static final int fragment_main_content = R.layout.fragment_main_content;
        public static final int fragment_pkg_random = R.layout.fragment_pkg_random;
        public static final int fragment_pkg_received_record = R.layout.fragment_pkg_received_record;
        public static final int fragment_pkg_sent_record = R.layout.fragment_pkg_sent_record;
        public static final int fragment_private_edit_name = R.layout.fragment_private_edit_name;
        public static final int fragment_private_edit_sex = R.layout.fragment_private_edit_sex;
        public static final int fragment_private_edit_signature = R.layout.fragment_private_edit_signature;
        public static final int g4p_tab_battle_record_page = R.layout.g4p_tab_battle_record_page;
        public static final int hero_detail_entry = R.layout.hero_detail_entry;
        public static final int item_pkg_pick = R.layout.item_pkg_pick;
        public static final int layout_g4p_battle_record_home = R.layout.layout_g4p_battle_record_home;
        public static final int layout_g4p_function_btn = R.layout.layout_g4p_function_btn;
        public static final int layout_g4p_game_tool_guide = R.layout.layout_g4p_game_tool_guide;
        public static final int layout_g4p_mine_photo_item = R.layout.layout_g4p_mine_photo_item;
        public static final int layout_g4p_mine_rolecard_view = R.layout.layout_g4p_mine_rolecard_view;
        public static final int layout_g4p_mine_user_tab = R.layout.layout_g4p_mine_user_tab;
        public static final int layout_mine = R.layout.layout_mine;
        public static final int list_item_pg_season_overview = R.layout.list_item_pg_season_overview;
        public static final int list_item_pg_toolbar = R.layout.list_item_pg_toolbar;
        public static final int loading_foot = R.layout.loading_foot;
        public static final int nearby_battle_modeview = R.layout.nearby_battle_modeview;
        public static final int nearby_battle_modeview_item = R.layout.nearby_battle_modeview_item;
        public static final int nearby_battle_quicknote_item = R.layout.nearby_battle_quicknote_item;
        public static final int nearby_battle_quicknoteview = R.layout.nearby_battle_quicknoteview;
        public static final int nearby_chat_layout = R.layout.nearby_chat_layout;
        public static final int normal_live_room_dynamicinfo_fragment = R.layout.normal_live_room_dynamicinfo_fragment;
        public static final int pkg_action_bar_layout = R.layout.pkg_action_bar_layout;
        public static final int view_battle_recent_record_header = R.layout.view_battle_recent_record_header;
        public static final int view_convenient_input_item = R.layout.view_convenient_input_item;
        public static final int view_g4p_battle_record_head = R.layout.view_g4p_battle_record_head;
    }

    /** Entries of R.string. */
    public static final class StringIds {

        private StringIds() {
        }

        public static final int account_login_type = R.string.account_login_type;
        public static final int all_pictures = R.string.all_pictures;
        public static final int auchor_live_title = R.string.auchor_live_title;
        public static final int auchor_no_line_title = R.string.auchor_no_line_title;
        public static final int auchor_recommend_title = R.string.auchor_recommend_title;
        public static final int back = R.string.back;
        public static final int black_tips = R.string.black_tips;
        public static final int cancel = R.string.cancel;
        public static final int check_identity_tip = R.string.check_identity_tip;
        public static final int comment_reply = R.string.comment_reply;
        public static final int create_game_role_notice = R.string.create_game_role_notice;
        public static final int detect_no_sdcard = R.string.detect_no_sdcard;
        public static final int download_cancel = R.string.download_cancel;
        public static final int download_err = R.string.download_err;
        public static final int feed_ellipsis = R.string.feed_ellipsis;
        public static final int feed_ellipsis_text = R.string.feed_ellipsis_text;
        public static final int follow_anchor_none = R.string.follow_anchor_none;
        public static final int follow_no_online_anchor_none = R.string.follow_no_online_anchor_none;
        public static final int follow_online_anchor_none = R.string.follow_online_anchor_none;
        public static final int hall_chat_create_team = R.string.hall_chat_create_team;
        public static final int hall_chat_recruit_content = R.string.hall_chat_recruit_content;
        public static final int install = R.string.install;
        public static final int install_err = R.string.install_err;
        public static final int live_anchorinfo_fanscount = R.string.live_anchorinfo_fanscount;
        public static final int live_channel_douyu = R.string.live_channel_douyu;
        public static final int live_channel_douyu_show = R.string.live_channel_douyu_show;
        public static final int live_channel_egame = R.string.live_channel_egame;
        public static final int live_channel_egame_show = R.string.live_channel_egame_show;
        public static final int live_channel_huya = R.string.live_channel_huya;
        public static final int live_channel_huya_show = R.string.live_channel_huya_show;
        public static final int live_platName = R.string.live_platName;
        public static final int longmoment_guide = R.string.longmoment_guide;
        public static final int longmoment_guide_title1 = R.string.longmoment_guide_title1;
        public static final int longmoment_guide_title2 = R.string.longmoment_guide_title2;
        public static final int moment_comment_max_limit = R.string.moment_comment_max_limit;
        public static final int moment_comment_min_limit = R.string.moment_comment_min_limit;
        public static final int moment_input_tips = R.string.moment_input_tips;
        public static final int need_install_game = R.string.need_install_game;
        public static final int network_unavaliable = R.string.network_unavaliable;
        public static final int network_warning_2g = R.string.network_warning_2g;
        public static final int opening = R.string.opening;
        public static final int re_download = R.string.re_download;
        public static final int reco_auchor_title = R.string.reco_auchor_title;
        public static final int result_account_logout = R.string.result_account_logout;
        public static final int role_level = R.string.role_level;
        public static final int scheme = R.string.scheme;
        public static final int setting_account_logout = R.string.setting_account_logout;
        public static final int setting_battle_folder = R.string.setting_battle_folder;
        public static final int setting_live_folder = R.string.setting_live_folder;
        public static final int setting_self_group_folder = R.string.setting_self_group_folder;
        public static final int setting_stranger_folder = R.string.setting_stranger_folder;
        public static final int share_succeeded = R.string.share_succeeded;
        public static final int share_type_unsuppported = R.string.share_type_unsuppported;
        public static final int storage_not_available = R.string.storage_not_available;
        public static final int tips = R.string.tips;
        public static final int title_account_logout = R.string.title_account_logout;
        public static final int uncertify_team = R.string.uncertify_team;
    }

    /** Entries of R.string. */
    public static final class StringRes {

        private StringRes() {
        }

        public static final int avatar_num = R.string.avatar_num;
        public static final int bind_start_up_tips = R.string.bind_start_up_tips;
        public static final int check_result_tip = R.string.check_result_tip;
        public static final int check_tip = R.string.check_tip;
        public static final int function_developing = R.string.function_developing;
        public static final int function_limit = R.string.function_limit;
        public static final int game_offline = R.string.game_offline;
        public static final int game_ongame = R.string.game_ongame;
        public static final int game_online = R.string.game_online;
        public static final int information_detail_title = R.string.information_detail_title;
        public static final int loading = R.string.loading;
        public static final int nearby_battle_entering = R.string.nearby_battle_entering;
        public static final int pck_ticket_what = R.string.pck_ticket_what;
        public static final int pkg_agree_first = R.string.pkg_agree_first;
        public static final int pkg_def_leave_msg = R.string.pkg_def_leave_msg;
        public static final int pkg_exchange_note = R.string.pkg_exchange_note;
        public static final int pkg_exchange_note_dialog = R.string.pkg_exchange_note_dialog;
        public static final int pkg_given = R.string.pkg_given;
        public static final int pkg_group_max = R.string.pkg_group_max;
        public static final int pkg_group_member = R.string.pkg_group_member;
        public static final int pkg_group_min = R.string.pkg_group_min;
        public static final int pkg_license_tips = R.string.pkg_license_tips;
        public static final int pkg_money = R.string.pkg_money;
        public static final int pkg_money_err = R.string.pkg_money_err;
        public static final int pkg_money_lisence = R.string.pkg_money_lisence;
        public static final int pkg_none_left = R.string.pkg_none_left;
        public static final int pkg_num = R.string.pkg_num;
        public static final int pkg_out_of_date = R.string.pkg_out_of_date;
        public static final int pkg_pick = R.string.pkg_pick;
        public static final int pkg_pick_detail = R.string.pkg_pick_detail;
        public static final int pkg_put_to = R.string.pkg_put_to;
        public static final int pkg_received = R.string.pkg_received;
        public static final int pkg_see_detail = R.string.pkg_see_detail;
        public static final int pkg_see_luckey = R.string.pkg_see_luckey;
        public static final int pkg_sent_record_tips = R.string.pkg_sent_record_tips;
        public static final int pkg_single_max = R.string.pkg_single_max;
        public static final int pkg_single_min = R.string.pkg_single_min;
        public static final int pkg_ticket_lisence = R.string.pkg_ticket_lisence;
        public static final int pkg_title = R.string.pkg_title;
        public static final int pkg_total_max = R.string.pkg_total_max;
        public static final int pkg_total_min = R.string.pkg_total_min;
        public static final int pkg_translate_money = R.string.pkg_translate_money;
        public static final int pkg_wait = R.string.pkg_wait;
        public static final int private_save = R.string.private_save;
        public static final int region_invite_again_battle = R.string.region_invite_again_battle;
        public static final int region_invite_battle = R.string.region_invite_battle;
        public static final int signature_left_count = R.string.signature_left_count;
    }

    /** Entries of R.string. */
    public static final class StringRes2 {

        private StringRes2() {
        }

        public static final int bind_game_role_notice = R.string.bind_game_role_notice;
        public static final int cancel = R.string.cancel;
        public static final int feed_ellipsis = R.string.feed_ellipsis;
        public static final int feed_forward_count = R.string.feed_forward_count;
        public static final int feed_like_count = R.string.feed_like_count;
        public static final int feed_title_colon = R.string.feed_title_colon;
        public static final int feed_title_more = R.string.feed_title_more;
        public static final int feed_title_reply = R.string.feed_title_reply;
        public static final int moment_comment_max_limit = R.string.moment_comment_max_limit;
        public static final int moment_comment_min_limit = R.string.moment_comment_min_limit;
        public static final int moment_input_tips = R.string.moment_input_tips;
        public static final int moment_reply_to = R.string.moment_reply_to;
        public static final int private_protect_tip = R.string.private_protect_tip;
    }

    /** Entries of R.string. */
    public static final class StringResources {

        private StringResources() {
        }

        public static final int permission_floatingwindow_drawoverlay = R.string.permission_floatingwindow_drawoverlay;
    }

    /** Entries of R.style. */
    public static final class Style {

        private Style() {
        }

        public static final int BottomDialogAnimation = R.style.BottomDialogAnimation;
        public static final int DialogTheme = R.style.DialogTheme;
        public static final int Widget_GifView = R.style.Widget_GifView;
        public static final int loading_dialog = R.style.loading_dialog;
        public static final int slider_guide_dialog = R.style.slider_guide_dialog;
        public static final int smoba_dialog = R.style.smoba_dialog;
        public static final int transprarent_dialog = R.style.transprarent_dialog;
    }

    /** Entries of R.style. */
    public static final class StyleRes {

        private StyleRes() {
        }

        public static final int AppBaseTheme = R.style.AppBaseTheme;
        public static final int loading_dialog = R.style.loading_dialog;
        public static final int pkg_loading_dialog = R.style.pkg_loading_dialog;
        public static final int transprarent_dialog = R.style.transprarent_dialog;
        public static final int vpiLeagueTabPageIndicatorStyle = R.style.vpiLeagueTabPageIndicatorStyle;
    }

    /** Entries of R.styleable. */
    public static final class Styleable {

        private Styleable() {
        }

        public static final int CustomTheme_gifViewStyle = R.styleable.CustomTheme_gifViewStyle;
        public static final int[] GifView = R.styleable.GifView;
        public static final int GifView_gif = R.styleable.GifView_gif;
        public static final int GifView_paused = R.styleable.GifView_paused;
    }

    /** Entries of R.id. */
    public static final class ViewIds {

        private ViewIds() {
        }

        public static final int Normal_Live_JinZhu = R.id.Normal_Live_JinZhu;
        public static final int account_id = R.id.account_id;
        public static final int account_logout_tip = R.id.account_logout_tip;
        public static final int account_type = R.id.account_type;
        public static final int action_negative = R.id.action_negative;
        public static final int action_positive = R.id.action_positive;
        public static final int add_btn = R.id.add_btn;
        public static final int album_title_bar = R.id.album_title_bar;
        public static final int anchor_name = R.id.anchor_name;
        public static final int article_bg = R.id.article_bg;
        public static final int article_image = R.id.article_image;
        public static final int article_text = R.id.article_text;
        public static final int auchor_info = R.id.auchor_info;
        public static final int auchor_name = R.id.auchor_name;
        public static final int auchor_pic = R.id.auchor_pic;
        public static final int auchor_sex = R.id.auchor_sex;
        public static final int author = R.id.author;
        public static final int avatar = R.id.avatar;
        public static final int avatar_view_group = R.id.avatar_view_group;
        public static final int back = R.id.back;
        public static final int bgimage = R.id.bgimage;
        public static final int bottom_dialog_cancel = R.id.bottom_dialog_cancel;
        public static final int bottom_dialog_top_container = R.id.bottom_dialog_top_container;
        public static final int bottom_divider = R.id.bottom_divider;
        public static final int btnNegative = R.id.btnNegative;
        public static final int btnPositive = R.id.btnPositive;
        public static final int btn_start_game = R.id.btn_start_game;
        public static final int cb_no_more = R.id.cb_no_more;
        public static final int cert_container = R.id.cert_container;
        public static final int change_group_close_btn = R.id.change_group_close_btn;
        public static final int change_group_edit_text = R.id.change_group_edit_text;
        public static final int change_group_left_text_num = R.id.change_group_left_text_num;
        public static final int change_group_save_btn = R.id.change_group_save_btn;
        public static final int change_group_title_text = R.id.change_group_title_text;
        public static final int chat = R.id.chat;
        public static final int check_identity_tip = R.id.check_identity_tip;
        public static final int checkbox = R.id.checkbox;
        public static final int click_area = R.id.click_area;
        public static final int close = R.id.close;
        public static final int comment = R.id.comment;
        public static final int comment_container = R.id.comment_container;
        public static final int comment_content = R.id.comment_content;
        public static final int comment_item_view = R.id.comment_item_view;
        public static final int comment_more = R.id.comment_more;
        public static final int comment_title_avatar = R.id.comment_title_avatar;
        public static final int comment_title_desc = R.id.comment_title_desc;
        public static final int comment_title_menu = R.id.comment_title_menu;
        public static final int comment_title_name = R.id.comment_title_name;
        public static final int comment_title_server = R.id.comment_title_server;
        public static final int commit = R.id.commit;
        public static final int container = R.id.container;
        public static final int content = R.id.content;
        public static final int content_frame = R.id.content_frame;
        public static final int content_layout = R.id.content_layout;
        public static final int corner = R.id.corner;
        public static final int cover = R.id.cover;
        public static final int custom_view_container = R.id.custom_view_container;
        public static final int delete_btn = R.id.delete_btn;
        public static final int desc = R.id.desc;
        public static final int desc_close_image = R.id.desc_close_image;
        public static final int detail = R.id.detail;
        public static final int dialog_action_container = R.id.dialog_action_container;
        public static final int dialog_items = R.id.dialog_items;
        public static final int divider = R.id.divider;
        public static final int divider2 = R.id.divider2;
        public static final int empty_content = R.id.empty_content;
        public static final int empty_extra_text = R.id.empty_extra_text;
        public static final int empty_logo = R.id.empty_logo;
        public static final int empty_reflesh = R.id.empty_reflesh;
        public static final int empty_view = R.id.empty_view;
        public static final int feed_article_document = R.id.feed_article_document;
        public static final int feed_article_layout = R.id.feed_article_layout;
        public static final int feed_article_player = R.id.feed_article_player;
        public static final int feed_article_start = R.id.feed_article_start;
        public static final int feed_article_text = R.id.feed_article_text;
        public static final int feed_attach_like_ani = R.id.feed_attach_like_ani;
        public static final int feed_attach_like_img = R.id.feed_attach_like_img;
        public static final int feed_attach_relation = R.id.feed_attach_relation;
        public static final int feed_attach_sign_container = R.id.feed_attach_sign_container;
        public static final int feed_attach_sign_rule = R.id.feed_attach_sign_rule;
        public static final int feed_attach_tags = R.id.feed_attach_tags;
        public static final int feed_attach_time = R.id.feed_attach_time;
        public static final int feed_title_avatar = R.id.feed_title_avatar;
        public static final int feed_title_name_layout = R.id.feed_title_name_layout;
        public static final int feed_title_server = R.id.feed_title_server;
        public static final int feed_title_sign = R.id.feed_title_sign;
        public static final int finish_btn = R.id.finish_btn;
        public static final int fl1_avatar1 = R.id.fl1_avatar1;
        public static final int fl2_avatar1 = R.id.fl2_avatar1;
        public static final int fl2_avatar2 = R.id.fl2_avatar2;
        public static final int fl3_avatar1 = R.id.fl3_avatar1;
        public static final int fl3_avatar2 = R.id.fl3_avatar2;
        public static final int fl3_avatar3 = R.id.fl3_avatar3;
        public static final int fl4_avatar1 = R.id.fl4_avatar1;
        public static final int fl4_avatar2 = R.id.fl4_avatar2;
        public static final int fl4_avatar3 = R.id.fl4_avatar3;
        public static final int fl4_avatar4 = R.id.fl4_avatar4;
        public static final int fl_1 = R.id.fl_1;
        public static final int fl_2 = R.id.fl_2;
        public static final int fl_3 = R.id.fl_3;
        public static final int fl_4 = R.id.fl_4;
        public static final int fl_more = R.id.fl_more;
        public static final int footer_search_text = R.id.footer_search_text;
        public static final int forward = R.id.forward;
        public static final int fragment_container = R.id.fragment_container;
        public static final int frame = R.id.frame;
        public static final int gif_image = R.id.gif_image;
        public static final int group_member_close_btn = R.id.group_member_close_btn;
        public static final int group_member_item_account_type = R.id.group_member_item_account_type;
        public static final int group_member_item_avatar = R.id.group_member_item_avatar;
        public static final int group_member_item_nickname = R.id.group_member_item_nickname;
        public static final int group_member_item_role_desc = R.id.group_member_item_role_desc;
        public static final int group_member_online_text = R.id.group_member_online_text;
        public static final int group_member_recycler_view = R.id.group_member_recycler_view;
        public static final int hall_list_container = R.id.hall_list_container;
        public static final int help = R.id.help;
        public static final int hlv_list = R.id.hlv_list;
        public static final int icon = R.id.icon;
        public static final int icon_live = R.id.icon_live;
        public static final int image = R.id.image;
        public static final int imageView = R.id.imageView;
        public static final int img = R.id.img;
        public static final int img_icon = R.id.img_icon;
        public static final int indicator = R.id.indicator;
        public static final int info = R.id.info;
        public static final int info_title = R.id.info_title;
        public static final int info_title_desc = R.id.info_title_desc;
        public static final int inner_bkg = R.id.inner_bkg;
        public static final int input_identity = R.id.input_identity;
        public static final int input_real_name = R.id.input_real_name;
        public static final int invite_send_container = R.id.invite_send_container;
        public static final int item_title = R.id.item_title;
        public static final int iv_add = R.id.iv_add;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_bottom_center = R.id.iv_bottom_center;
        public static final int iv_cert_pic = R.id.iv_cert_pic;
        public static final int iv_exploits = R.id.iv_exploits;
        public static final int iv_game_icon = R.id.iv_game_icon;
        public static final int iv_game_right = R.id.iv_game_right;
        public static final int iv_left = R.id.iv_left;
        public static final int iv_left_bottom = R.id.iv_left_bottom;
        public static final int iv_left_vlogo = R.id.iv_left_vlogo;
        public static final int iv_mic = R.id.iv_mic;
        public static final int iv_out_icon = R.id.iv_out_icon;
        public static final int iv_recruit = R.id.iv_recruit;
        public static final int iv_right = R.id.iv_right;
        public static final int iv_right_vlogo = R.id.iv_right_vlogo;
        public static final int iv_selector = R.id.iv_selector;
        public static final int iv_team_icon = R.id.iv_team_icon;
        public static final int iv_top_center = R.id.iv_top_center;
        public static final int iv_top_left = R.id.iv_top_left;
        public static final int iv_volumn = R.id.iv_volumn;
        public static final int kingcard_kingicon = R.id.kingcard_kingicon;
        public static final int layout_guide = R.id.layout_guide;
        public static final int league_info_listview = R.id.league_info_listview;
        public static final int left_desc_view = R.id.left_desc_view;
        public static final int like = R.id.like;
        public static final int like_icon = R.id.like_icon;
        public static final int like_num = R.id.like_num;
        public static final int livePlatName = R.id.livePlatName;
        public static final int live_icon = R.id.live_icon;
        public static final int live_plat_name = R.id.live_plat_name;
        public static final int live_room_name = R.id.live_room_name;
        public static final int live_state = R.id.live_state;
        public static final int livestate = R.id.livestate;
        public static final int loading = R.id.loading;
        public static final int logout_reason = R.id.logout_reason;
        public static final int logout_success_tip = R.id.logout_success_tip;
        public static final int max_input = R.id.max_input;
        public static final int member_list_container = R.id.member_list_container;
        public static final int message = R.id.message;
        public static final int message_container = R.id.message_container;
        public static final int mic_status = R.id.mic_status;
        public static final int mine_gamecard_cutline = R.id.mine_gamecard_cutline;
        public static final int mine_gamecard_keyinfo_arrow = R.id.mine_gamecard_keyinfo_arrow;
        public static final int mine_gamecard_keyinfo_desc = R.id.mine_gamecard_keyinfo_desc;
        public static final int mine_gamecard_keyinfo_icon = R.id.mine_gamecard_keyinfo_icon;
        public static final int mine_gamecard_keyinfo_times = R.id.mine_gamecard_keyinfo_times;
        public static final int mine_gamecard_servername = R.id.mine_gamecard_servername;
        public static final int mine_gamecard_servername_arrow = R.id.mine_gamecard_servername_arrow;
        public static final int mine_gamecard_servername_text = R.id.mine_gamecard_servername_text;
        public static final int mine_gamecard_type = R.id.mine_gamecard_type;
        public static final int mine_gamecard_type_arrow = R.id.mine_gamecard_type_arrow;
        public static final int mine_gamecard_type_text = R.id.mine_gamecard_type_text;
        public static final int mine_middle_entrance = R.id.mine_middle_entrance;
        public static final int mine_middle_gamecard = R.id.mine_middle_gamecard;
        public static final int mine_roleinfo_kd_desc = R.id.mine_roleinfo_kd_desc;
        public static final int mine_roleinfo_kd_num = R.id.mine_roleinfo_kd_num;
        public static final int mine_roleinfo_levelicon = R.id.mine_roleinfo_levelicon;
        public static final int mine_roleinfo_levelname = R.id.mine_roleinfo_levelname;
        public static final int mine_roleinfo_pre10_desc = R.id.mine_roleinfo_pre10_desc;
        public static final int mine_roleinfo_pre10_times = R.id.mine_roleinfo_pre10_times;
        public static final int mine_roleinfo_times_desc = R.id.mine_roleinfo_times_desc;
        public static final int mine_roleinfo_times_times = R.id.mine_roleinfo_times_times;
        public static final int mine_roleinfo_wintimes_desc = R.id.mine_roleinfo_wintimes_desc;
        public static final int mine_roleinfo_wintimes_times = R.id.mine_roleinfo_wintimes_times;
        public static final int moment_cancel = R.id.moment_cancel;
        public static final int moment_delete = R.id.moment_delete;
        public static final int more = R.id.more;
        public static final int more_icon = R.id.more_icon;
        public static final int more_menu = R.id.more_menu;
        public static final int more_text = R.id.more_text;
        public static final int msg_count = R.id.msg_count;
        public static final int name = R.id.name;
        public static final int nav_split = R.id.nav_split;
        public static final int negative_text = R.id.negative_text;
        public static final int next_btn = R.id.next_btn;
        public static final int nickname = R.id.nickname;
        public static final int nickname_view_group = R.id.nickname_view_group;
        public static final int officially_text = R.id.officially_text;
        public static final int online_layout = R.id.online_layout;
        public static final int online_state = R.id.online_state;
        public static final int online_text = R.id.online_text;
        public static final int other_reason = R.id.other_reason;
        public static final int other_tool_grid = R.id.other_tool_grid;
        public static final int other_tool_title = R.id.other_tool_title;
        public static final int pager = R.id.pager;
        public static final int pic_tips_text = R.id.pic_tips_text;
        public static final int plat_name = R.id.plat_name;
        public static final int play_times = R.id.play_times;
        public static final int positive_text = R.id.positive_text;
        public static final int reason_divider = R.id.reason_divider;
        public static final int recoreason = R.id.recoreason;
        public static final int recycler_view = R.id.recycler_view;
        public static final int remind_checkbox = R.id.remind_checkbox;
        public static final int right_desc_view = R.id.right_desc_view;
        public static final int rl_left = R.id.rl_left;
        public static final int rl_right = R.id.rl_right;
        public static final int role_arrow = R.id.role_arrow;
        public static final int role_name = R.id.role_name;
        public static final int rv_hall_list = R.id.rv_hall_list;
        public static final int rv_member_list = R.id.rv_member_list;
        public static final int send_battle_container = R.id.send_battle_container;
        public static final int sex_state = R.id.sex_state;
        public static final int size = R.id.size;
        public static final int sliding_drawer = R.id.sliding_drawer;
        public static final int space = R.id.space;
        public static final int split_view = R.id.split_view;
        public static final int start_game = R.id.start_game;
        public static final int sub_title = R.id.sub_title;
        public static final int summary = R.id.summary;
        public static final int swipe_container = R.id.swipe_container;
        public static final int tag = R.id.tag;
        public static final int tag_frame = R.id.tag_frame;
        public static final int tag_gap = R.id.tag_gap;
        public static final int tag_text = R.id.tag_text;
        public static final int textView = R.id.textView;
        public static final int textview_comment = R.id.textview_comment;
        public static final int textview_inner = R.id.textview_inner;
        public static final int textview_outer = R.id.textview_outer;
        public static final int tgt_image_state_view = R.id.tgt_image_state_view;
        public static final int thumbnail = R.id.thumbnail;
        public static final int thumbnail_group = R.id.thumbnail_group;
        public static final int time = R.id.time;
        public static final int tips_layout = R.id.tips_layout;
        public static final int title = R.id.title;
        public static final int title_account_logout = R.id.title_account_logout;
        public static final int title_container = R.id.title_container;
        public static final int title_desc = R.id.title_desc;
        public static final int tool_grid = R.id.tool_grid;
        public static final int tool_layout = R.id.tool_layout;
        public static final int tv_battle_content = R.id.tv_battle_content;
        public static final int tv_cert_content = R.id.tv_cert_content;
        public static final int tv_close = R.id.tv_close;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_empty_tip = R.id.tv_empty_tip;
        public static final int tv_game_desc = R.id.tv_game_desc;
        public static final int tv_game_name = R.id.tv_game_name;
        public static final int tv_invite = R.id.tv_invite;
        public static final int tv_invite_send = R.id.tv_invite_send;
        public static final int tv_join = R.id.tv_join;
        public static final int tv_left_play_times = R.id.tv_left_play_times;
        public static final int tv_left_time = R.id.tv_left_time;
        public static final int tv_left_title = R.id.tv_left_title;
        public static final int tv_left_video_time = R.id.tv_left_video_time;
        public static final int tv_nickname = R.id.tv_nickname;
        public static final int tv_no_more = R.id.tv_no_more;
        public static final int tv_recruit_content = R.id.tv_recruit_content;
        public static final int tv_right_play_times = R.id.tv_right_play_times;
        public static final int tv_right_time = R.id.tv_right_time;
        public static final int tv_right_title = R.id.tv_right_title;
        public static final int tv_right_video_time = R.id.tv_right_video_time;
        public static final int tv_sign = R.id.tv_sign;
        public static final int tv_subscribe = R.id.tv_subscribe;
        public static final int tv_subscribe_container = R.id.tv_subscribe_container;
        public static final int tv_team_mem = R.id.tv_team_mem;
        public static final int tv_time_online = R.id.tv_time_online;
        public static final int tv_view_num = R.id.tv_view_num;
        public static final int user_frame = R.id.user_frame;
        public static final int user_img = R.id.user_img;
        public static final int user_name = R.id.user_name;
        public static final int vertical_view_pager = R.id.vertical_view_pager;
        public static final int vid = R.id.vid;
        public static final int video_tag = R.id.video_tag;
        public static final int view_trapdoor_tag = R.id.view_trapdoor_tag;
        public static final int web_stub = R.id.web_stub;
    }

    /** Entries of R.attr. */
    public static final class attr {

        private attr() {
        }

        public static final int vpiLeagueTabPageIndicatorStyle = R.attr.vpiLeagueTabPageIndicatorStyle;
    }

    /** Entries of R.color. */
    public static final class color {

        private color() {
        }

        public static final int c3 = R.color.c3;
        public static final int c4 = R.color.c4;
    }

    /** Entries of R.dimen. */
    public static final class dimen {

        private dimen() {
        }

        public static final int chat_room_avatar_width = R.dimen.chat_room_avatar_width;
        public static final int chat_room_grid_item_ver_spacing = R.dimen.chat_room_grid_item_ver_spacing;
        public static final int last_msg_layout_height = R.dimen.last_msg_layout_height;
        public static final int simple_chat_room_item_height = R.dimen.simple_chat_room_item_height;
    }

    /** Entries of R.drawable. */
    public static final class drawable {

        private drawable() {
        }

        public static final int app_logo = R.drawable.app_logo;
        public static final int app_notification_large_v2 = R.drawable.app_notification_large_v2;
        public static final int battle_chart_hide = R.drawable.battle_chart_hide;
        public static final int battle_chart_show = R.drawable.battle_chart_show;
        public static final int chat_icon_gray_show = R.drawable.chat_icon_gray_show;
        public static final int chat_icon_hdie = R.drawable.chat_icon_hdie;
        public static final int chat_icon_my_show = R.drawable.chat_icon_my_show;
        public static final int contact_female = R.drawable.contact_female;
        public static final int contact_male = R.drawable.contact_male;
        public static final int decoration_transparent = R.drawable.decoration_transparent;
        public static final int default_topic_bg_common = R.drawable.default_topic_bg_common;
        public static final int ic_against = R.drawable.ic_against;
        public static final int ic_auto_start = R.drawable.ic_auto_start;
        public static final int ic_bind_start = R.drawable.ic_bind_start;
        public static final int ic_float_window = R.drawable.ic_float_window;
        public static final int ic_shield_call = R.drawable.ic_shield_call;
        public static final int information_default_img_pg = R.drawable.information_default_img_pg;
        public static final int skin_chat_hall_high = R.drawable.skin_chat_hall_high;
        public static final int skin_chat_hall_low = R.drawable.skin_chat_hall_low;
        public static final int skin_chat_hall_middle = R.drawable.skin_chat_hall_middle;
        public static final int skin_chat_hall_overflow = R.drawable.skin_chat_hall_overflow;
        public static final int skin_info_banner_indicator_normal = R.drawable.skin_info_banner_indicator_normal;
        public static final int skin_info_banner_indicator_select = R.drawable.skin_info_banner_indicator_select;
    }

    /** Entries of R.id. */
    public static final class id {

        private id() {
        }

        public static final int Normal_Live_AnchorInfo_Flagment_Layout = R.id.Normal_Live_AnchorInfo_Flagment_Layout;
        public static final int Normal_Live_Info_Action_Content = R.id.Normal_Live_Info_Action_Content;
        public static final int Normal_Live_Info_Action_Layout = R.id.Normal_Live_Info_Action_Layout;
        public static final int Normal_Live_Info_ShowHide = R.id.Normal_Live_Info_ShowHide;
        public static final int Normal_Live_Interest = R.id.Normal_Live_Interest;
        public static final int Normal_Live_JinZhu = R.id.Normal_Live_JinZhu;
        public static final int NornalLive_Icon_Layout = R.id.NornalLive_Icon_Layout;
        public static final int about_version_code = R.id.about_version_code;
        public static final int all_chat_room = R.id.all_chat_room;
        public static final int anchor_avatar = R.id.anchor_avatar;
        public static final int anchor_fanscount = R.id.anchor_fanscount;
        public static final int anchor_nickname = R.id.anchor_nickname;
        public static final int anchor_sex_view = R.id.anchor_sex_view;
        public static final int app_layout = R.id.app_layout;
        public static final int auto_setting = R.id.auto_setting;
        public static final int bg = R.id.bg;
        public static final int btn = R.id.btn;
        public static final int cate_name = R.id.cate_name;
        public static final int chat_grid_item = R.id.chat_grid_item;
        public static final int chat_recommend_item = R.id.chat_recommend_item;
        public static final int chat_room_attr = R.id.chat_room_attr;
        public static final int chat_room_avatar = R.id.chat_room_avatar;
        public static final int chat_room_list_view = R.id.chat_room_list_view;
        public static final int chat_room_listview = R.id.chat_room_listview;
        public static final int chat_room_name = R.id.chat_room_name;
        public static final int chat_room_simple = R.id.chat_room_simple;
        public static final int chat_room_title = R.id.chat_room_title;
        public static final int content_list_view = R.id.content_list_view;
        public static final int creator = R.id.creator;
        public static final int divider_line = R.id.divider_line;
        public static final int empty_view = R.id.empty_view;
        public static final int et_child_search = R.id.et_child_search;
        public static final int et_search = R.id.et_search;
        public static final int feed_attach_comment = R.id.feed_attach_comment;
        public static final int feed_attach_forward = R.id.feed_attach_forward;
        public static final int feed_attach_like = R.id.feed_attach_like;
        public static final int footer_view = R.id.footer_view;
        public static final int fragment_container = R.id.fragment_container;
        public static final int frame = R.id.frame;
        public static final int full = R.id.full;
        public static final int funcation = R.id.funcation;
        public static final int gridview = R.id.gridview;
        public static final int history_list_view = R.id.history_list_view;
        public static final int image = R.id.image;
        public static final int info_comment = R.id.info_comment;
        public static final int info_like = R.id.info_like;
        public static final int info_title = R.id.info_title;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_child_clean = R.id.iv_child_clean;
        public static final int iv_clean = R.id.iv_clean;
        public static final int iv_compare_color = R.id.iv_compare_color;
        public static final int iv_compare_show_state = R.id.iv_compare_show_state;
        public static final int iv_grade_level = R.id.iv_grade_level;
        public static final int iv_main_color = R.id.iv_main_color;
        public static final int iv_online_state = R.id.iv_online_state;
        public static final int iv_right_more = R.id.iv_right_more;
        public static final int iv_role_more = R.id.iv_role_more;
        public static final int iv_season = R.id.iv_season;
        public static final int iv_video_logo = R.id.iv_video_logo;
        public static final int last_message_bottom = R.id.last_message_bottom;
        public static final int last_message_bottom_msg = R.id.last_message_bottom_msg;
        public static final int last_message_bottom_name = R.id.last_message_bottom_name;
        public static final int last_message_top = R.id.last_message_top;
        public static final int last_message_top_msg = R.id.last_message_top_msg;
        public static final int last_message_top_name = R.id.last_message_top_name;
        public static final int last_msg_top_tip = R.id.last_msg_top_tip;
        public static final int left_chat_room_layout = R.id.left_chat_room_layout;
        public static final int llLeft = R.id.llLeft;
        public static final int llLeftAnim = R.id.llLeftAnim;
        public static final int llMain = R.id.llMain;
        public static final int llMainAnim = R.id.llMainAnim;
        public static final int llRight = R.id.llRight;
        public static final int llRightAnim = R.id.llRightAnim;
        public static final int ll_compare_container = R.id.ll_compare_container;
        public static final int ll_role_name_container = R.id.ll_role_name_container;
        public static final int lv_child_content = R.id.lv_child_content;
        public static final int middle_frame = R.id.middle_frame;
        public static final int more_iv = R.id.more_iv;
        public static final int moving = R.id.moving;
        public static final int name = R.id.name;
        public static final int notice_content = R.id.notice_content;
        public static final int notice_manager = R.id.notice_manager;
        public static final int notice_time = R.id.notice_time;
        public static final int notify_content = R.id.notify_content;
        public static final int notify_img = R.id.notify_img;
        public static final int notify_time = R.id.notify_time;
        public static final int notify_title = R.id.notify_title;
        public static final int num = R.id.num;
        public static final int online_img_1 = R.id.online_img_1;
        public static final int online_img_2 = R.id.online_img_2;
        public static final int online_img_3 = R.id.online_img_3;
        public static final int online_text = R.id.online_text;
        public static final int perm_desc = R.id.perm_desc;
        public static final int perm_icon = R.id.perm_icon;
        public static final int perm_title = R.id.perm_title;
        public static final int permission_list = R.id.permission_list;
        public static final int praiseImageView = R.id.praiseImageView;
        public static final int progressBar = R.id.progressBar;
        public static final int recommend_chat_room = R.id.recommend_chat_room;
        public static final int retry_button = R.id.retry_button;
        public static final int right_chat_room_layout = R.id.right_chat_room_layout;
        public static final int role_id = R.id.role_id;
        public static final int rv = R.id.rv;
        public static final int simple_chat_room_avatar = R.id.simple_chat_room_avatar;
        public static final int simple_chat_room_name = R.id.simple_chat_room_name;
        public static final int simple_chat_room_online_text = R.id.simple_chat_room_online_text;
        public static final int source_layout = R.id.source_layout;
        public static final int source_secret_icon = R.id.source_secret_icon;
        public static final int source_time = R.id.source_time;
        public static final int source_type_layout = R.id.source_type_layout;
        public static final int swipe_container = R.id.swipe_container;
        public static final int text = R.id.text;
        public static final int text1 = R.id.text1;
        public static final int text2 = R.id.text2;
        public static final int text_input = R.id.text_input;
        public static final int text_show = R.id.text_show;
        public static final int textview = R.id.textview;
        public static final int time_text = R.id.time_text;
        public static final int tips_view = R.id.tips_view;
        public static final int topic_banner_desc = R.id.topic_banner_desc;
        public static final int topic_banner_icon = R.id.topic_banner_icon;
        public static final int topic_banner_name = R.id.topic_banner_name;
        public static final int tv_compare_name = R.id.tv_compare_name;
        public static final int tv_empty_tip = R.id.tv_empty_tip;
        public static final int tv_fast_bind = R.id.tv_fast_bind;
        public static final int tv_finish = R.id.tv_finish;
        public static final int tv_grade_name = R.id.tv_grade_name;
        public static final int tv_main_title = R.id.tv_main_title;
        public static final int tv_mode_name = R.id.tv_mode_name;
        public static final int tv_role_name = R.id.tv_role_name;
        public static final int tv_server_name = R.id.tv_server_name;
        public static final int vg_season_overview = R.id.vg_season_overview;
        public static final int vg_season_overview_anim = R.id.vg_season_overview_anim;
        public static final int vip_avatar = R.id.vip_avatar;
        public static final int vip_avatar_decorate = R.id.vip_avatar_decorate;
        public static final int vip_sex = R.id.vip_sex;
        public static final int water = R.id.water;
    }

    /** Entries of R.layout. */
    public static final class layout {

        private layout() {
        }

        public static final int activity_announce_board = R.layout.activity_announce_board;
        public static final int activity_child_search = R.layout.activity_child_search;
        public static final int activity_permission_setting_guid = R.layout.activity_permission_setting_guid;
        public static final int activity_search = R.layout.activity_search;
        public static final int chat_room_cate_title = R.layout.chat_room_cate_title;
        public static final int chat_room_cate_title2 = R.layout.chat_room_cate_title2;
        public static final int chat_room_divider = R.layout.chat_room_divider;
        public static final int chat_room_grid_frgment_view = R.layout.chat_room_grid_frgment_view;
        public static final int chat_room_grid_item_view = R.layout.chat_room_grid_item_view;
        public static final int chat_room_item = R.layout.chat_room_item;
        public static final int chat_room_list_item = R.layout.chat_room_list_item;
        public static final int chat_room_recommend_divider = R.layout.chat_room_recommend_divider;
        public static final int chat_room_simple_item = R.layout.chat_room_simple_item;
        public static final int component_view_nothing = R.layout.component_view_nothing;
        public static final int contact_chat_room_layout = R.layout.contact_chat_room_layout;
        public static final int fragment_main_content = R.layout.fragment_main_content;
        public static final int fragment_permission_setting_guid = R.layout.fragment_permission_setting_guid;
        public static final int hall_item = R.layout.hall_item;
        public static final int item_chat_vip = R.layout.item_chat_vip;
        public static final int item_information = R.layout.item_information;
        public static final int item_vip_header = R.layout.item_vip_header;
        public static final int layout_cj_season_overview_layout = R.layout.layout_cj_season_overview_layout;
        public static final int layout_cj_season_overview_preview_cell = R.layout.layout_cj_season_overview_preview_cell;
        public static final int list_item_permission_info = R.layout.list_item_permission_info;
        public static final int loading_foot = R.layout.loading_foot;
        public static final int lobby_suggest_banner_item = R.layout.lobby_suggest_banner_item;
        public static final int normal_live_room_anchorinfo_fragment = R.layout.normal_live_room_anchorinfo_fragment;
        public static final int notification_layout = R.layout.notification_layout;
        public static final int recomment_info_title = R.layout.recomment_info_title;
    }

    /** Entries of R.string. */
    public static final class string {

        private string() {
        }

        public static final int chat_vip_num = R.string.chat_vip_num;
        public static final int create_game_role_notice = R.string.create_game_role_notice;
        public static final int empty_comment_tips = R.string.empty_comment_tips;
        public static final int group_announce_edit_title = R.string.group_announce_edit_title;
        public static final int group_announce_title = R.string.group_announce_title;
        public static final int information_detail_title = R.string.information_detail_title;
        public static final int live_addfriend_fail_neterror = R.string.live_addfriend_fail_neterror;
        public static final int live_anchorinfo_fanscount = R.string.live_anchorinfo_fanscount;
        public static final int live_delfriend_fail_neterror = R.string.live_delfriend_fail_neterror;
        public static final int live_setfriend_fail = R.string.live_setfriend_fail;
        public static final int notice_content_empty = R.string.notice_content_empty;
        public static final int notice_manager_default = R.string.notice_manager_default;
        public static final int subscribe = R.string.subscribe;
        public static final int subscribe_success = R.string.subscribe_success;
    }
}

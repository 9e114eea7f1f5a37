/*
 * Lists the kinds of configuration info, each paired with the lowercase key string naming that
 * config entry, such as "announcement" for game announcements.
 */
package com.tencent.xriversdk.data

enum class ConfigInfoTypeDef(key: String) {
    AccListMemberOperateInfo("acc_list_member_operate_info"),
    GameAnnouncementInfo("announcement"),   //游戏公告
    SearchDefaultWord("search_default_word"),   //搜索默认词
    PersonalOperateInfo("personal_center_operate_tips"),
    SuspensionWarnWord("suspension_warn_text"),   //浮窗提示文案
    GameOperateInfo("game_operate_info"),
    GameListOperateInfo("acc_list_announcement"),
    AccHelperOperateInfo("acc_helper_info")
}

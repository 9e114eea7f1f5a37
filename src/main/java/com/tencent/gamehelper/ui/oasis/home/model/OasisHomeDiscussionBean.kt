package com.tencent.gamehelper.ui.oasis.home.model

import java.util.ArrayList

/**
 * 大家都在聊
 *
 * @param discussNum 讨论数
 * @param attendNum 参与数
 * @param discussText 讨论文案
 * @param attendText 参与文案
 * @param hotDiscussions 大家都在聊列表
 */
class OasisHomeDiscussionBean(
    var discussNum: Int = 0,
    var attendNum: Int = 0,
    var discussText: String = "",
    var attendText: String = "",
    var hotDiscussions: ArrayList<HotDiscussionInfo> = arrayListOf()
)

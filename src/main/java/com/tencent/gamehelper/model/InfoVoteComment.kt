/*
 * Plain holder pairing a post ID and user ID with optional vote data.
 */
package com.tencent.gamehelper.model

import com.tencent.gamehelper.ui.moment.model.VoteInfo

class InfoVoteComment {
    // 动态ID
    var infoId: Long = 0
    // 用户ID
    var userId: Long = 0
    // 投票相关数据
    var voteInfo: VoteInfo? = null
}

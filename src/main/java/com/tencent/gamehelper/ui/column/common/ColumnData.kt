/*
 * Bundles one row's data: an integer type choosing the display, plus nullable payloads for a feed,
 * comment, vote, empty hint, feed state, column header and jump target.
 */
package com.tencent.gamehelper.ui.column.common

import com.tencent.gamehelper.model.FeedItem
import com.tencent.gamehelper.ui.moment.model.CommentItem
import com.tencent.gamehelper.ui.moment.model.VoteInfo
import org.json.JSONObject

/**
 * 普通数据实体
 */
class ColumnData {

    var type = 0          //展示界面 type
    var feedItem: FeedItem? = null   //动态数据实体
    var allComment: AllComentData? = null       //全部评论头部
    var comment: CommentItem? = null            //评论列表数据
    var dyVoteItem: VoteInfo? = null        //评论投票数据
    var emptyData: EmptyData? = null        //空白提示数据
    var feedState: FeedState? = null        //动态数据展示数据实体

    var column: ColumnInfoData? = null      //专栏头部数据数据

    /**
     * Starts as an empty list rather than null, so callers can add sections directly.
     */
    var sections: MutableList<SectionData> = mutableListOf()        //专栏各种小板块数据

    var jumpUrl: JSONObject? = null

}

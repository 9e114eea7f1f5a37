/*
 * Holds one season's summary for a share card: the rank icon and title, the total and best
 * single-run self-service revenue with their icon links, and a list of items to show.
 */
package com.tencent.gamehelper.subwayassets.data

import java.util.ArrayList

/**
 * No field has a default, so callers must pass every value, including an empty list when there are
 * no items.
 */
class SubwayAssetsShareBean(
    var campNickname: String,        //当前用户用户名
    var gameNickname: String,        //游戏昵称
    var gameChannels: String,        //游戏渠道
    var gameSeasonName: String,      //赛季名称
    var dataTitle: String,           //数据标题
    var userRankUrl: String,         //用户排名图标
    var userRankName: String,        //用户称号
    var prizeRevenueUrl: String,     //自助收益图标
    var prizeRevenueTotalUrl: String,    //总自助收益图标
    var prizeRevenueTotal: String,   //总自助收益
    var prizeRevenueSingleMaxUrl: String,    //单次最多自助收益图标
    var prizeRevenueSingleMax: String, //单次最多自助收益
    var prizeList: ArrayList<EscapeLootItemShowData>, //道具列表
    ) {

}

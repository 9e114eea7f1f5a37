/*
 * Gathers a collection summary for sharing: the number of items obtained in total and per colour,
 * next to each upper limit, plus an all-collected flag and the album items to list. Counts and
 * limits are held as strings. Nothing here compares a count with its limit or checks allCollected
 * against them.
 */
package com.tencent.gamehelper.subwayassets.data

import java.util.ArrayList

class SubwayAssetsSellShareBean (
    var campNickname: String,               //当前用户用户名
    var gameNickname: String,               //游戏昵称
    var gameChannels: String,               //游戏渠道
    var dataTitle: String,                  //数据标题
    var tabType: Int,                       //标签类型
    var totalNum: String,                   //总共获得多少道具
    var orangeNum: String,                  //获得橙色道具次数
    var redNum: String,                     //获得红色道具次数
    var greenNum: String,                   //获得绿色道具次数
    var totalNumMax: String,                   //道具总数上限
    var orangeNumMax: String,                  //橙色道具数量上限
    var redNumMax: String,                     //红色道具数量上限
    var greenNumMax: String,                   //绿色道具数量上限
    var allCollected: Boolean,
    var prizeList: ArrayList<GetEscapeLootAlbumRsp.AlbumItem>  //道具列表
) {


}

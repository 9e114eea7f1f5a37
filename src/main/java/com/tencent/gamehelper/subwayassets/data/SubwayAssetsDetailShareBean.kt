/*
 * Holds the text, image link, rarity code and affix list for sharing the details of one prize,
 * along with the current user's camp nickname, game nickname and channel. All values are stored
 * exactly as passed in, with no checks or defaults.
 */
package com.tencent.gamehelper.subwayassets.data

import java.util.ArrayList

/**
 * Every property is non-null and has no default, so each must be supplied at construction. The
 * class keeps a reference to the prizeAffix list it is given, so later changes to that list also
 * show through this object.
 */
class SubwayAssetsDetailShareBean(
    var campNickname: String,               //当前用户用户名
    var gameNickname: String,               //游戏昵称
    var gameChannels: String,               //游戏渠道
    var prizeName: String,                  //道具名称
    var prizePrice: String,                 //道具售价
    var prizeBgCode: Int,                   //道具稀有度
    var prizeSeasonName: String,            //赛季名称
    var prizeSeasonCnt: String,             //赛季次数
    var prizeIconUrl: String,               //道具大图链接
    var prizeDesc: String,                  //道具简介
    var itemSubType: Int,                   //道具子类型
    var diamond: String,
    var prizeAffix: ArrayList<PrizeAffixBean>   //道具词条
) {


}

/*
 * Pairs one loot-album item with the user's nicknames, channel and tab type for a sell-detail
 * share.
 */
package com.tencent.gamehelper.subwayassets.data

class SubwayAssetsSellDetailShareBean(
    var campNickname: String,               //当前用户用户名
    var gameNickname: String,               //游戏昵称
    var gameChannels: String,               //游戏渠道
    var tabType: Int,
    var prizeAffix: GetEscapeLootAlbumRsp.AlbumItem
)

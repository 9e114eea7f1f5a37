package com.tencent.gamehelper.ui.oasis.home.model

import java.util.ArrayList

/**
 *  描述: 排行榜
 **/
class OasisHomeRankingGameBean(var tagList: ArrayList<OasisHomeRankingTagBean> = arrayListOf())

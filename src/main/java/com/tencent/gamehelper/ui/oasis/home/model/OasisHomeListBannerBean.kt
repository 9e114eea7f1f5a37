package com.tencent.gamehelper.ui.oasis.home.model

import com.tencent.gamehelper.ui.moment2.model.LobbyItem
import java.util.ArrayList

/**
 *  描述: banner
 **/
class OasisHomeListBannerBean(var banner: ArrayList<LobbyItem>? = arrayListOf())

/*
 * Carries a page of peak battles with a more flag and a refresh time.
 */
package com.tencent.peakmatchup.model

import com.tencent.gamehelper.model.PeakBattleItem

class PeakReplayGetBattleListRsp(var battles: List<PeakBattleItem>, var hasMore: Int, var refreshTime: String)

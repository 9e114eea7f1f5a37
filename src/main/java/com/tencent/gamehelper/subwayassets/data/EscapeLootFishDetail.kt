/*
 * Serializable fish summary: a total count plus the largest and smallest fish, each with a size
 * and a crown level.
 */
package com.tencent.gamehelper.subwayassets.data

import java.io.Serializable

class EscapeLootFishDetail : Serializable {
    var totalCount: Int = 0
    var maxFish: EscapeFishInfo? = null
    var minFish: EscapeFishInfo? = null

    class EscapeFishInfo : Serializable {
        /**
         * 鱼的信息： 长度 和皇冠类型
         */
        var size = 0L
        /**
         * Crown is stored as the enum's Int id, 0 by default.
         */
        var crown: Int = EscapeFishCrown.ESCAPE_FISH_CROWN_NONE.id;
    }

    enum class EscapeFishCrown(val id: Int) {
        ESCAPE_FISH_CROWN_NONE(0), //// 无皇冠
        ESCAPE_FISH_CROWN_SMALL(1), //// 小皇冠
        ESCAPE_FISH_CROWN_LARGE(2); //// 大皇冠
    }
}

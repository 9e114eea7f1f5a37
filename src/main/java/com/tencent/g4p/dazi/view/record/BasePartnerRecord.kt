/*
 * Contract for record cards filled from a season, with a flag that blanks the KD value, plus
 * numeric ids for record kinds.
 */
package com.tencent.g4p.dazi.view.record

import com.tencent.gamehelper.model.PartnerData

interface BasePartnerRecord {
    fun bind(hideKD: Boolean, season: PartnerData.Season?)

    enum class RecordWrapType(val id: Int) {
        NONE(0),
        RANK_TYPE(1),
        ESCAPE_TYPE(2),
        TOMB_TYPE(3)
    }
}

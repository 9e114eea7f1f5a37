/*
 * Serializable vote settings; equals and hashCode use only title, maxSlecteNum, time and
 * selectInfo, so votes differing only in type, voteId, isPK, edit or tMaxSelectNum compare equal.
 */
package com.tencent.gamehelper.ui.moment.vote

import android.text.TextUtils
import java.io.Serializable

data class VoteInfo(val type: Int) : Serializable {
    var voteId: Long = 0L
    var title: String? = ""
    var maxSlecteNum: Int = 1
    var isPK: Boolean = false
    var time: Long = 0L
    var selectInfo: String? = ""
    var edit: Boolean = false
    var tMaxSelectNum = 1

    override fun equals(other: Any?): Boolean {
        if (other is VoteInfo) {
            return title == other.title && maxSlecteNum == other.maxSlecteNum &&
                    time == other.time && selectInfo == other.selectInfo
        }
        return false
    }

    /**
     * Uses the same four fields as equals, so equal votes always share a hash.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + maxSlecteNum
        result = 31 * result + time.hashCode()
        result = 31 * result + (selectInfo?.hashCode() ?: 0)
        return result
    }

    /**
     * A vote counts as edited when it has a title, a selection count other than the default 1, a
     * positive time, or the edit flag.
     */
    fun isEdit(): Boolean {
        if (!TextUtils.isEmpty(title) || maxSlecteNum != 1 || time > 0L || edit) return true
        return false
    }
}

/*
 * Holds one user's review result. Equality uses userId only, and the review status codes run from
 * 0 to 3.
 */
package com.tencent.gamehelper.ui.chat.model.other

data class GroupReviewInfo(val userId: Long) {
    var applyId: String = ""
    var applyRet: Int = 0

    companion object {
        val REVIEW_STATUS_PENDING = 0;
        val REVIEW_STATUS_ACCEPTED = 1;
        val REVIEW_STATUS_REJECTED = 2;
        val REVIEW_STATUS_TIMEOUT = 3;

    }
}

/*
 * Mutable aggregate of scalar fields, three GameTagBean slots and three lists, where every
 * property starts with a non-null value.
 */
package com.tencent.gamehelper.ui.oasis.details.model

import com.tencent.gamehelper.ui.oasis.common.model.net.GameTagBean
import com.tencent.gamehelper.ui.oasis.common.model.net.PublishCommentBean

class DetailsMainBean {
    /**
     * Nullable strings here still default to empty, so null appears only if one is assigned.
     */
    var actionBarTitle: String? = ""

    var commentTotal: Int = 0

    var momentTotal: Int = 0

    var noticeFixNum: Int = 0

    var isAuthor: Boolean = false

    var authorName: String? = ""

    var authorUserId: String? = ""

    var hasNotice: Boolean = false

    var newNotice: Boolean = false

    var noticeText: String = ""

    var noticePublishTime: String = ""

    var noticePublishTearTime: String = ""

    var publicTime: String? = ""

    var imgUrl: String? = ""

    var star: String? = ""

    var hot: String? = ""

    var hotText: String? = ""

    var desc: String? = ""

    var shortDesc: String? = ""

    /**
     * Status is kept as a String defaulting to "0", so comparisons must use string values.
     */
    var opStatus: String = "0"

    var tagOne: GameTagBean = GameTagBean()

    var tagTwo: GameTagBean = GameTagBean()

    var tagThree: GameTagBean = GameTagBean()

    /**
     * Each instance gets its own empty ArrayList, so these lists can be filled in place.
     */
    var bannerList: ArrayList<BannerBean> = ArrayList()

    var publishComment: ArrayList<PublishCommentBean> = ArrayList()

    var infoCategoryList: ArrayList<OasisChooseItemBean> = ArrayList()

    var canRecommendComment: Boolean = false
}

/*
 * Mutable article record keyed by id, with an optional GetAuthorCenterHome.Info; equality and
 * hashCode use id alone, so beans with equal id match despite differing fields.
 */
package com.tencent.gamehelper.ui.information.tgl.model

import com.tencent.netlib.model.GetAuthorCenterHome

data class InfoBean(
    val id: Long
){
    var info: GetAuthorCenterHome.Info? = null
    var infoId: Long? = 0
    var docId: String? = ""
    var infoType: String? = ""
    var articleType: Int? = 0
    var articleTitle: String? = ""
    var publishTime: String? = ""
    var commitTime: String? = ""
    var articleStatus: Int = 10
    var rejectRemark: String = ""
    var cover: String? = ""
    var activityName: String? = ""
    var isVideo: Int? = 0
}

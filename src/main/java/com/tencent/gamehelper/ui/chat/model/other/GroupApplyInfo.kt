/*
 * Builds a group join application from JSON, with its nested division and certification info, and
 * attaches an AppContact for the applicant. build fills the plain fields first, then the nested
 * objects, and then resolves the contact. The order matters: the contact lookup needs userId and
 * both status values, and buildContact reads certInfo, so all of them must already be set.
 */
package com.tencent.gamehelper.ui.chat.model.other

import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.model.AppContact

import org.json.JSONObject

class GroupApplyInfo(var applyId: String) {
    var userId: Long = 0
    var nickName: String = ""
    var roleName: String = ""
    var userIcon: String = ""
    var gender: Int = 0
    var onlineStatus: Int = 0
    var isPcOnline: Int = 0
    var reviewStatus: Int = 0
    var isSameSchool: Boolean = false

    /**
     * 大区信息
     */
    var divisionInfo: DivisionInfo? = null

    /**
     * 认证信息
     */
    var certInfo: CertInfo? = null

    /**
     * AppContact
     */
    lateinit var contact: AppContact

    companion object {

        fun build(jObj: JSONObject): GroupApplyInfo {
            return GroupApplyInfo(
                    applyId = jObj.optString("applicationId")
            ).apply {
                userId = jObj.optLong("userId")
                nickName = jObj.optString("nickName")
                roleName = jObj.optString("roleName")
                userIcon = jObj.optString("userIcon")
                gender = jObj.optInt("gender")
                onlineStatus = jObj.optInt("onlineStatus")
                isPcOnline = jObj.optInt("isPcOnline")
                reviewStatus = jObj.optInt("reviewStatus")
                isSameSchool = jObj.optBoolean("isSameSchool")
                // Nested objects are parsed only when present, so divisionInfo and certInfo stay
                // null when the key is absent or not an object.
                if (jObj.optJSONObject("divInfo") != null) {
                    divisionInfo = DivisionInfo.build(jObj.optJSONObject("divInfo"))
                }
                if (jObj.optJSONObject("certInfo") != null) {
                    certInfo = CertInfo.build(jObj.optJSONObject("certInfo"))
                }
                // When AppContactManager returns a contact for this user, it is reused and only
                // its online and PC-online status are overwritten with this application's values.
                // Otherwise a new contact is built from this record.
                var appContact = AppContactManager.getInstance().getAppContact(userId)
                if (appContact != null) {
                    appContact.f_onlineStatus = onlineStatus
                    appContact.f_isPcOnline = isPcOnline
                    contact = appContact
                } else {
                    contact = buildContact(this)
                }
            }
        }

        /**
         * Copies identity, avatar, gender and status into a new contact. Without certInfo, the
         * cert description is null and the cert style falls back to 0.
         */
        fun buildContact(info: GroupApplyInfo): AppContact {
            return AppContact().apply {
                f_userId = info.userId
                f_nickname = info.nickName
                f_avatar = info.userIcon
                f_sex = info.gender
                f_onlineStatus = info.onlineStatus
                f_isPcOnline = info.isPcOnline
                f_certDesc = info.certInfo?.certDesc
                f_certStyle = info.certInfo?.certStyle ?: 0
            }
        }
    }
}

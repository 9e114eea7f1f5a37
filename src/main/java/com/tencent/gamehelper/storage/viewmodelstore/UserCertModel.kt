/*
 * Holds user certification rows keyed by user id, finds one user's row and grades it in
 * isTeamPerson; its add, delete and modify event ids are the app contact ones.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.UserCert

class UserCertModel : BaseRowStoreModel<UserCert>() {
    companion object {
        fun get() = PGStorageModelManager.get().get(UserCertModel::class.java)!!
    }

    override fun getAddEventId(): EventId? {
        return EventId.ON_STG_APPCONTACT_ADD
    }

    override fun getDELEventId(): EventId? {
        return EventId.ON_STG_APPCONTACT_DEL
    }

    override fun getMODEventId(): EventId? {
        return EventId.ON_STG_APPCONTACT_MOD
    }

    override fun matchItem(itemA: UserCert, itemB: UserCert): Boolean {
        return itemA.f_userId == itemB.f_userId
    }

    /**
     * Scans all rows in list order and returns the first with this user id, or null when none
     * match.
     */
    fun getUserCert(userId: Long): UserCert? {
        val userCertList = ArrayList<UserCert>()
        getAllItemList().forEach { userCert ->
            if (userCert.f_userId == userId) {
                userCertList.add(userCert)
            }
        }
        if (userCertList.size > 0) {
            return userCertList[0]
        } else {
            return null
        }
    }
    /**
     * 是否为官方身份且有标签，1代表认证类型为2且身份列表含202，0代表有认证信息但不满足，-1代表无认证信息
     */
    fun isTeamPerson(userId:Long) :Int{
        // Only the first matching row is graded; a row with f_certStyle 3 gives 0 whatever its
        // list holds, and no row at all gives -1.
        var userCert = getUserCert(userId)
        if (userCert != null) {
            if (userCert.f_certStyle == 2 && userCert.f_certIndentityList.contains("202")) {
                return 1
            }else{
                return 0
            }
        }
        return -1
    }
}

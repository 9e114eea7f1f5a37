/*
 * Loads and updates data for a user's group list and homepage counters, publishing every result
 * through MutableLiveData with postValue so network callbacks can deliver it. fetchGroupList,
 * fetchHomepageSetting and setGroupPublic each return the LiveData they will update, send a
 * request, and post a DataResource success or error when the reply arrives. parseGroupList turns
 * the reply into GroupInfo items and picks each item's GroupState from ownership, membership and
 * the one-hour join cooldown. It then sorts the items by groupId, descending. The cooldown check
 * reads the same stored time that UserGroupListAdapter writes.
 */
package com.tencent.g4p.minepage.viewmodel

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.tencent.connect.PGSimpleAccess
import com.tencent.g4p.minepage.model.GroupAndShopNum
import com.tencent.g4p.minepage.model.GroupInfo
import com.tencent.g4p.minepage.model.GroupState
import com.tencent.g4p.minepage.model.HomeAchData
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.netscene.GetHomepageSettingScene
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter

import org.json.JSONObject

class GroupViewModel(application: Application) : AndroidViewModel(application) {
    val groupAndShopNumLiveData: MutableLiveData<DataResource<GroupAndShopNum>> =
        MutableLiveData()
    val groupListLiveData: MutableLiveData<DataResource<List<GroupInfo>>> =
        MutableLiveData()
    /**
     * Posted only by setGroupPublic: true on success, null data on error.
     */
    val joinResultLiveData: MutableLiveData<DataResource<Boolean>> = MutableLiveData()
    val homeAchLiveData: MutableLiveData<DataResource<HomeAchData?>> =
        MutableLiveData()
    /**
     * Set only by fetchHomepageSetting: the server flag on success and false on a failed request;
     * the two empty-data paths leave it unchanged.
     */
    val userPlanShowLiveData:MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Returns groupListLiveData itself. A failed reply posts an error with null data, while a
     * successful reply without a list posts an empty list.
     */
    fun fetchGroupList(userId: Long) = groupListLiveData.apply {
        val access = object : PGSimpleAccess(4041) {
            override fun onRecvMsg(code: Int, msg: String?, json: JSONObject?) {
                if (code == 0) {
                    groupListLiveData.postValue(DataResource.success(parseGroupList(json,userId)))
                } else {
                    groupListLiveData.postValue(DataResource.error("", null))
                }
            }
        }
        val jsonObj = JSONObject()
        jsonObj.put("friendUserId", userId)
        access.sendMsg(jsonObj)
    }

    /**
     * mUserId decides the branch: when it is the logged-in user, every item gets MY_PUBLIC or
     * MY_PRIVATE regardless of membership.
     */
    fun parseGroupList(json: JSONObject?,mUserId: Long): List<GroupInfo> {
        val parsed = mutableListOf<GroupInfo>()
        if (json == null) return parsed
        val gArr = json.optJSONArray("list") ?: return parsed
        for (i in 0 until gArr.length()) {
            val item = gArr.optJSONObject(i) ?: continue
            // sessionInfo 或 group 缺失的条目会被跳过
            lateinit var groupInfo: GroupInfo
            val si = item.optJSONObject("sessionInfo") ?: continue
            if (si != null) {
                val group = si.optJSONObject("group") ?: continue
                if (group != null) {
                    val sid = si.optString("sessionId")
                    groupInfo = GroupInfo(sid)
                    groupInfo.groupId = group.optLong("groupId")
                    groupInfo.groupName = group.optString("groupName")
                    groupInfo.groupIcon = group.optString("groupPhotoUrl")
                    val creator = group.optJSONObject("creator")
                    if (creator != null) {
                        groupInfo.groupOwnerId = creator.optLong("userId")
                    }
                }
                val members = si.optJSONArray("members")
                // Null when members is absent, not 0.
                groupInfo.memberNum = members?.length()
                val pf = si.optInt("publicToHomePageFlag")
                // 40002 is the same value setGroupPublic sends for public; any other value,
                // including a missing field read as 0, counts as private.
                groupInfo.isPublic = pf == 40002
                if (mUserId == AccountMgr.getInstance().myselfUserId) {
                    if (groupInfo.isPublic) {
                        groupInfo.state = GroupState.MY_PUBLIC
                    } else {
                        groupInfo.state = GroupState.MY_PRIVATE
                    }
                } else if (item.optBoolean("isGroupMember")) {
                    groupInfo.state = GroupState.USER_SENDMSG
                } else if (canApplyJoinAgain(groupInfo.sessionId)) {
                    groupInfo.state = GroupState.USER_JOIN
                } else {
                    groupInfo.state = GroupState.USER_APPLYED
                }
            }
            groupInfo.groupType = item.optInt("groupType")
            parsed.add(groupInfo)
        }

        // Sorted descending by groupId, so ids 5, 9, 7 become 9, 7, 5.
        if (parsed.size > 1) {
            parsed.sortWith(GroupIdComparator())
        }
        return parsed
    }

    /**
     * This must build the key exactly as UserGroupListAdapter.recordApplyTime does, or cooldowns
     * written there are never seen here. It is true only past 3,600,000 ms (one hour) since the
     * last recorded apply.
     */
    fun canApplyJoinAgain(sessionId: String): Boolean {
        val key: String =
            AccountMgr.getInstance().getUserIdKey("CHAT_APPLY_JOIN_GROUP_TIME" + sessionId)
        val duringTime: Long = System.currentTimeMillis() - ConfigManager.getInstance().getLongConfig(key)
        return duringTime > 60 * 60 * 1000
    }

    /**
     * Posts the group and shop counts together with the homepage achievement data from one reply.
     */
    fun fetchHomepageSetting(userId: Long) = groupAndShopNumLiveData.apply {
        val scene = GetHomepageSettingScene(userId)
        SceneCenter.getInstance().doScene(scene, object : INetSceneCallback {
            override fun onNetEnd(
                errType: Int,
                errCode: Int,
                errMsg: String?,
                errJson: JSONObject?,
                ext: Any?
            ) {
                if (errType == 0 && errCode == 0) {
                    val jsonObj = errJson ?: throw NullPointerException()
                    // A missing or empty data field and a data value that is not an object both
                    // post error results with zero counts instead of success.
                    if (TextUtils.isEmpty(jsonObj.optString("data"))) {
                        groupAndShopNumLiveData.postValue(
                            DataResource.error(
                                "",
                                GroupAndShopNum(0, 0)
                            )
                        )
                        homeAchLiveData.postValue(DataResource.error("", null))
                        return
                    }
                    val data = jsonObj.optJSONObject("data")
                    if (data == null) {
                        groupAndShopNumLiveData.postValue(
                            DataResource.error(
                                "",
                                GroupAndShopNum(0, 0)
                            )
                        )
                        homeAchLiveData.postValue(DataResource.error("", null))
                        return
                    }
                    val groupCount = data.optInt("groupCnt")
                    val shopCount = data.optInt("authorGoodsCnt")
                    val achData = HomeAchData.getHomeAchData(data)
                    // GroupAndShopNum receives the shop count first and the group count second.
                    groupAndShopNumLiveData.postValue(
                        DataResource.success(
                            GroupAndShopNum(shopCount, groupCount)
                        )
                    )
                    homeAchLiveData.postValue(
                        DataResource.success(
                            achData
                        )
                    )
                    val isShowUserPlanData = data.optBoolean("isShowUserPlanData")
                    userPlanShowLiveData.postValue(isShowUserPlanData)
                } else {
                    // A failed request still carries GroupAndShopNum(0, 0), so observers get zero
                    // counts.
                    groupAndShopNumLiveData.postValue(DataResource.error("", GroupAndShopNum(0, 0)))
                    homeAchLiveData.postValue(DataResource.error("", null))
                    userPlanShowLiveData.postValue(false)
                }
            }

        })
    }

    /**
     * The result comes back through joinResultLiveData, which is returned. Only the code is
     * checked; the reply body is ignored.
     */
    fun setGroupPublic(isPublic: Boolean, sessionId: String) = joinResultLiveData.apply {
        val access = object : PGSimpleAccess(4013) {
            override fun onRecvMsg(code: Int, msg: String?, json: JSONObject?) {
                if (code == 0) {
                    joinResultLiveData.postValue(
                        DataResource.success(
                            true
                        )
                    )
                } else {
                    joinResultLiveData.postValue(DataResource.error("", null))
                }
            }
        }
        val jsonObject = JSONObject()
        jsonObject.put("userId", AccountMgr.getInstance().myselfUserId)
        jsonObject.put("sessionId", sessionId)
        // 40002 marks public and 40001 private; parseGroupList reads 40002 back as isPublic.
        val tag = if (isPublic) 40002 else 40001
        jsonObject.put("publicToHomePageFlag", tag)
        access.sendMsg(jsonObject)
    }

    /**
     * Casts both items to GroupInfo, so it works only on lists of GroupInfo; the arguments are
     * swapped to give descending groupId order.
     */
    class GroupIdComparator<T> : Comparator<T> {
        override fun compare(o1: T?, o2: T?): Int {
            return compareValues((o2 as GroupInfo).groupId, (o1 as GroupInfo).groupId)
        }
    }
}

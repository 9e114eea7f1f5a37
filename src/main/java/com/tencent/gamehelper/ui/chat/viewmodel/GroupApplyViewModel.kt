/*
 * Loads paged join requests for a group chat session and submits review decisions on them,
 * publishing results through LiveData. Each call builds a local PGSimpleAccess subclass whose
 * onRecvMsg parses the JSON reply, so the handler closes over that call's pageId or sessionId.
 * getApplyList posts the page index to pageData and the parsed list to applyListDataSource, with a
 * flag for whether more pages may follow. reviewApplyList posts per-applicant results to
 * reviewApplyListDataSource and broadcasts an event. postValue is used throughout, which may be
 * called from any thread.
 */
package com.tencent.gamehelper.ui.chat.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tencent.connect.PGSimpleAccess
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.ui.chat.model.other.GroupApplyInfo
import com.tencent.gamehelper.ui.chat.model.other.GroupReviewInfo
import com.tencent.gamehelper.view.TGTToast
import com.tencent.tlog.b

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GroupApplyViewModel : ViewModel() {

    /**
     * Each value carries a success, more-succeeded or error state, so observers can tell a first
     * page from an appended one.
     */
    var applyListDataSource = MutableLiveData<DataResource<ArrayList<GroupApplyInfo>>>()
    var reviewApplyListDataSource = MutableLiveData<ArrayList<GroupReviewInfo>>()
    var pageData = MutableLiveData<Int>()

    fun getApplyList(
        sessionId: String,
        userId: Long,
        pageId: Int
    ) {

        b.d("voken", "getApplyList pageId $pageId")
        class GetApplyListAccess : PGSimpleAccess(4031) {
            override fun onRecvMsg(retCode: Int, retMsg: String?, rsp: JSONObject?) {
                b.d("voken", "getApplyListRsp ${rsp?.toString()}")
                if (retCode == 0) {
                    val pageIndex = rsp?.optInt("pageIndex")
                    // A reply for any page other than this call's pageId is dropped without
                    // posting anything. optInt gives 0 for a missing key, so null arises only when
                    // rsp is null.
                    if (pageIndex == null || pageIndex < 0 || pageIndex != pageId) {
                        // 非本页面的数据，直接丢弃
                        return
                    }

                    pageData.postValue(pageIndex)

                    val applyList = ArrayList<GroupApplyInfo>()
                    val itemList = rsp?.optJSONArray("list")
                    // hasMore is true only when exactly 10 items come back, matching the pageSize
                    // sent below. Ten items means another page may exist; seven means this was the
                    // last.
                    val hasMore = itemList != null && itemList.length() == 10
                    b.d(
                        "voken",
                        "getApplyListRsp hasMore = $hasMore count ${itemList?.length()}"
                    )
                    itemList?.let {
                        val size = itemList.length()
                        for (j in 0 until size) {
                            val item = itemList.optJSONObject(j)
                            val groupApplyInfo = GroupApplyInfo.build(item)
                            // Entries that GroupApplyInfo.build returns as null are skipped. The
                            // posted list can therefore be shorter than the reply, while hasMore
                            // still counts the raw array.
                            if (groupApplyInfo != null) {
                                applyList.add(groupApplyInfo)
                            }
                        }
                    }
                    if (pageId == 0) {
                        applyListDataSource.postValue(
                            DataResource.success(
                                applyList, hasMore
                            )
                        )
                    } else {
                        applyListDataSource.postValue(
                            DataResource.moreSucceed(
                                applyList, hasMore
                            )
                        )
                    }
                } else {
                    TGTToast.showToast(retMsg)
                    // Only a first-page failure is posted as an error; a failed later page shows
                    // just the toast. Code -1017 selects the dissolved-group message, and any
                    // other code a generic network message.
                    if (pageId == 0) {
                        val data = DataResource.error<ArrayList<GroupApplyInfo>>(
                            if (retCode == -1017) {
                                "群聊已解散"
                            } else {
                                "网络不佳，请重新加载"
                            }, null
                        )
                        applyListDataSource.postValue(data)
                    }
                }
            }
        }

        val getApplyListAccess = GetApplyListAccess()
        val jsonObj = JSONObject()
        try {
            jsonObj.put("sessionId", sessionId)
            jsonObj.put("userId", userId)
            jsonObj.put("pageIndex", pageId)
            // This must stay in step with the hasMore check in the reply handler.
            jsonObj.put("pageSize", 10)
            val platformAccountInfo = AccountMgr.getInstance().platformAccountInfo
            if (platformAccountInfo != null) {
                jsonObj.put("token", platformAccountInfo.token)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getApplyListAccess.sendMsg(jsonObj)
    }

    fun reviewApplyList(
        sessionId: String,
        opCode: Int,
        applyList: ArrayList<GroupReviewInfo>
    ) {
        class ReviewApplyListAccess : PGSimpleAccess(4030) {
            override fun onRecvMsg(retCode: Int, retMsg: String?, rsp: JSONObject?) {
                b.d("voken", "reviewApplyList ${rsp?.toString()}")
                if (retCode == 0) {
                    // This local list shadows the applyList parameter. It holds one
                    // GroupReviewInfo per reply object, filled from userId, applicationId and
                    // reviewStatus.
                    val applyList = ArrayList<GroupReviewInfo>()
                    val itemList = rsp?.optJSONArray("list")
                    itemList?.let {
                        val size = itemList.length()
                        for (j in 0 until size) {
                            val item = itemList.optJSONObject(j)
                            item?.let { jsonObj ->
                                val reviewUserId = jsonObj.optLong("userId")
                                val groupReview = GroupReviewInfo(reviewUserId)
                                groupReview.applyId = jsonObj.optString("applicationId")
                                groupReview.applyRet = jsonObj.optInt("reviewStatus")
                                applyList.add(groupReview)
                            }
                        }
                    }
                    reviewApplyListDataSource.postValue(applyList)
                    // The event carries sessionId and is posted after every successful reply, even
                    // when the list is empty.
                    EventCenter.getInstance().postEvent(EventId.ON_REVIEW_APPLY_JOIN_GROUP, sessionId)
                    // A flag of 1 shows a toast that another administrator already handled the
                    // application; the results are still posted.
                    if (rsp?.optInt("existsAlreadyReviewFlag") == 1) {
                        TGTToast.showToast("该申请已被其他管理员处理")
                    }
                } else {
                    TGTToast.showToast(retMsg)
                }
            }
        }
        val reviewApplyListAccess = ReviewApplyListAccess()
        val jsonObj = JSONObject()
        try {
            jsonObj.put("sessionId", sessionId)
            // The reviewer id always comes from AccountMgr.getMyselfUserId, unlike getApplyList,
            // which takes userId as an argument.
            jsonObj.put("userId", AccountMgr.getInstance().getMyselfUserId())
            jsonObj.put("opCode", opCode)
            val jsonArray = JSONArray()
            val len = applyList.size
            for (i in 0 until len) {
                val jsonItemObj = JSONObject()
                val reviewItem = applyList[i]
                jsonItemObj.put("applicationId", reviewItem?.applyId)
                jsonItemObj.put("userId", reviewItem?.userId)
                jsonArray.put(jsonItemObj)
            }
            jsonObj.put("applicationList", jsonArray)
            val platformAccountInfo = AccountMgr.getInstance().platformAccountInfo
            if (platformAccountInfo != null) {
                jsonObj.put("token", platformAccountInfo.token)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        reviewApplyListAccess.sendMsg(jsonObj)
    }

}

/*
 * Loads comments for one mod from OasisApi and publishes them as lists of CommentBean through
 * LiveData. loadCommentPage fetches the first page, optionally around a top comment id, and posts
 * it to mainData. loadCommentNextPage fetches a following page and posts it to nextPageData. Both
 * turn each raw list entry into a CommentItem and mark rows with a type code: 1 for a comment, 2
 * for the end marker when hasMore is 0, and 3 for the empty or failure row. Both also post the
 * server's paging values to more, lastId and nextParam, which the next-page call takes back as
 * haveMore, last and from.
 */
package com.tencent.gamehelper.ui.oasis.details.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.manager.FeedRightManager
import com.tencent.gamehelper.net.api.OasisApi
import com.tencent.gamehelper.ui.moment.model.CommentItem
import com.tencent.gamehelper.ui.oasis.details.model.CommentBean
import com.tencent.gamehelper.ui.oasis.details.net.OasisCommentOneRequest
import com.tencent.gamehelper.ui.oasis.details.net.OasisCommentOneResponse
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService

import org.json.JSONObject

class OasisCommentViewModel: ViewModel() {

    var status = MutableLiveData<Int>()
    var mainData = MutableLiveData<ArrayList<CommentBean>>()
    var nextPageData = MutableLiveData<ArrayList<CommentBean>>()

    var tagId = MutableLiveData<String>()
    /**
     * Holds the response's lastIndex as an Int, while the request's last parameter is a String, so
     * the value must be converted before it is passed back.
     */
    var lastId = MutableLiveData<Int>()
    var nextParam = MutableLiveData<String>()
    var more = MutableLiveData<Int>()

    var refresh = MutableLiveData<Boolean>()
    var loading = MutableLiveData<Int>()

    /**
     * update user comment info
     */
    var commentUpdateText = MutableLiveData<String>()
    var commentUpdateLinks = MutableLiveData<String>()

    /**
     * second layer comment Item
     */
    var addSecondCommentItem = MutableLiveData<CommentItem>()
    var deleteSecondCommentItem = MutableLiveData<CommentItem>()


    /**
     * Does nothing unless haveMore is nonzero, so a call that relies on the default of 0 sends no
     * request; pass the latest value of more to page. topCommentId is fixed at "0" here, and a
     * failed request posts nothing.
     */
    fun loadCommentNextPage(modeId: String, type: Int = 2, last: String = "0", from: String = "0", haveMore: Int = 0) {
        if (haveMore == 0) {
            return
        }
        val dataApis = DataApiService.createApi(OasisApi::class.java) as OasisApi
        val request = OasisCommentOneRequest()
        request.modId = modeId
        request.sortType = type
        // With no current role the safe call yields null, and toString then sends the text "null"
        // as the role id.
        request.roleId = AccountMgr.getInstance().currentRole?.f_roleId.toString()
        request.lastIndex = last
        request.fromTime = from
        request.topCommentId = "0"
        dataApis.getOasisCommentOne(request).enqueue(object : NetCallback<OasisCommentOneResponse>() {
            override fun onSuccessful(response: Result<OasisCommentOneResponse>) {
                response?.data?.let {
                    val listBean = ArrayList<CommentBean>()
                    it.list?.let {
                        for (qqstr in it) {
                            val bean = CommentBean()
                            val commentItem: CommentItem
                            // Each list entry must be a Map or the cast throws; it is wrapped as a
                            // JSONObject so CommentItem.initFromJson can parse it.
                            val json = JSONObject(qqstr as Map<String, Any>)
                            // The third initFromJson argument is 1 only when the user's rights
                            // contain 25 or 41, the same rule that loadCommentPage uses.
                            if (FeedRightManager.getInstance().getFeedRightBean(
                                    AppContactManager.getInstance().mySelfContact.f_userId
                                ).feedRightList.find { it == 25 || it == 41 } != null) {
                                commentItem =
                                    CommentItem.initFromJson(json, 0, 1)
                            } else {
                                commentItem =
                                    CommentItem.initFromJson(json, 0, 0)
                            }
                            bean.type = 1
                            bean.comment = commentItem
                            listBean.add(bean)
                        }
                    }
                    // Example: three entries with hasMore 0 give four rows, three of type 1
                    // followed by one type 2 end marker.
                    if (it.hasMore == 0) {
                        val bean = CommentBean()
                        bean.type = 2
                        listBean.add(bean)
                    }
                    // postValue lets the network callback publish from whichever thread it runs
                    // on.
                    more?.postValue(it.hasMore)
                    lastId?.postValue(it.lastIndex)
                    nextParam?.postValue(it.fromTime)
                    nextPageData.postValue(listBean)
                }
            }

            override fun onFail(errorCode: Int) {}
        })
    }


    /**
     * Loads the first page, with lastIndex and fromTime starting at "0" and commentId sent as
     * topCommentId. Besides the rows, it posts the user's own evaluation, sets loading to 2 for an
     * empty list or 1 otherwise, and replaces mainData.
     */
    fun loadCommentPage(modeId: String, type: Int = 2, commentId: String = "0") {
        val dataApis = DataApiService.createApi(OasisApi::class.java) as OasisApi
        val request = OasisCommentOneRequest()
        request.modId = modeId
        request.sortType = type
        request.roleId = AccountMgr.getInstance().currentRole?.f_roleId.toString()
        request.lastIndex = "0"
        request.fromTime = "0"
        request.topCommentId = commentId
        dataApis.getOasisCommentOne(request).enqueue(object : NetCallback<OasisCommentOneResponse>() {
            override fun onSuccessful(response: Result<OasisCommentOneResponse>) {
                response?.data?.let {
                    val listBean = ArrayList<CommentBean>()
                    it.list?.let {
                        for (qqstr in it) {
                            val bean = CommentBean()
                            val commentItem: CommentItem
                            val json = JSONObject(qqstr as Map<String, Any>)
                            if (FeedRightManager.getInstance().getFeedRightBean(
                                    AppContactManager.getInstance().mySelfContact.f_userId
                                ).feedRightList.find { it == 25 || it == 41 } != null) {
                                commentItem =
                                    CommentItem.initFromJson(json, 0, 1)
                            } else {
                                commentItem =
                                    CommentItem.initFromJson(json, 0, 0)
                            }
                            bean.type = 1
                            bean.comment = commentItem
                            listBean.add(bean)
                        }
                    }
                    if (it.hasMore == 0) {
                        val bean = CommentBean()
                        bean.type = 2
                        listBean.add(bean)
                    }

                    /**
                     * user Comment
                     */
                    it.ownEvaluation?.let {
                        // Text and links are posted separately and only when present, so a missing
                        // field leaves the earlier value in its LiveData.
                        it.text?.let { commentUpdateText.postValue(it) }
                        it.links?.let {commentUpdateLinks.postValue(it)}
                    }

                    more?.postValue(it.hasMore)
                    lastId?.postValue(it.lastIndex)
                    nextParam?.postValue(it.fromTime)

                    // An empty list adds a type 3 row after any type 2 marker. Example: an empty
                    // list with hasMore 0 yields rows [2, 3] and loading 2. A null list fails this
                    // check and posts loading 1.
                    if(it.list?.isEmpty() == true){
                        val bean = CommentBean()
                        bean.type = 3
                        listBean.add(bean)
                        loading.postValue(2)
                    }else{
                        loading.postValue(1)
                    }

                    mainData.postValue(listBean)
                }
            }

            // A failure posts a single type 3 row to mainData and leaves loading and the paging
            // values as they were.
            override fun onFail(errorCode: Int) {
                val listBean = ArrayList<CommentBean>()
                val bean = CommentBean()
                bean.type = 3
                listBean.add(bean)
                mainData.postValue(listBean)
            }

        })
    }

}

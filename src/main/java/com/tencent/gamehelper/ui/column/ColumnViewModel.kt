/*
 * Builds the ordered rows of a column screen from network responses and publishes them through
 * LiveData. Each loader sends a scene through SceneCenter and handles the reply in an
 * INetSceneCallback. Most replies are turned into a list of ColumnData whose type number picks the
 * row kind, and that list is posted to data. The derived LiveData fields then re-scan the list for
 * the header row (type 0 or 10), the section row (type 1 or 11) or the moment row (type 2).
 * getChangeMoment rebuilds the list from positions 0 to 2 of the current data.value, so it expects
 * the row order that getData produces. Callbacks use postValue, so observers receive results on
 * the main thread.
 */
package com.tencent.gamehelper.ui.column

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.tencent.gamehelper.base.foundationutil.DataUtil
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.FeedItem
import com.tencent.gamehelper.netscene.ColumnMomentScene
import com.tencent.gamehelper.netscene.ColumnScene
import com.tencent.gamehelper.netscene.ColumnTopicScene
import com.tencent.gamehelper.netscene.MomentTopicMomentListScene
import com.tencent.gamehelper.storage.viewmodelstore.FeedStorageModel
import com.tencent.gamehelper.ui.column.common.AllComentData
import com.tencent.gamehelper.ui.column.common.ColumnData
import com.tencent.gamehelper.ui.column.common.ColumnInfoData
import com.tencent.gamehelper.ui.column.common.EmptyData
import com.tencent.gamehelper.ui.column.common.FeedState
import com.tencent.gamehelper.ui.column.common.SectionData
import com.tencent.gamehelper.ui.moment.model.TopicItem
import com.tencent.gamehelper.ui.momentnew.TopicMomentFragment
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import org.json.JSONException
import org.json.JSONObject

class ColumnViewModel : ViewModel() {

    /**
     * Last FeedItem parsed by getData or getChangeMoment; it is replaced on every successful load
     * that carries momentInfo.
     */
    var feedItem: FeedItem? = null

    /**
     * Posted by getCmoment and getShareCmoment from the topicInfo object of their reply.
     */
    var topicItemData = MutableLiveData<TopicItem>()

    /**
     * Posted by getData and getColumnTopic with the parsed column. In getData this happens after
     * the current section's start and end times are copied into it.
     */
    var columnInfoData = MutableLiveData<ColumnInfoData>()

    var changeSection = MutableLiveData<SectionData>()

    /**
     * Row list for the screen. Types used here: 0/10 header, 1/11 section strip, 2 moment, 3 row
     * after the moment, 13 vote, 4 one comment, 98 no-comment placeholder, 5 comment total, 12
     * column info with feed state, 99 missing-moment placeholder.
     */
    var data = MutableLiveData<List<ColumnData>>()

    /**
     * One TopicParam per tag object in a getCmoment or getShareCmoment reply.
     */
    var commentData = MutableLiveData<List<TopicMomentFragment.TopicParam>>()

    /**
     * Set to true when the reply codes are non-zero. getData and getColumnTopic set it to false
     * right before posting a new list.
     */
    var empty = MutableLiveData<Boolean>()

    /**
     * Set to true after each list posted by getData or getColumnTopic.
     */
    var report = MutableLiveData<Boolean>()

    var refresh = MutableLiveData<Boolean>()

    /**
     * Set to true only by the success branch of getChangeMoment, just before the new list is
     * posted.
     */
    var refreshFinish = MutableLiveData<Boolean>()

    var winner = MutableLiveData<Int>()

    var buttonClick = MutableLiveData<Int>()

    var shareWinner = MutableLiveData<Int>()

    /**
     * momentId of the last section in the reply, or 0 when that section has none.
     */
    var momentid = MutableLiveData<Int>()

    var momentName = MutableLiveData<String>()

    /**
     * Posted by getData only when the loaded moment has dyVoteInfo.
     */
    var senderFeed = MutableLiveData<FeedItem>()

    /**
     * Posted by getChangeMoment for every moment it loads, whether or not the moment has a vote.
     */
    var commentLotteryData = MutableLiveData<FeedItem>()

    /**
     * sectionType of the last section, or 0 when it is missing.
     */
    var showOasisLayout = MutableLiveData<Int>()

    var columnId: String = ""
    var hasMore = ObservableBoolean(false)
    var loadMore = ObservableBoolean(false)
    var hasWinner = ObservableBoolean(false)
    /** What the winner list shows next: the column header and its sections, set on a winner tap. */
    val winnerViewModel = WinnerViewModel()

    class WinnerViewModel {
        var column: ColumnInfoData? = null
        var sectionList: ArrayList<SectionData> = ArrayList()
    }
    var dataLoadEvent = MutableLiveData<String>()
    var showExtraLiveData = MutableLiveData<Boolean>()

    /**
     * Scans every row, so the last row of type 0 or 10 wins. The result is null when no such row
     * exists, for example for a list holding only a type 99 row.
     */
    var columnData = data.map {
        var co: ColumnInfoData? = null
        it.forEach { item ->
            if (item.type == 0 || item.type == 10) {
                co = item.column
            }
        }
        co
    }

    /**
     * Starts from "#FFFFFF" and is also reset to it when a header row has a null column or a null
     * bgColor.
     */
    var bgColor = data.map {
        var co: String = "#FFFFFF"
        it.forEach { item ->
            if (item.type == 0 || item.type == 10) {
                co = item.column?.bgColor ?: "#FFFFFF"
            }
        }
        co
    }

    /**
     * Posted by both full loaders from column.linkColor. An empty string is posted when that value
     * is null.
     */
    var linkColor = MutableLiveData<String>()

    /**
     * Name of the header row's column, or "" when there is no header or the name is null.
     */
    var topicTitle = data.map {
        var flag = ""
        it.forEach { item ->
            if (item.type == 0 || item.type == 10) {
                flag = item.column?.name ?: ""
            }
        }
        flag
    }

    /**
     * Description of the header row's column, with the same "" fallback as topicTitle.
     */
    var topicDesc = data.map {
        var flag = ""
        it.forEach { item ->
            if (item.type == 0 || item.type == 10) {
                flag = item.column?.desc ?: ""
            }
        }
        flag
    }

    /**
     * Unlike the other fields, this reads the moment row (type 2). getChangeMoment reuses that row
     * object, so the link it holds stays in place across moment changes.
     */
    var textLink = data.map {
        var link = ""
        it.forEach { item ->
            if (item.type == 2) {
                link = item.column?.linkAddr ?: ""
            }
        }
        link
    }

    /**
     * jumpUrl of the header row. The loaders read it from the raw "androidbutton" object of the
     * reply, not from the Gson result, and it is null when absent.
     */
    var androidButton = data.map {
        var link: JSONObject? = null
        it.forEach { item ->
            if (item.type == 0 || item.type == 10) {
                link = item.jumpUrl
            }
        }
        link
    }

    /**
     * Reads the same column name as topicTitle.
     */
    var textLinkName = data.map {
        var link = ""
        it.forEach { item ->
            if (item.type == 0 || item.type == 10) {
                link = item.column?.name ?: ""
            }
        }
        link
    }

    /**
     * Takes the sections of the last type 1 or 11 row, or an empty list. toList copies the list
     * but not the SectionData objects, so the index assignment below also changes the objects held
     * by that row.
     */
    var sections = data.map {
        var map: List<SectionData> = arrayListOf()
        it.forEach { item ->
            if (item.type == 11 || item.type == 1) {
                map = item.sections
            }
        }
        // each section's index is its position in the list
        map.toList().onEachIndexed { index, sectionData ->
            sectionData.index = index
        }
    }

    /**
     * Header column's topicId converted with toLong, or 0 when there is no header row or topicId
     * is null.
     */
    var topicId = data.map {
        var topicId:Long = 0
        it.forEach { item ->
            if (item.type == 0 || item.type == 10) {
                topicId = item.column?.topicId?.toLong() ?: 0
            }
        }
        topicId
    }

    /**
     * Loads a full column and returns without a request when there is no platform account; a
     * non-numeric userId or columnId becomes 0. The reply builds rows in this order: header (0) if
     * a column is present, section strip (1) if there are sections, then either a 99 placeholder
     * or the moment rows (2, 3, optional 13, comments or 98, optional 5). Example: a column, three
     * sections and a moment with two comments and no vote give [0,1,2,3,4,4,5].
     */
    fun getData(columnId: String) {
        var accountInfo = AccountMgr.getInstance().platformAccountInfo ?: return
        var userId = accountInfo?.userId?.toIntOrNull() ?: 0
        var scene = ColumnScene(userId, columnId.toIntOrNull() ?: 0)
        scene.setCallback(object : INetSceneCallback {
            override fun onNetEnd(
                errCode: Int,
                errSubCode: Int,
                errMsg: String,
                response: JSONObject,
                userData: Any?
            ) {
                Log.w(
                    "devlog",
                    "ColumnViewModel getData  result = $errCode returnMsg = $errMsg data = $response"
                )
                if (errCode == 0 && errSubCode == 0) {
                    this@ColumnViewModel.data?.let {
                        // The "data" object is passed back through Gson to fill column and
                        // sections. The same raw object is read again below for fields Gson does
                        // not map here.
                        var rDataJson = response.optJSONObject("data")
                        var data: ColumnData = Gson().fromJson(
                            rDataJson.toString(),
                            ColumnData::class.java
                        )
                        var newDataList = arrayListOf<ColumnData>()
                        if (data.column != null) {
                            // The last section counts as the current one. getOrNull returns null
                            // for index -1 when the list is empty, instead of throwing.
                            var currentSection =
                                data.sections.getOrNull(data.sections!!.size - 1)
                            linkColor.postValue(data.column?.linkColor ?: "")
                            ColumnData().apply {
                                type = 0
                                column = data.column
                                if (currentSection != null) {
                                    // This changes the parsed column object itself, which is the
                                    // same object posted to columnInfoData and used by the later
                                    // rows.
                                    column?.startTime = currentSection?.startTime ?: 0L
                                    column?.endTime = currentSection?.endTime ?: 0L
                                }
                                var jsonData = response.optJSONObject("data")
                                if (jsonData != null) {
                                    jsonData.optJSONObject("column")?.let { co ->
                                        jumpUrl = co.optJSONObject("androidbutton")
                                    }
                                }
                                columnInfoData.postValue(column)
                                newDataList.add(this)
                            }
                        }
                        if (data.sections.isNotEmpty()) {
                            momentid.postValue(
                                data.sections.getOrNull(data.sections!!.size - 1)?.momentId ?: 0
                            )
                            ColumnData().apply {
                                type = 1
                                // Marks the last section as clicked. toMutableList below copies
                                // only the list, so the strip holds this same marked object.
                                data.sections.getOrNull(data.sections!!.size - 1)
                                    ?.apply {
                                        this.click = true
                                    }

                                var st = data.sections.getOrNull(data.sections!!.size - 1)
                                    ?.sectionType ?: 0

                                showOasisLayout.postValue(st)
                                sections = data.sections.toMutableList()
                                newDataList.add(this)
                            }
                        }
                        // A missing momentInfo ends the list with a single 99 row holding fixed
                        // text. No comment rows are added and feedItem keeps its previous value.
                        var momentInfo = rDataJson.optJSONObject("momentInfo")
                        if (momentInfo == null) {
                            ColumnData().apply {
                                type = 99
                                column = data.column
                                sections = data.sections.toMutableList()
                                emptyData = EmptyData().apply {
                                    info = "内容已被删除"
                                }
                                newDataList.add(this)
                            }
                        } else {
                            var feedItem = FeedItem.initFromJson(momentInfo)
                            feedItem.columnId = columnId
                            // When the column is null, toString on the null topicId gives the text
                            // "null".
                            feedItem.topicId = data.column?.topicId.toString()
                            feedItem.parseFeedData()
                            // Stored so that other code can reach the moment after the callback;
                            // getChangeMoment replaces it.
                            this@ColumnViewModel.feedItem = feedItem
                            ColumnData().apply {
                                type = 2
                                column = data.column
                                this.feedItem = feedItem
                                sections = data.sections.toMutableList()
                                newDataList.add(this)
                            }
                            ColumnData().apply {
                                type = 3
                                newDataList.add(this)
                            }
                            if (feedItem.dyVoteInfo != null) {
                                ColumnData().apply {
                                    type = 13
                                    this.feedItem = feedItem
                                    this.dyVoteItem = feedItem.dyVoteInfo
                                    newDataList.add(this)
                                }
                                // Posted only in the vote case; moments without a vote leave
                                // senderFeed unchanged.
                                this@ColumnViewModel.senderFeed.postValue(feedItem)

                            }
                            // Each comment gets its own type 4 row, and all of them share one
                            // feedItem. An empty or null comment list gives one 98 row instead.
                            if (!feedItem.commentItems.isNullOrEmpty()) {
                                feedItem.commentItems.forEach { item ->
                                    ColumnData().apply {
                                        type = 4
                                        this.feedItem = feedItem
                                        comment = item
                                        column = data.column
                                        newDataList.add(this)
                                    }
                                }
                            } else {
                                ColumnData().apply {
                                    type = 98
                                    column = data.column
                                    emptyData = EmptyData().apply {
                                        info = "快来抢沙发"
                                    }
                                    newDataList.add(this)
                                }
                            }
                            // The total row goes after all comment rows. allNum falls back to ""
                            // when f_commentTotal is null.
                            if (!feedItem.commentItems.isNullOrEmpty()) {
                                ColumnData().apply {
                                    type = 5
                                    this.feedItem = feedItem
                                    allComment = AllComentData().apply {
                                        allNum = feedItem.f_commentTotal ?: ""
                                    }
                                    newDataList.add(this)
                                }
                            }
                            // Adds the moment to the shared feed store so that other screens can
                            // use the same FeedItem.
                            FeedStorageModel.get().add(feedItem)
                        }
                        // Observers see empty=false first, then the new list, then report=true.
                        empty.postValue(false)
                        this@ColumnViewModel.data.postValue(newDataList)
                        report.postValue(true)
                    } ?: kotlin.run {
                        empty.postValue(true)
                    }
                } else {
                    // On a failure code only empty is set; data keeps its previous list.
                    empty.postValue(true)
                }
            }
        })
        SceneCenter.getInstance().doScene(scene)
    }

    /**
     * Loads a topic-style column. It builds a type 10 header and a type 11 strip only when
     * sections exist, and a type 12 info row when the column exists. Example: a column with two
     * sections gives [10,11,12]; a column without sections gives only [12], so columnData and
     * topicTitle fall back to null and "". momentid is posted twice with the same value.
     */
    fun getColumnTopic(columnId: Int) {
        var accountInfo = AccountMgr.getInstance().platformAccountInfo ?: return
        var userId = accountInfo?.userId?.toIntOrNull() ?: 0
        var scene = ColumnTopicScene(userId, columnId)
        scene.setCallback(object : INetSceneCallback {
            override fun onNetEnd(
                errCode: Int,
                errSubCode: Int,
                errMsg: String,
                response: JSONObject,
                userData: Any?
            ) {
                Log.w(
                    "devlog",
                    "ColumnViewModel getColumnTopic  result = $errCode returnMsg = $errMsg data = $response"
                )
                if (errCode == 0 && errSubCode == 0) {
                    // Apart from the row types and their order, the parsing follows getData; no
                    // moment or comment rows are built here.
                    this@ColumnViewModel.data?.let {
                        var rDataJson = response.optJSONObject("data")
                        var data: ColumnData = Gson().fromJson(
                            rDataJson.toString(),
                            ColumnData::class.java
                        )
                        var newDataList = arrayListOf<ColumnData>()
                        if (data.sections.isNotEmpty()) {
                            momentid.postValue(
                                data.sections.getOrNull(data.sections!!.size - 1)?.momentId ?: 0
                            )
                            ColumnData().apply {
                                type = 10
                                column = data.column
                                var jsonData = response.optJSONObject("data")
                                if (jsonData != null) {
                                    jsonData.optJSONObject("column")?.let { co ->
                                        jumpUrl = co.optJSONObject("androidbutton")
                                    }
                                }
                                columnInfoData.postValue(column)
                                newDataList.add(this)
                            }
                        }

                        if (data.sections.isNotEmpty()) {
                            momentid.postValue(
                                data.sections.getOrNull(data.sections!!.size - 1)?.momentId ?: 0
                            )
                            ColumnData().apply {
                                type = 11
                                data.sections.getOrNull(data.sections!!.size - 1)
                                    ?.apply {
                                        this.click = true
                                    }

                                var st = data.sections.getOrNull(data.sections!!.size - 1)
                                        ?.sectionType ?: 0

                                // The Oasis layout flag comes from the last section, the same
                                // section that is marked as clicked above.
                                showOasisLayout.postValue(st)
                                sections = data.sections.toMutableList()
                                newDataList.add(this)
                            }
                        }
                        // currentSection here is null when sections are empty; the info row is
                        // still added, and its state falls back to 0.
                        if (data.column != null) {
                            var currentSection =
                                data.sections.getOrNull(data.sections!!.size - 1)
                            linkColor.postValue(data.column?.linkColor ?: "")
                            ColumnData().apply {
                                type = 12
                                column = data.column
                                if (currentSection != null) {
                                    // The header row (10) holds the same column object, so the
                                    // reward, participation and time values copied here are also
                                    // visible through the header.
                                    column?.rewardDesc = currentSection?.rewardDesc ?: ""
                                    column?.participation = currentSection?.participation ?: ""
                                    column?.startTime = currentSection?.startTime ?: 0L
                                    column?.endTime = currentSection?.endTime ?: 0L
                                }
                                // Feed state comes from the current section's state, or 0 when
                                // there is no section.
                                feedState = FeedState().apply {
                                    state = currentSection?.state ?: 0
                                }
                                newDataList.add(this)
                            }
                        }
                        empty.postValue(false)
                        this@ColumnViewModel.data.postValue(newDataList)
                        report.postValue(true)
                    } ?: kotlin.run {
                        empty.postValue(true)
                    }
                } else {
                    empty.postValue(true)
                }
            }
        })
        SceneCenter.getInstance().doScene(scene)
    }

    /**
     * Requests the moment list for a topic with fixed request values and a page size argument of
     * 100. Each tag object becomes a TopicParam stamped with the topic, column type, column id and
     * section. On success, topic info is posted first and the params second. A non-zero code shows
     * errMsg as a toast, and a JSONException is printed with nothing posted.
     */
    fun getCmoment(newTopicId: Long, columnType: Int, columnId: Int, section: Int) {
        var accountInfo = AccountMgr.getInstance().platformAccountInfo ?: return
        var scene = MomentTopicMomentListScene(
            20004,
            DataUtil.optLong(accountInfo.userId),
            newTopicId,
            0,
            0,
            "",
            100,
            columnType,
            section
        )
        scene.setCallback(object : INetSceneCallback {
            override fun onNetEnd(
                errCode: Int,
                errSubCode: Int,
                errMsg: String,
                data: JSONObject,
                userData: Any?
            ) {
                Log.w(
                    "devlog",
                    "getCmoment getData  result = $errCode returnMsg = $errMsg data = $data"
                )
                if (errCode == 0 && errSubCode == 0) {
                    try {
                        val dataObj = data.optJSONObject("data")
                        val tags = dataObj.optJSONArray("tags")
                        val topicInfo = dataObj.optJSONObject("topicInfo")
                        var topicListData = arrayListOf<TopicMomentFragment.TopicParam>()
                        // Loops over the tags in reply order, so the position of each param
                        // matches its tag's index.
                        for (i in 0 until (tags.length())) {
                            val comment = tags.optJSONObject(i)
                            val param = comment.let {
                                TopicMomentFragment.TopicParam(it).apply {
                                    // toInt keeps only the low 32 bits of the Long, so topic ids
                                    // outside the Int range change value here.
                                    this.topicid = newTopicId.toInt()
                                    this.columnType = columnType
                                    this.columnid = columnId
                                    this.currentSection = section
                                }
                            }
                            topicListData.add(param)
                        }
                        this@ColumnViewModel.topicItemData.postValue(
                            TopicItem(topicInfo)
                        )
                        this@ColumnViewModel.commentData.postValue(topicListData)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    TGTToast.showToast(errMsg)
                }
            }
        })
        SceneCenter.getInstance().doScene(scene)
    }

    /**
     * Sends the same request and parses the reply the same way as getCmoment, and posts to the
     * same topicItemData and commentData. Observers therefore cannot tell which of the two ran;
     * only the order of the field assignments differs.
     */
    fun getShareCmoment(newTopicId: Long, columnType: Int, columnId: Int, section: Int) {
        var accountInfo = AccountMgr.getInstance().platformAccountInfo ?: return
        var scene = MomentTopicMomentListScene(
            20004,
            DataUtil.optLong(accountInfo.userId),
            newTopicId,
            0,
            0,
            "",
            100,
            columnType,
            section
        )
        scene.setCallback(object : INetSceneCallback {
            override fun onNetEnd(
                errCode: Int,
                errSubCode: Int,
                errMsg: String,
                data: JSONObject,
                userData: Any?
            ) {
                Log.w(
                    "devlog",
                    "getCmoment getData  result = $errCode returnMsg = $errMsg data = $data"
                )
                if (errCode == 0 && errSubCode == 0) {
                    try {
                        val dataObj = data.optJSONObject("data")
                        val tags = dataObj.optJSONArray("tags")
                        val topicInfo = dataObj.optJSONObject("topicInfo")
                        var topicListData = arrayListOf<TopicMomentFragment.TopicParam>()
                        for (i in 0 until (tags.length())) {
                            val comment = tags.optJSONObject(i)
                            val param = comment.let {
                                TopicMomentFragment.TopicParam(it).apply {
                                    this.columnType = columnType
                                    this.currentSection = section
                                    this.columnid = columnId
                                    this.topicid = newTopicId.toInt()
                                }
                            }
                            topicListData.add(param)
                        }
                        this@ColumnViewModel.topicItemData.postValue(
                            TopicItem(topicInfo)
                        )
                        this@ColumnViewModel.commentData.postValue(topicListData)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    TGTToast.showToast(errMsg)
                }
            }
        })
        SceneCenter.getInstance().doScene(scene)
    }

    /**
     * Loads one moment by momentid and rebuilds the list around it. Positions 0 and 1 of the
     * current list are kept as the header and the strip, and new empty rows are used when they are
     * missing. The old third row is reused as the moment row or the placeholder. Comment, vote and
     * total rows are built fresh.
     */
    fun getChangeMoment(momentid: Int, columnId: String) {
        var accountInfo = AccountMgr.getInstance().platformAccountInfo ?: return
        var userId = accountInfo.userId?.toIntOrNull() ?: 0
        var scene = ColumnMomentScene(userId, momentid)
        scene.setCallback(object : INetSceneCallback {
            override fun onNetEnd(
                errCode: Int,
                errSubCode: Int,
                errMsg: String,
                data: JSONObject,
                userData: Any?
            ) {
                Log.w(
                    "devlog",
                    "getChangeMoment getData  result = $errCode returnMsg = $errMsg data = $data"
                )
                if (errCode == 0 && errSubCode == 0) {
                    var newDataList = arrayListOf<ColumnData>()
                    var rDataJson = data.optJSONObject("data")
                    var momentInfo = rDataJson.optJSONObject("momentInfo")
                    // A null list is treated as empty, in which case both fallback rows are new
                    // blank ColumnData objects.
                    var colmnData = this@ColumnViewModel.data.value ?: arrayListOf()
                    ColumnData().apply {
                        type = 0
                        // The new row built by apply is used only when position 0 is missing;
                        // otherwise it is dropped.
                        newDataList.add(colmnData.getOrNull(0) ?: this)
                    }
                    ColumnData().apply {
                        type = 1
                        newDataList.add(colmnData.getOrNull(1) ?: this)
                    }
                    if (momentInfo == null) {
                        // the third item is kept only as an empty placeholder
                        var columnData = colmnData.getOrNull(2)
                        // The old third row is relabelled to 99 in place, which also changes the
                        // object held by the current list. Example: [0,1,2,3,4,5] with no
                        // momentInfo becomes [0,1,99]. A list shorter than three rows gets no
                        // third row at all.
                        if (columnData?.type != 99)
                            colmnData.getOrNull(2)?.apply {
                                type = 99
                            }
                        columnData?.let { newDataList.add(it) }
                    } else {
                        var feedItem = FeedItem.initFromJson(momentInfo).apply {
                            this.columnId = columnId
                            // Uses the derived topicId LiveData. When that LiveData has no value,
                            // the text becomes "null".
                            this.topicId = this@ColumnViewModel.topicId.value.toString()
                            parseFeedData()
                        }
                        this@ColumnViewModel.feedItem = feedItem
                        (colmnData.getOrNull(2)?.apply {
                            type = 2
                            this.feedItem = feedItem
                        })?.apply {
                            newDataList.add(this)
                        }
                        (ColumnData().apply {
                            type = 3
                            this.feedItem = feedItem
                        }).apply {
                            newDataList.add(this)
                        }
                        if (feedItem.dyVoteInfo != null) {
                            (ColumnData().apply {
                                type = 13
                                this.feedItem = feedItem
                                this.dyVoteItem = feedItem.dyVoteInfo
                            }).apply {
                                newDataList.add(this)
                            }
                        }
                        // Posted for every loaded moment, before the comment rows are built.
                        this@ColumnViewModel.commentLotteryData.postValue(feedItem)
                        if (!feedItem.commentItems.isNullOrEmpty()) {
                            feedItem.commentItems.forEach { item ->
                                ColumnData().apply {
                                    type = 4
                                    this.feedItem = feedItem
                                    comment = item
                                    // Comment rows take their column from the kept header row, or
                                    // null when there was none.
                                    column = colmnData.getOrNull(0)?.column
                                    newDataList.add(this)
                                }
                            }
                        } else {
                            ColumnData().apply {
                                type = 98
                                column = colmnData.getOrNull(0)?.column
                                emptyData = EmptyData().apply {
                                    info = "快来抢沙发"
                                }
                                newDataList.add(this)
                            }
                        }
                        if (!feedItem.commentItems.isNullOrEmpty()) {
                            ColumnData().apply {
                                type = 5
                                this.feedItem = feedItem
                                this.allComment = AllComentData().apply {
                                    allNum = feedItem.f_commentTotal ?: ""
                                }
                                newDataList.add(this)
                            }
                        }
                        FeedStorageModel.get().add(feedItem)
                    }
                    // refreshFinish is posted before the list, and only on success.
                    refreshFinish.postValue(true)
                    this@ColumnViewModel.data.postValue(newDataList)
                } else {
                    // On a failure code the list is cut down the same way as when momentInfo is
                    // missing: header, strip and the third row relabelled to 99. refreshFinish is
                    // not posted and no toast is shown.
                    var colmnData = this@ColumnViewModel.data.value ?: arrayListOf()
                    var newDataList = arrayListOf<ColumnData>()

                    ColumnData().apply {
                        type = 0
                        newDataList.add(colmnData.getOrNull(0) ?: this)
                    }
                    ColumnData().apply {
                        type = 1
                        newDataList.add(colmnData.getOrNull(1) ?: this)
                    }
                    var columnData = colmnData.getOrNull(2)
                    if (columnData?.type != 99)
                        colmnData.getOrNull(2)?.apply {
                            type = 99
                        }
                    columnData?.let { newDataList.add(it) }
                    this@ColumnViewModel.data.postValue(newDataList)
                }
            }
        })
        SceneCenter.getInstance().doScene(scene)
    }
}

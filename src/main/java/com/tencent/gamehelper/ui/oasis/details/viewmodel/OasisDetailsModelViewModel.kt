/*
 * Loads one Oasis detail record by id and turns it into LiveData for the detail screen; it also
 * deletes a notice, pushes a notice to the game, and refreshes the comment and moment totals.
 * loadHomePage does the main work: it fetches the record, maps it into a DetailsMainBean, and
 * posts the bean, the tag id, the share URL and the category list. The two count updaters call the
 * same detail endpoint but post only one number each. All results go out through postValue, which
 * may be called from any thread, and observers get them in the order they were posted.
 */
package com.tencent.gamehelper.ui.oasis.details.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.gamehelper.base.foundationutil.DataUtil
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.net.api.OasisApi
import com.tencent.gamehelper.storage.viewmodelstore.UserCertModel
import com.tencent.gamehelper.ui.oasis.common.utils.OasisUtil
import com.tencent.gamehelper.ui.oasis.details.model.BannerBean
import com.tencent.gamehelper.ui.oasis.details.model.DetailsMainBean
import com.tencent.gamehelper.ui.oasis.details.model.OasisChooseItemBean
import com.tencent.gamehelper.ui.oasis.details.net.OasisNoticResponse
import com.tencent.gamehelper.ui.oasis.details.net.OasisNoticeRequest
import com.tencent.gamehelper.ui.oasis.details.net.OasisPlayDetailsRequest
import com.tencent.gamehelper.ui.oasis.details.net.OasisPlayDetailsResponse
import com.tencent.gamehelper.ui.oasis.details.net.OasisSendNoticeRequest
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class OasisDetailsModelViewModel : ViewModel() {

    /**
     * Filled only by loadHomePage after a successful response with a non-null body; each new load
     * posts a new bean.
     */
    var mainData: MutableLiveData<DetailsMainBean> = MutableLiveData()
    var tagId: MutableLiveData<String> = MutableLiveData() // 详情页：gicpTagId
    var shareUrl: MutableLiveData<String> = MutableLiveData()
    var changeCommentTag: MutableLiveData<Int> = MutableLiveData() // 更换评论tag
    var commentTotle: MutableLiveData<Int> = MutableLiveData() // 得到评论总数
    var momentTotle: MutableLiveData<Int> = MutableLiveData() // 得到动态总数
    /**
     * loadHomePage posts 1 when data arrives, 3 for the failure codes listed there, and 4 for any
     * other failure code. A success with a null body posts nothing.
     */
    var loading: MutableLiveData<Int> = MutableLiveData() // 状态
    var clickComment: MutableLiveData<String> = MutableLiveData() // 点击评论
    var commentDataIsEmpty: MutableLiveData<Boolean> = MutableLiveData() // 评论区域是否为空
    var momentDataIsEmpty: MutableLiveData<Boolean> = MutableLiveData() // 动态区域是否为空
    var videoDataIsEmpty: MutableLiveData<Boolean> = MutableLiveData() // 视频区域是否为空
    var infoCategoryList: MutableLiveData<ArrayList<OasisChooseItemBean>> = MutableLiveData() //视频与介绍分类
    var refresh: MutableLiveData<Boolean> = MutableLiveData() //刷新
    var showChooseLayout: MutableLiveData<Boolean> = MutableLiveData() //显示介绍与视频选择弹窗
    var cancelLyoutClick: MutableLiveData<Boolean> = MutableLiveData() //点击不显示弹窗
    var deleteNotice: MutableLiveData<Boolean> = MutableLiveData()//公告是否删除成功


    /**
     * Requests the detail for id and, on success, builds the header, notice, tag and banner data.
     * The category list is posted last, after mainData.
     */
    fun loadHomePage(id: String) {
        val api = DataApiService.createApi(OasisApi::class.java) as OasisApi
        api.getOasisGameDetail(OasisPlayDetailsRequest(id)).enqueue(object : NetCallback<OasisPlayDetailsResponse>() {
            override fun onFail(errorCode: Int) {
                // For example, errorCode 404 is not in the list, so it posts 4, while -5 posts 3.
                if (errorCode !in intArrayOf(-1, -99, -5, -6, -7)) { // NetCallback's codes for a failed exchange show 3
                    loading.postValue(4)
                } else {
                    loading.postValue(3)
                }
            }

            override fun onSuccessful(response: Result<OasisPlayDetailsResponse>) {
                var data = response.data
                data?.apply {
                    loading?.postValue(1)
                    val detailsMainBean = DetailsMainBean()
                    detailsMainBean.actionBarTitle = this.summary?.title
                    detailsMainBean.desc = this.desc
                    detailsMainBean.publishComment = this.publishCommentList
                    detailsMainBean.infoCategoryList = this.infoCategoryList
                    detailsMainBean.shortDesc = this.summary?.shortDesc
                    // The prefix is always added, so a missing author gives the text with "null"
                    // after it.
                    detailsMainBean.authorName = "创作者: ${this.author?.name}"
                    detailsMainBean.authorUserId = this.author?.userId
                    detailsMainBean.hot = OasisUtil.getHotDataForDetails(this.summary?.hot)
                    detailsMainBean.hotText = OasisUtil.getHotDataText(this.summary?.hot)

                    detailsMainBean.imgUrl = this.summary?.icon

                    detailsMainBean.opStatus = this.opStatus
                    // Falls back to the summary's imgUrl when icon is null or empty.
                    if (detailsMainBean.imgUrl.isNullOrEmpty()) {
                        detailsMainBean.imgUrl = this.summary?.imgUrl
                    }
                    // A star text such as "0.0" or "0.05" becomes "", while "4.5" is kept as it
                    // is.
                    if (this.summary?.star?.startsWith("0.0") == true) { //评分为0.0时不显示评分
                        detailsMainBean.star = ""
                    } else {
                        detailsMainBean.star = this.summary?.star
                    }
                    detailsMainBean.commentTotal = this.commentTotal
                    detailsMainBean.momentTotal = this.momentTotal
                    detailsMainBean.publicTime = OasisUtil.stampToDate(this.summary?.publishTime)
                    // The current account's userId is parsed with DataUtil.optLong and passed to
                    // the cert lookup; its result is not read here.
                    val userId = DataUtil.optLong(AccountMgr.getInstance().getPlatformAccountInfo().userId)
                    UserCertModel.get().getUserCert(userId)
                    // opStatus 的二进制位：倒数第3位为可推荐评论，倒数第2位为作者
                    var hasAuthor = false
                    var recommand = false
                    if (!detailsMainBean.opStatus.isNullOrEmpty()) {
                        // padStart keeps at least four characters so the indexes from the end stay
                        // in range. For example, opStatus "6" gives "110", padded to "0110". The
                        // third character from the end is '1', so recommending is allowed, and the
                        // second from the end is '1', so the user is the author.
                        val binary = Integer.toBinaryString(detailsMainBean.opStatus!!.toInt()).padStart(4, '0')
                        recommand = (binary[binary.length - 3] == '1')
                        hasAuthor = (binary[binary.length - 2] == '1')
                    }
                    detailsMainBean.isAuthor = hasAuthor

                    var bulletin = this.bulletin
                    // A notice exists when the bulletin is present. If there is no bulletin but
                    // the user is the author, hasNotice and newNotice are set, with no text or
                    // time.
                    if (bulletin != null) {
                        detailsMainBean.hasNotice = true
                        detailsMainBean.noticeText = bulletin.text
                        var postTime = bulletin.postTime
                        // postTime goes to Date as epoch milliseconds and is formatted twice,
                        // short and with the year, in the default time zone.
                        var simpleDateFormat = SimpleDateFormat("MM-dd")
                        var simpleDateFormat2 = SimpleDateFormat("yyyy-MM-dd")
                        val format = simpleDateFormat.format(Date(postTime))
                        detailsMainBean.noticePublishTime = format
                        val format2 = simpleDateFormat2.format(Date(postTime))
                        detailsMainBean.noticePublishTearTime = format2
                    } else if(hasAuthor) {
                        detailsMainBean.hasNotice = true
                        detailsMainBean.newNotice = true
                    }

                    // Only set to true here and never cleared, so it keeps the bean's default when
                    // the bit is 0.
                    if (recommand) {
                        detailsMainBean.canRecommendComment = true
                    }

                    detailsMainBean.noticeFixNum = this.postBulletinRemaining
                    // Up to three labels fill tagOne to tagThree in order. Any missing label
                    // leaves its field unchanged.
                    this.summary?.labels?.apply {
                        this.getOrNull(0)?.apply { detailsMainBean.tagOne = this }
                        this.getOrNull(1)?.apply { detailsMainBean.tagTwo = this }
                        this.getOrNull(2)?.apply { detailsMainBean.tagThree = this }
                    }

                    val bannerList = ArrayList<BannerBean>()
                    // Each video becomes one banner in the same order, and only index 0 is shown
                    // at first. An entry without a videoUrl becomes a tabId 1 image banner. An
                    // entry with a videoUrl becomes a tabId 2 banner that also carries the video
                    // URL, duration, title and this detail's id as modId.
                    videos?.forEachIndexed { index, videoBean ->
                        if (videoBean.videoUrl.isNullOrEmpty()) {
                            if (index == 0) {
                                val bannerBean = BannerBean()
                                bannerBean.imgUrl = videoBean.imgUrl
                                bannerBean.tabId = 1
                                bannerBean.show = true
                                bannerList.add(bannerBean)
                            } else {
                                val bannerBean = BannerBean()
                                bannerBean.imgUrl = videoBean.imgUrl
                                bannerBean.tabId = 1
                                bannerBean.show = false
                                bannerList.add(bannerBean)
                            }
                        } else {
                            if (index == 0) {
                                val bannerBean = BannerBean()
                                bannerBean.imgUrl = videoBean.imgUrl
                                bannerBean.videoUrl = videoBean.videoUrl
                                bannerBean.tabName = this.summary?.title ?: ""
                                bannerBean.duration = videoBean.duration
                                bannerBean.tabId = 2
                                bannerBean.modId = id
                                bannerBean.show = true
                                bannerList.add(bannerBean)
                            } else {
                                val bannerBean = BannerBean()
                                bannerBean.imgUrl = videoBean.imgUrl
                                bannerBean.videoUrl = videoBean.videoUrl
                                bannerBean.duration = videoBean.duration
                                bannerBean.tabName = this.summary?.title ?: ""

                                bannerBean.tabId = 2
                                bannerBean.modId = id
                                bannerBean.show = false
                                bannerList.add(bannerBean)
                            }
                        }
                    }
                    // An empty list is set when videos is null or empty.
                    detailsMainBean.bannerList = bannerList
                    tagId?.postValue(this.gicpTagId)
                    this@OasisDetailsModelViewModel.shareUrl.postValue(this.shareUrl)
                    mainData?.postValue(detailsMainBean)
                    // Marks the first category as clicked and gives each one its position. For a
                    // list of three, index 0 has click true and indexes 1 and 2 have click false,
                    // with index values 0, 1 and 2.
                    this.infoCategoryList?.forEachIndexed { index, categoryBean ->
                        categoryBean.click = index == 0
                        categoryBean.index = index
                    }
                    this@OasisDetailsModelViewModel.infoCategoryList.postValue(this.infoCategoryList)
                }
            }
        })
    }

    /**
     * Posts true to deleteNotice on success and false on a failure, whatever the response body
     * holds.
     */
    fun noticeDelete(modIdx: String) {
        val api = DataApiService.createApi(OasisApi::class.java) as OasisApi
        var request = OasisNoticeRequest()
        request.modId = modIdx
        api.deleteOasisNotice(request).enqueue(object : NetCallback<OasisNoticResponse>() {
            override fun onFail(errorCode: Int) {
                deleteNotice?.postValue(false)
            }

            override fun onSuccessful(response: Result<OasisNoticResponse>) {
                deleteNotice?.postValue(true)
            }
        })
    }

    /**
     * Reports the result by toast. A success toast appears only when the body is true. A failure
     * routed to the two-argument onFail shows the server message, or an empty toast when the
     * message is null.
     */
    fun sendNoticeToGame(modeId: String) {
        val api = DataApiService.createApi(OasisApi::class.java) as OasisApi
        var request = OasisSendNoticeRequest()
        request.modId = modeId
        api.sendNoticeToGame(request).enqueue(object : NetCallback<Boolean>() {
            override fun onFail(errorCode: Int, errorMsg: String?) {
                super.onFail(errorCode, errorMsg)
                TGTToast.showToast(errorMsg ?: "")
            }

            override fun onSuccessful(response: Result<Boolean>) {
                if (response.data == true) {
                    TGTToast.showToast("推送成功")
                }
            }

            // The single-argument failure path shows nothing.
            override fun onFail(errorCode: Int) {

            }

        })
    }


    /**
     * Fetches the whole detail again but posts only commentTotal. Failures leave commentTotle
     * unchanged.
     */
    fun updateCommnetTotalNum(id: String) {
        val api = DataApiService.createApi(OasisApi::class.java) as OasisApi
        api.getOasisGameDetail(OasisPlayDetailsRequest(id)).enqueue(object : NetCallback<OasisPlayDetailsResponse>() {
            override fun onFail(errorCode: Int) {}

            override fun onSuccessful(response: Result<OasisPlayDetailsResponse>) {
                var data = response.data
                data?.apply {
                    commentTotle?.postValue(this.commentTotal)
                }
            }
        })
    }

    /**
     * Waits 300 ms on MainLooper before sending the request, then posts only momentTotal. Failures
     * and null bodies post nothing.
     */
    fun updateMomentTotalNum(id: String) {
        MainLooper.getInstance().postDelayed(object : Runnable {
            override fun run() {
                val api = DataApiService.createApi(OasisApi::class.java) as OasisApi
                api.getOasisGameDetail(OasisPlayDetailsRequest(id)).enqueue(object : NetCallback<OasisPlayDetailsResponse>() {
                    override fun onFail(errorCode: Int) {}

                    override fun onSuccessful(response: Result<OasisPlayDetailsResponse>) {
                        var data = response.data
                        data?.apply {
                            momentTotle?.postValue(this.momentTotal)
                        }
                    }
                })
            }

        }, 300)
    }

}

/*
 * Fetches a role's season-pass data and turns it into LiveData for the handbook screen: header
 * config, progress banner, per-level reward rows, empty-state text and image, the pre-purchase
 * dialog data, and a loading state. getData sends one request per call. On success it posts either
 * the empty state with LOAD_ERROR, or every other value followed by LOAD_SUCCESS.
 * convertSecondsToDaysHours formats the remaining time for the banner, and rows are built by
 * grouping rewards by level.
 */
package com.tencent.gamehelper.ui.handbook.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.gamehelper.ui.handbook.home.model.BannerBean
import com.tencent.gamehelper.ui.handbook.home.model.HandbookItemBean
import com.tencent.gamehelper.ui.handbook.home.model.HandbookProductBean
import com.tencent.gamehelper.ui.handbook.home.model.HomeConfigBean
import com.tencent.gamehelper.ui.handbook.home.net.season.EliteBuyDesc
import com.tencent.gamehelper.ui.handbook.home.net.season.HandBookRequest
import com.tencent.gamehelper.ui.handbook.home.net.season.Reward
import com.tencent.gamehelper.ui.handbook.home.net.season.SeasonPassDataResponse
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi

class SeasonHandbookViewModel : ViewModel() {
    companion object {
        const val LOADING = 0
        const val LOAD_SUCCESS = 1
        const val LOAD_ERROR = 2
    }

    var loading: MutableLiveData<Int> = MutableLiveData()
    var homeConfig = MutableLiveData<HomeConfigBean>()
    var bannerData = MutableLiveData<BannerBean>()
    var dataList = MutableLiveData<ArrayList<HandbookItemBean>>()
    var emptyTip = MutableLiveData<String>()
    var emptyBkg = MutableLiveData<String>()
    var clickItem = MutableLiveData<HandbookProductBean>()
    var preDialogData: MutableLiveData<EliteBuyDesc> = MutableLiveData()

    //根据后台传来的剩余秒数计算剩余时间
    fun convertSecondsToDaysHours(seconds: Int): String {
        // 计算天数
        val days = seconds / (60 * 60 * 24)

        // 计算小时数
        val remainingSeconds = seconds % (60 * 60 * 24)
        // Partial hours round up whenever whole minutes remain. For example, 90061 s is 1 day plus
        // 5661 s, which gives hours 1 and minutes 34, so the result is "1天2小时". Leftover seconds
        // under a minute are ignored.
        val hours = remainingSeconds / (60 * 60)
        val remainingMinutes = remainingSeconds % (60 * 60)
        val minutes = remainingMinutes / 60
        return if (days == 0) {
            // With no whole day or hour left, including zero seconds, the text is always "1小时".
            if (hours == 0) "1小时" else {
                if (minutes > 0) "${hours + 1}小时" else "${hours}小时"
            }
        } else {
            if (minutes > 0) "${days}天${hours + 1}小时" else "${days}天${hours}小时"
        }
    }

    /**
     * 获取手册数据
     */
    fun getData(roleId: Long) {
        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).getSeasonPassData(
            HandBookRequest(roleId)
        )
            .enqueue(object : NetCallback<SeasonPassDataResponse>() {
                override fun onSuccessful(response: Result<SeasonPassDataResponse>) {
                    val data = response.data
                    // A response without data counts as an error, the same as a server-flagged
                    // empty state.
                    if (data !== null) {
                        // isShowEmpty 1 shows the server's empty-state text and image. In that
                        // case no list or banner is posted.
                        if (data?.isShowEmpty == 1) {
                            emptyTip?.postValue(data?.emptyBGText)
                            emptyBkg?.postValue(data?.emptyBGImage)
                            loading.postValue(LOAD_ERROR)
                        } else {
                            //头部数据配置，该数据为全局配置
                            HomeConfigBean().let {
                                it.name = data.name
                                it.topickName = data.topicName
                                // The pass type, the max-level flag and the global config are
                                // handed to the bean together.
                                it.setPassTypeConfig(data.passType, data.isMaxLevel, data.globalConfig)
                                homeConfig?.postValue(it)
                            }
                            //progress配置数据
                            BannerBean().let {
                                it.name = data.name
                                it.topicName = data.topicName
                                it.level = data.level
                                it.remainingTime = convertSecondsToDaysHours(data.remainingTime)
                                it.currLevelExp = data.currLevelExp
                                it.totalExp = data.totalExp
                                it.currLevelMaxExp = data.currLevelMaxExp
                                it.progressNum =
                                    (data.currLevelExp?.toFloat() ?: 0f) / data.currLevelMaxExp.toFloat()
                                it.isMaxLevel = data.isMaxLevel == 1
                                it.passType = data.passType
                                bannerData.postValue(it)
                            }
                            //手册列表数据
                            val dataList = ArrayList<HandbookItemBean>()
                            // Rewards are grouped by level. A null level gets its own bucket under
                            // the null key.
                            val map = HashMap<Int?, ArrayList<Reward>>()
                            if (data?.rewardList != null && data?.rewardList.isNullOrEmpty().not()) {
                                data?.rewardList?.forEach {
                                    val list = map[it.level] ?: ArrayList()
                                    list.add(it)
                                    map[it.level] = list
                                }
                            }
                            // 按等级 1..map.size 依次生成列表项
                            for (lv in 1..map.size) {
                                HandbookItemBean().let { itemBean ->
                                    itemBean.lv = lv
                                    // Only the row matching the role's current level is
                                    // highlighted.
                                    if (data?.level == lv) {
                                        itemBean.selectBkg = true
                                    }
                                    map[lv]?.forEach {
                                        HandbookProductBean().let { product ->
                                            product.setRewar(it)
                                            // Each reward overwrites the row's flag, so the last
                                            // reward of the level decides isBigPrize.
                                            itemBean.isBigPrize = product.isBigPrize
                                            // Pass type 1 goes to item1, and a later one replaces
                                            // it. Other rewards fill item2 first, then item3, and
                                            // any beyond that replace item3.
                                            if (product.passType==1){
                                                itemBean.item1 = product
                                            }else{
                                                if (itemBean.item2==null){
                                                    itemBean.item2 = product
                                                }else{
                                                    itemBean.item3 = product
                                                }
                                            }
                                        }
                                    }
                                    dataList.add(itemBean)
                                    //更新index
                                    dataList.forEachIndexed { index, handbookItemBean ->
                                        run {
                                            for (i in index + 1 until dataList.size) {
                                                val bean = dataList.getOrNull(i)
                                                if (bean?.isBigPrize == 1) {
                                                    handbookItemBean.index = i
                                                    break
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // loading is posted after the data, so LOAD_SUCCESS comes once the
                            // list, banner and header have been posted. preDialogData may be
                            // posted as null.
                            this@SeasonHandbookViewModel.dataList?.postValue(dataList)
                            this@SeasonHandbookViewModel.preDialogData.postValue(data?.eliteBuyDesc)
                            loading.postValue(LOAD_SUCCESS)
                        }
                    } else {
                        loading.postValue(LOAD_ERROR)
                    }
                }

                // The single-argument failure callback leaves loading unchanged.
                override fun onFail(errorCode: Int) {
                }

                override fun onFail(errorCode: Int, errorMsg: String?) {
                    super.onFail(errorCode, errorMsg)
                    TGTToast.showToast(errorMsg)
                    // Posts 3, which is none of the companion's loading constants, after showing
                    // the server's message.
                    loading.postValue(3)
                }
            })
    }

}

/*
 * Runs a decoration shop screen: a pager whose first page uses the shop sub-tab type and whose
 * other pages use the bag sub-tab type, above a preview area for an avatar frame, a name color or
 * a chat frame. loadData asks mainViewModel for tabs and main info. Observers on mainViewModel
 * then redraw the header and preview, and pass lists, currencies and charm on to the
 * activity-scoped shareViewModel. Values posted to shareViewModel (tab type, previewed item,
 * restore requests, refresh requests) come back here and redraw the preview. onPgCreate must
 * inflate the binding and read the intent extras before initUI and initViewModel, and only then
 * jump to the requested page.
 */
package com.tencent.gamehelper.ui.avatar.shop.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.base.foundationutil.ActivityUtil
import com.tencent.gamehelper.entity.HomePageFunction
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.model.ChatFrameInfo
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.transfer.ButtonHandler
import com.tencent.gamehelper.ui.avatar.shop.adapter.AvatarShopPagerAdapter
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarCoinInfo
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarMainBean
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopTabBean
import com.tencent.gamehelper.ui.avatar.shop.net.ChangeDataBean
import com.tencent.gamehelper.ui.avatar.shop.net.CurrencyInfo
import com.tencent.gamehelper.ui.avatar.shop.net.SubTypeInfo
import com.tencent.gamehelper.ui.avatar.shop.util.AvatarFrameUtil
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.AvatarMainViewModel
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.ShareViewModel
import com.tencent.gamehelper.ui.shop.R
import com.tencent.gamehelper.ui.shop.databinding.ActivityAvatarShopBinding
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.ui.username.NameColorUtil
import com.tencent.gamehelper.ui.username.UserInfoUIManager
import com.tencent.gamehelper.ui.username.model.NameColorBean
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.view.ParentViewPager
import com.tencent.gamehelper.widget.ExceptionLayout

@Route(path = "/shop/avatar")
class AvatarShopActivity: BaseActivity() {
    companion object{
        /**
         * Each argument is stored as a nullable string extra. onPgCreate parses TAB_NUMBER as the
         * page index, so passing "1" opens the second page, while null keeps the pager on its
         * first page.
         */
        fun launch(context: Context, tab: String? = null, tabSubTypeId: String? = null, tabInstanceId: String? = null) {
            context.startActivity(Intent(context, AvatarShopActivity::class.java).apply {
                putExtra(TAB_NUMBER, tab)
                putExtra(TAB_SUB_TYPE_ID, tabSubTypeId)
                putExtra(TAB_INSTANCE_ID, tabInstanceId)
            })
        }
        const val TAB_NUMBER = "tab_number"                 // 一级页面标签
        const val TAB_SUB_TYPE_ID = "tab_sub_type_id"       // tabSubTypeId
        const val TAB_INSTANCE_ID = "tab_instance_id"       // tabInstanceId
        const val SPAN_COUNT = 3

        /**
         * These tab type codes travel through shareViewModel.tabType. changeFrame, restoreDefault
         * and userTabType switch on them, and a code matching none of the three leaves the preview
         * unchanged.
         */
        const val AVATAR_TAB = 1001
        const val NAME_COLOR_TAB = 1002
        const val CHAT_FRAME_TAB = 1004
    }
    /**
     * Stays null until onPgCreate inflates the layout, and every access goes through safe calls,
     * so calls made earlier do nothing to the views.
     */
    private var binding: ActivityAvatarShopBinding? = null
    /**
     * onPgCreate overwrites this with the intent extra, so it may become null. An empty or null
     * value means no page was requested.
     */
    private var tab: String? = ""
    /**
     * Whether this is empty decides if the first selection of each page is reported, in the page
     * change listener.
     */
    private var tabSubTypeId: String? = ""
    private var tabInstanceId: String? = ""
    /**
     * Built lazily on first use in initUI, with the activity's fragment manager.
     */
    private val pagerAdapter: AvatarShopPagerAdapter by lazy {
        AvatarShopPagerAdapter(supportFragmentManager)
    }
    /**
     * ViewModelProvider(this) scopes the instance to this activity, so it is retained across
     * configuration changes.
     */
    private val mainViewModel by lazy {
        ViewModelProvider(this).get(AvatarMainViewModel::class.java)
    }

    // 全局ViewModel，用于各个Fragment之间进行交互
    private val shareViewModel by lazy {
        ViewModelProvider(this).get(ShareViewModel::class.java)
    }

    // 是否是商城的第一次
    private var isShopFirstShow = true
    // 是否是我的第一次
    private var isBagFirstShow = true


    /**
     * 虚拟发货物品刷新处理
     */
    private fun changeData(data: ChangeDataBean?) {
        // Asks the view model to reload the user's decoration info for the delivered item. The
        // result returns through the userInfo observer into updateMainUI.
        mainViewModel.getUserDecorationsInfo(data)
    }

    /**
     * 替换预览
     */
    private fun changeFrame(data: AvatarShopItemBean?) {
        // Before any page has set a tab type, a previewed item is treated as an avatar.
        when (shareViewModel.tabType.value ?: AVATAR_TAB) {
            AVATAR_TAB -> {
                setAvatar(data)
            }
            NAME_COLOR_TAB -> {
                setNameColor(data?.nameColor)
            }
            CHAT_FRAME_TAB -> {
                setChatFrame(data?.chatFrame)
            }
        }
    }

    /**
     * Wires the views only; data arrives later through the observers registered in initViewModel.
     * The exception layout's retry runs loadData again.
     */
    private fun initUI() {
        hideInternalActionBar()
        StatusBarUtil.setStatusBarMode(this, true)
        binding?.exceptionLayout?.setNothingTip(resources.getString(R.string.nothing_to_see_moment))
        binding?.exceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                loadData()
            }
        })
        // The adapter receives the deep-link extras here, so onPgCreate has to read them before
        // calling initUI.
        pagerAdapter.setBag(tab)
        pagerAdapter.setTabSubTypeId(tabSubTypeId)
        pagerAdapter.setTabInstanceId(tabInstanceId)
        binding?.shopViewpager?.setAdapter(pagerAdapter)
        // Keeps up to two pages on each side of the current one alive, so switching pages does not
        // recreate their fragments.
        binding?.shopViewpager?.setOffscreenPageLimit(2)
        binding?.shopViewpager?.setCanScrollCallback(object : ParentViewPager.ICanScrollCallback{
            override fun canScroll(): Boolean {
                return false
            }
        })
        binding?.shopIndicator?.setTabTextViewStyle(R.style.ShopSecondTabStyle)
        binding?.shopIndicator?.setViewPager(binding?.shopViewpager)
        binding?.shopViewpager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener(){
            override fun onPageSelected(position: Int) {
                val tabType: Int
                // Page 0 takes the shop sub-tab type and any other page takes the bag sub-tab
                // type. Either one falls back to AVATAR_TAB when nothing has been posted yet.
                if (position == 0){
                    tabType = shareViewModel.shopTabType.value ?: AVATAR_TAB
                    // 不为空并且不是第一次就上报一次，就是进入直接到我的包裹就不上报
                    if (TextUtils.isEmpty(tabSubTypeId) || !TextUtils.isEmpty(tabSubTypeId) && !isShopFirstShow){
                        DataReportManager.reportModuleLogData(105030, 200404, 2, 5, 33, mapOf("type" to tabType.toString()))
                    }
                    isShopFirstShow = false
                }else{
                    tabType = shareViewModel.bagTabType.value ?: AVATAR_TAB
                    // 不为空并且不是第一次就上报一次，就是进入直接到我的包裹就不上报
                    if (TextUtils.isEmpty(tabSubTypeId) || !TextUtils.isEmpty(tabSubTypeId) && !isBagFirstShow){
                        DataReportManager.reportModuleLogData(105030, 200405, 2, 5, 33, mapOf("type" to tabType.toString()))
                        // postShowFragment is sent only when the report fires, so the first
                        // deep-linked display of the bag page skips it.
                        shareViewModel.postShowFragment(tabType)
                    }
                    isBagFirstShow = false
                }
                // tabType and the restore and cancel signals use postValue, so their observers run
                // later on the main thread. baseTabPosition uses setValue and so updates at once.
                // The restore request resets the preview for the new type through restoreDefault.
                shareViewModel.tabType.postValue(tabType)
                shareViewModel.baseTabPosition.value = position
                shareViewModel.cancelAllClick.postValue(true)
                shareViewModel.restoreDefaultClick.postValue(tabType)
            }
        })
        binding?.actionbarLeft?.setOnClickListener {
            finish()
        }
        binding?.avatarSex?.setOnClickListener {
            DataReportManager.reportModuleLogData(105030, 200403, 2, 5, 33, null)
            val bean = mainViewModel.userInfo.value
            // Swaps sex 1 and 2 and leaves any other value unchanged. It mutates the object held
            // in userInfo in place and posts that same object to shareViewModel, then rebinds and
            // redraws the frame. setAvatar later resets userSex to oldUserSex.
            when (bean?.userSex) {
                1 -> {
                    bean?.userSex = 2
                }
                2 -> {
                    bean?.userSex = 1
                }
            }
            shareViewModel.userInfo.postValue(bean)
            binding?.data = bean
            setAvatarImg(bean?.getFrameUrl() ?: "")
        }
    }

    /**
     * Must run after initUI because updateMainUI and the other handlers write into views set up
     * there. coinsUri and coinsDataUri both feed updateCoinsUri, so the click target follows
     * whichever emitted last.
     */
    private fun initViewModel(){
        mainViewModel.tabList.observe(this, Observer {
            setTabData(it)
        })

        mainViewModel.state.observe(this, Observer {
            updatePageStatus(it)
        })
        mainViewModel.userInfo.observe(this, Observer {
            updateMainUI(it)
        })

        mainViewModel.mySubTypesList.observe(this, Observer {
            updateSubTypes(it)
        })

        mainViewModel.shopSubTypesList.observe(this, Observer {
            updateShopSubTypes(it)
        })

        mainViewModel.coinInfo.observe(this, Observer {
            updateCoinInfo(it)
        })

        mainViewModel.coinsUri.observe(this, Observer {
            updateCoinsUri(it)
        })

        mainViewModel.coinsDataUri.observe(this, Observer {
            updateCoinsUri(it)
        })

        mainViewModel.currenciesList.observe(this, Observer {
            transmitCurrenciesList(it)
        })

        mainViewModel.charm.observe(this, Observer {
            transmitCharm(it)
        })

        mainViewModel.restoreDefaultClick.observe(this, Observer {
            // The restore request from mainViewModel resets the preview like a tab change does,
            // and then also signals a cancel to the shared listeners.
            restoreDefault(it)
            // 需要通知切换子tab刷新一下
            shareViewModel.cancelAllClick.postValue(true)
        })

        shareViewModel.coinInfo.observe(this, Observer {
            // This calls the no-argument overload, which only fetches again. The fresh result
            // comes back through mainViewModel.coinInfo into updateCoinInfo(data).
            updateCoinInfo()
        })

        shareViewModel.changeFrame.observe(this, Observer {
            changeFrame(it)
        })

        shareViewModel.changeData.observe(this, Observer {
            changeData(it)
        })

        shareViewModel.tabType.observe(this, Observer {
            userTabType(it)
        })
        shareViewModel.restoreDefaultClick.observe(this, Observer {
            restoreDefault(it)
        })

    }


    /**
     * Called from onResume and from the exception layout's retry. The results arrive only through
     * the LiveData observers.
     */
    private fun loadData(){
        mainViewModel.getTab()
        mainViewModel.getDecoCenterMainInfo()
    }

    /**
     * 恢复默认
     */
    private fun restoreDefault(tabType: Int) {
        // Passing null makes each setter fall back to the decoration the user currently owns.
        when (tabType) {
            AVATAR_TAB -> {
                setAvatar(null)
            }
            NAME_COLOR_TAB -> {
                setNameColor(null)
            }
            CHAT_FRAME_TAB -> {
                setChatFrame(null)
            }
        }
    }

    /**
     * 更新头像
     * @param returnData
     */
    private fun setAvatar(returnData: AvatarShopItemBean?) {
        // A null item restores the contact's own frame. The user id comes from config, and a value
        // that is not numeric becomes 0L through toLongOrNull. Both branches reset userSex to
        // oldUserSex, undoing any toggle made with the sex button. If userInfo is null, nothing is
        // written but binding data is still set to null.
        val bean = mainViewModel.userInfo.value
        if (returnData == null) {
            val detailUserId = ConfigManager.getInstance().getStringConfig("user_id").toLongOrNull()
            val appContact = AppContactManager.getInstance().getAppContact(detailUserId ?: 0L)
            bean?.avatarSex = 1
            bean?.avatarFrameId = ""
            bean?.avatarFrameUrl = appContact?.f_avatarFrane ?: ""
            bean?.userSex = mainViewModel.oldUserSex
        } else {
            bean?.avatarSex = returnData.sex
            bean?.avatarFrameId = returnData.avatarID ?: ""
            bean?.avatarFrameUrl = returnData.icon ?: ""
            bean?.userSex = mainViewModel.oldUserSex
        }
        binding?.data = bean
        setAvatarImg(bean?.getFrameUrl() ?: "")
    }

    /**
     * 更新头像框
     * @param newAvatar
     */
    private fun setAvatarImg(newAvatar: String) {
        // The target view and its id are handed to shareViewModel, which does the loading.
        shareViewModel.showAvatarFrame(newAvatar, binding?.avatarFrame,R.id.avatar_frame)
    }

    /**
     * 更新聊天框
     * @param chatFrame
     */
    private fun setChatFrame(chatFrame: ChatFrameInfo?) {
        // The chat frame is drawn only while its preview container is visible. Otherwise the value
        // is stashed in mainViewModel.chatFrame for userTabType to replay, and it is cleared once
        // drawn. If either URL is empty, both sides fall back to the user's own chat frame.
        if (binding?.linearLayoutChatFrame?.visibility == View.VISIBLE){
            binding?.leftChatFrameView?.setText("换个聊天框")
            binding?.rightChatFrameView?.setText("解锁聊天新体验")
            if (chatFrame == null || TextUtils.isEmpty(chatFrame.guestUrl) || TextUtils.isEmpty(chatFrame.ownerUrl)){
                val mySelfContact = AppContactManager.getInstance().mySelfContact
                val guestUrl = mySelfContact?.f_chatFrame?.guestUrl
                val ownerUrl = mySelfContact?.f_chatFrame?.ownerUrl
                binding?.leftChatFrameView?.setFrameUrlWithDefault(guestUrl, false)
                binding?.rightChatFrameView?.setFrameUrlWithDefault(ownerUrl, true)
            }else{
                binding?.leftChatFrameView?.setFrameUrl(chatFrame.guestUrl)
                binding?.rightChatFrameView?.setFrameUrl(chatFrame.ownerUrl)
            }
            mainViewModel.chatFrame.value = null
        }else{
            mainViewModel.chatFrame.value = chatFrame
        }
    }

    /**
     * 更新名片颜色
     * @param color
     */
    private fun setNameColor(color: String?) {
        // Same visible-or-stash pattern as setChatFrame, but the stash is not cleared after
        // drawing. A null or empty color shows the user's stored name color, read through
        // UserInfoUIManager by the account id string.
        if (binding?.linearLayoutCompat?.visibility == View.VISIBLE){
            val bean = mainViewModel.userInfo.value
            if (color.isNullOrEmpty()) {
                val resultAccount =
                    "${AccountMgr.getInstance().myselfUserId}"
                val userInfoUI = UserInfoUIManager.getUserInfoUI(resultAccount)
                bean?.nameColor = userInfoUI.nameColorJson
                NameColorUtil.setUserNameColor(resultAccount, binding?.userName)
            } else {
                bean?.nameColor = color
                val nameColorBean = NameColorBean(color)
                NameColorUtil.setUserNameColor(binding?.userName, nameColorBean)
            }
            binding?.data = bean
        }else{
            mainViewModel.nameColor.value = color
        }
    }

    /**
     * 设置Tab
     * @param data
     */
    private fun setTabData(data: List<AvatarShopTabBean>?){
        // The indicator is refreshed after the adapter gets its data so the tab titles match.
        // Without a requested tab, the base position goes back to page 0.
        pagerAdapter.setData(data)
        binding?.shopIndicator?.notifyDataSetChanged()
        if (tab.isNullOrEmpty()){
            shareViewModel.baseTabPosition.value = 0
        }
    }

    private fun transmitCharm(charm: Int?){
        shareViewModel.charm.postValue(charm)
    }

    private fun transmitCurrenciesList(list: List<CurrencyInfo>?){
        shareViewModel.currenciesList.postValue(list)
    }

    /**
     * The icon and the count are shown only when data is non-null and has an icon URL, though the
     * image load runs either way. A missing count is formatted as 0.
     */
    private fun updateCoinInfo(data: AvatarCoinInfo?){
        val coinUrl = data?.iconUrl
        binding?.actionbarRightIcon?.visibility = if (data != null && !TextUtils.isEmpty(coinUrl)) View.VISIBLE else View.GONE
        GlideUtil.with(this)
            .load(coinUrl)
            .into(binding?.actionbarRightIcon ?: throw NullPointerException())
        binding?.actionbarRight?.text = AvatarFrameUtil.getCoinsText(data?.coinNum ?: 0)
        binding?.actionbarRight?.visibility =  if (data != null && !TextUtils.isEmpty(coinUrl)) View.VISIBLE else View.GONE
    }

    /**
     * Each call replaces both click listeners, so the icon and the text both open the latest
     * target through ButtonHandler.
     */
    private fun updateCoinsUri(data: String?){
        binding?.actionbarRightIcon?.setOnClickListener {
            ButtonHandler.handleButtonClick(this, HomePageFunction(data))
        }
        binding?.actionbarRight?.setOnClickListener {
            ButtonHandler.handleButtonClick(this, HomePageFunction(data))
        }
    }

    /**
     * 更新预览数据
     */
    private fun updateMainUI(data: AvatarMainBean?){
        binding?.data = data
        setNameColor(data?.nameColor ?: "")
        setAvatarImg(data?.getFrameUrl() ?: "")
        setChatFrame(data?.chatFrame)
    }

    /**
     * 10000 shows loading, 30000 the content, 40000 the network error, and 50000, null or any
     * other value shows the empty view.
     */
    private fun updatePageStatus(status: Int?){
        when (status) {
            10000 -> {
                binding?.exceptionLayout?.showLoading()
            }
            30000 -> {
                binding?.exceptionLayout?.showResult()
            }
            40000 -> {
                binding?.exceptionLayout?.showNetError()
            }
            50000 -> {
                binding?.exceptionLayout?.showNothing()
            }
            else -> {
                binding?.exceptionLayout?.showNothing()
            }
        }
    }

    /**
     * 设置二级分类的子tab商城使用
     * @param data
     */
    private fun updateShopSubTypes(data: List<SubTypeInfo>?){
        shareViewModel.shopSubTypesList.postValue(data)
    }

    /**
     * 二级分类的子tab我的使用
     * @param data
     */
    private fun updateSubTypes(data: List<SubTypeInfo>?){
        shareViewModel.mySubTypesList.postValue(data)
    }

    /**
     * 切换
     */
    private fun userTabType(tabType: Int){
        // Exactly one of the three preview containers is made visible for a known tab type. The
        // name color stash is replayed even when null, which falls back to the user's own color.
        // The chat frame is replayed only when a stashed value exists.
        when(tabType){
            AVATAR_TAB -> {
                binding?.constraintLayout15?.visibility = View.VISIBLE
                binding?.linearLayoutCompat?.visibility = View.GONE
                binding?.linearLayoutChatFrame?.visibility = View.GONE
            }
            NAME_COLOR_TAB -> {
                binding?.constraintLayout15?.visibility = View.GONE
                binding?.linearLayoutCompat?.visibility = View.VISIBLE
                binding?.linearLayoutChatFrame?.visibility = View.GONE
                setNameColor(mainViewModel.nameColor.value)
            }
            CHAT_FRAME_TAB -> {
                binding?.constraintLayout15?.visibility = View.GONE
                binding?.linearLayoutCompat?.visibility = View.GONE
                binding?.linearLayoutChatFrame?.visibility = View.VISIBLE
                mainViewModel.chatFrame.value?.let { setChatFrame(it) }
            }
        }
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        // The layout is inflated into the base activity's containerView with attachToRoot true, so
        // it becomes part of the page.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(this), R.layout.activity_avatar_shop, containerView, true
        )
        tab = intent.getStringExtra(TAB_NUMBER)
        tabSubTypeId = intent.getStringExtra(TAB_SUB_TYPE_ID)
        tabInstanceId = intent.getStringExtra(TAB_INSTANCE_ID)
        initUI()
        initViewModel()
        if (!tab.isNullOrEmpty()){
            // A non-numeric tab string selects page 0. The indicator and the pager are both moved
            // so they agree.
            binding?.shopIndicator?.setCurrentItem(tab?.toIntOrNull() ?: 0)
            binding?.shopViewpager?.setCurrentItem(tab?.toIntOrNull() ?: 0, true)
        }
    }

    /**
     * Records whether the app had gone to the background at the last stop or resume.
     */
    private var applicationInBackground = false

    override fun onResume() {
        super.onResume()
        // The first resume always loads. A resume after the app went to the background skips the
        // reload, and the flag is then recomputed from ActivityUtil.isForeground.
        if (!applicationInBackground){
            loadData()
        }
        applicationInBackground = !ActivityUtil.isForeground
        DataReportManager.reportModuleLogData(105030, 500001, 5, 5, 27, null)
        // Reporting starts on every resume, and onStop calls resetReport.
        DataReportManager.startReportModuleLogData(105030, 100001, 1, 5, 27, null)
    }

    override fun onStop() {
        super.onStop()
        applicationInBackground = !ActivityUtil.isForeground
        DataReportManager.resetReport()
    }

    private fun updateCoinInfo(){
        // Triggered by shareViewModel.coinInfo. The result is delivered through the
        // mainViewModel.coinInfo observer.
        mainViewModel.fetchCoinInfo()
    }
}

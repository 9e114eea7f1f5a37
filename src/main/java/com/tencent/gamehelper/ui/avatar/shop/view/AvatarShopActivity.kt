/*
 * Hosts the avatar shop screen: a tabbed pager of shop pages over a preview of the user's avatar,
 * a blurred background and a coin balance in the action bar. Two activity-scoped view models feed
 * it through LiveData observers: the main one supplies tabs, page status, background and user
 * info, and the shared one pushes coin data, frame changes and user-info edits. Data is requested
 * in onResume, so every return to the screen reloads tabs and main info. Several handlers edit the
 * bean held by the main view model's userInfo and rebind it, so the preview shows pending edits
 * without a new load.
 */
package com.tencent.gamehelper.ui.avatar.shop.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.databinding.ActivityAvatarShopBinding
import com.tencent.gamehelper.entity.HomePageFunction
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.transfer.ButtonHandler
import com.tencent.gamehelper.ui.avatar.shop.adapter.AvatarShopPagerAdapter
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarCoinInfo
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarMainBean
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopTabBean
import com.tencent.gamehelper.ui.avatar.shop.util.AvatarFrameUtil
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.AvatarMainViewModel
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.AvatarShareViewModel
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.widget.ExceptionLayout

class AvatarShopActivity : BaseActivity() {

    companion object {
        val TAB_NAMBER = "tab_namber"

        /**
         * The tab is passed as a string and later parsed as a page index, so callers should pass
         * digits such as "2"; anything unparsable selects page 0.
         */
        fun launch(context: Context, tab: String) {
            val intent = Intent(context, AvatarShopActivity::class.java)
            intent.putExtra(TAB_NAMBER, tab)
            context.startActivity(intent)
        }
    }


    /**
     * Built lazily so it is only created after the activity has a fragment manager; it is attached
     * to the pager in initUI.
     */
    private val pagerAdapter by lazy { AvatarShopPagerAdapter(supportFragmentManager) }

    /**
     * Both view models are scoped to this activity through ViewModelProviders.of(this), so they
     * outlive configuration changes and are created on first use.
     */
    private val avatarMainViewModel by lazy { ViewModelProviders.of(this).get(AvatarMainViewModel::class.java) }

    private val avatarShareViewModel by lazy { ViewModelProviders.of(this).get(AvatarShareViewModel::class.java) }

    /**
     * Nullable and read only through safe calls, so UI code running before onPgCreate inflates the
     * layout does nothing instead of throwing.
     */
    private var binding: ActivityAvatarShopBinding? = null

    /**
     * Requested tab from the intent; set to null once applied so later tab reloads leave the
     * user's current page alone.
     */
    private var tab: String? = ""

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        // Inflated into the base activity's container with attach set to true, so the layout is
        // shown without a separate setContentView.
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(this),
                R.layout.activity_avatar_shop,
                containerView,
                true)
        tab = intent.getStringExtra(TAB_NAMBER)
        // initUI must run before initViewModel so the pager already has its adapter when the first
        // tab list arrives in setTabData.
        initUI()
        initViewModel()

        // Same parsing as in setTabData: "1" selects index 1, "x" falls back to 0; the pager
        // scrolls to it with animation.
        if (!tab.isNullOrEmpty()) {
            binding?.shopIndicator?.setCurrentItem(tab?.toIntOrNull() ?: 0)
            binding?.shopViewpager?.setCurrentItem(tab?.toIntOrNull() ?: 0, true)
        }
    }

    override fun onResume() {
        super.onResume()
        DataReportManager.reportModuleLogData(105030, 500001, 5, 5, 27, null)
        DataReportManager.startReportModuleLogData(105030, 100001, 1, 5, 27, null)
        // Runs on every resume, not only on first start, so tabs and main info are fetched again
        // each time the screen comes back.
        initData()
    }

    override fun onStop() {
        super.onStop()
        // Clears report state started in onResume so it does not carry over while the activity is
        // stopped.
        DataReportManager.resetReport()
    }


    private fun initUI() {
        hideInternalActionBar()

        StatusBarUtil.setStatusBarMode(this, true)

        binding?.exceptionLayout?.setNothingTip(resources.getString(R.string.nothing_to_see_moment))

        // The retry action on the error or empty view reloads the same two requests as onResume.
        binding?.exceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                loadData()
            }
        })

        binding?.shopViewpager?.adapter = pagerAdapter

        //缓存页面数
        binding?.shopViewpager?.offscreenPageLimit = 2
        binding?.shopIndicator?.setTabTextViewStyleAttr(R.attr.secondTabStyle)
        binding?.shopIndicator?.setViewPager(binding?.shopViewpager)
        binding?.shopViewpager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Position 0 and every other position send different report codes, so adding tabs does
            // not add new codes.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    DataReportManager.reportModuleLogData(105030, 200404, 2, 5, 33, null)
                } else {
                    DataReportManager.reportModuleLogData(105030, 200405, 2, 5, 33, null)
                }
            }
        })
        binding?.actionbarLeft?.setOnClickListener { finish() }

        binding?.avatarSex?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DataReportManager.reportModuleLogData(105030, 200403, 2, 5, 33, null)
                // Reads the bean currently held by the main view model; the changes below are made
                // on that same object before it is republished.
                val data: AvatarMainBean? = avatarMainViewModel.userInfo.value as AvatarMainBean?


                when (data?.userSex) {

                    1 -> {
                        data?.userSex = 2
                    }

                    2 -> {
                        data?.userSex = 1
                    }
                }

                // Publishes the edited bean through the shared view model so other observers of
                // that model see the new sex as well.
                avatarShareViewModel.userInfo.postValue(data)
                binding?.data = data
            }
        })

    }

    private fun initData() {
        loadData()
    }


    private fun loadData() {
        avatarMainViewModel.getTab()
        avatarMainViewModel.getDecoCenterMainInfo()
    }

    private fun initViewModel() {
        avatarMainViewModel.blurBitmap.observe(this, object : Observer<Bitmap?> {
            override fun onChanged(t: Bitmap?) {
                blurBg(t)
            }
        })

        // Each observer forwards its emission to one handler below; observers are tied to this
        // activity's lifecycle, so updates only arrive while it is started.
        avatarMainViewModel.tabList.observe(this, object : Observer<List<AvatarShopTabBean>?> {
            override fun onChanged(t: List<AvatarShopTabBean>?) {
                setTabData(t)
            }
        })

        avatarMainViewModel.state.observe(this, object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                updatePageStatus(t)
            }
        })

        avatarMainViewModel.userInfo.observe(this, object : Observer<AvatarMainBean?> {
            override fun onChanged(t: AvatarMainBean?) {
                updataMainUI(t)
            }
        })

        avatarShareViewModel.coinInfo.observe(this, object : Observer<AvatarCoinInfo?> {
            override fun onChanged(t: AvatarCoinInfo?) {
                updateCoinInfo(t)
            }
        })


        // Both URI streams go to the same handler, so whichever emits last decides where the coin
        // icon and text lead.
        avatarShareViewModel.coinsUri.observe(this, object : Observer<String?> {
            override fun onChanged(t: String?) {
                updateCoinsUri(t)
            }
        })

        avatarShareViewModel.coinsDataUri.observe(this, object : Observer<String?> {
            override fun onChanged(t: String?) {
                updateCoinsUri(t)
            }
        })

        avatarShareViewModel.changeFrame.observe(this, object : Observer<AvatarShopItemBean?> {
            override fun onChanged(t: AvatarShopItemBean?) {
                changeFrame(t)
            }
        })

        avatarShareViewModel.inUseAvatar.observe(this, object : Observer<String?> {
            override fun onChanged(t: String?) {
                inUseAvatar(t)
            }
        })

        avatarShareViewModel.changeData.observe(this, object : Observer<Boolean?> {
            override fun onChanged(t: Boolean?) {
                unwearAvatar(t)
            }
        })

        avatarShareViewModel.userInfo.observe(this, object : Observer<AvatarMainBean?> {
            override fun onChanged(t: AvatarMainBean?) {
                userInfoData(t)
            }
        })
    }


    private fun setTabData(data: List<AvatarShopTabBean>?) {
        // The indicator is refreshed after the adapter gets new data so its tab titles match the
        // pages.
        pagerAdapter.setData(data)
        binding?.shopIndicator?.notifyDataSetChanged()
        // The requested tab is applied once, on the first load that has tabs.
        if (!tab.isNullOrEmpty() && !data.isNullOrEmpty()) {
            binding?.shopIndicator?.setCurrentItem(tab?.toIntOrNull() ?: 0)
            binding?.shopViewpager?.setCurrentItem(tab?.toIntOrNull() ?: 0, true)
            // Cleared after the first non-empty list; an empty or null list keeps the request
            // pending for a later load.
            tab = null
        }
    }

    private fun updataMainUI(data: AvatarMainBean?) {
        binding?.data = data
    }

    private fun updateCoinInfo(data: AvatarCoinInfo?) {
        // Icon and coin text share one rule: both are hidden when the icon URL is null or empty; a
        // missing coin count shows as the text for 0.
        binding?.actionbarRightIcon?.visibility = if (TextUtils.isEmpty(data?.iconUrl)) View.GONE else View.VISIBLE
        GlideUtil.with(this).load(data?.iconUrl).into(binding?.actionbarRightIcon!!)
        binding?.actionbarRight?.text = AvatarFrameUtil.getCoinsText(data?.coinNum ?: 0)
        binding?.actionbarRight?.visibility = if (TextUtils.isEmpty(data?.iconUrl)) View.GONE else View.VISIBLE

    }

    private fun updateCoinsUri(data: String?) {

        // Each click builds a HomePageFunction from the captured string and hands it to
        // ButtonHandler; calling again replaces both listeners.
        binding?.actionbarRightIcon?.setOnClickListener {
            var function = HomePageFunction(data)
            ButtonHandler.handleButtonClick(this, function)
        }

        binding?.actionbarRight?.setOnClickListener {
            var function = HomePageFunction(data)
            ButtonHandler.handleButtonClick(this, function)
        }

    }


    private fun updateDataCoinsUri(data: String?) {

    }

    private fun updatePageStatus(status: Int?) {
        when (status) {
            // 10000, 30000 and 40000 map to loading, result and network-error views; 50000, null
            // and every other code show the empty view.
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

    private fun changeFrame(data: AvatarShopItemBean?) {
        // Copies sex, frame id and version from the chosen shop item onto the current main bean;
        // missing item fields become 0 or "". With no bean loaded, null is bound.
        var bean: AvatarMainBean? = avatarMainViewModel.userInfo.value as AvatarMainBean?
        bean?.avatarSex = data?.sex ?: 0
        bean?.avatarFrameId = data?.avatarID ?: ""
        bean?.version = data?.avatarVersion ?: ""
        binding?.data = bean
    }

    private fun unwearAvatar(data: Boolean?) {
        var bean: AvatarMainBean? = avatarMainViewModel.userInfo.value as AvatarMainBean?
        val userID: String = ConfigManager.getInstance().getStringConfig("user_id")
        val appContact = AppContactManager.getInstance().getAppContact(userID.toLongOrNull() ?: 0L)

        // Every changeData emission, whatever its Boolean value, resets the preview to sex 1, no
        // frame id or version, and the contact's stored frame URL, or "" when no contact is found.
        bean?.avatarSex = 1
        bean?.avatarFrameId = ""
        bean?.version = ""
        bean?.avatarFrameUrl = appContact?.f_avatarFrane ?: ""
        binding?.data = bean
    }

    private fun inUseAvatar(data: String?) {
        var bean: AvatarMainBean? = avatarMainViewModel.userInfo.value as AvatarMainBean?

        bean?.avatarFrameId = data ?: ""

        binding?.data = bean
    }

    private fun userInfoData(data: AvatarMainBean?) {

    }

    private fun blurBg(data: Bitmap?) {
        // CENTER_CROP fills the background view with the blurred bitmap, cropping edges rather
        // than leaving gaps; a null bitmap clears the image.
        binding?.avatarBlurBg?.scaleType = ImageView.ScaleType.CENTER_CROP
        binding?.avatarBlurBg?.setImageBitmap(data)
    }

}

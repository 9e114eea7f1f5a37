/*
 * Shows the details page of one play mode, named by an id that parsIntent resolves from the
 * router-injected mapid, a plain extra or a JSON home-page parameter. onPgCreate must run its
 * steps in order: inject, inflate the binding, parse the id, wire views, observe the ViewModel,
 * then request data. After that the ViewModel drives the screen. A loading code switches the
 * ExceptionLayout state, and each result fills the header, avatar and tags. The first result also
 * sets up a one-tab pager with its segment indicator. The hot/new tag buttons share one debounce
 * clock, and each click records momentType and posts an EventCenter event.
 */
package com.tencent.gamehelper.ui.oasis.workdetails.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.bible.utils.AppVersionUtils
import com.tencent.common.media.GameAuthChecker
import com.tencent.common.ui.SegmentedControlView
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.event.EventRegProxy
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.social.core.callback.SocialShareCallback
import com.tencent.gamehelper.social.core.info.ShareUrlInfo
import com.tencent.gamehelper.social.core.report.ShareReportEntity
import com.tencent.gamehelper.social.core.report.ShareReportUtil
import com.tencent.gamehelper.social.dialog.ShareDialogV2
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.BR
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.databinding.ActivityOasisWorkDetailsBinding
import com.tencent.gamehelper.ui.oasis.play.model.PlayTabBean
import com.tencent.gamehelper.ui.oasis.single.view.OasisSinglePlayActivity
import com.tencent.gamehelper.ui.oasis.workdetails.adapter.WDetailsPagerAdapter
import com.tencent.gamehelper.ui.oasis.workdetails.net.WOasisPlayDetailsResponse
import com.tencent.gamehelper.ui.oasis.workdetails.viewmodel.WOasisDetailsModelViewModel
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.ContextHolder
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.Util
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.CustomRefreshHeader
import com.tencent.gamehelper.widget.ExceptionLayout

import java.util.ArrayList
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Opening this route through ARouter is what lets the generated injector fill mapid before
 * parsIntent reads it.
 */
@Route(path = "/oasis/cocreate")
class WOasisDetailsActivity : BaseActivity() {
    companion object {
        /**
         * Returns early when context is null. The id travels under "gameModId", which parsIntent
         * reads only when mapid is empty.
         */
        fun launch(context: Context?, modeId: String) {
            val intent = Intent(context ?: return, WOasisDetailsActivity::class.java)
            intent.putExtra("gameModId", modeId)
            context?.startActivity(intent)
        }
    }

    /**
     * Null until onPgCreate inflates the layout; every view access goes through ?. so calls made
     * before that do nothing.
     */
    private var binding: ActivityOasisWorkDetailsBinding? = null
    /**
     * Shared by the hot and new tag listeners, so a click on either tag blocks a click on the
     * other within TAG_SWITCH_INTERVAL.
     */
    private var lastTagSwitchTime = 0L
    private var mExceptionLayout: ExceptionLayout<*>? = null
    private var mSmartRefreshLayout: SmartRefreshLayout? = null
    /**
     * Set by ARouter injection and given priority over every intent extra in parsIntent.
     */
    @Autowired(name = "mapid")
    @JvmField
    var mapid: String? = null
    /**
     * 0 means the hot tag is selected and 1 the new tag; onPageSelected reads it to restore the
     * matching highlight.
     */
    var momentType: Int = 0
    /**
     * Resolved once in parsIntent and left empty when no source supplies an id. Loading, reports,
     * the pager, the submit entry, the game URI and the share link all use it.
     */
    private var gameModeId = ""
    /**
     * Read when page 0 is selected to decide whether the hot/new tag row is shown.
     */
    var showMomentTag = true
    var mEventRegProxy: EventRegProxy = EventRegProxy()
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Guards the one-time pager and indicator setup in resultData, so later results do not add
     * tabs again.
     */
    var first = true
    /**
     * Backs both the indicator adapter and the pager adapter; index 0 is the discussion tab whose
     * title carries the moment count.
     */
    var list: MutableList<PlayTabBean> = ArrayList()

    /**
     * Created on first use with the activity's fragment manager, which is the first result
     * delivered to resultData.
     */
    private val pagerAdapter: WDetailsPagerAdapter by lazy {
        WDetailsPagerAdapter(supportFragmentManager)
    }
    /**
     * Scoped to this activity through ViewModelProvider, so the same instance and its LiveData are
     * returned on every access.
     */
    private val viewModel: WOasisDetailsModelViewModel by lazy {
        ViewModelProvider(this).get(
            WOasisDetailsModelViewModel::class.java
        )
    }
    /**
     * Debounce window in ms. Clicks at 1000 and 1300 differ by 300 < 500, so the second is
     * ignored; a click at 1600 is accepted.
     */
    private val TAG_SWITCH_INTERVAL = 500L
    /**
     * Makes the line measurement in onWindowFocusChanged run only on the first focus gain.
     */
    var firstTextLineCount = true

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        // Must run before parsIntent, otherwise mapid is still null and the extras are used
        // instead.
        ARouter.getInstance().inject(this)
        // Inflated into BaseActivity's containerView and attached immediately, so findViewById in
        // initUI and resultData can find these views.
        binding = DataBindingUtil.inflate<ActivityOasisWorkDetailsBinding?>(
            LayoutInflater.from(this),
            R.layout.activity_oasis_work_details, containerView, true
        )
        // The id has to be resolved before loadData and the create report below, both of which
        // read gameModeId.
        parsIntent()
        initUI()
        // initUI runs first because loading() relies on mExceptionLayout and mSmartRefreshLayout,
        // which smartRefrsh assigns.
        initViewModel()
        loadData()
        // The create report carries the resolved mode id in ext10.
        val ext = HashMap<String, String>()
        ext["ext10"] = gameModeId
        DataReportManager.reportModuleLogData(
            115012, 500001, 5, 15, 27, ext
        )
    }

    /**
     * Wires static layout and listeners only; data-dependent views are filled later in resultData.
     */
    private fun initUI() {
        hideInternalActionBar()
        StatusBarUtil.setStatusBarMode(this, false)
        smartRefrsh()
        val statusBarHeight: Int = StatusBarUtil.getStatusBarHeight()
        // Height is screen width × 9/16; for a 1080 px screen that is 607.5, which toInt truncates
        // to 607.
        setViewLayoutParams(binding?.constraintLayout19, (DeviceUtils.getScreenWidth(ContextHolder.getApplicationContext()) / 16.0 * 9).toInt())
        // This view gets exactly the status bar height.
        setViewLayoutParams(binding?.textView66, statusBarHeight)
        binding?.actionbarLeft?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // The launch is tried only when the target game package is installed. It fires an
        // ACTION_VIEW intent whose custom-scheme URI carries gameModeId.
        binding?.startGame?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (Util.isAppIntalled("com.tencent.tmgp.pubgmhd")) {
                    val localeUrl = String.format(
                        Locale.getDefault(),
                        "pubgmhdYOUR_APP_ID://?exdata:method=jump_url,module=1150750,source=101,modeId=${gameModeId}"
                    )
                    val uriPubgm = Uri.parse(localeUrl)
                    val intentPubgm = Intent(Intent.ACTION_VIEW, uriPubgm)
                    // startActivity throws when no app handles the scheme; the catch turns that
                    // into a toast instead of a crash.
                    try {
                        this@WOasisDetailsActivity.startActivity(intentPubgm)
                    } catch (e: Exception) {
                        TGTToast.showToast("和平营地：拉起游戏失败")
                    }
                    // Sent whenever the package is installed, even if the launch above failed.
                    val ext = HashMap<String, String>()
                    ext["ext10"] = gameModeId
                    DataReportManager.reportModuleLogData(
                        115012, 200304, 2, 15, 33, ext
                    )

                } else {
                    TGTToast.showToast("和平营地：游戏未安装")
                }

            }
        })
        // Keeps the indicator in step with swipes. Only position 0 has extra work: it shows the
        // submit entry, shows the tag row per showMomentTag and restores the tag highlight from
        // momentType.
        binding?.viewpager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                binding?.indicator?.switchSegment(position)
                when (position) {
                    0 -> {
                        binding?.floatMomentSubmitEntry?.visibility = View.VISIBLE
                        if (showMomentTag) binding?.newHotTag?.visibility = View.VISIBLE
                        else binding?.newHotTag?.visibility = View.GONE
                        // Uses the same styling as a direct hot or new tag click, so returning to
                        // the page shows the last choice.
                        if (momentType == 0)  {
                            binding?.hotTag?.setBackgroundResource(R.drawable.radius2_white_bg)
                            binding?.newTag?.setBackgroundResource(R.drawable.decoration_transparent)
                            // setTextAppearance(int) and Context.getColor need API 23, so older
                            // devices change only the backgrounds.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                binding?.hotTag?.setTextAppearance(R.style.T12M)
                                binding?.newTag?.setTextAppearance(R.style.T12R)
                                binding?.hotTag?.setTextColor(this@WOasisDetailsActivity.getColor(R.color.Black_A85))
                                binding?.newTag?.setTextColor(this@WOasisDetailsActivity.getColor(R.color.Black_A65))
                            }
                        }
                        else {
                            binding?.newTag?.setBackgroundResource(R.drawable.radius2_white_bg)
                            binding?.hotTag?.setBackgroundResource(R.drawable.decoration_transparent)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                binding?.hotTag?.setTextAppearance(R.style.T12R)
                                binding?.newTag?.setTextAppearance(R.style.T12M)
                                binding?.hotTag?.setTextColor(this@WOasisDetailsActivity.getColor(R.color.Black_A65))
                                binding?.newTag?.setTextColor(this@WOasisDetailsActivity.getColor(R.color.Black_A85))
                            }
                        }
                    }
                }
            }
        })
        binding?.appbar?.addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
                // radio = |offset| / total scroll range. An offset of -300 with a range of 500
                // gives 0.6, which selects the solid bar.
                val radio = 1.0f * Math.abs(i) / appBarLayout?.getTotalScrollRange()!!
                // Past about half the collapse the bar turns opaque with light icons and a visible
                // title; otherwise it stays transparent with dark icons.
                if (radio > 0.49f) {
                    binding?.actionbarbg?.visibility = View.GONE
                    val color: Int? =
                        resources?.getColor(R.color.Black_Bg)

                    color?.let { binding?.actionbar?.setBackgroundColor(it) }
                    val titleColor = resources?.getColor(R.color.Black_A85)
                    titleColor?.let { binding?.titleName?.setTextColor(it) }
                    binding?.actionbarLeft?.setImageResource(R.drawable.cg_icon_back_light)
                    binding?.actionbarRight?.setImageResource(R.drawable.cg_icon_share_light)
                    StatusBarUtil.setStatusBarMode(this@WOasisDetailsActivity, true)
                    binding?.actionBarTitle?.visibility = View.VISIBLE
                } else {
                    binding?.actionbarbg?.visibility = View.VISIBLE
                    val color1: Int? = resources?.getColor(R.color.Transparent)
                    color1?.let { binding?.actionbar?.setBackgroundColor(it) }
                    binding?.actionbarLeft?.setImageResource(R.drawable.cg_icon_back_dark)
                    binding?.actionbarRight?.setImageResource(R.drawable.cg_icon_share_dark)
                    StatusBarUtil.setStatusBarMode(this@WOasisDetailsActivity, false)
                    binding?.actionBarTitle?.visibility = View.GONE
                }
            }
        })
        // maxLines 999 effectively removes the limit; collapsing restores 4, the same limit
        // onWindowFocusChanged applies.
        binding?.expanText?.setOnClickListener {
            binding?.playContenxtText?.maxLines = 999
            binding?.expanText?.visibility = View.INVISIBLE
            binding?.packText?.visibility = View.VISIBLE
        }
        binding?.packText?.setOnClickListener {
            binding?.playContenxtText?.maxLines = 4
            binding?.expanText?.visibility = View.VISIBLE
            binding?.packText?.visibility = View.GONE
        }
        // Debounced, then highlights hot, records momentType 0 and posts the hot-tag event with no
        // payload.
        binding?.hotTag?.setOnClickListener {
            // 防止快速点击
            val nowClickTime = System.currentTimeMillis()
            if (nowClickTime - lastTagSwitchTime < TAG_SWITCH_INTERVAL) return@setOnClickListener
            lastTagSwitchTime = nowClickTime
            binding?.hotTag?.setBackgroundResource(R.drawable.radius2_white_bg)
            binding?.newTag?.setBackgroundResource(R.drawable.decoration_transparent)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding?.hotTag?.setTextAppearance(R.style.T12M)
                binding?.newTag?.setTextAppearance(R.style.T12R)
                binding?.hotTag?.setTextColor(this@WOasisDetailsActivity.getColor(R.color.Black_A85))
                binding?.newTag?.setTextColor(this@WOasisDetailsActivity.getColor(R.color.Black_A65))
            }
            // Stored so onPageSelected can re-apply this highlight later.
            momentType = 0
            EventCenter.getInstance().postEvent(
                EventId.ON_STG_OASIS_MOMENT_TAG_HOT,
                null
            )

        }
        // Mirror of the hot tag handler for the "new" choice, sharing the same debounce timestamp.
        binding?.newTag?.setOnClickListener {
            // 防止快速点击
            val nowClickTime = System.currentTimeMillis()
            if (nowClickTime - lastTagSwitchTime < TAG_SWITCH_INTERVAL) return@setOnClickListener
            lastTagSwitchTime = nowClickTime
            binding?.newTag?.setBackgroundResource(R.drawable.radius2_white_bg)
            binding?.hotTag?.setBackgroundResource(R.drawable.decoration_transparent)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding?.hotTag?.setTextAppearance(R.style.T12R)
                binding?.newTag?.setTextAppearance(R.style.T12M)
                binding?.hotTag?.setTextColor(this@WOasisDetailsActivity.getColor(R.color.Black_A65))
                binding?.newTag?.setTextColor(this@WOasisDetailsActivity.getColor(R.color.Black_A85))
            }
            // Records the new choice so onPageSelected restores the new-tag highlight.
            momentType = 1
            EventCenter.getInstance().postEvent(
                EventId.ON_STG_OASIS_MOMENT_TAG_NEW,
                null
            )
        }

    }
    /**
     * The observers are bound to the activity lifecycle. loading and momentDataIsEmpty unwrap with
     * !!, so they expect non-null values.
     */
    private fun initViewModel() {
        viewModel.loading.observe(this,
            Observer<Int> { integer: Int? -> loading(integer!!) })
        viewModel.resultData.observe(this,
            Observer<WOasisPlayDetailsResponse?> { response: WOasisPlayDetailsResponse? ->
                resultData(
                    response
                )
            })
        viewModel.momentTotle.observe(this,
            Observer<Int> { i: Int? -> momentTotle(i) })
        viewModel.momentDataIsEmpty.observe(this,
            Observer<Boolean> { isEmpty: Boolean? -> momentDataIsEmpty(isEmpty!!) })
    }

    /**
     * Called at create, on pull-to-refresh and on the exception layout's retry, always with the
     * current gameModeId.
     */
    private fun loadData() {
        viewModel.loadHomePage(gameModeId)
    }

    /**
     * Ends any pull-to-refresh animation first, whatever the code, so the spinner stops on every
     * state change.
     */
    private fun loading(integer: Int) {
        if (mSmartRefreshLayout != null)
            mSmartRefreshLayout!!.finishRefresh()
        // 0 loading, 1 content, 2 empty, 3 network error, 4 empty with a mode-removed tip; any
        // other value leaves the layout as it is.
        when (integer) {
            0 -> {
                mExceptionLayout?.showLoading()
            }

            1 -> {
                mExceptionLayout?.showResult()
            }

            2 -> {
                mExceptionLayout?.showNothing()
            }

            3 -> {
                mExceptionLayout?.showNetError()
            }

            4 -> {
                mExceptionLayout?.setNothingTip("玩法已下架，请换个其他玩法看看")
                mExceptionLayout?.showNothing()
            }
        }
    }

    /**
     * Hides the hot/new tag row when there are no moments and shows it otherwise.
     */
    private fun momentDataIsEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            binding?.newHotTag?.visibility = View.GONE
        } else {
            binding?.newHotTag?.visibility = View.VISIBLE
        }
    }

    /**
     * Renames tab 0 without calling refreshView, so the new title shows at the next refreshView.
     * Before the first result the list is empty and nothing happens; a null count shows as "null".
     */
    private fun momentTotle(i: Int?) {
        val tab = list.getOrNull(0)
        tab?.tabName = "讨论 $i"
    }

    /**
     * Priority is mapid, then the "gameModId" extra, then ugcmId from the home-page JSON. For
     * example, with no mapid, no gameModId and {"ugcmId":"42"}, the id becomes "42".
     */
    private fun parsIntent() {
        if (!TextUtils.isEmpty(mapid)) {
            gameModeId = mapid!!
        } else {
            // Falls back to an empty string when the extra is absent.
            gameModeId = intent?.getStringExtra("gameModId") ?: ""
            // 兼容从主页跳转传入的参数
            val homePageParam = intent?.getStringExtra("KEY_HOMEPAGEFUNCTION_PARAM")
            // Invalid JSON is only printed, leaving gameModeId as it was.
            if (!TextUtils.isEmpty(homePageParam)) {
                try {
                    val homeObj = JSONObject(homePageParam)
                    val ugcmIdV1 = homeObj.optString("ugcmId", "")
                    // ugcmId fills in only when the gameModId extra gave nothing.
                    if (TextUtils.isEmpty(gameModeId)) gameModeId = ugcmIdV1
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Runs for every result, including refreshes. Binding, banner, avatar, tab title and tags are
     * redone each time, while pager setup happens once.
     */
    private fun resultData(responseData: WOasisPlayDetailsResponse?) {
        binding?.setVariable(BR.mainData, responseData)
        val cl = findViewById<ConstraintLayout>(R.id.constraintLayout19)
        val imageView = findViewById<ImageView>(R.id.bannerBg)
        // Banner height is screen width × 0.547, so 1080 px gives 590. A width of 0 means match
        // constraints in ConstraintLayout.
        val bannerHeight = (DeviceUtils.getScreenWidth(this) * 0.547).toInt()
        val layoutParams = ConstraintLayout.LayoutParams(0, bannerHeight)
        imageView.layoutParams = layoutParams
        if (binding?.bannerBg != null) {
            // The picture URL may be null when responseData is null.
            GlideUtil.with(this).load(responseData?.picture).into(binding?.bannerBg!!)
        }
        binding?.avatar2?.setDefaultAvatarUrl(responseData?.roleIcon)
        binding?.avatar2?.updateView("${responseData?.userId}")
        binding?.avatar2?.setSexViewVisibility(View.GONE)
        // Reads responseData from this call, so the click uses the latest result shown.
        binding?.avatar2?.setCustomClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A userId of 0 gets a privacy toast instead of navigation. Otherwise userId and
                // roleId, defaulting to 0, open the home page.
                if (responseData != null && responseData.userId == 0L) {
                    TGTToast.showToast("该玩家设置了隐私权限，无法跳转至他的主页")
                } else {
                    // A true result stops the navigation here.
                    if (GameAuthChecker.checkAuthAndRole(true)) {
                        return
                    }
                    HomePageActivity.startHomePageActivity(
                        this@WOasisDetailsActivity,
                        responseData?.userId?:0,
                        responseData?.roleId?:0
                    )
                }
            }
        })
        // One-time setup: adapters, the single tab, indicator styling and links between the
        // indicator and the pager.
        if (first) {
            binding?.viewpager?.adapter = pagerAdapter
            // Keeps one page on each side of the current one alive.
            binding?.viewpager?.setOffscreenPageLimit(1)
            list.add(PlayTabBean(1,"讨论"))
            binding?.indicator?.setNormalTextStyleId(R.style.T16R)
            binding?.indicator?.setHighlightTextStyleId(R.style.T16B)
            binding?.indicator?.setHighlightDrawable(R.drawable.cg_icon_indicator)
            binding?.indicator?.setNormalTextColor(resources.getColor(R.color.Black_A65))
            binding?.indicator?.setHighlightTextColor(resources.getColor(R.color.Black_A85))
            val paddingIndicator = DeviceUtils.dp2px(this, 8f)
            val paddingIndicator3 = DeviceUtils.dp2px(this, 3f)
            binding?.indicator?.setWordingPadding(
                paddingIndicator, paddingIndicator3,
                paddingIndicator, paddingIndicator
            )
            // Reads list on demand, so renaming a tab and calling refreshView updates the title
            // without a new adapter.
            binding?.indicator?.setAdapter(object: SegmentedControlView.SimpleSegmentAdapter() {
                override fun getCount(): Int {
                    return list.size
                }

                override fun getTitle(position: Int): CharSequence {
                    return list[position].tabName
                }
            })

            pagerAdapter.setModId(gameModeId)
            pagerAdapter.setData(list)
            // With onPageSelected pushing pager changes to the indicator, this listener completes
            // the two-way sync.
            binding?.indicator?.setOnSwitchListener(object : SegmentedControlView.OnSwitchListener {
                override fun onSegmentSwitched(from: Int, to: Int) {
                    if (binding?.viewpager == null) return
                    binding?.viewpager?.setCurrentItem(to, true)
                }
            })
            binding?.floatMomentSubmitEntry?.setModId(gameModeId)
            binding?.floatMomentSubmitEntry?.setTagType(7)
            // Cleared so a refresh does not append a second tab; after any number of refreshes the
            // list still has one entry.
            first = false
        }
        // For a momentTotal of 12 the tab reads "讨论 12"; refreshView then redraws the indicator
        // with it.
        val tab = list.getOrNull(0)
        tab?.tabName = "讨论 ${responseData?.momentTotal}"
        binding?.indicator?.refreshView()
        // 分享按钮点击暂不处理
        binding?.actionbarRight?.setOnClickListener { }
        // One bundle is shared by all three tag listeners; each click overwrites tagId and tagName
        // before starting the activity.
        val bundle = Bundle()
        // Each tag row shows only when its text is non-empty. A click opens
        // OasisSinglePlayActivity with that tag's id (0 if null) and name.
        if(!TextUtils.isEmpty(responseData?.tag1)) {
            binding?.tag1Layout?.visibility = View.VISIBLE
            binding?.tag1?.text = responseData?.tag1
            binding?.tag1Layout?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    bundle.putInt("tagId", responseData?.tag1Id ?: 0)
                    bundle.putString("tagName", responseData?.tag1)
                    this@WOasisDetailsActivity.startActivity(Intent(this@WOasisDetailsActivity, OasisSinglePlayActivity::class.java).putExtras(bundle))
                }
            })
        }else {
            binding?.tag1Layout?.visibility = View.GONE
        }
        if(!TextUtils.isEmpty(responseData?.tag2)) {
            binding?.tag2Layout?.visibility = View.VISIBLE
            binding?.tag2?.text = responseData?.tag2
            binding?.tag2Layout?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    bundle.putInt("tagId", responseData?.tag2Id ?: 0)
                    bundle.putString("tagName", responseData?.tag2)
                    this@WOasisDetailsActivity.startActivity(Intent(this@WOasisDetailsActivity, OasisSinglePlayActivity::class.java).putExtras(bundle))
                }
            })
        }else {
            binding?.tag2Layout?.visibility = View.GONE
        }
        if(!TextUtils.isEmpty(responseData?.tag3)) {
            binding?.tag3Layout?.visibility = View.VISIBLE
            binding?.tag3?.text = responseData?.tag3
            binding?.tag3Layout?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    bundle.putInt("tagId", responseData?.tag3Id ?: 0)
                    bundle.putString("tagName", responseData?.tag3)
                    this@WOasisDetailsActivity.startActivity(Intent(this@WOasisDetailsActivity, OasisSinglePlayActivity::class.java).putExtras(bundle))
                }
            })
        }else {
            binding?.tag3Layout?.visibility = View.GONE
        }
    }

    /**
     * Writes the layout params only when the height differs, so repeated calls with the same value
     * do not trigger a relayout.
     */
    private fun setViewLayoutParams(view: View?, nHeight: Int) {
        val layoutParams = view?.getLayoutParams()
        // Because of the null case, a view without layout params also enters this branch.
        if (layoutParams == null || layoutParams.height != nHeight) {
            layoutParams?.height = nHeight
            view?.layoutParams = layoutParams
        }
    }

    /**
     * Looks up the refresh and exception layouts and caches them in fields for loading(), then
     * wires their refresh actions.
     */
    private fun smartRefrsh() {
        val smartRefreshLayout = findViewById<SmartRefreshLayout?>(R.id.content)
        mSmartRefreshLayout = smartRefreshLayout
        if (smartRefreshLayout != null) {
            // When offline, ends the refresh at once and shows a toast without calling loadData.
            smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    if (!NetTools.getInstance().isConnected()) {
                        if (mSmartRefreshLayout != null) mSmartRefreshLayout!!.finishRefresh()
                        TGTToast.showToast(resources.getString(R.string.net_not_work))
                        return
                    }
                    loadData()
                    // Also signals the refresh through the ViewModel's refresh LiveData, in
                    // addition to reloading the page data.
                    viewModel.refresh.postValue(true)
                }
            })
            mSmartRefreshLayout!!.setRefreshHeader(CustomRefreshHeader(this, true))
        }

        // The retry action on the error and empty views simply calls loadData again.
        val exceptionLayout = findViewById<ExceptionLayout<*>?>(R.id.exception_layout)
        mExceptionLayout = exceptionLayout
        exceptionLayout?.setOperation(object :
            ExceptionLayout.IOperation {
            override fun refresh() {
                loadData()
            }
        })
    }

    /**
     * Starts the resume report for the same module id that onStop resets.
     */
    override fun onResume() {
        super.onResume()
        val ext = HashMap<String, String>()
        // ext10 here is the literal "10", not gameModeId as in the create and launch reports.
        ext["ext10"] = "10"
        DataReportManager.startReportModuleLogData(
            115012, 100001, 6, 15, 27, ext
        );

    }

    /**
     * Resets the report for the module id used in onResume, pairing each start with a reset.
     */
    override fun onStop() {
        super.onStop()
        DataReportManager.resetReport(115012)
    }

    /**
     * The 200 ms delay gives the text views time to lay out before their line count is read.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        binding?.playContenxtText?.postDelayed(object  : Runnable {
            override fun run() {
                // Runs only on the first focus gain; later focus changes still post the runnable,
                // but it does nothing.
                if (hasFocus && firstTextLineCount) {
                    firstTextLineCount = false
                    // Lines are counted on the hidden copy playContenxtText2, which is then
                    // removed from layout whatever the result.
                    val contentLines = binding?.playContenxtText2?.getLineCount() ?: 0
                    binding?.playContenxtText2?.visibility = View.GONE
                    // More than 4 lines, say 6, clamps to 4 and shows the expand button; 4 or
                    // fewer hides both buttons.
                    if (contentLines > 4) {
                        binding?.playContenxtText?.maxLines = 4
                        binding?.expanText?.visibility = View.VISIBLE
                        binding?.packText?.visibility = View.GONE
                    } else {
                        binding?.expanText?.visibility = View.GONE
                        binding?.packText?.visibility = View.GONE
                    }
                }
            }
        }, 200)
    }

    /**
     * Builds the share info from the current resultData value: the title is "[ugcmName]desc", the
     * summary is the author name and the image is the picture. Then it shows the dialog. Any null
     * field appears as "null" in the title.
     */
    @Throws(JSONException::class)
    fun share() {
        val channels = intArrayOf(1, 2, 3, 4, 8, 5)
        val title =
            "[" + viewModel.resultData?.getValue()?.ugcmName + "]" + viewModel.resultData
                ?.getValue()?.desc
        val oasisPlayLink: String = "http://www.share.example" + gameModeId + "&clientVersion=" + AppVersionUtils.getClientVersion(this@WOasisDetailsActivity)
        val summary = viewModel.resultData?.getValue()?.authorName
        val pictures = ArrayList<String>()
        pictures.add(viewModel.resultData?.getValue()?.picture ?: "")
        val bundle = Bundle()
        val json = JSONObject()
        val param = JSONObject()
        param.put("gameModId", gameModeId)
        json.put("type", 10005)
        json.put("controller", "PGOasisGameViewController")
        json.put("action", "show_native_controller")
        // param is stored as a JSON string inside json, not as a nested object, so receivers must
        // parse it again.
        json.put("param", param.toString())
        json.put("uri", "com.tencent.gamehelper.ui.oasis.workdetails.view.WOasisDetailsActivity")
        bundle.putString("momentButton", json.toString())
        bundle.putString("button", json.toString())
        val shareDialog = ShareDialogV2(this@WOasisDetailsActivity)
        shareDialog.setShareInfo(
            ShareUrlInfo().setTitle(title).setSummary(summary)
                .setTargetUrl(oasisPlayLink)
                .setBundle(bundle)
                .setImgUrl(viewModel.resultData?.getValue()?.picture)
                .setReportInfo(
                    ShareReportEntity(
                        ShareReportUtil.ShareAction.SHARE_ACTION_OASIS.actionName,
                        ""
                    )
                )
                .setSupportShareTypes(channels), SocialShareCallback { _, _ -> }
        )
        shareDialog.show()
    }


    private fun report() {

    }
}

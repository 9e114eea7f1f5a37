/*
 * Shows a screen of boost-ticket cards, all filled from one response of
 * TglViewModel.getBoostticketHome, under a header whose tint follows the scroll position.
 * onViewCreated runs initView, initData and initEvent in that order, because the observer set up
 * in loadData writes to emptyView and the cards, which must already be bound. An
 * ON_TGL_BOOST_PUSH_SUCC event reloads the data at once while the fragment is resumed; otherwise
 * it sets pushSucc so that onPGFragmentShow reloads on the next show. A load error with code
 * -39618 shows a dialog that copies a configured URL and then closes the activity.
 */
package com.tencent.gamehelper.ui.information.tgl.fragment

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.tencent.common.ui.CommonEmptyView
import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.SingleButtonConfig
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.utils.thread.ThreadPool
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.event.EventRegProxy
import com.tencent.gamehelper.event.IEventHandler
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.ui.information.tgl.component.PushAnswerCard
import com.tencent.gamehelper.ui.information.tgl.component.PushLogCard
import com.tencent.gamehelper.ui.information.tgl.component.PushableInfoCard
import com.tencent.gamehelper.ui.information.tgl.component.UseableRewardCard
import com.tencent.gamehelper.ui.information.tgl.viewmodel.TglViewModel
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.model.GetBoostticketHome
import com.tencent.tlog.b

class FlowPushFragment : PGBaseFragment(), IEventHandler {

    lateinit var viewModel: TglViewModel
    lateinit var backBtn: ImageView
    lateinit var headerLayout: View

    lateinit var contentLayout: View
    lateinit var usebaleCard: UseableRewardCard
    lateinit var pushableCard: PushableInfoCard
    lateinit var pushlogCard: PushLogCard
    lateinit var pushAnswerCard: PushAnswerCard
    lateinit var emptyView: CommonEmptyView
    lateinit var scrollView: ScrollView
    lateinit var mRegProxy: EventRegProxy
    lateinit var alphaPanel: View

    var tipDialog: CommonCenterDialog? = null

    /**
     * Set only by eventProc when a push-success event arrives while the fragment is not resumed,
     * and consumed (reset, then reload) in onPGFragmentShow.
     */
    private var pushSucc = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tgl_flowpush, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the registration made in initEvent, so later push events no longer reach
        // eventProc.
        mRegProxy.unRegAll()
    }

    override fun onPGFragmentShow() {
        super.onPGFragmentShow()

        // Runs on every show, even when no reload is pending.
        pushableCard.onResume()
        if (pushSucc) {
            pushSucc = false
            initData()
        }

        StatusBarUtil.setStatusBarMode(activity, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        backBtn = findViewById<ImageView>(R.id.btn_back)
        backBtn.setOnClickListener {
            activity?.finish()
        }
        headerLayout = findViewById(R.id.header)
        contentLayout = findViewById(R.id.layout_content)
        usebaleCard = findViewById(R.id.card_useable)
        pushableCard = findViewById(R.id.card_pushable)
        pushlogCard = findViewById(R.id.card_pushlog)
        pushAnswerCard = findViewById(R.id.card_answer)
        emptyView = findViewById(R.id.empty_view)
        // The retry button repeats the full initData path, including a fresh observe in loadData.
        emptyView.setRefreshBtnClickListener{initData()}
        // emptyView switches between this content layout and its own empty state through
        // showResult and showNothing.
        emptyView.setCustomContentView(contentLayout)
        scrollView = findViewById<ScrollView>(R.id.layout_scrolll)
        // The listener needs API 23 (M); on older devices the panel never reacts to scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    b.d("voken", "scrooly " + scrollY)
                    // Maps 0 to 100 px of scroll onto 0 to 1, for example scrollY 50 gives 0.5,
                    // and anything past 100 is clamped to 1 in setPanelAlpha.
                    val alpha = (Math.abs(scrollY) / 100.0f)
                    setPanelAlpha(alpha)
                }
            })
        }
        alphaPanel = findViewById(R.id.alpha_panel)
    }

    private fun initData() {
        // ViewModelProvider scoped to this fragment returns the same TglViewModel on repeated
        // calls, so reloading keeps one instance.
        viewModel = ViewModelProvider(this).get(TglViewModel::class.java)
        loadData()
    }

    private fun initEvent() {
        mRegProxy = EventRegProxy()
        mRegProxy.reg(EventId.ON_TGL_BOOST_PUSH_SUCC, this)
    }


    private fun loadData() {

        // Observing with viewLifecycleOwner ties delivery to the view's lifetime, so updates stop
        // once the view is destroyed.
        viewModel.getBoostticketHome().observe(viewLifecycleOwner,
            Observer<DataResource<GetBoostticketHome.Response>> { resource ->
                // 30000: success, 40000: error
                if (resource.status == 30000) {
                    emptyView.showResult()
                    refreshView(resource.data)
                } else if (resource.status == 40000) {
                    // Only this error code gets the certification dialog; every other error just
                    // shows the empty state.
                    if (resource.errorCode == -39618) {
                        //未认证
                        val url = ConfigManager.getInstance().getStringConfig("AUTHOR_CERT_URL")
                        emptyView.showNothing()
                        val singleButtonConfig = SingleButtonConfig("复制地址", View.OnClickListener {
                            tipDialog?.dismiss()
                            val copies = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val clipData = ClipData.newPlainText("weburl", url)
                            // 将ClipData内容放到系统剪贴板里。
                            copies.setPrimaryClip(clipData)
                            TGTToast.showToastCenter(context, "复制成功！", Toast.LENGTH_SHORT)
                            activity?.finish()
                        })
                        val builder = CommonCenterDialog.CenterDialogBuilder(context)
                        builder.apply {
                            setDesc("请登录营地创作平台${url}进行身份认证")
                            setBtnConfig(singleButtonConfig)
                            // With outside-touch dismissal and cancel disabled, the copy button is
                            // the only way out, and it also finishes the activity.
                            setOutDismiss(false)
                            setCancelable2(false)
                        }
                        tipDialog = builder.build()
                        // Assumes the context is an Activity; a null context makes the !! throw.
                        tipDialog?.ownerActivity = (context as Activity?)!!
                        tipDialog?.show()

                    } else {
                        emptyView.showNothing()
                    }
                }
            })
    }

    /**
     * A null response passes null to each card, so each updateCard receives null.
     */
    fun refreshView(response: GetBoostticketHome.Response?) {
        emptyView.showResult()
        usebaleCard.updateCard(response)
        pushableCard.updateCard(response?.usableInfos)
        pushlogCard.updateCard(response?.boostRecords)
        pushAnswerCard.updateCard(response?.faqList)
    }

    private fun getAlphaString(alphaNum: Float): String {
        // The fraction becomes an alpha byte, for example 0.5 gives 127, hex "7f", and the color
        // "#7fF7FAFC"; 0.03 gives 7, which is padded to "07" so the string stays in #AARRGGBB
        // form.
        val alpha = (255 * alphaNum).toInt()
        var hexString = Integer.toHexString(alpha)
        if (hexString.length == 1) {
            hexString = "0$hexString"
        }
        return """#${hexString}F7FAFC"""
    }

    fun setBtnMode(dark: Boolean, forceDark: Boolean) {
        // Returns early only when a dark mode is forced but light was asked for; setPanelAlpha
        // always passes false, so its calls never return here.
        if (forceDark && !dark) {
            return
        }
        StatusBarUtil.setStatusBarMode(activity, dark)
        // Dark mode applies only when the panel alpha is exactly 1.0, meaning a scroll of at least
        // 100 px.
        if (dark) {
            headerLayout.setBackgroundColor(resources.getColor(R.color.Black_Bg))
            backBtn.setImageDrawable(requireContext().resources.getDrawable(R.drawable.cg_icon_back_light))
        } else {
            headerLayout.setBackgroundResource(R.drawable.g_mask_top)
            backBtn.setImageDrawable(requireContext().resources.getDrawable(R.drawable.cg_icon_back_light))
        }
    }

    fun setPanelAlpha(value: Float) {
        var alpha = value
        // Clamps to 0 to 1, since a negative scroll or one over 100 px would otherwise fall
        // outside the range that setAlpha and getAlphaString expect.
        if (alpha <= (0)) {
            alpha = 0.0f
        }
        if (alpha >= 1) {
            alpha = 1.0f
        }
        alphaPanel.setAlpha(alpha)
        alphaPanel.setBackgroundColor(Color.parseColor(getAlphaString(alpha)))
        setBtnMode(alpha == 1.0f, false)
    }

    override fun eventProc(eventId: EventId?, obj: Any?) {
        when (eventId) {
            EventId.ON_TGL_BOOST_PUSH_SUCC -> {
                // When resumed, the reload is posted through ThreadPool.runUITask rather than run
                // inline.
                if (isResumed) {
                    ThreadPool.runUITask(Runnable { initData() })
                } else {
                    pushSucc = true
                }
            }

            else -> {
            }
        }
    }
}

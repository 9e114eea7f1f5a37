package com.tencent.g4p.dazi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tencent.g4p.dazi.PartnerRedPointManager
import com.tencent.g4p.dazi.fragment.PartnerHistoryRecordFragment
import com.tencent.g4p.dazi.fragment.PartnerMineRequestListFragment
import com.tencent.g4p.dazi.fragment.PartnerRequestListFragment
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.ui.skin.StatusBarUtil

/**
 * 交友消息: the requests received, the requests sent, and the match history, one tab each.
 */
class PartnerMsgActivity : BaseActivity() {

    private var viewPager: ViewPager? = null
    private var manageButton: TextView? = null
    private val tabViews = ArrayList<TextView>()
    private val historyFragment = PartnerHistoryRecordFragment()
    private var editMode = false

    private val actionListener = object : ActionListener {
        override fun onSegmentChanged(hasPending: Boolean, status: Int) {
            // A loaded tab has been seen, so its red point goes; pending requests keep theirs.
            if (status == PartnerMsgStatus.historyTab()) {
                PartnerRedPointManager.setHistoryRedPoint(0)
            } else if (!hasPending) {
                PartnerRedPointManager.setApplyRedPoint(0)
            }
        }

        override fun setManageVisible(visible: Boolean) {
            manageButton?.visibility = if (visible && viewPager?.currentItem == TAB_HISTORY) android.view.View.VISIBLE else android.view.View.GONE
        }

        override fun onManageClicked() {
            editMode = !editMode
            manageButton?.text = if (editMode) "完成" else "管理"
            historyFragment.setEditMode(editMode)
        }
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        hideInternalActionBar()
        setContentView(createContentView())
        if (savedInstanceState != null) {
            val transaction = supportFragmentManager.beginTransaction()
            supportFragmentManager.fragments.filter { it.tag?.startsWith("android:switcher:${R.id.view_pager}:") == true }.forEach { transaction.remove(it) }
            transaction.commitNow()
        }
        val requestFragment = PartnerRequestListFragment()
        requestFragment.setListener(actionListener)
        historyFragment.setCallback(actionListener)
        val fragments = listOf<Fragment>(requestFragment, PartnerMineRequestListFragment(), historyFragment)
        viewPager?.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = fragments.size
            override fun getItem(position: Int) = fragments[position]
        }
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        val tab = intent.getIntExtra(EXTRA_TAB, if (PartnerRedPointManager.hasApplyRedPoint() || !PartnerRedPointManager.hasHistoryRedPoint()) TAB_REQUEST else TAB_HISTORY)
        viewPager?.currentItem = tab
        selectTab(tab)
    }

    override fun onBackPressed() {
        if (editMode) {
            actionListener.onManageClicked()
        } else {
            super.onBackPressed()
        }
    }

    private fun createContentView(): LinearLayout {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0)
        val barHeight = DeviceUtils.dp2px(this, 44f)

        val topBar = FrameLayout(this)
        val back = ImageView(this)
        back.setImageResource(R.drawable.cg_icon_back_light)
        back.setOnClickListener { onBackPressed() }
        topBar.addView(back, FrameLayout.LayoutParams(barHeight, barHeight, Gravity.START or Gravity.CENTER_VERTICAL))
        val title = TextView(this)
        title.text = "交友消息"
        title.textSize = 17f
        title.setTextColor(resources.getColor(R.color.Black_A85))
        topBar.addView(title, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        val manage = TextView(this)
        manage.text = "管理"
        manage.textSize = 14f
        manage.setTextColor(resources.getColor(R.color.Black_A85))
        manage.visibility = android.view.View.GONE
        manage.setOnClickListener { actionListener.onManageClicked() }
        val manageParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL)
        manageParams.rightMargin = DeviceUtils.dp2px(this, 16f)
        topBar.addView(manage, manageParams)
        manageButton = manage
        root.addView(topBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight))

        val tabBar = LinearLayout(this)
        tabBar.orientation = LinearLayout.HORIZONTAL
        for ((index, name) in listOf("收到的申请", "我的申请", "历史记录").withIndex()) {
            val tab = TextView(this)
            tab.text = name
            tab.gravity = Gravity.CENTER
            tab.textSize = 14f
            tab.setOnClickListener { viewPager?.currentItem = index }
            tabBar.addView(tab, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            tabViews.add(tab)
        }
        root.addView(tabBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(this, 40f)))

        val pager = ViewPager(this)
        pager.id = R.id.view_pager
        pager.offscreenPageLimit = 2
        root.addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        viewPager = pager
        return root
    }

    private fun selectTab(position: Int) {
        for (i in tabViews.indices) {
            tabViews[i].setTextColor(resources.getColor(if (i == position) R.color.Black_A85 else R.color.Black_A25))
        }
        if (position != TAB_HISTORY) {
            if (editMode) {
                actionListener.onManageClicked()
            }
            manageButton?.visibility = android.view.View.GONE
        } else if (!historyFragment.isAdapterEmpty()) {
            manageButton?.visibility = android.view.View.VISIBLE
        }
    }

    /**
     * What the tabs tell the page.
     */
    interface ActionListener {
        /**
         * A tab has loaded its first page; hasPending is true while unhandled requests are shown.
         */
        fun onSegmentChanged(hasPending: Boolean, status: Int)

        fun setManageVisible(visible: Boolean) {}

        fun onManageClicked() {}
    }

    /**
     * Which tab a status belongs to.
     */
    object PartnerMsgStatus {
        fun requestTab() = TAB_REQUEST
        fun mineTab() = TAB_MINE
        fun historyTab() = TAB_HISTORY

        /** Status reported by the received-requests tab. */
        fun getCurrentStatus() = requestTab()
    }

    companion object {
        /** redPointType of a push about a new request. */
        const val RED_POINT_TYPE_APPLY = 1
        /** redPointType of a push about the match history. */
        const val RED_POINT_TYPE_HISTORY = 2

        private const val TAB_REQUEST = 0
        private const val TAB_MINE = 1
        private const val TAB_HISTORY = 2
        private const val EXTRA_TAB = "PARTNER_MSG_TAB"

        fun start(context: Context) {
            context.startActivity(Intent(context, PartnerMsgActivity::class.java))
        }
    }
}

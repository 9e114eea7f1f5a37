package com.tencent.gamehelper.ui.moment.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.tencent.common.ui.SegmentedControlView
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.eventbus.OasisMapMessageEvent
import com.tencent.gamehelper.model.UgcCreateItemBean
import com.tencent.gamehelper.ui.moment.adapter.OasisMapTabLayoutAdapter
import com.tencent.gamehelper.ui.moment.adapter.OasisMapViewPagerAdapter
import com.tencent.gamehelper.ui.moment.port.OasisMapFragmentPort
import com.tencent.gamehelper.ui.moment.viewmodel.OasisMapViewModel

import org.greenrobot.eventbus.EventBus

import java.util.ArrayList

/**
 * 选择绿洲地图页面
 *
 * Shows the two map tabs of OasisMapViewModel.getTabList ("我常玩" and "已发布地图") in a pager
 * under a segmented tab bar. The map picked in the lists is sent as an OasisMapMessageEvent when
 * the title bar's confirm button is pressed, and the page closes.
 */
class OasisMapActivity : BaseActivity(), OasisMapFragmentPort {

    companion object {
        private const val KEY_CURRENT_MAP = "currentMap"

        /**
         * Opens the picker with currentMap marked as chosen. A null activity opens nothing.
         */
        @JvmStatic
        fun goToOasisMapActivity(activity: Activity?, currentMap: UgcCreateItemBean?) {
            if (activity == null) {
                return
            }
            val intent = Intent(activity, OasisMapActivity::class.java)
            intent.putExtra(KEY_CURRENT_MAP, currentMap)
            activity.startActivity(intent)
        }
    }

    /**
     * Same key as OasisMapFragment uses, so the fragments of this page share this instance.
     */
    private val oasisMapViewModel: OasisMapViewModel by lazy {
        ViewModelProvider(this).get("OasisMapViewModel", OasisMapViewModel::class.java)
    }

    private var selectedMap: UgcCreateItemBean? = null

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        setTitle("选择地图")

        selectedMap = intent?.getSerializableExtra(KEY_CURRENT_MAP) as? UgcCreateItemBean
        // Read by the tabs when they are built, so the current map shows as chosen.
        oasisMapViewModel.currentMap = selectedMap
        val tabList = oasisMapViewModel.getTabList(this)

        val tabBar = SegmentedControlView(this)
        tabBar.setNormalTextColor(resources.getColor(R.color.Black_A65))
        tabBar.setHighlightTextColor(resources.getColor(R.color.Black_A85))
        tabBar.setAdapter(OasisMapTabLayoutAdapter(ArrayList(tabList.map { it.tabName })))
        val pager = ViewPager(this)
        pager.id = View.generateViewId()
        pager.adapter = OasisMapViewPagerAdapter(supportFragmentManager, tabList)
        tabBar.setOnSwitchListener { _, newIndex -> pager.currentItem = newIndex }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabBar.switchSegment(position)
            }
        })

        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(tabBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)

        setRightButtonText("确定")
        setRightButtonListener {
            // Without a chosen map the page closes and nothing is sent.
            selectedMap?.let { EventBus.getDefault().post(OasisMapMessageEvent(it)) }
            finish()
        }
    }

    /**
     * isEnabled is the clicked item's chosen state: a chosen item becomes the map to send, an
     * unchosen one clears it.
     */
    override fun itemClickListener(isEnabled: Boolean, currentMap: UgcCreateItemBean?) {
        selectedMap = if (isEnabled) currentMap else null
        oasisMapViewModel.currentMap = selectedMap
    }

    // The three calls below come only from the search tabs (types 3 and 4), which this page does
    // not show.
    override fun updateSearchTabUi(sizeList: ArrayList<Int>) {
    }

    override fun searchUgcInNull() {
    }

    override fun searchInNull(isNull: Boolean, searchWords: String?) {
    }
}

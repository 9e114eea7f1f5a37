/*
 * Builds and shows a four-entry pop-up menu above an anchor view and routes each tap to its
 * action. showMenu first calls populateMenu, which creates the item views once, keeps them in
 * fields and refills menuItems in a fixed order. A FlashOutMenu adapter then reads from that list.
 * Taps are matched by comparing the tapped view against the cached fields. Every action first goes
 * through ensureMatchCard, so nothing runs until the response carries a match card id.
 */
package com.tencent.g4p.dazi.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tencent.common.ui.FlashOutMenu.FlashOutMenu
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.g4p.dazi.activity.EditPartnerCardActivity
import com.tencent.g4p.dazi.activity.PartnerGreetingActivity
import com.tencent.g4p.dazi.activity.PartnerPreferenceActivity
import com.tencent.g4p.dazi.fragment.FindPartnerFragment.MatchActionListener
import com.tencent.gamehelper.R
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.PartnerData.RecoMatchUserRsp
import com.tencent.gamehelper.statistics.DataReportManager

class PartnerOutMenu {
    /**
     * Item views are created on the first showMenu and reused on later calls, so they keep the
     * context they were first built with.
     */
    private var editCardMenuItem: MenuItemView? = null
    private var exitMenuItem: MenuItemView? = null
    private var filterMenuItem: MenuItemView? = null
    private var greetingMenuItem: MenuItemView? = null
    /**
     * Display list for the adapter; populateMenu rebuilds it each time with the four cached views
     * in filter, edit, greeting, exit order.
     */
    private val menuItems: ArrayList<MenuItemView> = ArrayList<MenuItemView>()

    /**
     * One menu row inflated from a layout with a text label and a red-dot image; it wraps its
     * content inside the menu's LinearLayout.
     */
    private class MenuItemView(context: Context) : ConstraintLayout(context) {
        private val contentText: TextView
        private val redPoint: ImageView

        fun setRedPointVisible(visible: Boolean) {
            redPoint.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setContent(content: CharSequence) {
            contentText.text = content
        }

        init {
            setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            inflate(context, R.layout.partner_menu_item_layout, this)
            contentText = findViewById<TextView>(R.id.menu_item_content)!!
            redPoint = findViewById<ImageView>(R.id.menu_red_point)!!
        }
    }

    /**
     * 确保匹配建好卡了
     */
    private fun ensureMatchCard(rsp: RecoMatchUserRsp, context: Context): Boolean {
        // Returns true only when the response already has a non-empty match card id. Otherwise it
        // starts the auth-and-create-card flow for the current role and returns false, so the
        // caller skips its action for this tap.
        if (!TextUtils.isEmpty(rsp.matchCardId)) {
            return true
        }
        FindPartnerController.checkAuthAndCreateCard(context, AccountMgr.getInstance().currentRoleId, 106042)
        return false
    }

    private fun handleEditCard(rsp: RecoMatchUserRsp, context: Context, listener: MatchActionListener) {
        if (ensureMatchCard(rsp, context)) {
            // Report parameters carry the fixed value 1 and the current match status as text.
            val param = hashMapOf(
                "ext1" to 1.toString(),
                "ext10" to rsp.matchStatus.toString(),
            )
            DataReportManager.reportModuleLogData(106042, 200548, 2, 6, 33, param)
            EditPartnerCardActivity.launch(context)
        }
    }

    private fun handleExitClick(rsp: RecoMatchUserRsp, context: Context, listener: MatchActionListener) {
        if (ensureMatchCard(rsp, context)) {
            // Toggling is left to FindPartnerController, which also receives the listener.
            FindPartnerController.checkMatchFlagAndToggle(context, 1.toString(), listener)
        }
    }

    private fun handleFilterClick(rsp: RecoMatchUserRsp, context: Context, listener: MatchActionListener) {
        if (ensureMatchCard(rsp, context)) {
            // The red dot is dismissed and the flag stored before the match-flag check, so it
            // stays hidden even if the preference screen never opens. populateMenu reads the same
            // key on the next show.
            ConfigManager.getInstance().putBooleanConfig("PARTNER_PREFER_RED_POINT_CLICKED", true)
            filterMenuItem?.setRedPointVisible(false)
            // Asks the listener to refresh its own red point once this one is cleared.
            listener.refreshAddRedPoint()
            // Reporting and opening the preference screen happen only inside the block handed to
            // checkMatchFlagThen.
            FindPartnerController.checkMatchFlagThen(context, 1.toString(), listener) {
                val param = hashMapOf(
                    "ext1" to 1.toString(),
                    "ext10" to rsp.matchStatus.toString(),
                )
                DataReportManager.reportModuleLogData(106042, 200549, 2, 6, 33, param)
                PartnerPreferenceActivity.start(context)
            }
        }
    }

    private fun handleGreeting(rsp: RecoMatchUserRsp, context: Context) {
        if (ensureMatchCard(rsp, context)) {
            PartnerGreetingActivity.start(context)
        }
    }

    private fun buildMatchLabel(context: Context): CharSequence {
        // The colour span covers the whole label; INCLUSIVE_EXCLUSIVE means text inserted at its
        // start would take the colour too.
        val sb = SpannableStringBuilder("开启匹配")
        sb.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.CgBrand_600)),
            0,
            sb.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return sb
    }

    private fun updateExitLabel(context: Context, flag: Int) {
        // Flag 0 gives the coloured label, 1 gives the plain label, and any other value blanks the
        // row; for example, flag 2 leaves the exit entry empty.
        val top = when (flag) {
            0 -> buildMatchLabel(context)
            1 -> "退出匹配"
            else -> ""
        }
        exitMenuItem?.setContent(top)
    }

    private fun populateMenu(context: Context, flag: Int) {
        // Clearing first keeps repeated showMenu calls from stacking duplicate views in the list.
        menuItems.clear()
        if (filterMenuItem == null) {
            filterMenuItem = MenuItemView(context)
        }
        filterMenuItem?.setContent("筛选设置")
        // The filter red dot shows until a filter tap has stored the preference key as true.
        val redDotHidden = ConfigManager.getInstance().getBooleanConfig("PARTNER_PREFER_RED_POINT_CLICKED", false)
        filterMenuItem?.setRedPointVisible(!redDotHidden)
        if (editCardMenuItem == null) {
            editCardMenuItem = MenuItemView(context)
        }
        editCardMenuItem?.setContent("编辑交友卡")
        if (greetingMenuItem == null) {
            greetingMenuItem = MenuItemView(context)
        }
        greetingMenuItem?.setContent("打招呼消息")
        if (exitMenuItem == null) {
            exitMenuItem = MenuItemView(context)
        }
        // The exit label depends on the match flag, so it is recomputed on every show.
        updateExitLabel(context, flag)
        menuItems.add(filterMenuItem!!)
        menuItems.add(editCardMenuItem!!)
        menuItems.add(greetingMenuItem!!)
        menuItems.add(exitMenuItem!!)
    }

    fun showMenu(context: Context, anchor: View, rsp: RecoMatchUserRsp, listener: MatchActionListener) {
        // Rebuilt from the response on each call, so the exit label and the red dot reflect the
        // latest flag and stored key.
        populateMenu(context, rsp.matchFlag)
        val menu = FlashOutMenu()
        menu.setShowDivider(false)
        menu.setBackgroundColor(ContextCompat.getColor(context, R.color.Bg_Primary))
        menu.setElevation(10)
        menu.setShadowColor(context.resources.getColor(R.color.Black_A25))
        menu.setDefaultMargins(false)
        // The adapter reads straight from menuItems, so it serves the four entries filled just
        // above.
        menu.setAdapter(object : FlashOutMenu.MenuAdapter {
            override fun getCount(): Int {
                return menuItems.size
            }

            override fun getView(position: Int): View {
                return menuItems[position]
            }
        })
        // Each show installs a listener that captures this call's response, context and listener,
        // so taps act on the data the menu was opened with.
        menu.setItemClickListener(object : FlashOutMenu.OnItemClickListener2 {
            override fun onItemClick(anchor: View, position: Int) {
                dispatchMenuClick(anchor, rsp, context, listener)
            }
        })
        menu.show(anchor, FlashOutMenu.ShowDirection.TOP)
    }

    private fun dispatchMenuClick(anchor: View, rsp: RecoMatchUserRsp, context: Context, listener: MatchActionListener) {
        // Position is ignored. The tapped view is matched by equality against the cached fields,
        // and a view matching none of them does nothing.
        if (anchor == filterMenuItem) {
            handleFilterClick(rsp, context, listener)
        } else if (anchor == editCardMenuItem) {
            handleEditCard(rsp, context, listener)
        } else if (anchor == greetingMenuItem) {
            handleGreeting(rsp, context)
        } else if (anchor == exitMenuItem) {
            handleExitClick(rsp, context, listener)
        }
    }
}

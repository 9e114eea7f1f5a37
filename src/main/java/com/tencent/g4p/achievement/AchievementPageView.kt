/*
 * A refresh layout that holds one fixed-size FrameLayout, which stacks one AchievementListView per
 * tab detail. Pages are created hidden. curIndex records which page is treated as shown.
 * rebuildPages creates the pages, while refreshPages rebinds the existing ones by position.
 * activateTab, switchTab and hideCurrent show and hide pages through small animation-listener
 * objects. Each page's task clicks are forwarded to the listener set through setListener, which is
 * read at click time, so it may be set after the pages are built.
 */
package com.tencent.g4p.achievement

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.g4p.achievement.AchievementData.UserAchSingleTask
import com.tencent.g4p.achievement.AchievementData.UserAchTabCard
import com.tencent.g4p.achievement.AchievementData.UserAchTabDetail
import com.tencent.gamehelper.base.foundationutil.DeviceUtils

class AchievementPageView(
    context: Context,
    val userId: Long
) : SmartRefreshLayout(context) {
    private val container: FrameLayout
    /**
     * Index into both the container's children and cards; it is assigned without a bounds check.
     */
    private var curIndex = 0

    /** Tab id of the page shown, or 0 before pages are built. */
    val curTabId: Int
        get() = cards.getOrNull(curIndex)?.tabID ?: 0
    private val details = arrayListOf<UserAchTabDetail>()
    private val cards = arrayListOf<UserAchTabCard>()

    private var listener: AchievementActivity.OnTaskClickListener? = null
    /**
     * 308 dp converted to pixels. The container's size is fixed in init, so later changes only
     * affect pages created by rebuildPages.
     */
    var widgetWidth: Float = DeviceUtils.dp2px(context, 308f).toFloat()
    var widgetHeight: Float = DeviceUtils.dp2px(context, 470.5f).toFloat()

    init {
        // Lets this layout's drawable state include the states of its children.
        setAddStatesFromChildren(true)
        container = FrameLayout(context)
        addView(container, SmartRefreshLayout.LayoutParams(widgetWidth.toInt(), widgetHeight.toInt()))
    }

    fun setListener(listener: AchievementActivity.OnTaskClickListener) {
        this.listener = listener
    }

    /**
     * Returns null when the index is past the last child or the child is not an
     * AchievementListView.
     */
    private fun getListAt(index: Int): AchievementListView? =
        if (index >= container.childCount) null else (container.getChildAt(index) as? AchievementListView)

    /**
     * Copies the elements into this view's own lists, so later changes to the caller's lists do
     * not alter them; the element objects themselves are shared.
     */
    private fun updateData(details: ArrayList<UserAchTabDetail>, cards: ArrayList<UserAchTabCard>) {
        this.details.clear()
        this.details.addAll(details)
        this.cards.clear()
        this.cards.addAll(cards)
    }

    /**
     * Calls listener.onAnimationEnd(null) at once if there is no page at curIndex or the page is
     * already GONE. Otherwise it hands bindSubTitle a HideOnAnimationEnd, which hides the page and
     * then forwards the end event.
     */
    fun hideCurrent(listener: AchievementActivity.SimpleAnimationListener) {
        val view = (container.getChildAt(curIndex) as? AchievementListView)
        if (view == null) {
            listener.onAnimationEnd(null)
            return
        }
        if (view.visibility == View.GONE){
            listener.onAnimationEnd(null)
            return
        }
        view.bindSubTitle(HideOnAnimationEnd(view, listener))
    }
    /**
     * The page count comes from details, but cards is read at the same index, so cards must be at
     * least as long. Every page starts GONE until activateTab or switchTab shows one.
     */
    fun rebuildPages(details: ArrayList<UserAchTabDetail>, cards: ArrayList<UserAchTabCard>) {
        updateData(details, cards)
        container.removeAllViews()
        val count = this.details.size
        (0 until count).forEach {
            val listView = AchievementListView(context)
            listView.visibility = View.GONE
            listView.bind(userId, this.details[it], this.cards[it], object :
                AchievementActivity.OnTaskClickListener {
                override fun onTaskClick(task: UserAchSingleTask) {
                    this@AchievementPageView.listener?.onTaskClick(task)
                }
            })
            listView.resetFilter()
            container.addView(
                listView, FrameLayout.LayoutParams(
                    widgetWidth.toInt(), widgetHeight.toInt()
                )
            )
        }
    }

    /**
     * Loops over the existing child count, not the new list sizes. If details or cards are shorter
     * than the number of pages, indexing fails; extra entries are ignored. After each bind,
     * resetTab is called.
     */
    fun refreshPages(details: ArrayList<UserAchTabDetail>, cards: ArrayList<UserAchTabCard>) {
        updateData(details, cards)
        val count = container.childCount
        (0 until count).forEach {
            val view = container.getChildAt(it)
            if (view is AchievementListView)
                view.bind(userId, this.details[it], this.cards[it], object :
                    AchievementActivity.OnTaskClickListener {
                    override fun onTaskClick(task: UserAchSingleTask) {
                        this@AchievementPageView.listener?.onTaskClick(task)
                    }
                })
                .also {
                    view.resetTab()
                }
        }
    }

    /**
     * curIndex changes even when no page exists at the index. Only the animated path uses
     * achivementID: the page scrolls to it once the show animation ends.
     */
    fun activateTab(isAnimated: Boolean, to: Int, achivementID: Long) {
        curIndex = to
        val view = getListAt(to)
        if (isAnimated) {
            if (view != null) {
                view.show(SelectTabOnAnimationEnd(view, achivementID))
            }
        } else view?.show(null)
    }

    /**
     * Example: from 0 to 2, page 0 is hidden when its overlay animation ends, and page 2 is shown
     * 100 ms later. If to equals curIndex, the same page is both hidden and shown.
     */
    fun switchTab(to: Int) {
        val current = if (curIndex < container.childCount) container.getChildAt(curIndex) as? AchievementListView
        else null
        val next = if (to < container.childCount) (container.getChildAt(to) as? AchievementListView)
        else null
        current?.bindOverlay(HideRefOnAnimationEnd(current))
        postDelayed(HideDelayedRunnable(next), 100)
        curIndex = to
    }

    /**
     * Unlike curTabId, which reads cards, this asks the current list view and returns null when
     * there is no page.
     */
    fun getCurTabId(): Int? {
        val list = getListAt(curIndex)
        return list?.getCurTabId()
    }

}

/*
 * A bottom panel that lists the user's medals in a four-column grid, lets them pick at most one to
 * wear, and sends the wear or take-off request when it is closed. setData records the badge
 * currently worn and preselects its matching item; the adapter holds the selection index, which
 * save compares with that recorded badge to decide whether a request is needed. While attached to
 * a window, the view listens on the "UPDATE_BADGE" event channel and, if visible, refreshes the
 * level of the matching medal in place. show plays the up animation, and save ends with the down
 * animation when nothing changed or the request succeeds.
 */
package com.tencent.tga.liveplugin.live.support.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.common.ui.component.GridSpacingItemDecoration
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.tga.R
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.tga.liveplugin.live.LiveEvent
import com.tencent.tga.liveplugin.live.common.ConfigHelper
import com.tencent.tga.liveplugin.live.support.LiveSupportController
import com.tencent.tga.liveplugin.live.support.bean.SupportUserProfileValue
import com.tencent.tga.liveplugin.live.support.bean.UserMedal
import com.tencent.tga.liveplugin.live.support.bean.WearingMedalBean
import com.tencent.tga.liveplugin.networkutil.retrofit.observer.CommonObserver

class SupportTeamBadgeView : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val dp8 = DeviceUtils.dp2px(context, 8f)
    private val iv_close: ImageView
    private val exception_layout: ExceptionLayout<RecyclerView>
    private val badge_list: RecyclerView
    private val mAdapter: BadgeAdapter
    /**
     * Blocks a second request while one is in flight; both callbacks reset it.
     */
    private var isRequesting = false

    /**
     * Badge worn when setData was last called; null means none was worn.
     */
    private var initBadge: SupportUserProfileValue? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_support_team_badge, this, true)
        iv_close = findViewById(R.id.iv_close) as ImageView
        // Closing the panel is what commits the selection.
        iv_close.setOnClickListener {
            save()
        }

        exception_layout = findViewById(R.id.exception_layout) as ExceptionLayout<RecyclerView>
        exception_layout!!.setNothingTip("当前未拥有勋章")
        badge_list = findViewById(R.id.content) as RecyclerView
        badge_list!!.setLayoutManager(GridLayoutManager(context, 4))
        badge_list!!.addItemDecoration(GridSpacingItemDecoration(4, dp8, 0))
        mAdapter = BadgeAdapter(context)
        badge_list!!.setAdapter(mAdapter)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // An observeForever registration stays active until it is removed, so it is paired with
        // the removal on detach.
        LiveEventBus.get("UPDATE_BADGE", LiveEvent.UpgradeBadgeMsg::class.java).observeForever(mObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LiveEventBus.get("UPDATE_BADGE", LiveEvent.UpgradeBadgeMsg::class.java).removeObserver(mObserver)
    }

    /**
     * Decision trace: worn A and A selected closes without a request; worn A and nothing selected
     * sends type 2 with A's id; anything worn or not and B selected sends type 1 with B's id.
     */
    fun save() {
        val oldBadge = initBadge
        val newBadge = mAdapter!!.getTargetItem()
        if (oldBadge == null && newBadge == null) {//都没选
            LiveSupportController.downAnimation(context, this)
            return
        }
        //没修改，选择的是相同的选项
        if (oldBadge != null && newBadge != null && oldBadge.medal_clubid.equals(newBadge.clubid)) {
            LiveSupportController.downAnimation(context, this)
            return
        }
        val badge_id: String
        val type: Int
        if (newBadge == null) {
            type = 2//取消佩戴
            badge_id = oldBadge!!.medal_clubid
        } else {
            type = 1//佩戴
            badge_id = newBadge.clubid
        }
        // Checked after the ids are worked out; a repeated call during a request returns without
        // animating.
        if (isRequesting) {
            return
        }
        isRequesting = true
        LiveSupportController.doUpdateMedal(type, badge_id, object : CommonObserver<WearingMedalBean.Rsp>() {
            override fun onSuccess(t: WearingMedalBean.Rsp) {
                isRequesting = false
                // Only result 0 counts as success; otherwise the server message is shown and the
                // panel stays open.
                if (t.result == 0) {
                    // Reports the selection that was sent with the request, so a null here
                    // reports that the badge was taken off.
                    mWearingListener?.onWearBadge(newBadge)
                    LiveSupportController.downAnimation(context, this@SupportTeamBadgeView)
                } else {
                    TGTToast.showToast(t.msg)
                }

            }

            override fun onError(code: Int, msg: String?) {
                isRequesting = false
                // A null message is shown as an empty string together with the code.
                TGTToast.showToastWithCode(msg?.let { msg } ?: "", code)
            }
        })
    }

    /**
     * Selection is set on the adapter before its list so the rebind triggered by setData draws the
     * right checkbox.
     */
    fun setData(list: ArrayList<UserMedal.Item>, badge: SupportUserProfileValue?) {
        initBadge = badge
        // initBadge is still updated, and the adapter's previous list and selection are cleared.
        if (list.isEmpty()) {
            exception_layout.showNothing()
            mAdapter.setSelectIndex(-1)
            mAdapter.setData(list)
            return
        }
        exception_layout.showResult()
        var find = false
        // Example: list ids [X, Y, Z] and worn badge Y select index 1; a worn id not in the list
        // selects nothing.
        badge?.let {
            for (index in list.indices) {
                if (list[index].clubid == badge.medal_clubid) {
                    find = true
                    mAdapter.setSelectIndex(index)
                    break
                }
            }
        }
        if (!find) {
            mAdapter.setSelectIndex(-1)
        }
        mAdapter.setData(list)
    }

    fun show() {
        visibility = VISIBLE
        LiveSupportController.upAnimation(context, this)
    }

    private var mWearingListener: LiveSupportView.OnWearingBadge? = null

    fun setListener(listener: LiveSupportView.OnWearingBadge) {
        mWearingListener = listener
    }


    /**
     * A hidden panel ignores level updates, so what it shows next comes from the next setData.
     */
    private val mObserver: Observer<LiveEvent.UpgradeBadgeMsg> = Observer {
        if (visibility == View.VISIBLE) {
            mAdapter.updateData(it)
        }
    }


    /**
     * Holds its own copy of the list; setData replaces its contents rather than keeping the
     * caller's list.
     */
    class BadgeAdapter(val context: Context) : RecyclerView.Adapter<BadgeViewHolder>() {
        private val mList: ArrayList<UserMedal.Item> = ArrayList()
        /**
         * Index into mList of the chosen medal, -1 when none is chosen.
         */
        private var mSelectPosition = -1

        override fun getItemCount(): Int = mList!!.size

        /**
         * Reads the current selection from setSelectIndex or the latest tap.
         */
        fun getTargetItem(): UserMedal.Item? {
            if (mSelectPosition == -1) {
                return null
            }
            return mList.get(mSelectPosition)
        }

        fun setData(list: ArrayList<UserMedal.Item>) {
            mList!!.clear()
            mList.addAll(list);
            notifyDataSetChanged()
        }

        fun setSelectIndex(index: Int) {
            mSelectPosition = index
        }

        /**
         * Changes only the first medal whose clubid matches, updating its level in place and
         * redrawing that one row.
         */
        fun updateData(message:LiveEvent.UpgradeBadgeMsg) {
            if (mList.isNullOrEmpty()) {
                return
            }
            for (index in mList.indices) {
                val item = mList[index]
                if (item.clubid.equals(message.medalMessage.clubid)) {
                    item.medal_level = message.medalMessage.new_level
                   notifyItemChanged(index)
                    break
                }
            }
        }

        override fun onBindViewHolder(holder: BadgeViewHolder, position: Int) {
            val item = mList.get(position)
            // The selected row gets the checked icon and darker title; every other row is reset,
            // since holders are reused.
            if (mSelectPosition == position) {
                holder!!.iv_select_icon.setBackgroundResource(R.drawable.cg_checkbox_circle_on)
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.Black_A85))
            } else {
                holder!!.iv_select_icon.setBackgroundResource(R.drawable.cg_checkbox_circle_white)
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.Black_A45))
            }

            holder.tv_title.setText(item.name)
            // Image address is support_team_url + clubid + "_" + level + ".png?seasonid=" +
            // season_id, so a level change from updateData loads a different image.
            GlideUtil.with(context).load(ConfigHelper.getInstance().getStringConfig("support_team_url") + item.clubid + "_" + item.medal_level + ".png?seasonid=" + ConfigHelper.getInstance().getStringConfig("season_id")).into(holder.iv_badge)
            holder!!.container.setOnClickListener {
                // Tapping the selected row clears the choice; tapping another moves it there, and
                // a full rebind redraws both the old and new rows.
                if (mSelectPosition == position) {
                    mSelectPosition = -1
                } else {
                    mSelectPosition = position
                }
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_support_badge, parent, false)
            return BadgeViewHolder(itemView)
        }

    }

    /**
     * Caches the views of one item_support_badge row so binding does not look them up again.
     */
    class BadgeViewHolder : RecyclerView.ViewHolder {
        val container: ConstraintLayout
        val iv_badge: ImageView
        val tv_title: TextView
        val iv_select_icon: ImageView

        constructor(itemView: View) : super(itemView) {
            container = itemView.findViewById(R.id.container)
            iv_badge = itemView.findViewById(R.id.iv_badge)
            tv_title = itemView.findViewById(R.id.tv_title)
            iv_select_icon = itemView.findViewById(R.id.iv_select_icon)
        }
    }
}

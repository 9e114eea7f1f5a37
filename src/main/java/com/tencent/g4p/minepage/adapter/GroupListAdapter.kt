/*
 * Shows the user's groups as a sectioned list, with a header row per section and a row per group
 * showing its icon, name, member count and a show/hide button. The button is styled by
 * GroupViewHolder's JoinButtonStyler. Tapping a row opens the group chat and sends a report.
 * Tapping the button on the user's own private or public group calls viewModel.setGroupPublic and
 * observes the result. On success, updateData rebuilds every section from the current data through
 * buildSections and replaces the list with setNewData, which moves the group into the other
 * section. GroupInfo objects are changed in place during that rebuild.
 */
package com.tencent.g4p.minepage.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.g4p.minepage.model.GroupInfo
import com.tencent.g4p.minepage.model.GroupItemWrap
import com.tencent.g4p.minepage.model.GroupState
import com.tencent.g4p.minepage.viewmodel.GroupViewModel
import com.tencent.gamehelper.R
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.chat.ChatActivity
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper
import com.tencent.gamehelper.view.TGTToast
import com.tencent.tlog.TLog

class GroupListAdapter<W : GroupItemWrap, H : BaseViewHolder>(
    layoutResId: Int,
    headerResId: Int,
    data: List<W>?
) : BaseSectionQuickAdapter<W, H>(layoutResId, headerResId, data), RecyclerItemExposeHelper.OnItemExposeListener {

    /**
     * Must be assigned before any show/hide button is clicked; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: GroupViewModel

    /**
     * Wrappers with no GroupInfo bind nothing here; the base section adapter sends header wrappers
     * to convertHead instead.
     */
    override fun convert(helper: H, item: W) {
        (item.t as GroupInfo?)?.let { group ->
            bindGroup(helper, group)
        }
    }


    override fun convertHead(helper: H, item: W) {
        // The header text comes from the wrapper built by buildSections, one per non-empty
        // section.
        helper.setText(R.id.group_title, item.header)
    }

    /**
     * 处理群组的点击事件和数据绑定
     */
    private fun bindGroup(helper: H, group: GroupInfo) {
        GlideUtil.with(mContext).load(group.groupIcon).apply(OptionsUtil.sAvatarGroupOptions)
            .into(helper.getView<ImageView>(R.id.group_icon))
        helper.setText(R.id.group_name, group.groupName)
        helper.setText(R.id.group_desc, "成员：" + group.memberNum + "人")

        // The same styler as GroupViewHolder, so the button text and colours follow group.state.
        val styler = GroupViewHolder.JoinButtonStyler
        styler.applyStyle(mContext, group.state, helper.getView<TextView>(R.id.btn_join))
        // The listener is set again on every bind because rows are recycled, and it must hold the
        // group now shown in this row.
        helper.getView<View>(R.id.btn_join)
            .setOnClickListener(ToggleShowClickListener(group))

        // 设置点击事件
        helper.itemView.setOnClickListener {
            ChatActivity.startGameChat(mContext, group?.sessionId)
            val map = HashMap<String, String?>()
            // Report type is "2" for isChiguaGroup groups and "1" otherwise.
            map["type"] = (if (group.isChiguaGroup) "2" else "1")
            map["ext1"] = group.sessionId
            map["ext2"] = "12"
            map["ext6"] = AccountMgr.getInstance().myselfUserId.toString()
            map["ext9"] = "1"
            map["ext10"] = "1"
            DataReportManager.reportModuleLogData(106038, 200054, 2, 6, 35, map)
        }

    }

    /**
     * It is an inner class so it can reach viewModel, mContext and updateData, and its observers
     * reuse the captured group.
     */
    inner class ToggleShowClickListener(private val group: GroupInfo) : View.OnClickListener {
        override fun onClick(view: View) {
            // Only MY_PRIVATE and MY_PUBLIC act; any other state makes the click a no-op.
            when (group.state) {
                GroupState.MY_PRIVATE -> { // 公开
                    val data = viewModel.setGroupPublic(true, group.sessionId)
                    // mContext must be a FragmentActivity or the cast throws ClassCastException;
                    // each click attaches a new observer tied to that activity's lifecycle.
                    data.observe(mContext as FragmentActivity, PublicToggleObserver())
                    val map = HashMap<String, String?>()
                    map["ext1"] = group!!.sessionId.toString()
                    DataReportManager.reportModuleLogData(106038, 400029, 4, 6, 31, map)
                }

                GroupState.MY_PUBLIC -> { // 取消公开
                    val data = viewModel.setGroupPublic(false, group.sessionId)
                    data.observe(mContext as FragmentActivity, PrivateToggleObserver())
                    val map = HashMap<String, String?>()
                    map["ext1"] = group!!.sessionId.toString()
                    DataReportManager.reportModuleLogData(106038, 400030, 4, 6, 31, map)
                }

                else -> {}
            }
        }

        /**
         * Status 30000 rebuilds the list with this group marked public; 40000 shows a retry toast;
         * any other status is ignored.
         */
        inner class PublicToggleObserver : Observer<DataResource<Boolean>> {
            override fun onChanged(value: DataResource<Boolean>) {
                when (value.status) {
                    30000 -> {
                        updateData(group.sessionId, true)
                    }

                    40000 -> {
                        TGTToast.showToast("操作失败，请重试！")
                    }

                }
            }
        }

        /**
         * Mirror of PublicToggleObserver: on 30000 the group is rebuilt as private and moved to
         * the hidden section.
         */
        inner class PrivateToggleObserver : Observer<DataResource<Boolean>> {
            override fun onChanged(value: DataResource<Boolean>) {
                when (value.status) {
                    30000 -> {
                        updateData(group.sessionId, false)
                    }

                    40000 -> {
                        TGTToast.showToast("操作失败，请重试！")
                    }

                }
            }
        }

    }

    /**
     * Removes the first wrapper whose group matches sessionId, then stops iterating. The rebuild
     * that follows no longer finds that session, so its false flag changes no group; it only
     * regroups the rest and drops a header whose section became empty.
     */
    fun removeGroupBySessionId(sessionId: String) {
        for (item in getData()) {
            if (item.t != null && (item.t as GroupInfo).sessionId == sessionId) {
                getData().remove(item)
                updateData(sessionId, false)
                break
            }
        }
    }

    /**
     * Orders the shown section by groupId, descending: ids 5, 9, 2 become 9, 5, 2. compareValues
     * ranks null below any value, so with the arguments swapped, null ids go last.
     */
    class GroupIdComparator1<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val item1 = o1 as GroupItemWrap
            val item2 = o2 as GroupItemWrap
            return compareValues(item2.t.groupId, item1.t.groupId)
        }
    }

    /**
     * Orders the hidden section the same way, by groupId descending.
     */
    class GroupIdComparator2<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val item1 = o1 as GroupItemWrap
            val item2 = o2 as GroupItemWrap
            return compareValues(item2.t.groupId, item1.t.groupId)
        }
    }

    /**
     * Builds [shown header, shown groups, hidden header, hidden groups] from the current data. Old
     * headers are skipped, and each group gets a fresh wrapper. The group matching sessionId takes
     * isPublic and state from needSort; the others split by their own isPublic. Example: A public
     * id 3, B private id 7, C private id 1, called with B's session and true, gives shown header,
     * B, A, hidden header, C.
     */
    private fun buildSections(sessionId: String?, needSort: Boolean): MutableList<W> {
        val newData = ArrayList<W>()
        val shown = ArrayList<W>()
        val hidden = ArrayList<W>()

        val list = getData()
        if (list.size > 0) {
            for (item: W in getData()!!) {
                if (item.t == null) {
                    continue
                }
                val group = item.t as GroupInfo?
                if (group!!.sessionId == sessionId) {
                    group.isPublic = needSort
                    if (needSort) {
                        group.state = GroupState.MY_PUBLIC
                        shown.add(GroupItemWrap(group) as W)
                    } else {
                        group.state = GroupState.MY_PRIVATE
                        hidden.add(GroupItemWrap(group) as W)
                    }
                } else {
                    if (group.isPublic) {
                        shown.add(GroupItemWrap(group) as W)
                    } else {
                        hidden.add(GroupItemWrap(group) as W)
                    }
                }
            }
        }

        // A section header is added only when its section has at least one group.
        if (shown.size > 0) {
            newData.add(GroupItemWrap(true, "已展示在个人主页的群聊") as W)
            if (shown.size > 1) {
                shown.sortWith(GroupIdComparator1<W?>())
            }
            newData.addAll(shown)
        }
        if (hidden.size > 0) {
            newData.add(GroupItemWrap(true, "未展示在个人主页的群聊") as W)
            if (hidden.size > 1) {
                hidden.sortWith(GroupIdComparator2<W?>())
            }
            newData.addAll(hidden)
        }
        return newData
    }

    private fun updateData(sessionId: String?, showPublic: Boolean) {
        val newData = buildSections(sessionId, showPublic)
        // Replaces the whole list and refreshes the RecyclerView, so previous positions become
        // invalid.
        setNewData(newData)
    }


    override fun onCreateDefViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): H {
        TLog.d("jdoe", "onCreateDefViewHolder")
        return super.onCreateDefViewHolder(parent, viewType)
    }

    /**
     * Every exposed item is accepted, whatever its position.
     */
    override fun onItemExpose(position: Int, view: View): Boolean {
        return true
    }

}

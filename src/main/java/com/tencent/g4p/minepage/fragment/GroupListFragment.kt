/*
 * Shows a list of group chats, either the signed-in user's own or another user's, picked by
 * comparing the intent's userId with the current account. GroupViewModel's live data goes through
 * updateGroupList into one of two adapters. For the user's own list, buildGroupItems first splits
 * the groups into public and private sections, each with a header row. Chat group events from
 * EventCenter are handled on the UI thread and change rows in place. onViewCreated must call
 * initView before initData and loadData, because both of those use the views and the view model
 * that the earlier steps set up.
 */
package com.tencent.g4p.minepage.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.g4p.minepage.adapter.GroupListAdapter
import com.tencent.g4p.minepage.adapter.UserGroupListAdapter
import com.tencent.g4p.minepage.model.GroupInfo
import com.tencent.g4p.minepage.model.GroupItemWrap
import com.tencent.g4p.minepage.model.GroupState
import com.tencent.g4p.minepage.viewmodel.GroupViewModel
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.event.IEventHandler
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.ExceptionLayout

class GroupListFragment : PGBaseFragment(), IEventHandler {

    /**
     * Created lazily on first use, so a group-dismiss event can create it even when another user's
     * list is shown.
     */
    private val myGroupListAdapter : GroupListAdapter<GroupItemWrap, BaseViewHolder> by lazy {
        GroupListAdapter(R.layout.mine_group_groupitem,
            R.layout.mine_group_groupheader,null)
    }

    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView

    private lateinit var exceptionLayout: ExceptionLayout<View>

    private lateinit var viewModel: GroupViewModel

    /**
     * Stays 0 until initData reads it from the intent; a missing extra also gives 0.
     */
    private var userId: Long = 0L
    /**
     * Set only in initData when viewing another user, so event handlers check isInitialized before
     * using it.
     */
    private lateinit var userGroupListAdapter :UserGroupListAdapter

    class GroupIdComparatorPublic<T> : java.util.Comparator<T>{
        override fun compare(o: T, o1: T): Int {
            // Swapping the arguments sorts by descending groupId: for ids 5 and 9, compare(5, 9)
            // returns compareValues(9, 5) > 0, so 9 comes first.
            return compareValues((o1 as GroupItemWrap).t.groupId,(o as GroupItemWrap).t.groupId)
        }
    }

    class GroupIdComparatorPrivate<T> : java.util.Comparator<T>{
        override fun compare(o: T, o1: T): Int {
            return compareValues((o1 as GroupItemWrap).t.groupId,(o as GroupItemWrap).t.groupId)
        }
    }

    /**
     * Empty input gives an empty list, and a section's header is added only when that section has
     * groups: 3 public and 0 private groups give 4 rows, a header and then 3 groups.
     */
    private fun buildGroupItems(list: List<GroupInfo>): List<GroupItemWrap> {
        val result = ArrayList<GroupItemWrap>()

        val myPublics = ArrayList<GroupItemWrap>()
        val myPrivates = ArrayList<GroupItemWrap>()
        for (item in list) {
            if (item.isPublic) {
                myPublics.add(GroupItemWrap(item))
            } else {
                myPrivates.add(GroupItemWrap(item))
            }
        }
        if (myPublics.size > 0) {
            if (myPublics.size > 1) {
                myPublics.sortWith(GroupIdComparatorPublic())
            }
            result.add(GroupItemWrap(true, "已展示在个人主页的群聊"))
            result.addAll(myPublics)
        }
        if (myPrivates.size > 0) {
            if (myPrivates.size > 1) {
                myPrivates.sortWith(GroupIdComparatorPrivate())
            }
            result.add(GroupItemWrap(true, "未展示在个人主页的群聊"))
            result.addAll(myPrivates)
        }

        return result
    }

    private fun updateGroupList(resource: DataResource<List<GroupInfo>>?) {
        // Both a null resource and null or empty data show the empty-state view instead of the
        // list.
        if (resource == null) {
            exceptionLayout.showNothing()
        } else if (resource.data.isNullOrEmpty()){
            exceptionLayout.showNothing()
        } else {
            exceptionLayout.showResult()

            // 判断是我的群列表还是查看别人群列表
            if (userId == AccountMgr.getInstance().myselfUserId) {
                myGroupListAdapter.setNewData(buildGroupItems(resource.data!!))
            } else {
                userGroupListAdapter?.setData(resource.data!!)
            }
        }
    }

    override fun eventProc(id: EventId?, obj: Any?) {
        // Events can arrive off the main thread, so handling is posted to it and skipped once the
        // fragment is destroyed.
        MainLooper.runOnUiThread {
            if (isDestroyed_()) {
                return@runOnUiThread
            }

            when (id) {
                // The payload is taken as a session id string; any other type is ignored.
                EventId.ON_CHAT_GROUP_DISMISS -> {
                    if (obj is String) {
                        myGroupListAdapter.removeGroupBySessionId(obj)
                    }
                }
                // Leave, join and apply events each set one fixed GroupState on the matching row
                // of another user's list.
                EventId.ON_CHAT_GROUP_LEAVE -> {
                    if (obj is String && this::userGroupListAdapter.isInitialized) {
                        userGroupListAdapter.updateGroupState(obj,GroupState.USER_JOIN)
                    }
                }
                EventId.ON_CHAT_GROUP_JOIN -> {
                    if (obj is String && this::userGroupListAdapter.isInitialized) {
                        userGroupListAdapter.updateGroupState(obj,GroupState.USER_SENDMSG)

                    }
                }
                EventId.ON_CHAT_GROUP_APPLY_JOIN -> {
                    if (obj is String && this::userGroupListAdapter.isInitialized) {
                        userGroupListAdapter.updateGroupState(obj,GroupState.USER_APPLYED)

                    }
                }
                else -> {}
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_grouplist,container,false)
    }

    /**
     * Removes the four registrations made in initEvent, so registration follows the view's
     * lifecycle.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventCenter.getInstance().unregEventProc(EventId.ON_CHAT_GROUP_DISMISS,this)
        EventCenter.getInstance().unregEventProc(EventId.ON_CHAT_GROUP_LEAVE,this)
        EventCenter.getInstance().unregEventProc(EventId.ON_CHAT_GROUP_JOIN,this)
        EventCenter.getInstance().unregEventProc(EventId.ON_CHAT_GROUP_APPLY_JOIN,this)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initEvent()
        initData()
        loadData()

        // The page-view report sets ext6 to the viewed userId and ext9 to "1" for the user's own
        // list or "2" for someone else's.
        val pvMap : MutableMap <String , String > = hashMapOf()
        pvMap["ext6"] = userId.toString()

        if (AccountMgr.getInstance().myselfUserId == userId){
            pvMap["ext9"] = "1"
        }else {
            pvMap["ext9"] = "2"
        }

        DataReportManager.reportModuleLogData(106038,500001,5,6,27,pvMap)

    }

    fun initView() {
        smartRefreshLayout = findViewById(R.id.content) as SmartRefreshLayout
        smartRefreshLayout.setOnRefreshListener {
            // When offline, the refresh ends as failed and shows a toast without reloading.
            if (!NetTools.getInstance().isConnected) {
                smartRefreshLayout.finishRefresh(false)
                TGTToast.showToast(R.string.net_not_work)
                return@setOnRefreshListener
            }
            loadData()
        }
        recyclerView = findViewById(R.id.grouplist) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)

        exceptionLayout = findViewById(R.id.exception_layout) as ExceptionLayout<View>
        exceptionLayout.setNothingTip("没有更多群聊了哦")
    }

    fun initData() {
        val arguments :Intent = activity!!.intent
        // The id comes from the host activity's intent, not from the fragment's arguments.
        userId = arguments.getLongExtra("userId",0)

        viewModel = ViewModelProvider(this).get(GroupViewModel::class.java)
        // Observing with viewLifecycleOwner stops updates after onDestroyView, so updateGroupList
        // never touches a destroyed view.
        viewModel.groupListLiveData.observe(viewLifecycleOwner, Observer {
            updateGroupList(it)
        })

        // 判断是我的群列表还是查看别人群列表
        if (userId == AccountMgr.getInstance().myselfUserId) {
            myGroupListAdapter.viewModel = viewModel
            recyclerView.adapter = myGroupListAdapter

        } else {
            // Only this branch creates userGroupListAdapter; the lazy adapter is given the view
            // model only on the user's own list.
            userGroupListAdapter = UserGroupListAdapter(mContext).apply {
                mUserId = userId
            }
            recyclerView.adapter = userGroupListAdapter
        }
    }

    fun initEvent() {
        EventCenter.getInstance().regEventProc(EventId.ON_CHAT_GROUP_DISMISS,this)
        EventCenter.getInstance().regEventProc(EventId.ON_CHAT_GROUP_LEAVE,this)
        EventCenter.getInstance().regEventProc(EventId.ON_CHAT_GROUP_JOIN,this)
        EventCenter.getInstance().regEventProc(EventId.ON_CHAT_GROUP_APPLY_JOIN,this)

    }

    fun loadData() {
        // The refresh indicator is closed at once, before the fetches start, rather than when
        // results arrive.
        smartRefreshLayout.finishRefresh()
        // Both fetches use the same userId; their results come back through the view model's live
        // data.
        viewModel.fetchGroupList(userId)
        viewModel.fetchHomepageSetting(userId)
    }
}

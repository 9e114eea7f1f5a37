/*
 * Shows a list of chat groups in a RecyclerView and handles joining or entering them. setData
 * replaces the list, and onBindViewHolder fills each GroupViewHolder and hands it the shared join
 * listener, which routes to applyJoinGroup or enterGroupChat by the row's GroupState. A join
 * request is sent only if no apply time was recorded for that session within the last hour. A
 * request that is sent and pending stores the time and switches the row to USER_APPLYED through
 * setJoinStatus and updateGroupState. Entering a chat and opening a group intro each send an
 * analytics report whose ext9 is "1" when mUserId equals the logged-in user's id and "2"
 * otherwise.
 */
package com.tencent.g4p.minepage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tencent.common.media.GameAuthChecker
import com.tencent.g4p.minepage.model.GroupInfo
import com.tencent.g4p.minepage.model.GroupState
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.R
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.chat.ChatActivity
import com.tencent.gamehelper.ui.chat.GroupChatSettingActivity
import com.tencent.gamehelper.ui.chat.pgaccess.PGApplyJoinGroupAccess
import com.tencent.gamehelper.ui.chat.pgaccess.PGCallback
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.gamehelper.view.TGTToast

import org.json.JSONObject

class UserGroupListAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced wholesale by setData; updateGroupState edits the GroupInfo objects in it in place,
     * so the caller's objects change too.
     */
    private var groupList: List<GroupInfo> = mutableListOf()
    /**
     * Compared only with the logged-in user's id to fill the ext9 report field; it stays 0 until
     * the adapter's owner sets it.
     */
    var mUserId: Long = 0

    /**
     * One instance shared by every row through GroupViewHolder.bind. A null group is ignored, and
     * states other than USER_JOIN and USER_SENDMSG do nothing.
     */
    private val listener = object : GroupViewHolder.OnJoinClickListener {
        override fun onJoinClick(group: GroupInfo?, state: GroupState?) {
            val groupInfo = group ?: return
            when (state) {
                GroupState.USER_JOIN -> {
                    applyJoinGroup(context, groupInfo)
                    // This report is sent on every USER_JOIN click, even when applyJoinGroup
                    // returns early because of the auth check or the one-hour cooldown.
                    val map = mutableMapOf<String, String>()
                    map["ext1"] = groupInfo.sessionId
                    map["ext6"] = groupInfo.groupOwnerId.toString()
                    map["ext9"] =
                        if (AccountMgr.getInstance().myselfUserId == mUserId) "1" else "2"
                    DataReportManager.reportModuleLogData(106038, 200460, 2, 6, 33, map)
                }
                GroupState.USER_SENDMSG -> {
                    enterGroupChat(context, groupInfo)
                }
                else->{}
            }
        }

    }

    /**
     * Sends the join request and turns the reply into a toast and a state change. Nothing is sent,
     * and no toast is shown, if the auth check returns true or the cooldown has not passed.
     */
    private fun applyJoinGroup(context: Context, info: GroupInfo) {
        if (GameAuthChecker.checkDataAuthorized(true)) return
        if (canApplyJoinAgain(info.sessionId).not()) {
            return
        }
        PGApplyJoinGroupAccess(info.sessionId, AccountMgr.getInstance().myselfUserId).doSend(
            object : PGCallback {
                override fun onRecvMsg(code: Int, msg: String?, json: JSONObject?) {
                    // A nonzero code shows the server's msg; code 0 is then split by the json
                    // status field.
                    if (code == 0) {
                        if (json == null) {
                            TGTToast.showToast("申请失败，请重试")
                            return
                        }

                        val status = json.optInt("status")
                        when (status) {
                            // Status 0 means the request is pending. The time is stored first so
                            // canApplyJoinAgain blocks a repeat for an hour, then the row is
                            // redrawn as USER_APPLYED.
                            0 -> {
                                TGTToast.showToast("已向群主申请入群")
                                recordApplyTime(info.sessionId)
                                setJoinStatus(info.sessionId, false)
                            }

                            // Status 1 opens the chat directly and leaves the row's state as it
                            // was.
                            1 -> {
                                enterGroupChat(context, info)
                                TGTToast.showToast("已加入群聊")
                            }

                            else -> {
                                TGTToast.showToast("申请失败，请重试")
                            }
                        }
                    } else {
                        TGTToast.showToast(msg)
                    }
                }
            })
    }

    /**
     * Notifies the search protocol with type 0 before opening the chat, then reports with ext10
     * "1". The item-click path that opens the intro reports the same event with ext10 "0".
     */
    private fun enterGroupChat(context: Context, info: GroupInfo) {
        sendSearchGroupChanged(info.sessionId, 0)
        ChatActivity.startGameChat(context, info.sessionId)
        val map = mutableMapOf<String, String>()
        map["type"] = if (info.isChiguaGroup()) "2" else "1"
        map["ext1"] = info.sessionId
        map["ext2"] = "12"
        map["ext6"] = info.groupOwnerId.toString()
        map["ext9"] = if (mUserId == AccountMgr.getInstance().myselfUserId) "1" else "2"

        map["ext10"] = "1"
        DataReportManager.reportModuleLogData(106038, 200054, 2, 6, 35, map)
    }


    /**
     * 发送搜索群状态变更
     * @param sessionId 会话ID
     */
    private fun sendSearchGroupChanged(sessionId: String?, type: Int) {
        PGProtocol.getSearchProtocol().sendSearchGroupChangedMsg(type, sessionId)
    }

    /**
     * Description 是否可以申请入群
     */
    fun canApplyJoinAgain(sessionId: String): Boolean {
        // Must match the key built in recordApplyTime and in GroupViewModel.canApplyJoinAgain, or
        // the stored time is not found.
        val key: String =
            AccountMgr.getInstance().getUserIdKey("CHAT_APPLY_JOIN_GROUP_TIME" + sessionId)
        val duringTime: Long =
            System.currentTimeMillis() - ConfigManager.getInstance().getLongConfig(key)
        // The wait must be strictly more than one hour. For an apply at time T, a check at T+30
        // min gives 1,800,000 and returns false, and one at T+61 min gives 3,660,000 and returns
        // true.
        return duringTime > 60 * 60 * 1000
    }

    /**
     * Changes only the first row with a matching sessionId and redraws the whole list; with no
     * match nothing changes.
     */
    fun updateGroupState(sessionId: String, status: GroupState) {
        for (groupInfo in groupList) {
            if (groupInfo.sessionId == sessionId) {
                groupInfo.state = status
                notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * true puts the row back to USER_JOIN; false marks it USER_APPLYED.
     */
    fun setJoinStatus(sessionId: String, isCanSend: Boolean) {
        if (isCanSend) {
            updateGroupState(sessionId, GroupState.USER_JOIN)
        } else {
            updateGroupState(sessionId, GroupState.USER_APPLYED)
        }
    }

    fun recordApplyTime(sessionId: String) {
        val key: String =
            AccountMgr.getInstance().getUserIdKey("CHAT_APPLY_JOIN_GROUP_TIME" + sessionId)
        // Both canApplyJoinAgain methods read this time back to enforce the one-hour wait.
        ConfigManager.getInstance().putLongConfig(key, System.currentTimeMillis())
    }

    override fun getItemCount(): Int {
        return groupList.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val info = groupList[position]
        // The cast holds because onCreateViewHolder only creates GroupViewHolder.
        val itemHolder = holder as GroupViewHolder
        info.apply {
            GlideUtil.with(context).load(groupIcon).apply(OptionsUtil.sAvatarGroupOptions)
                .into(itemHolder.groupIcon)
            itemHolder.groupName.text = groupName
            itemHolder.groupDesc.text = "成员：${memberNum}人"
            itemHolder.bind(context, info, listener)

            // A member (USER_SENDMSG) goes straight to the chat; any other state, including the
            // MY_ states, opens the group intro instead.
            holder.itemView.setOnClickListener {
                if (info.state == GroupState.USER_SENDMSG) {
                    enterGroupChat(context, info)
                } else {
                    GroupChatSettingActivity.openGroupChatIntro(context, sessionId, 0, 106038)
                    val map = mutableMapOf<String, String>()
                    map["type"] = if (isChiguaGroup()) "2" else "1"
                    map["ext1"] = sessionId
                    map["ext2"] = "12"
                    map["ext6"] = groupOwnerId.toString()
                    map["ext9"] = if (mUserId == AccountMgr.getInstance().myselfUserId) "1" else "2"
                    map["ext10"] = "0"
                    DataReportManager.reportModuleLogData(106038, 200054, 2, 6, 35, map)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.mine_group_groupitem, parent, false)
        return GroupViewHolder(view)
    }

    fun setData(list: List<GroupInfo>) {
        groupList = list
        notifyDataSetChanged()
    }
}

/*
 * Lists the group chats the current user created, lets one be picked, and binds it to the moment
 * id carried in the host activity's intent. initData builds the contact list from SessionMgr's
 * own-group sessions and records each group's session id in mSessionMap. The adapter's selection
 * callback turns the enter button on or off. Pressing enter looks up the session id and sends a
 * BindGossipGroupScene; on success the user is taken into that group chat and the activity closes.
 * initView must run before initData, because the adapter listener and the list assignment use the
 * views it finds.
 */
package com.tencent.gamehelper.ui.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tencent.common.widget.PGLinearLayoutManager
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.manager.ContactManager
import com.tencent.gamehelper.manager.SessionMgr
import com.tencent.gamehelper.model.Contact
import com.tencent.gamehelper.netscene.BaseNetScene
import com.tencent.gamehelper.netscene.BindGossipGroupScene
import com.tencent.gamehelper.ui.adapter.SelectMyGroupAdapter
import com.tencent.gamehelper.ui.chat.util.SessionHelper
import com.tencent.gamehelper.utils.ContextHolder
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter

import org.json.JSONObject

class SelectMyGroupFragment : PGBaseFragment() {


    private lateinit var mAdapter: SelectMyGroupAdapter
    private lateinit var mRecyclerView: RecyclerView

    private lateinit var mCancelBtn: TextView
    private lateinit var mEnterBtn: TextView

    // group id (contact role id) -> session id
    private val mSessionMap = HashMap<Long, String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_selectmygroup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initData()

    }

    private fun initView() {
        mCancelBtn = findViewById(R.id.btn_cancel)
        mCancelBtn.setOnClickListener {
            activity?.finish()
        }

        mEnterBtn = findViewById(R.id.btn_enter)
        mEnterBtn.setOnClickListener {
            onSelectGroup(mAdapter.getSelectedGroupId())
        }
        // The button starts in the greyed, disabled style until the adapter reports a selection.
        mEnterBtn.setBackgroundResource(R.drawable.radius2_black_a4_bg)
        mEnterBtn.setTextColor(mContext.resources.getColor(R.color.Black_A25))
        mEnterBtn.isEnabled = false

        mRecyclerView = findViewById(R.id.grouplist)
        mRecyclerView.layoutManager = PGLinearLayoutManager(mContext)

    }

    private fun initData() {
        mAdapter = SelectMyGroupAdapter(mContext)
        mAdapter.setAdapterListener(object: SelectMyGroupAdapter.IAdapterListener {
            override fun onItemSelected(pos: Int) {
                // A negative position means nothing is selected, so the button goes back to the
                // same disabled look set in initView.
                if (pos >= 0) {
                    mEnterBtn.setBackgroundResource(R.drawable.radius2_g_bran_bg)
                    mEnterBtn.setTextColor(mContext.resources.getColor(R.color.Black_A85))
                    mEnterBtn.isEnabled = true
                }
                else {
                    mEnterBtn.setBackgroundResource(R.drawable.radius2_black_a4_bg)
                    mEnterBtn.setTextColor(mContext.resources.getColor(R.color.Black_A25))
                    mEnterBtn.isEnabled = false
                }
            }

        })

        mRecyclerView.adapter = mAdapter

        val sessionList = SessionMgr.getInstance().myselfGroupSessionList
        val groupList = ArrayList<Contact>()
        // Sessions whose group contact is not found locally are dropped, so they neither appear in
        // the list nor get a session id. If two contacts share a role id, the later session id
        // overwrites the earlier one.
        for (session in sessionList) {
            val group = ContactManager.getInstance().getContact(session.f_groupId)
            if (group != null) {
                groupList.add(group)
                mSessionMap[group.f_roleId] = session.f_sessionId
            }
        }

        mAdapter.setData(groupList)
        mAdapter.notifyDataSetChanged()

    }

    private fun onSelectGroup(groupId: Long) {
        val activity = this.activity!!
        // A missing extra gives 0. If the selected id has no session id mapped, pressing enter
        // does nothing.
        val momentId = activity.intent.getLongExtra("momentId", 0)
        val sessionId = mSessionMap[groupId]
        if (sessionId != null) {
            bindGroup(momentId, sessionId)
        }

    }

    private fun bindGroup(momentId: Long, sessionId: String) {
        val netScene: BaseNetScene = BindGossipGroupScene(momentId, sessionId)
        netScene.setCallback(object : INetSceneCallback {
            override fun onNetEnd(errType: Int, errCode: Int, errMsg: String?, scene: JSONObject?, userData: Any?) {
                // The call counts as a success only when both the error type and the error code
                // are zero. Using the application context and a safe call on activity lets this
                // branch still run if the reply arrives after the fragment has detached.
                if (errType == 0 && errCode == 0) {
                    TGTToast.showToast("已通知感兴趣的人，并在关联动态内显示本群，请等待其他人加群群聊~")
                    SessionHelper.joinGroupChat(ContextHolder.getApplicationContext(), sessionId)
                    activity?.finish()
                }else {
                    TGTToast.showToast(errMsg)
                }
            }

        })
        SceneCenter.getInstance().doScene(netScene)

    }


}

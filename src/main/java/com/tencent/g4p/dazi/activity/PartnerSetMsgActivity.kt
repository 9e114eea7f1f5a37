/*
 * Shows a settings screen with two partner-notification switches, loads their current state from
 * the server, and lets the user change each one. loadSettings fetches the settings, parses the
 * "data" object and passes the result to the adapter, which rebuilds a two-row list;
 * ExceptionLayout switches between loading, result and error views. Each checkbox click first
 * undoes the automatic toggle. A request then runs, and only a successful response changes the
 * row's stored isCheck and redraws the row. The refresh row goes through PartnerMsgController and
 * posts an event, while the apply-expire row sends SetFindPartnerNotify directly.
 */
package com.tencent.g4p.dazi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.g4p.dazi.PartnerMsgController
import com.tencent.g4p.dazi.match.GetFindPartnerNotifySettings
import com.tencent.g4p.dazi.match.SetFindPartnerNotify
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.notification.NotificationUtil
import org.json.JSONObject

class PartnerSetMsgActivity : BaseActivity() {

    private val tag = "PartnerSetMsgActivity"
    private var exceptionLayout: ExceptionLayout<RecyclerView>? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: PartnerSetMsgAdapter? = null

    companion object {
        /**
         * These row-type keys also fix row order: bindSettings adds the refresh row first, so it
         * sits at position 0 and the apply-expire row at position 1.
         */
        private val TYPE_REFRESH_REMIND = 0 //刷新提醒
        private val TYPE_APPLY_EXPIRE_REMIND = 1 //申请过期提醒
        fun start(context: Context) {
            val intent = Intent(context, PartnerSetMsgActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * The result view appears only when both error values are zero and parsing yields a non-null
     * object. A parse exception is logged and falls through to the network-error view, just like a
     * failed request.
     */
    fun loadSettings() {
        exceptionLayout?.showLoading()
        GetFindPartnerNotifySettings().send(object : INetSceneCallback {
            override fun onNetEnd(
                errType: Int,
                errCode: Int,
                errMsg: String?,
                json: JSONObject?,
                userData: Any?
            ) {
                if (errCode == 0 && errType == 0) {
                    var notifySettings: PartnerData.PartnerNotifySettings? = null
                    try {
                        // org.json's optString returns "" for an absent key, and a null json also
                        // yields "", so the parser never receives null.
                        val jsonStr = json?.optString("data") ?: ""
                        notifySettings =
                            JsonUtils.fromJson(jsonStr, PartnerData.PartnerNotifySettings::class.java)
                    } catch (e: Exception) {
                        com.tencent.tlog.b.a(tag, e.message)
                    }
                    if (notifySettings != null) {
                        exceptionLayout?.showResult()
                        adapter?.bindSettings(notifySettings)
                    } else {
                        exceptionLayout?.showNetError()
                    }
                } else {
                    // A failed request shows the server message as a toast. The error view's
                    // refresh operation then lets the user call loadSettings again.
                    TGTToast.showToast(errMsg)
                    exceptionLayout?.showNetError()
                }
            }
        })
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        setContentView(R.layout.activity_set_msg)
        exceptionLayout = findViewById(R.id.exception_layout)
        recyclerView = findViewById(R.id.content)
        // Wires the error view's retry action back to loadSettings, so a failed load can be
        // repeated without leaving the screen.
        exceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                loadSettings()
            }
        })
        // The adapter must be attached before loadSettings runs, because the callback hands the
        // parsed settings to adapter?.bindSettings.
        adapter = PartnerSetMsgAdapter(this)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter
        setTitle("找搭子提醒消息设置")
        loadSettings()
        DataReportManager.reportModuleLogData(
            105073,
            500001,
            5,
            6,
            27,
            null
        )
    }

    /**
     * The `!!` calls make holder creation throw at once if the inflated layout lacks any of these
     * three ids.
     */
    private class PartnerSetMsgViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textview = itemView.findViewById<TextView>(R.id.textview)!!
        val desc = itemView.findViewById<TextView>(R.id.desc)!!
        val checkbox = itemView.findViewById<CheckBox>(R.id.checkbox)!!
    }

    /**
     * isCheck holds the server-confirmed state, which can differ from what the checkbox shows
     * while a request is pending. Click handlers decide their action from this field, not from the
     * checkbox.
     */
    data class PartnerSetMsgData(val type: Int, var isCheck: Boolean)

    private class PartnerSetMsgAdapter(val context: BaseActivity) :
        RecyclerView.Adapter<PartnerSetMsgViewHolder>() {

        private val mList = ArrayList<PartnerSetMsgData>()

        /**
         * Callers pass type 1 for the refresh row and 2 for the apply-expire row. ext1 is 0 when a
         * switch was turned on and 1 when it was turned off.
         */
        private fun reportEvent(type: Int, ext1: Int) {
            val params = HashMap<String, String>()
            params["type"] = type.toString()
            params["ext1"] = ext1.toString()
            DataReportManager.reportModuleLogData(
                105073,
                400044,
                4,
                6,
                38,
                params
            )
        }

        /**
         * On success the row is recorded and drawn as checked, and
         * ON_REFRESH_PARTNER_EVERY_DAY_REMIND is posted with true. On failure only the checkbox is
         * cleared, so the stored state stays false.
         */
        private fun setRefreshMatchUserNotify(holder: PartnerSetMsgViewHolder, position: Int) {
            val type = 0
            PartnerMsgController.openRefreshRemind(
                type,
                {
                    reportEvent(1, 0)
                    setItemChecked(position, true)
                    holder.checkbox.isChecked = true
                    EventCenter.getInstance()
                        .postEvent(EventId.ON_REFRESH_PARTNER_EVERY_DAY_REMIND, true)
                },
                {
                    holder.checkbox.isChecked = false
                }
            )
        }

        override fun onBindViewHolder(holder: PartnerSetMsgViewHolder, position: Int) {
            val data = mList[position]
            when (data.type) {
                TYPE_REFRESH_REMIND -> {
                    holder.textview.text = "每日推荐列表刷新提醒"
                    holder.desc.text = "开启后，每日12:00交友卡刷新后，将向您发送提醒消息"
                    holder.checkbox.isChecked = data.isCheck

                    // The listener is replaced on every bind and captures this bind's data and
                    // position, so it always reads the row's current model object.
                    holder.checkbox.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            //先还原勾选状态，请求成功后再刷新
                            holder.checkbox.isChecked = !holder.checkbox.isChecked
                            // The throttle check comes after the revert, so a click that is too
                            // fast leaves the box showing its confirmed state and sends nothing.
                            if (ThrottledClickListener.isFastClick()) return
                            // If the stored state is on, this is a turn-off request. Its failure
                            // callback re-ticks the box, because the visual toggle was already
                            // undone.
                            if (data.isCheck) {
                                PartnerMsgController.closeRefreshRemind(
                                    0,
                                    {
                                        reportEvent(1, 1)
                                        setItemChecked(position, false)
                                        EventCenter.getInstance().postEvent(
                                            EventId.ON_REFRESH_PARTNER_EVERY_DAY_REMIND,
                                            false
                                        )
                                    },
                                    {
                                        holder.checkbox!!.isChecked = true
                                    }
                                )

                            } else {
                                // Turning the reminder on requires system notifications. The
                                // enable dialog's callback is what finally calls
                                // setRefreshMatchUserNotify.
                                if (NotificationUtil.isNotificationEnabled(context)) {
                                    PartnerMsgController.enableRefreshRemindDialog(
                                        context
                                    ) {
                                        setRefreshMatchUserNotify(holder, position)
                                    }
                                } else {
                                    // With notifications disabled, the box stays clear and the
                                    // user is prompted to enable them. No request is sent.
                                    holder.checkbox!!.isChecked = false
                                    NotificationUtil.promptEnableNotifications(
                                        context,
                                        context.getSupportFragmentManager()
                                    )
                                }
                            }
                        }

                    })
                }

                TYPE_APPLY_EXPIRE_REMIND -> {
                    holder.textview!!.text = "好友申请即将过期提醒"
                    holder.desc!!.text = "开启后，若收到的好友申请，剩余待处理时间不足24小时，将向您发送提醒消息（24小时内至多发送1次）"
                    holder.checkbox!!.isChecked = data.isCheck
                    holder.checkbox!!.setOnClickListener(object : View.OnClickListener {

                        override fun onClick(v: View?) {
                            // Applies the same revert-then-confirm pattern: the box changes only
                            // after updateRemindSetting succeeds and the row is redrawn.
                            holder.checkbox!!.isChecked = !holder.checkbox!!.isChecked
                            if (ThrottledClickListener.isFastClick()) return
                            // Passes the stored state, and updateRemindSetting requests the
                            // opposite value. For example, a stored false sends 1.
                            updateRemindSetting(position, data.isCheck)
                        }

                    })
                }

                else -> {
                    holder.textview!!.text = ""
                    holder.desc!!.text = ""
                }
            }
        }

        override fun getItemCount(): Int {
            return mList.size
        }

        /**
         * Every row type uses the same item layout, so viewType is not used.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartnerSetMsgViewHolder {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_folder_set, parent, false)
            return PartnerSetMsgViewHolder(view)
        }

        /**
         * A flag of exactly 1 means on, and any other value means off. For example,
         * refreshNotifyFlag=1 with applyExpireNotifyFlag=0 gives [(0, true), (1, false)]. Clearing
         * first stops a reload from duplicating rows.
         */
        fun bindSettings(notifySettings: PartnerData.PartnerNotifySettings) {
            mList.clear()
            mList.add(
                PartnerSetMsgData(
                    TYPE_REFRESH_REMIND,
                    notifySettings.refreshNotifyFlag == 1
                )
            )
            mList.add(
                PartnerSetMsgData(
                    TYPE_APPLY_EXPIRE_REMIND,
                    notifySettings.applyExpireNotifyFlag == 1
                )
            )
            notifyDataSetChanged()
        }

        /**
         * The second request field is 1 to enable and 0 to disable. If the stored isCheck is
         * false, the request sends 1. On success it reports (2, 0) and marks the row checked; on
         * failure it shows only a toast, and the box keeps its reverted state.
         */
        fun updateRemindSetting(position: Int, isCheck: Boolean) {
            val req = PartnerData.SetFindPartnerNotifyReq(
                -1,
                if (!isCheck) 1 else 0
            )
            SetFindPartnerNotify(req).send(object : INetSceneCallback {
                override fun onNetEnd(
                    errType: Int,
                    errCode: Int,
                    errMsg: String?,
                    json: JSONObject?,
                    userData: Any?
                ) {
                    if (errCode == 0 && errType == 0) {
                        reportEvent(2, if (isCheck) 1 else 0)
                        setItemChecked(position, !isCheck)
                    } else {
                        TGTToast.showToast(errMsg)
                    }
                }
            })
        }

        /**
         * The bounds check ignores stale positions, for example when a reload has replaced the
         * list while a request was still pending.
         */
        fun setItemChecked(position: Int, isCheck: Boolean) {
            if (position >= 0 && position < mList.size) {
                mList[position].isCheck = isCheck
                notifyItemChanged(position)
            }
        }

    }
}

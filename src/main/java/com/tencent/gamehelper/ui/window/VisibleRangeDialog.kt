/*
 * A bottom-sheet dialog that lets the user choose who may see one feed item, from three options
 * whose ids are the secret types 1, 2 and 4. The caller passes the feed id, current type and page
 * report id through setData, stored in mVisibleBean, which the click path reads. A tap on an
 * unmarked row goes from the adapter to the dialog's listener. That listener filters repeats,
 * sends a report, then issues FeedChangeSecretScene. On success it writes the new type into the
 * same bean, posts it as an event and dismisses; the companion holds static checks on secret types
 * and page ids.
 */
package com.tencent.gamehelper.ui.window

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.component.BottomDialog
import com.tencent.gamehelper.R
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.netscene.BaseNetScene
import com.tencent.gamehelper.netscene.FeedChangeSecretScene
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.utils.NoDoubleClickUtils
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import com.tencent.tlog.b
import org.json.JSONObject

class VisibleRangeDialog(activity: Activity) : BottomDialog(activity) {

    private val TAG = "VisibleRangeDialog"
    private var mRecyclerList:RecyclerView? = null
    private var mAdapter:ItemListAdapter ?= null
    /**
     * Null until setData runs; while null, no report is sent and the request uses feed id 0.
     */
    private var mVisibleBean:FeedVisibleBean ?= null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_select_item
    }

    override fun onClick(v: View?) {

    }

    /**
     * Cancel only dismisses; row selection is handled entirely by the listener set on the adapter
     * here.
     */
    override fun initView() {
        mRecyclerList = findViewById(R.id.recycler_list)
        findViewById<View>(R.id.cancel).setOnClickListener { dismiss() }
        mAdapter = ItemListAdapter()
        mRecyclerList?.adapter = mAdapter
        mRecyclerList?.layoutManager = LinearLayoutManager(context)
        mAdapter?.setOnSelectListener(object :ItemSelectListener{
            override fun onClick(id:Int) {
                // Rapid repeat taps are dropped before any report or request is made.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return
                }
                // Choosing the type the bean already holds sends nothing, so an unchanged setting
                // never reaches the server.
                if (mVisibleBean != null && id == mVisibleBean!!.secretType) {
                    b.a(TAG, "secret is equal, secretType: $id")
                    return
                }
                // The report slot follows the page's reportId: 105001 or 105003 give 5, 101001
                // gives 1, 102010 gives 2, 115006 gives 15, and any other value, or a null bean,
                // keeps 3.
                var reportId = 3
                if (mVisibleBean?.reportId == 105001) {
                    reportId = 5
                }else if (mVisibleBean?.reportId == 105003) {
                    reportId = 5
                }else if (mVisibleBean?.reportId == 101001) {
                    reportId = 1
                }else if (mVisibleBean?.reportId == 102010) {
                    reportId = 2
                }else if (mVisibleBean?.reportId == 115006) {
                    reportId = 15
                }
                // Reporting needs a non-zero reportId; the chosen type is sent as a string index,
                // so 1 becomes "0", 2 becomes "1", 4 becomes "2", and anything else "0".
                if (mVisibleBean != null && mVisibleBean!!.reportId != 0) {
                    val rid = mVisibleBean!!.reportId
                    val map = HashMap<String, String>()
                    map["type"] = when(id) {
                        1 -> "0"
                        2 -> "1"
                        4 -> "2"
                        else -> "0"
                    }
                    DataReportManager.reportModuleLogData(rid, 200523, 2, reportId, 33, map)
                }
                val sceneCenter = SceneCenter.getInstance()
                val scene: BaseNetScene = FeedChangeSecretScene(mVisibleBean?.feedId ?: 0, id)
                scene.setCallback(object : INetSceneCallback {
                    override fun onNetEnd(
                        errCode: Int,
                        subCode: Int,
                        msg: String?,
                        jsonObject: JSONObject?,
                        extra: Any?
                    ) {
                        // Both codes must be zero. Otherwise the server message is shown, the bean
                        // keeps its old type and the dialog stays open for another try.
                        if (subCode == 0 && errCode == 0) {
                            when (id) {
                                1 -> TGTToast.showToast("已设为公开可见")
                                2->TGTToast.showToast("已设为仅好友可见")
                                4 ->TGTToast.showToast("已设为仅自己可见")
                            }
                            mVisibleBean?.secretType = id
                            // Subscribers receive the same bean instance, now carrying the new
                            // secretType, not a copy.
                            EventCenter.getInstance().postEvent(EventId.ON_STG_FEED_ITEM_PRIVACY_UPDATE, mVisibleBean)
                            dismiss()
                        } else {
                            TGTToast.showToast(msg)
                        }
                    }
                })
                sceneCenter.doScene(scene)
            }
        })
    }

    /**
     * 设置数据
     * @param feedId
     * @param secretType
     */
    fun setData(feedId:Long, secretType: Int,reportId:Int) {
        // Replaces any earlier bean. The row mark is set only if initView has already created the
        // adapter.
        mVisibleBean = FeedVisibleBean(feedId,secretType,reportId)
        mAdapter?.updateSelectItem(secretType)
    }
    /**
     * The id is the secret type sent to the server; isSelect drives the check icon.
     */
    private class RangeItemBean(var name:String, var id:Int,var isSelect:Boolean)

    private class VisibleRangeViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        var icon:ImageView ?= itemView.findViewById(R.id.icon)
        var content:TextView ?= itemView.findViewById(R.id.content)
        var selectIcon:ImageView ?= itemView.findViewById(R.id.select_icon)
    }

    private class ItemListAdapter: RecyclerView.Adapter<VisibleRangeViewHolder>() {
        private val mList = arrayListOf(
            RangeItemBean("所有玩家可见",1,false),
            RangeItemBean("仅游戏、社区好友可见",2,false),
            RangeItemBean("仅自己可见",4,false)
        )
        private var mListener:ItemSelectListener? = null
        fun setOnSelectListener(listener: ItemSelectListener) {
            mListener = listener
        }

        /**
         * Marks the first row whose id matches and refreshes only that row. Flags on other rows
         * are left as they are, and an unknown id marks nothing.
         */
        fun updateSelectItem(id:Int){
            for (i in 0 until mList.size) {
                val bean = mList[i]
                if (bean.id == id) {
                    bean.isSelect = true
                    notifyItemChanged(i)
                    break
                }
            }
        }

        override fun onBindViewHolder(holder: VisibleRangeViewHolder, position: Int) {
            val bean = mList[position]
            holder.content?.text = bean.name
            if (bean.isSelect) {
                holder.selectIcon?.visibility = View.VISIBLE
            }else {
                holder.selectIcon?.visibility = View.GONE
            }
            when(bean.id) {
                1->holder.icon?.setBackgroundResource(R.drawable.cg_icon_feedsunlock)
                2->holder.icon?.setBackgroundResource(R.drawable.cg_icon_feedsprivacy)
                4->holder.icon?.setBackgroundResource(R.drawable.cg_icon_feedslock)
            }
            // The listener is re-attached on every bind so it captures the current bean. A marked
            // row ignores taps; any other row passes its id to the dialog.
            holder.itemView.setOnClickListener {
                if (bean.isSelect) {
                    return@setOnClickListener
                }
                mListener?.onClick(bean.id)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VisibleRangeViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_visible_range,parent,false)
            return VisibleRangeViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mList.size
        }
    }

    /**
     * Public because it is posted as the payload of the privacy update event.
     */
    class FeedVisibleBean(var feedId:Long,var secretType:Int,var reportId:Int)

    interface ItemSelectListener {
        fun onClick(id:Int)
    }

    companion object {
        /**
         * True for types 2 and 4, false for 1 and for any other value.
         */
        fun isPrivacy(secretType:Int):Boolean {
            if (secretType == 2 || secretType == 4) {
                return true
            }
            return false
        }

        /**
         * Only the three listed page ids return true; every other id returns false.
         */
        fun canShowVisibleSign(pageId:Int):Boolean {
            if (pageId == 105001 || pageId == 101001 || pageId == 105003)return true
            return false
        }

        /**
         * Returns true only for the four listed page ids.
         */
        fun canRemoveFeed(pageId:Int):Boolean {
            if (pageId == 103001 || pageId == 102010 || pageId == 110002 || pageId == 115009)return true
            return false
        }
    }
}

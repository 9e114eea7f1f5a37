/*
 * Shows the user's backpack as a four-column grid with a detail pane for the selected item, plus
 * "new" labels driven by red-dot records stored in slot 5. onCreate obtains the activity-scoped
 * view model, and onViewCreated then runs initView, initData and initListeners in that order,
 * because each step uses what the one before it created. Every emission of the view model's item
 * list reloads the stored dots, prunes them against the items, refreshes the grid and selects the
 * first item. Clicking an item clears its dot and writes the pruned list back, and exposures and
 * use clicks are reported as behaviour events 1716 and 1717.
 */
package com.tencent.tga.liveplugin.live.functioncenter.view

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.aac.BaseAacDialogFragment
import com.tencent.tga.liveplugin.base.util.TimeUtils
import com.tencent.tga.liveplugin.base.util.UiUtils
import com.tencent.tga.liveplugin.live.common.messagebox.HotpotBeanInSp
import com.tencent.tga.liveplugin.live.common.util.LiveShareUitl
import com.tencent.tga.liveplugin.live.functioncenter.adapter.BackPackAdapter
import com.tencent.tga.liveplugin.live.functioncenter.bean.BackPackBean
import com.tencent.tga.liveplugin.live.functioncenter.modle.FunctionCenterViewModel
import com.tencent.tga.liveplugin.live.store.dialog.StorePurchaseDialog
import com.tencent.tga.liveplugin.report.ReportManager
import org.json.JSONObject

/**
 * Taps on the grid and the use button are the only input; the dialog cannot be cancelled by back
 * or by an outside touch, so the close button is the way out.
 */
class BackPacketDialog : BaseAacDialogFragment() {

    private lateinit var mClose: ImageView
    private lateinit var mRecyclerView: RecyclerView
    private var mBackPackAdapter: BackPackAdapter? = null
    private lateinit var mGoodsName: TextView
    private lateinit var mGoodsDesc: TextView
    private lateinit var mGoodsTime: TextView
    private lateinit var mGoodsUse: TextView
    private lateinit var mEmpty: LinearLayout
    private var mGridManager: GridLayoutManager? = null
    private var mFunctionCenterViewModel: FunctionCenterViewModel? = null
    /**
     * Unexpired backpack dots currently shown as "new" labels, rebuilt by hotpotOperate and shrunk
     * by saveHotPot.
     */
    private var mList: ArrayList<HotpotBeanInSp>? = null

    /**
     * Index of the selected item; it starts at 0 to match the showDescribe(0) call made when data
     * arrives.
     */
    private var mLastPosition = 0

    /**
     * Latest non-empty item list from the view model; every position-based lookup in this class
     * indexes into it.
     */
    private var mBackPackBeanList: List<BackPackBean>? = null

    private lateinit var mGoodContent: RelativeLayout

    /**
     * Sent as UseExpose with event 1716: showDescribe sets it to 1 when the use button is shown
     * (gift pack) and to 2 otherwise.
     */
    private var mUseExpose:Int = 1

    /**
     * 红点
     */
    private var originHotpotList: ArrayList<HotpotBeanInSp>? = null



    /**
     * 筛选未过期的背包红点作为新标签，并移除背包中已不存在物品的红点
     */
    private fun hotpotOperate(){
        val originList = originHotpotList
        if(originList == null){
            return
        }

        // valid_time is scaled by 1000 before it is compared with currentTimeMillis, so it is read
        // as seconds; a dot whose expiry equals the current millisecond still counts as valid.
        var newHotpotList = ArrayList<HotpotBeanInSp>()
        for(item in originList){
            val currentTime = System.currentTimeMillis()
            if(item.dot_type == "backpack" && (item.valid_time * 1000) >= currentTime){
                newHotpotList.add(item)
            }
        }

        if(!newHotpotList.isEmpty()){
            var b: BackPackBean?
            mBackPackBeanList?.let { it ->
                if(it.isEmpty()){
                    return@let
                }
                for(i in 0 until  newHotpotList.size){
                    b  = it.firstOrNull{
                        TextUtils.equals(it.itemid,newHotpotList[i].dot_id)
                    }
                    if(b == null){
                        // A dot whose id matches no item in the bag is dropped. Other dot types
                        // stay in the stored list, and the result is written back to slot 5.
                        originHotpotList = originHotpotList!!.filter {
                            !(TextUtils.equals(it.dot_type,"backpack")  && TextUtils.equals(it.dot_id,newHotpotList[i].dot_id))
                        }as ArrayList<HotpotBeanInSp>
                        LiveShareUitl.saveTabHotid(context,5,originHotpotList.toString())
                    }
                }
            }
        }
        // The labels get a copy of every unexpired backpack dot, and the adapter decides which
        // items show the label.
        mList = ArrayList(newHotpotList)
        mBackPackAdapter?.setNewLabel(mList!!)
    }


    private fun initData() {
        mBackPackAdapter = BackPackAdapter(ArrayList())
        mGridManager = GridLayoutManager(context, 4)
        mRecyclerView.layoutManager = mGridManager
        mRecyclerView.adapter = mBackPackAdapter
        // Each emission reloads the dots from storage, so changes saved elsewhere to slot 5 are
        // picked up the next time the list changes.
        mFunctionCenterViewModel?.mBackPackBeanList?.observe(viewLifecycleOwner, Observer { it ->
            originHotpotList = HotpotBeanInSp.getHotpotBeanList(mContext, 5)
            // With no items, every backpack dot is removed from storage, because no label could
            // match.
            if (it.isNullOrEmpty()) {
                mEmpty.visibility = View.VISIBLE
                mGoodContent.visibility = View.GONE
                originHotpotList = originHotpotList!!.filter {
                    !TextUtils.equals(it.dot_type,"backpack")
                }as ArrayList<HotpotBeanInSp>
                LiveShareUitl.saveTabHotid(context,5,originHotpotList.toString())
            } else {
                mBackPackBeanList = it
                // hotpotOperate runs before setNewData, so the adapter already has the label list
                // when it binds the new items.
                hotpotOperate()
                mBackPackAdapter?.setNewData(it)
                showDescribe(0)
                mEmpty.visibility = View.GONE
                // hot is true when any active label's dot_id equals the first item's itemid, i.e.
                // whether the auto-selected item is shown as new.
                var hot = false
                mList?.let{ it ->
                    for (index in 0 until it.size) {
                        hot = hot || TextUtils.equals(it[index].dot_id, mBackPackBeanList?.get(0)?.itemid)
                    }
                }
                // Reports the exposure of the item selected by default at position 0.
                report(1716,0,hot)
            }
        })
    }

    /**
     * Last "new" state sent with event 1717; it is only re-read when the selection is position 0.
     */
    private var hasNew = false

    private fun initListeners() {
        mBackPackAdapter?.setOnItemClickListener { adapter, view, position ->
            val newLabel: TextView = view.findViewById<TextView>(R.id.backpacket_goods_new_label)
            // Whether the item is new is read from the bound row's label visibility instead of
            // being looked up in mList.
            val hot = newLabel.visibility == View.VISIBLE
            showDescribe(position)
            report(1716, position, hot)
            if (hot) {
                saveHotPot(mBackPackBeanList!![position].itemid)
            }
            // Both the old and the new row are redrawn so the selection highlight moves from one
            // to the other.
            mBackPackAdapter?.setSelectPosition(position)
            mBackPackAdapter?.notifyItemChanged(mLastPosition)
            mLastPosition = position
            mBackPackAdapter?.notifyItemChanged(position)
        }
        mGoodsUse.setOnClickListener {
            if (mLastPosition >= 0) {
                val bean = mBackPackBeanList?.get(mLastPosition)
                val itemType = mBackPackBeanList?.get(mLastPosition)?.item_type
                // Only gift packs open the purchase dialog, with the selected bean and 0L; other
                // item types just fall through to the report.
                if (TextUtils.equals(itemType, "tga_gift_pack")) {
                    bean?.let {
                        StorePurchaseDialog.newInstance(mBackPackBeanList?.get(mLastPosition), 0L).show(context as FragmentActivity, StorePurchaseDialog.TAG)
                    }
                }
                if (mLastPosition == 0) {
                    val viewByPosition = mBackPackAdapter?.getViewByPosition(mRecyclerView, 0, R.id.backpacket_goods_new_label)
                    hasNew = viewByPosition?.visibility == View.VISIBLE
                }
                report(1717, mLastPosition, hasNew)
            }
        }
    }

    private fun initView(containerView: View) {
        mClose = containerView.findViewById(R.id.backpacket_back)
        mClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dismiss()
                // Posts a null event on "red_pot_flesh" so that observers can refresh their red
                // dots after the dots were changed here.
                LiveEventBus.get<Any>("red_pot_flesh").post(null)
            }
        }
        )
        mRecyclerView = containerView.findViewById(R.id.backpacket_recycler)
        mGoodsName = containerView.findViewById(R.id.goods_name)
        mGoodsDesc = containerView.findViewById(R.id.goods_desc)
        mGoodsTime = containerView.findViewById(R.id.goods_time)
        mGoodsUse = containerView.findViewById(R.id.backpacket_use)
        mEmpty = containerView.findViewById(R.id.backpacket_empty)
        mGoodContent = containerView.findViewById(R.id.goods_content)
    }

    private fun report(eventId: Int, position: Int, hasNew: Boolean) {
        val params = JSONObject()
        val itemid = mBackPackBeanList?.get(position)?.itemid
        params.put("ItemID", itemid)

        val num = mBackPackBeanList?.get(position)?.num
        params.put("Num", num)
        val timestamp = mBackPackBeanList?.get(position)?.invalid_timestamp?: 0L
        // Iconid encodes two flags: 3 = has expiry and new, 2 = new only, 1 = expiry only, 0 =
        // neither. A timestamp of 0 or 1 counts as having no expiry.
        if (timestamp > 1 && hasNew) {
            params.put("Iconid", 3)
        } else if (hasNew) {
            params.put("Iconid", 2)
        } else if (timestamp > 1) {
            params.put("Iconid", 1)
        } else {
            params.put("Iconid", 0)
        }
        // UseExpose is only attached to the exposure/click event, not to the use event 1717.
        if(eventId == 1716) {
            params.put("UseExpose", mUseExpose)
        }
        ReportManager.getInstance().report_UserBehavior(eventId, params)
    }


    /**
     * 保存红点被点击数据到sp
     */
    private fun saveHotPot(id:String?){
        val hotpotIdList = mList
        hotpotIdList?.let {
            // When no label is active nothing is changed or saved.
            if(it.size > 0){
                mList = it.filter { it.dot_id != id } as ArrayList<HotpotBeanInSp>?
                mBackPackAdapter?.setNewLabel(mList!!)
                originHotpotList?.let {originList ->
                    originHotpotList = originList.filter { !(TextUtils.equals(it.dot_type,"backpack") && it.dot_id == id) } as ArrayList<HotpotBeanInSp>
                    LiveShareUitl.saveTabHotid(context,5,originHotpotList.toString())
                }
            }
        }
    }

    private fun showDescribe(position: Int) {
        mGoodContent.visibility = View.VISIBLE
        mGoodsName.text = mBackPackBeanList?.get(position)?.name

        mGoodsDesc.text = mBackPackBeanList?.get(position)?.desc

        val timestamp = mBackPackBeanList?.get(position)?.invalid_timestamp?: 0L
        // Same threshold as in report: a timestamp above 1 gets a remaining-time text, anything
        // else leaves the field blank.
        if (timestamp > 1) {
            mGoodsTime.text = TimeUtils.getRemainTimeForBack(timestamp)
        } else {
            mGoodsTime.text = ""
        }

        val itemType = mBackPackBeanList?.get(position)?.item_type
        if (TextUtils.equals(itemType, "tga_gift_pack")) {
            UiUtils.setVisible(true, mGoodsUse)
            mUseExpose = 1
        } else {
            UiUtils.setVisible(false, mGoodsUse)
            mUseExpose = 2
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Transparent)
        // Activity scope means this dialog reads the same view-model instance as the activity's
        // other fragments, so the backpack list can be loaded outside this dialog.
        mFunctionCenterViewModel = getActivityScopeViewModel(FunctionCenterViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tga_dialog_backpacket, container, false)
    }

    override fun onStart() {
        super.onStart()
        val window: Window? = dialog?.window
        if (window != null) {
            val params: WindowManager.LayoutParams? = window?.attributes
            // Expands the dialog window to fill the screen; it runs in onStart because the dialog
            // window exists by then.
            params?.gravity = Gravity.CENTER
            params?.width = RelativeLayout.LayoutParams.MATCH_PARENT
            params?.height = RelativeLayout.LayoutParams.MATCH_PARENT
            window?.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        initView(view)
        initData()
        initListeners()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removing before adding lets show be called while the fragment is already attached,
            // and commitAllowingStateLoss avoids the exception thrown after state was saved; any
            // other failure is only printed.
            val fragmentTransaction: FragmentTransaction = manager.beginTransaction().setReorderingAllowed(true)
            fragmentTransaction.remove(this)
            fragmentTransaction.commitAllowingStateLoss()
            val fragmentTransaction2: FragmentTransaction = manager.beginTransaction().setReorderingAllowed(true)
            fragmentTransaction2.add(this, tag)
            fragmentTransaction2.commitAllowingStateLoss()
            fragmentTransaction2.show(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Convenience overload that shows the dialog through the activity's support fragment manager.
     */
    fun show(activity: FragmentActivity, tag: String) {
        val supportFragmentManager: FragmentManager = activity.supportFragmentManager
        show(supportFragmentManager, tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

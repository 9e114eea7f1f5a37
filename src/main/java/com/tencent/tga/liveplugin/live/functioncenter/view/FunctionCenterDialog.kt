/*
 * Full-screen, non-cancelable dialog that shows function center entries in a three-column grid and
 * routes taps to web pages or other dialogs. onCreate gets the view model and observes its
 * configuration LiveData. Because that observer is bound to the fragment's lifecycle, it only
 * fires once the fragment is started, after initView has found the RecyclerView. Each emission
 * rebuilds the adapter and reports one exposure event per native or H5 entry. handleClick decides
 * per entry what a tap does. The close button and most successful navigations dismiss the dialog
 * and post "red_pot_flesh".
 */
package com.tencent.tga.liveplugin.live.functioncenter.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.tga.liveplugin.base.util.AppLogUtil

import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.aac.BaseAacDialogFragment
import com.tencent.tga.liveplugin.base.util.ToastUtil
import com.tencent.tga.liveplugin.live.common.util.LiveShareUitl
import com.tencent.tga.liveplugin.live.functioncenter.adapter.FunctionCenterAdapter
import com.tencent.tga.liveplugin.live.functioncenter.bean.FunctionCenterBean
import com.tencent.tga.liveplugin.live.functioncenter.modle.FunctionCenterViewModel
import com.tencent.tga.liveplugin.report.ReportManager

import java.net.URI
import java.net.URISyntaxException

class FunctionCenterDialog : BaseAacDialogFragment() {

    private lateinit var mFunctionAdapter: FunctionCenterAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mClose: ImageView
    private var mFunctionCenterViewModel: FunctionCenterViewModel? = null

    private lateinit var mManagerLayout: GridLayoutManager
    private lateinit var mLlRoot: LinearLayout

    /**
     * Holds the most recent configuration list. The item click listener and the close report read
     * it.
     */
    var datas: ArrayList<FunctionCenterBean.CenterConf>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Transparent)
        mFunctionCenterViewModel = getActivityScopeViewModel(FunctionCenterViewModel::class.java)
        mFunctionCenterViewModel?.mFunctionCenterCfg?.observe(this, { list ->
            initData(list)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tga_dialog_function_center, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so its attributes are changed here; MATCH_PARENT in
        // both directions makes the dialog fill the screen.
        val window = dialog?.window
        val attr = window?.attributes
        attr?.gravity = Gravity.CENTER
        attr?.width = WindowManager.LayoutParams.MATCH_PARENT
        attr?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = attr
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back and outside taps are both disabled, so the dialog leaves only through the close
        // button or an item action.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        initView(view)
    }

    /**
     * Every emission replaces the adapter and layout manager rather than updating them, and datas
     * points at the same list the adapter shows.
     */
    private fun initData(functionList : ArrayList<FunctionCenterBean.CenterConf>) {
        datas = functionList
        mRecyclerView.visibility = View.VISIBLE
        mFunctionAdapter = FunctionCenterAdapter(functionList)
        mManagerLayout = GridLayoutManager(context, SPAN_COUNT)
        mRecyclerView.layoutManager = mManagerLayout
        mRecyclerView.adapter = mFunctionAdapter

        mFunctionAdapter.setOnItemClickListener { adapter, view, position ->
            // the last item is the placeholder entry and is not clickable
            if (position == functionList.size - 1) {
                return@setOnItemClickListener
            } else {
                datas?.get(position)?.let { handleClick(it, position) }
            }
        }
        // Picks the exposure report id per entry: type 1 reports 1712 and type 2 reports 1714,
        // each with the entry id. Any other type hits return@forEach, which skips only that entry,
        // like continue.
        var name: Int
        functionList.forEach {
            name = if (it.type == TYPE_NATIVE) {
                1712
            }else if (it.type == TYPE_H5) {
                1714
            }else{
                return@forEach
            }
            ReportManager.getInstance().report_UserBehaviorSingle(
                name,
                "FunctionID",
                it.id)
        }
    }

    /**
     * H5 entries open WebActivity when their value is an http or https URL. Native entries are
     * matched by value against FUNCTION_BAG or FUNCTION_PREDICT. Any other type only shows a toast
     * and logs the type and value.
     */
    internal fun handleClick(data: FunctionCenterBean.CenterConf , position: Int) {
        if (data.type == TYPE_H5) {
            // The entry id is saved through LiveShareUitl on both branches.
            if (isValidUrl(data.value)) {
                ReportManager.getInstance().report_UserBehaviorSingle(
                    1715,
                    "FunctionID",
                    data.id)
                val intent = Intent(mContext, WebActivity::class.java)
                intent.putExtra("url",data.value)
                mContext.startActivity(intent)
                LiveShareUitl.saveH5ActivityId(context, data.id)
                dismiss()
                LiveEventBus.get<Any>("red_pot_flesh").post(null)
            } else {
                // With an invalid URL, the tapped item is still rebound after its id is saved, and
                // the dialog stays open.
                LiveShareUitl.saveH5ActivityId(context, data.id)
                mFunctionAdapter.notifyItemChanged(position)
                // view!! requires the fragment's view to still exist when the tap is handled.
                ToastUtil.show(view!!.context,"暂未开放，敬请期待")
            }
        }else if (data.type == TYPE_NATIVE) {
            // A native value matching neither constant does nothing and leaves the dialog open.
            when(data.value) {
                FUNCTION_BAG -> {
                    ReportManager.getInstance().report_UserBehaviorSingle(
                        1713,
                        "FunctionID",
                        data.id)
                    // The cast requires the host context to be a FragmentActivity. The backpack
                    // dialog is shown first, and then the backpack request is started through the
                    // shared view model.
                    BackPacketDialog().show(context as FragmentActivity,
                        BackPacketDialog::class.java.simpleName)
                    mFunctionCenterViewModel?.getBackPack()
                    dismiss()
                    LiveEventBus.get<Any>("red_pot_flesh").post(null)
                }
                // Unlike the backpack branch, this sends no report and posts no "red_pot_flesh"
                // event.
                FUNCTION_PREDICT -> {
                    PredictRecordDialog().show(context as FragmentActivity,
                        PredictRecordDialog::class.java.simpleName)
                    dismiss()
                }
            }
        }else {
            ToastUtil.show(view!!.context,"暂未开放，敬请期待")
            AppLogUtil.log(TAG,"type:${data.type},value:${data.value}")
        }
    }

    private fun isValidUrl(url: String): Boolean {
        if (TextUtils.isEmpty(url))
            return false
        val uri: URI
        try {
            uri = URI(url)
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            return false
        }

        return if (uri.host == null) {
            false
        } else uri.scheme.equals("http", ignoreCase = true) || uri.scheme.equals("https", ignoreCase = true)

    }

    private fun initListener() {
        mClose.setOnClickListener {
            // IfZero is 0 when datas holds exactly one entry, as with the placeholder-only
            // fallback list, and 1 otherwise, including when datas is null.
            ReportManager.getInstance().report_UserBehaviorSingle(
                1711,
                "IfZero",
                if (datas != null && datas!!.size == 1) 0 else 1)
            dismiss()
            LiveEventBus.get<Any>("red_pot_flesh").post(null)
        }
    }

    private fun initView(root: View) {
        mLlRoot = root.findViewById(R.id.ll_root)
        mClose = root.findViewById(R.id.function_center_close)
        mRecyclerView = root.findViewById(R.id.function_center_recycler)
        initListener()
    }

    /**
     * Removes this fragment from the manager in one transaction, then adds it under the tag in a
     * second one. commitAllowingStateLoss lets both commits run even after the activity has saved
     * its state. Any exception is printed and swallowed, so a failed show does not crash the
     * caller.
     */
    override fun show(manager: FragmentManager, tag: String?) {

        try {

            // 找到之前已经有的fragment， 并将其移除
            val ft = manager.beginTransaction().setReorderingAllowed(true)
            ft?.remove(this)?.commitAllowingStateLoss()
            // 移除后 重新开启新的事物
            val earlierTag = manager.beginTransaction().setReorderingAllowed(true)
            earlierTag?.add(this, tag)
            earlierTag?.commitAllowingStateLoss()
            earlierTag?.show(this)
        }catch ( e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shortcut that uses the activity's support fragment manager.
     */
    fun show(activity: FragmentActivity, tag:String) {
        show(activity.supportFragmentManager,tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The TYPE_ constants are compared with CenterConf.type and the FUNCTION_ constants with
     * CenterConf.value; SPAN_COUNT sets the grid's column count.
     */
    companion object {
        const val TAG = "FunctionCenterDialog"
        const val SPAN_COUNT = 3
        const val FUNCTION_BAG = "my_bag"
        const val FUNCTION_PREDICT = "PredictionRecord"
        const val TYPE_H5 = 2
        const val TYPE_NATIVE = 1
    }

}

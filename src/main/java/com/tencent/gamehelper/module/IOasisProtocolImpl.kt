/*
 * Implements IOasisProtocol for the Oasis screens. Most methods forward to launch helpers on
 * OasisDetailsActivity, WOasisDetailsActivity, OasisTogePlayActivity and OasisMapActivity, or test
 * the type of an Activity or fragment. showZoneDialog has its own flow. It requests the zone list
 * through GameHelperApi and builds a one-column WheelDataPickerView from the response. It then
 * shows the picker as a bottom popup and, on confirm, maps the picked label back to a zone object
 * for the callback.
 */
package com.tencent.gamehelper.module

import android.app.Activity
import android.content.Context
import com.chad.library.a.a.e
import com.chad.library.a.a.i.a
import com.tencent.gamehelper.BaseFragment
import com.tencent.gamehelper.model.UgcCreateItemBean
import com.tencent.gamehelper.protocols.IOasisProtocol
import com.tencent.gamehelper.protocols.ProtocolCallback
import com.tencent.gamehelper.ui.moment.view.OasisMapActivity
import com.tencent.common.ui.WheelDataPickerView
import com.tencent.gamehelper.ui.moment.model.WOasisZonetablistRequest
import com.tencent.gamehelper.ui.moment.model.WOasisZonetablistResponse
import com.tencent.gamehelper.utils.DialogUtil
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi
import com.tencent.gamehelper.ui.oasis.details.view.OasisDetailsActivity
import com.tencent.gamehelper.ui.oasis.home.view.OasisHomeFragment
import com.tencent.gamehelper.ui.oasis.play.view.OasisTogePlayActivity
import com.tencent.gamehelper.ui.oasis.search.provider.OasisItemProvider
import com.tencent.gamehelper.ui.oasis.workdetails.view.WOasisDetailsActivity

class IOasisProtocolImpl : IOasisProtocol {
    /**
     * The four launchOasisDetailsActivity overloads differ in their extra arguments: comment and
     * notification ids, a tab position, or a numeric source id and type.
     */
    override fun launchOasisDetailsActivity(context: Context, modeId: String, notifyType: Int, rootCommentId: String, commentId: String, sourseId: String) {
        OasisDetailsActivity.launch(context, modeId, notifyType, rootCommentId, commentId, sourseId)
    }

    override fun getOasisDetailsActivityClass(): Class<*> {
        return OasisDetailsActivity::class.java
    }

    override fun launchOasisDetailsActivity(context: Context, modeId: String) {
        OasisDetailsActivity.launch(context, modeId)
    }

    override fun launchOasisDetailsActivity(context: Context, modeId: String, tabPosition: Int) {
        OasisDetailsActivity.launch(context, modeId, tabPosition)
    }


    override fun launchWOasisDetailsActivity(context: Context, modeId: String) {
        WOasisDetailsActivity.launch(context, modeId)
    }

    /**
     * Starts OasisTogePlayActivity, passing only the context.
     */
    override fun launchWOasisDiscussionActivity(context: Context) {
        OasisTogePlayActivity.launch(context)
    }

    override fun launchOasisDetailsActivity(context: Context, modeId: String, sourseId: Int, sourseType: Int) {
        OasisDetailsActivity.launch(context, modeId ?: "", sourseId, sourseType)
    }

    override fun checkoutIsOasisDetailsActivity(activity: Activity): Boolean {
        return activity is OasisDetailsActivity
    }

    override fun checkoutIsOasisFragment(fragment: BaseFragment): Boolean {
        return if (fragment != null) {
            fragment is OasisHomeFragment
        } else {
            false
        }
    }

    /**
     * Opens OasisMapActivity with activity, which may be null, and currentMap.
     */
    override fun showMapListDialog(
        activity: Activity?,
        context: Context,
        currentMap: UgcCreateItemBean?,
        oasisUGCModId: String,
        callback: ProtocolCallback
    ) {
        OasisMapActivity.goToOasisMapActivity(activity, currentMap)
    }

    /**
     * Loads the zone list and shows it in a bottom wheel picker ("全部" left out). Confirm passes
     * the picked zone to callback; cancel, or a list that does not load, passes nothing.
     */
    override fun showZoneDialog(activity: Activity?, callback: ProtocolCallback) {
        // Without an activity there is nothing to host the picker, so no request is made and
        // callback is never invoked.
        if (activity == null) {
            return
        }
        // The response arrives later through the NetCallback below, after showZoneDialog has
        // already returned.
        DataApiService.createApi(GameHelperApi::class.java)
            .zonetablist(WOasisZonetablistRequest())
            .enqueue(object : NetCallback<WOasisZonetablistResponse>() {
                override fun onSuccessful(response: Result<WOasisZonetablistResponse>) {
                    // The activity may have finished while the request was in flight, so the
                    // method returns early rather than attach a popup to it.
                    if (activity.isFinishing) {
                        return
                    }
                    // A null data or list ends here with nothing shown. Otherwise zones is the
                    // single source for both the wheel labels and the lookup on confirm; for
                    // example, names [全部, A, B] give zones [A, B].
                    val zones = response.data?.list?.filter { it.zoneName != "全部" } ?: return
                    val picker = WheelDataPickerView(activity)
                    picker.setAdapter(object : WheelDataPickerView.WheelDataAdapter() {
                        override fun getColumnCount(): Int = 1

                        override fun getDefaultPos(columnIndex: Int, parentValue: String?): Int = 0

                        // Labels keep the order of zones, and the default position 0 selects the
                        // first zone.
                        override fun getFirstColumnData(columnIndex: Int): ArrayList<String> =
                            ArrayList(zones.map { it.zoneName })
                    })
                    picker.setCenterTitle("选择版块")
                    picker.setLeftTopText("取消")
                    picker.setRightTopText("确定")
                    val dialog = DialogUtil.showBottomPopupWindow(activity, picker)
                    // Cancel only dismisses the popup; callback is not invoked.
                    picker.setLeftTopBtnOnClickListener { dialog.dissmissDialog(true) }
                    picker.setRightTopBtnOnClickListener {
                        dialog.dissmissDialog(true)
                        // The picked label is matched by name to the first zone with that name, so
                        // duplicate names resolve to the earliest one. If no label comes back or
                        // none matches, callback is not invoked.
                        val name = picker.resultArray.firstOrNull()
                        val zone = zones.firstOrNull { it.zoneName == name }
                        if (zone != null) {
                            callback.callback(zone)
                        }
                    }
                }

                override fun onFail(errorCode: Int) {
                }
            })
    }

    override fun getOasisItemProvider(context: Context, itemType: Int, reportMap: Map<String, String?>): a<*, out e>? {
        return OasisItemProvider(context, itemType, reportMap)
    }
}

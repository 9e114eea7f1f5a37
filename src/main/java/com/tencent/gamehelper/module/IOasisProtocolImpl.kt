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
import com.tencent.gamehelper.ui.oasis.details.view.OasisDetailsActivity
import com.tencent.gamehelper.ui.oasis.home.view.OasisHomeFragment
import com.tencent.gamehelper.ui.oasis.play.view.OasisTogePlayActivity
import com.tencent.gamehelper.ui.oasis.search.provider.OasisItemProvider
import com.tencent.gamehelper.ui.oasis.workdetails.view.WOasisDetailsActivity

/**
 * Routes IOasisProtocol calls to the oasis activities, fragments and item provider.
 */
class IOasisProtocolImpl : IOasisProtocol {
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
     * The discussion entry opens OasisTogePlayActivity.
     */
    override fun launchWOasisDiscussionActivity(context: Context) {
        OasisTogePlayActivity.launch(context)
    }

    /**
     * A null modeId is passed on as an empty string.
     */
    override fun launchOasisDetailsActivity(context: Context, modeId: String, sourseId: Int, sourseType: Int) {
        OasisDetailsActivity.launch(context, modeId ?: "", sourseId, sourseType)
    }

    override fun checkoutIsOasisDetailsActivity(activity: Activity): Boolean {
        return activity is OasisDetailsActivity
    }

    /**
     * A null fragment yields false; otherwise true only for OasisHomeFragment or its subclasses.
     */
    override fun checkoutIsOasisFragment(fragment: BaseFragment): Boolean {
        return if (fragment != null) {
            fragment is OasisHomeFragment
        } else {
            false
        }
    }

    /**
     * Opens OasisMapActivity with currentMap instead of showing a dialog.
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
     * A new OasisItemProvider is built on each call; callers see it only as the imported a type.
     */
    override fun getOasisItemProvider(context: Context, itemType: Int, reportMap: Map<String, String?>): a<*, out e>? {
        return OasisItemProvider(context, itemType, reportMap)
    }
}

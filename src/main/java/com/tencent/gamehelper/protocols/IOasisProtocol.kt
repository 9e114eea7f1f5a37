/*
 * Declares the oasis entry points: launching details and discussion screens, checks on whether a
 * fragment or Activity is an oasis screen, and two picker dialogs that report the user's choice
 * through a ProtocolCallback.
 */
package com.tencent.gamehelper.protocols

import android.app.Activity
import android.content.Context
import com.chad.library.a.a.e
import com.chad.library.a.a.i.a
import com.tencent.gamehelper.BaseFragment
import com.tencent.gamehelper.model.UgcCreateItemBean

interface IOasisProtocol {
    fun launchWOasisDetailsActivity(context: Context, modeId: String)
    fun launchWOasisDiscussionActivity(context: Context)
    fun getOasisDetailsActivityClass(): Class<*>

    fun launchOasisDetailsActivity(context: Context, modeId: String)
    fun launchOasisDetailsActivity(context: Context, modeId: String, tabPosition: Int)
    /**
     * This overload takes a notifyType with root and child comment IDs and a string source ID,
     * unlike the next overload, whose source ID and type are Ints.
     */
    fun launchOasisDetailsActivity(context: Context, modeId: String, notifyType: Int, rootCommentId: String, commentId: String, sourseId: String)
    fun launchOasisDetailsActivity(context: Context, modeId: String, sourseId: Int, sourseType: Int)

    fun checkoutIsOasisFragment(fragment: BaseFragment): Boolean
    fun checkoutIsOasisDetailsActivity(activity: Activity): Boolean

    fun getOasisItemProvider(context: Context, oasisType: Int, clickListener: Map<String, String?>): a<*, out e>?

    fun showMapListDialog(activity: Activity?, context: Context, currentMap: UgcCreateItemBean?, oasisUGCModId: String, callback: ProtocolCallback)

    /**
     * Lets the user pick an oasis zone; callback receives the chosen
     * com.tencent.gamehelper.ui.moment.model.WOasisZonetablistResponse.Zone, or null for none.
     */
    fun showZoneDialog(activity: Activity?, callback: ProtocolCallback)
}

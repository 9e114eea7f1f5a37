/*
 * Opens OasisSingleTogeActivity when a tab view is clicked, passing its tab through DataHolder
 * rather than in the Intent. The new-task flag lets the launch work from a view context that is
 * not an Activity.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.content.Intent
import android.view.View

import com.tencent.gamehelper.ui.oasis.home.net.OasisHomeListTogeResponse
import com.tencent.gamehelper.ui.oasis.play.view.OasisSingleTogeActivity
import com.tencent.gamehelper.utils.DataHolder

internal class TabClickListener(
    private val viewHolder: OasisHomeTogeListAdapter.TabViewHolder,
    private val tab: OasisHomeListTogeResponse.TabInfo
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(viewHolder.itemView.context, OasisSingleTogeActivity::class.java)
        // The tab goes in as a one-element ArrayList under "tab_info", stored before the launch.
        DataHolder.getInstance().setData("tab_info", arrayListOf(tab))
        // 添加 Intent 标志
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        // 启动新的 Activity
        viewHolder.itemView.context?.startActivity(intent)
    }

}

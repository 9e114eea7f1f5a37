/*
 * On click, shows a two-button dialog that sends the user to the game to claim handbook rewards,
 * and reports an exposure event. The left button only closes the dialog. The right button copies
 * the shared view model's reportExt10 extras, tags them with type "2", reports a click event,
 * launches the game through HandbookUtil, and then dismisses. Both reports send null extras when
 * the fragment's shareViewModel or its reportExt10 value is missing.
 */
package com.tencent.gamehelper.ui.handbook.home.view

import android.view.View
import com.tencent.gamehelper.R
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.handbook.home.other.HandbookUtil
import com.tencent.gamehelper.view.CustomDialogFragment

/**
 * [UI 跳转]
 */
 internal class InitUiClickListener(private val seasonFragment: SeasonHandbookFragment): View.OnClickListener{
    override fun onClick(view: View) {
        val dialog03 = CustomDialogFragment()
        dialog03.setTitle("前往游戏领取奖励")
        dialog03.setContent("营地暂不支持直接领取手册奖励，\n请前往游戏手册系统领取")
        dialog03.setLeftButtonText("稍候再说")
        dialog03.setLeftBtnOnClickListener(View.OnClickListener { dialog03.dismiss() })
        dialog03.setRightButtonText("去领取")
        dialog03.setRightButtonTextColorId(R.color.CgLink_600)
        dialog03.setRightOnClickListener(View.OnClickListener {
            var hashMap: HashMap<String, String>? = null
            val home = seasonFragment?.shareViewModel
            val reportExt9 = home?.reportExt10?.value as HashMap<String, String>?

            if (home != null && reportExt9 != null) {
                // The map is copied so that adding "type" leaves the shared extras untouched.
                hashMap = HashMap(reportExt9)
            }
            // 点击前往游戏
            hashMap?.put("type","2")
            DataReportManager.reportModuleLogData(105046, 200304, 2, 5, 29, hashMap)
            HandbookUtil.gotoGame(seasonFragment?.getActivity())
            dialog03.dismiss()
        })
        // requireActivity throws if the fragment is not attached, so this click must come while it
        // is.
        dialog03.show(seasonFragment!!.requireActivity().supportFragmentManager, "HandBook")
        var hashMap2: HashMap<String, String>? = null
        val home2 = seasonFragment!!.shareViewModel
        val reportExt10 = home2?.reportExt10?.value as HashMap<String, String>?
        if (home2 != null && reportExt10 != null) {
            // Unlike the button handler, this passes the shared map itself rather than a copy.
            hashMap2 = reportExt10
        }
        DataReportManager.reportModuleLogData(105046, 200544, 2, 5, 33, hashMap2)
    }
}

/*
 * Hosts DataCenterFragment in a PGActivity with a data-center title. launch starts it with the
 * current user's id in the "userId" extra. Unlike the announcement list's launch, it adds no
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.tencent.gamehelper.ui.information.tgl

import android.content.Context
import android.content.Intent

import com.tencent.common.component.PGActivity
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.ui.information.tgl.fragment.DataCenterFragment

class TglDataCenterActivity : PGActivity() {

    lateinit var mFragment : PGBaseFragment

    /**
     * Each call creates a new fragment and replaces mFragment.
     */
    override fun getFragment(): PGBaseFragment {
        mFragment = DataCenterFragment()
        return mFragment
    }

    override fun getFragmentTitle(): String {
        return "数据中心"
    }

    companion object {

        fun launch(context: Context) {
            val intent = Intent(context, TglDataCenterActivity::class.java)
            val uid = AccountMgr.getInstance().getMyselfUserId()
            intent.putExtra("userId", uid)
            context.startActivity(intent)
        }
    }
}

/*
 * Hosts a ManageFragment under a fixed page title, and launch opens this activity with the
 * signed-in user's id as the "userId" extra.
 */
package com.tencent.gamehelper.ui.information.tgl

import android.content.Context
import android.content.Intent

import com.tencent.common.component.PGActivity
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.ui.information.tgl.fragment.ManageFragment

class TglManagerActivity : PGActivity() {
    lateinit var mFragment: PGBaseFragment
    /**
     * Each call builds a new ManageFragment and stores it in mFragment, which is lateinit and
     * throws if read before the first call.
     */
    override fun getFragment(): PGBaseFragment {
        mFragment = ManageFragment()
        return mFragment
    }

    override fun getFragmentTitle(): String {
        return "作品管理"
    }

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, TglManagerActivity::class.java)
            intent.putExtra("userId", AccountMgr.getInstance().myselfUserId)
            context.startActivity(intent)
        }
    }
}

/*
 * Hosts TglCenterFragment with the internal action bar and title view hidden once the base setup
 * has run. The shared TglCenterDataManager cache lasts only as long as this activity, because
 * onDestroy wipes it.
 */
package com.tencent.gamehelper.ui.information.tgl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.tencent.common.component.PGActivity
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.ui.information.tgl.fragment.TglCenterFragment

/**
 * 创作中心Activity
 */
class TglCenterActivity : PGActivity() {

    lateinit var mFragment : PGBaseFragment

    override fun getFragment(): PGBaseFragment {
        mFragment = TglCenterFragment()
        return mFragment
    }


    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        hideInternalActionBar()
        getTitleView()?.setVisibility(View.GONE)
    }

    override fun onDestroy() {
        // Clearing here means the next visit to the creator center starts with an empty cache
        // instead of data left from this one.
        super.onDestroy()
        //清除创作中心缓存数据
        TglCenterDataManager.clear()
    }

    companion object {

        fun launch(context: Context) {
            val intent = Intent(context, TglCenterActivity::class.java)
            // The current user's id goes in the "userId" extra, the same way as in the other
            // launchers in this package.
            val uid = AccountMgr.getInstance().getMyselfUserId()
            intent.putExtra("userId", uid)
            context.startActivity(intent)
        }
    }

    override fun getFragmentTitle(): String {
        return "创作中心"
    }
}

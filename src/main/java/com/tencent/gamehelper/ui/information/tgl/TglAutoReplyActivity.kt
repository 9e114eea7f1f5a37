/*
 * Hosts AutoReplyFragment in a PGActivity with an auto-reply title and passes activity results on
 * to that fragment. launch starts it with the current user's id under the "userId" extra.
 */
package com.tencent.gamehelper.ui.information.tgl

import android.content.Context
import android.content.Intent

import com.tencent.common.component.PGActivity
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.ui.information.tgl.fragment.AutoReplyFragment

class TglAutoReplyActivity : PGActivity() {

    /**
     * Set in getFragment. It is lateinit, so reading it before that call throws.
     */
    lateinit var mFragment: PGBaseFragment


    override fun getFragment(): PGBaseFragment {
        mFragment = AutoReplyFragment()
        return mFragment
    }

    override fun getFragmentTitle(): String {
        return "自动回复"
    }

    companion object {

        fun launch(context: Context) {
            val intent = Intent(context, TglAutoReplyActivity::class.java)
            val uid = AccountMgr.getInstance().getMyselfUserId()
            intent.putExtra("userId", uid)
            context.startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result without data is dropped entirely, including the super call. A result that
        // arrives after the activity is destroyed reaches the base class but not the fragment.
        data?.let {
            super.onActivityResult(requestCode, resultCode, it)
            if (isDestroyed_) {
                return
            }
            mFragment?.onActivityResult(requestCode, resultCode, it)
        }
    }
}

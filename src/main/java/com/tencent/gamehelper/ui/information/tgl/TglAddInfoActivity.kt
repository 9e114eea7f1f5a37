/*
 * Lets the user pick an information item and sets it as this activity's result. launch passes the
 * current user id; the listener wired in getFragment packs the chosen document id and the bean's
 * release times, title, video flag, icon, id and type into a result intent, marks it RESULT_OK and
 * closes the screen.
 */
package com.tencent.gamehelper.ui.information.tgl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.tencent.common.component.PGActivity
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.ui.information.tgl.fragment.AddInfoFragment

class TglAddInfoActivity : PGActivity() {
    lateinit var mFragment: PGBaseFragment

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, TglAddInfoActivity::class.java)
            intent.putExtra("userId", AccountMgr.getInstance().myselfUserId)
            context.startActivity(intent)
        }
    }

    override fun getFragment(): PGBaseFragment {
        val fragment = AddInfoFragment()
        mFragment = fragment
        fragment.setIListener(object : AddInfoFragment.IListener {
            override fun onSelected(docId: String, bean: InformationBean) {
                val intent = Intent()
                intent.putExtra("docId", docId)
                intent.putExtra("dtRawReleaseTime", bean.rawReleaseTime)
                intent.putExtra("dtReleaseTime", bean.f_releaseTime)
                intent.putExtra("sTitle", bean.f_title)
                intent.putExtra("sIsVideo", bean.f_isVideo)
                intent.putExtra("sIcon", bean.f_icon)
                intent.putExtra("infoId", bean.f_infoId)
                intent.putExtra("infoType", bean.f_infoType)
                // setResult must run before finish for the data to go out with the result; the !!
                // throws if the fragment is no longer attached to an activity.
                mFragment.activity!!.setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        return fragment
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        hideInternalActionBar()
        titleView?.visibility = View.GONE
    }

    override fun getFragmentTitle(): String {
        // Empty title; the title view is hidden in onPgCreate anyway.
        return ""
    }

}

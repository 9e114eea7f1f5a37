/*
 * Runs a three-step identity verification flow in a ViewPager. Page 0 is an input view preset to
 * the mainland China ID certificate type, page 1 is a type-select view, and page 2 is an input
 * view given the type passed to onAreaConfirm. The page views report progress through
 * IdentityProgressListener, which moves mCurIndex forward and keeps the pager in step; back
 * presses move it one page back. openPage supplies the appeal request and user id through the
 * intent. On confirmation, the entered name, id and type go into a ValidIdentityReq sent to
 * validIdentity; on success the reason page opens and this activity finishes.
 */
package com.tencent.gamehelper.ui.identityauth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.AppealData
import com.tencent.gamehelper.ui.identityauth.view.IdentityCertInputView
import com.tencent.gamehelper.ui.identityauth.view.IdentityCertTypeSelectView
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.KeyboardUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi

class IdentityAuthActivity: BaseActivity() {
    /**
     * Page the flow treats as current, from 0 to 2. Every change here is followed by setting
     * view_pager.currentItem, so the two stay equal.
     */
    var mCurIndex: Int = 0
    /**
     * Taken from the intent in onPgCreate. When it is null, onConfirmAppeal does nothing because
     * of the safe-call run.
     */
    var req: AppealData.BaseAppealReq? = null
    var mUserId: Long = 0
    private val mListener = IdentityAuthListener(this)
    private var mAdapter: IdentityAuthAdapter? = null

    var view_pager: ViewPager? = null
    private var iv_back:ImageView? = null

    private fun initTitle() {
        hideInternalActionBar()
        val topView = findViewById<FrameLayout>(R.id.identity_auth_topbar)
        // The cast assumes the top bar sits in a LinearLayout. The top margin of the status bar
        // height keeps the bar below the status bar once the internal action bar is hidden.
        val lp = topView.layoutParams as LinearLayout.LayoutParams
        lp.topMargin = StatusBarUtil.getStatusBarHeight()
        iv_back = findViewById(R.id.iv_back)
        iv_back?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // Rapid repeated back presses are ignored, so one quick double tap cannot skip two pages.
        if(ThrottledClickListener.isFastClick()){
            return
        }
        // Back steps one page toward the start, for example from 2 to 1. Only on page 0 does the
        // activity itself close, and the keyboard is hidden in both cases.
        if(mCurIndex != 0){
            mCurIndex--
            view_pager?.currentItem = mCurIndex
        }else{
            super.onBackPressed()
        }
        KeyboardUtil.hideKeybord(window.decorView)
    }

    override fun onPgCreate(bundle: Bundle?) {
        super.onPgCreate(bundle)
        setContentView(R.layout.activity_identity_auth)
        initTitle()
        view_pager = findViewById(R.id.view_pager)
        // With only three pages, the furthest page is two away from any current page. A limit of 3
        // therefore keeps every created page alive, so its entered input survives back and forth
        // navigation.
        view_pager?.offscreenPageLimit = 3
        mAdapter = IdentityAuthAdapter(this, mListener)
        view_pager?.adapter = mAdapter

        req = intent.getSerializableExtra(REQ_CONSTANT) as AppealData.BaseAppealReq?
        mUserId = intent.getLongExtra(USER_ID, 0)
    }

    /**
     * Each callback returns early when the flow is already on its target page, so a repeated call
     * does not reset the pager.
     */
    private class IdentityAuthListener(private val activity: IdentityAuthActivity) : IdentityProgressListener{
        override fun onAreaChoose() {
            if(activity.mCurIndex == 1){
                return
            }
            activity.mCurIndex = 1
            activity.view_pager?.currentItem = activity.mCurIndex
        }

        override fun onAreaConfirm(type: Int) {
            if(activity.mCurIndex == 2){
                return
            }
            activity.mCurIndex = 2
            activity.view_pager?.currentItem = activity.mCurIndex
            // Page 2 is THIRD_TYPE, built as IdentityCertInputView. If it is not instantiated yet
            // the lookup yields null and the type is not applied.
            val currentView:View? = activity.mAdapter?.getTargetView(activity.mCurIndex)
            if (currentView is IdentityCertInputView){
                currentView.setType(type)
            }
        }

        override fun onConfirmAppeal(name: String, identityId: String, identityType: Int) {
            activity.req?.run {
                // The entered name, id and type are written onto the ValidIdentityReq built from
                // the activity's req.
                AppealData.ValidIdentityReq.getValidIdentityReq(this).run {
                    this.name = name
                    this.identityId = identityId
                    this.identityType = identityType
                    // also exposes the request as it, which is later handed to
                    // AppealReasonActivity on success.
                    this.also {
                        activity.showProgress("")
                        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi)
                            .validIdentity(this)
                            .enqueue(object : NetCallback<AppealData.ValidIdentityRsp>() {
                                override fun onSuccessful(response: Result<AppealData.ValidIdentityRsp>) {
                                    activity.hideProgress()
                                    // The check passes only when both result and returnCode are 0;
                                    // any other value shows the server's returnMsg instead.
                                    if (response.result == 0 && response.returnCode == 0) {
                                        // 通过校验
                                        AppealReasonActivity.openPage(activity, activity.mUserId, it)
                                        activity.finish()
                                    } else {
                                        TGTToast.showToast(response.returnMsg)
                                    }
                                }

                                override fun onFail(err: Int, msg: String?) {
                                    activity.hideProgress()
                                    TGTToast.showToast(msg)
                                }

                                // This failure variant has no message, so it only dismisses the
                                // progress dialog.
                                override fun onFail(err: Int) {
                                    activity.hideProgress()
                                }
                            })
                    }

                }

            }
        }
    }

    private class IdentityAuthAdapter(val context: Context, val listener: IdentityProgressListener) : PagerAdapter(){
        /**
         * Maps pager position to page type; getCount is its size, so positions run from 0 to 2.
         */
        private val mList = arrayListOf<Int>(FIRST_TYPE, SECOND_TYPE, THIRD_TYPE)
        private val mViews = arrayListOf<View?>()

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
            // Clearing the slot makes getTargetView return null for a page that is no longer
            // attached.
            mViews[position] = null
        }

        override fun getCount(): Int {
            return mList.size
        }

        fun getTargetView(index:Int):View?{
            // mViews grows only as pages are instantiated, so an index beyond its size returns
            // null instead of throwing.
            return if(index >= mViews.size){
                null
            }else{
                mViews[index]
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val type:Int = mList[position]
            val view = when(type){
                FIRST_TYPE -> IdentityCertInputView(context).run {
                        setListener(this@IdentityAuthAdapter.listener)
                        setType(AppealData.CERT_TYPE.CERT_TYPE_CS_CHINA_ID.id)
                        this
                    }
                SECOND_TYPE -> IdentityCertTypeSelectView(context).also {
                    it.setListener(listener)
                }
                THIRD_TYPE -> IdentityCertInputView(context).also {
                    it.setListener(listener)
                }
                else -> {
                    View(context)
                }
            }
            // Pads with nulls so the slot exists even if pages are created out of order;
            // instantiating position 2 first grows the list to [null, null, null] before storing.
            while(mViews.size <= position){
                mViews.add(null)
            }
            container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            mViews[position] = view
            return view
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // This identity check works because instantiateItem returns the page view itself as
            // the key object.
            return view == `object`
        }
    }


    interface IdentityProgressListener {
        fun onAreaChoose()
        fun onAreaConfirm(type: Int)
        fun onConfirmAppeal(name: String, identityId: String, identityType: Int)
    }

    companion object{
        /**
         * The extra keys must match between openPage and onPgCreate. The three type values double
         * as pager positions through mList.
         */
        val REQ_CONSTANT = "REQ_CONSTANT"
        val FIRST_TYPE = 0
        val SECOND_TYPE = 1
        val THIRD_TYPE = 2
        val USER_ID = "USER_ID"
        /**
         * The request is put as a Serializable extra, which onPgCreate reads back with
         * getSerializableExtra.
         */
        fun openPage(context: Context, userId: Long, req: AppealData.BaseAppealReq){
            val i = Intent(context, IdentityAuthActivity::class.java)
            i.putExtra(REQ_CONSTANT, req)
            i.putExtra(USER_ID, userId)
            context.startActivity(i)
        }
    }


}

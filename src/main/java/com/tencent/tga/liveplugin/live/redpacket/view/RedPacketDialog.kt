/*
 * Shows a non-cancelable dialog that pages through red packets in a ViewPager and updates a title
 * and an "n/total" counter for the selected page. Data comes from an activity-scoped
 * RedPacketViewModel. Each emission of the sorted list rebuilds the pager, and a second LiveData
 * fills a danmu overlay. LiveEventBus events hide that overlay or patch one packet's state in
 * place. Page views are RedPacketOpenView instances tagged with their position; they are pooled in
 * mViewList when destroyed and reused on creation. Fullscreen mode, set by show(activity, tag,
 * isFullscreen) or by rotating to landscape, enlarges the window and scales the content down.
 */
package com.tencent.tga.liveplugin.live.redpacket.view

import android.content.res.Configuration
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.aac.BaseCompatDialogFragment
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.live.common.util.TextUitl
import com.tencent.tga.liveplugin.live.redpacket.RedPagerPageTransformer
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketResp
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketUserResp
import com.tencent.tga.liveplugin.live.redpacket.bean.UpdateBean
import com.tencent.tga.liveplugin.live.redpacket.model.RedPacketViewModel

class RedPacketDialog : BaseCompatDialogFragment() {

    private lateinit var mViewPager: ViewPager
    private lateinit var mTitle: TextView
    private var mOpenView: RedPacketOpenView? = null
    private var mViewModel: RedPacketViewModel? = null
    private var mDataList: ArrayList<RedPacketResp.RedPacketBean>? = null
    /**
     * Pool of page views that destroyItem has detached; instantiateItem takes from its front
     * before creating a new view.
     */
    private var mViewList: ArrayList<RedPacketOpenView>? = null
    private lateinit var mCloseIv:ImageView
    private lateinit var mCloseIvLandscape:ImageView
    private lateinit var mTextIndex:TextView
    private lateinit var mDanmuContainer:RelativeLayout
    private var mDanmuView: RedPacketDanMuView? = null
    /**
     * Stay time passed to every pageSelected call; updateTime sets it.
     */
    private var mStayTime:Int = 0
    private lateinit var mRoot:RelativeLayout
    private var mInit:Boolean =false
    /**
     * Position of the previously selected page, so onPageSelected can deselect its view after
     * selecting the new one.
     */
    private var mPosition:Int = 0

    companion object{
        val TAG = RedPacketDialog::class.java.simpleName
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removes any earlier instance of this fragment before adding it again.
            // commitAllowingStateLoss keeps the commit from throwing after the host has saved its
            // state.
            manager.beginTransaction().setReorderingAllowed(true).remove(this).commitAllowingStateLoss()
            val transaction = manager.beginTransaction()
            transaction.setReorderingAllowed(true)
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
            transaction.show(this)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.tga_dialog_redpacket, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Transparent)
        // The view model is scoped to the activity, so this dialog sees the same LiveData that
        // other activity components post to.
        mViewModel = getActivityScopeViewModel(RedPacketViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = dialog
        if(null != dialog) {
            // The dialog can only be closed through the two close icons, which call dismiss().
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
        }
        initView(view)
    }

    private fun initView(root: View) {
        mTitle = root.findViewById(R.id.redPacket_title)
        mViewPager = root.findViewById(R.id.viewpager)
        mTextIndex = root.findViewById(R.id.redPacket_index)
        mDanmuContainer = root.findViewById(R.id.danmu_container)
        mCloseIv = root.findViewById(R.id.tga_redpacket_close)
        mCloseIvLandscape = root.findViewById(R.id.tga_redpacket_close_landscape)
        mRoot = root.findViewById(R.id.root)
        mCloseIv.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        mCloseIvLandscape.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        // Only one close icon is shown at a time. updateView later switches between them by
        // fullscreen mode instead of orientation.
        if(DeviceUtils.isVerticalScreen(context)) {
            mCloseIv.visibility = View.VISIBLE
        }else{
            mCloseIvLandscape.visibility = View.VISIBLE
        }
        initData()
    }

    /**
     * Builds the title text, enlarging both numbers to 18dp. With number1 = 12 and number2 =
     * "500", the four-character prefix makes the first span cover indices 4..6. The six-character
     * middle text starts the second span at 12 and ends it at 15.
     */
    fun generateTitle(number1: Int, number2: String): SpannableStringBuilder {
        val ssb = SpannableStringBuilder("本轮派出" + number1 + "个红包,瓜分" + number2 + "赛事币")
        val absoluteSizeSpan = AbsoluteSizeSpan(18, true)
        ssb.setSpan(absoluteSizeSpan, 4, ("本轮派出" + number1).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val stringBuilder = AbsoluteSizeSpan(18, true)
        ssb.setSpan(stringBuilder,
            ("本轮派出" + number1 + "个红包,瓜分").length,
            ("本轮派出" + number1 + "个红包,瓜分" + number2).length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return ssb
    }

    fun initData() {
        mViewList = ArrayList()
        // Each new list replaces mDataList and rebuilds the adapter, so page views are re-bound
        // from scratch.
        mViewModel?.mSortRedPacketBeanList?.observe(viewLifecycleOwner,
            object : Observer<ArrayList<RedPacketResp.RedPacketBean>?> {
                override fun onChanged(value: ArrayList<RedPacketResp.RedPacketBean>?) {
                    mDataList = value

                    initViewPager()
                }})
        mViewModel?.mUserBeanForDanmu?.observe(viewLifecycleOwner,
            object : Observer<ArrayList<RedPacketUserResp.RedPacketUserBean>> {
                override fun onChanged(value: ArrayList<RedPacketUserResp.RedPacketUserBean>) {
                    //弹幕
                    if(null == mDanmuView){
                        // The danmu view is created once and re-attached on every emission.
                        // removeAllViews first detaches it, so addView never sees a view that
                        // already has a parent.
                        mDanmuView = RedPacketDanMuView(context)
                    }
                    mDanmuContainer.removeAllViews()
                    mDanmuContainer.addView(mDanmuView)
                    mDanmuView?.initData(value)
                    mDanmuContainer.visibility = View.VISIBLE
                }})

        // Bus observers are tied to the fragment's lifecycle, not the view's, unlike the two
        // LiveData observers above.
        LiveEventBus.get<Any>("red_packet_danmu_dismiss").observe(
            this,
            object : Observer<Any?> {
                override fun onChanged(value: Any?) {
                    if(mDanmuContainer.visibility == View.VISIBLE){
                        mDanmuContainer.visibility = View.GONE
                    }
                }

            })

        LiveEventBus.get<UpdateBean>("red_packet_open_update", UpdateBean::class.java).observe(
            this,
            object : Observer<UpdateBean?> {
                override fun onChanged(value: UpdateBean?) {
                    value?:return
                    updateData(value.position, value.bean)
                }

            })
    }

    /**
     * Mutates the bean held in mDataList in place; the adapter is not notified. A
     * remaining-envelope update copies the count and critical level, and any other update marks
     * the packet as over.
     */
    private fun updateData(position: Int, redPacketBean: RedPacketResp.RedPacketBean) {
        val bean = mDataList?.get(position)
        if(null != bean){
            if(redPacketBean.isRemainRedEnvelope){
                bean.isRemainRedEnvelope = true
                bean.openRemainCnt = redPacketBean.openRemainCnt
                bean.openCriticalLevel = redPacketBean.openCriticalLevel
            }else {
                bean.hasOver = true
            }
        }
    }

    private fun initViewPager() {
        mViewPager.clipChildren = false
        mViewPager.adapter = MyPagerAdapter()
        mViewPager.setPageTransformer(true, RedPagerPageTransformer())
        // Keeps up to five pages on each side of the current one attached, so fewer views pass
        // through the pool while swiping.
        mViewPager.offscreenPageLimit = 5
        mViewPager.currentItem = 0
        // Page margin is 18dp only in fullscreen mode.
        mViewPager.pageMargin = if(isFullscreen) DeviceUtils.dip2px(mViewPager.context, 18F) else 0


        mViewPager.setOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            // Order matters here: the new page is found by its tag and selected first, then the
            // old page at mPosition is deselected, and only then is mPosition moved forward.
            // Selecting any page also hides the danmu overlay.
            override fun onPageSelected(position: Int) {
                try {
                mTitle.text =
                    generateTitle(
                        mDataList?.get(position)?.hongbao_cnt?: 0,
                        TextUitl.formatSupportBigNum(
                            mDataList?.get(position)?.hongbao_amount ?: 0, true).toString())
                mTextIndex.text = String.format("%d/%d", (position + 1), mDataList?.size ?: 0)
                (mViewPager.findViewWithTag<RedPacketOpenView>(position))!!.pageSelected(true, mStayTime)
                (mViewPager.findViewWithTag<RedPacketOpenView>(mPosition))?.pageSelected(false, mStayTime)
                mPosition = position
                    dismissDanmu()
                }catch (e:Exception){}
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun dismissDanmu(){
        mDanmuContainer.removeAllViews()
        mDanmuContainer.visibility = View.GONE
    }

    /**
     * Resets mPosition to 0 so that, on the next showing, deselection tracking starts from the
     * first page, matching instantiateItem's setup of page 0.
     */
    override fun dismiss() {
        mDanmuContainer.removeAllViews()
        mDanmuContainer.visibility = View.GONE
        mPosition = 0
        super.dismiss()
    }

    /**
     * Releases each pooled view in mViewList, then the danmu view.
     */
    fun releaseView(){
        if(null != mViewList && mViewList?.size ?: 0 > 0){
            for (i in mViewList!!.indices){
                mViewList?.get(i)?.releaseView()
            }
        }
        mDanmuView?.release()
    }

    /**
     * Only affects pageSelected calls made after it; already selected pages keep their earlier
     * time.
     */
    fun updateTime(time:Int){
        mStayTime = time
    }

    inner class MyPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return mDataList?.size ?: 0
        }

        override fun getPageWidth(position: Int): Float {
            return 1f
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * Stops the outgoing page and returns it to the pool before removing it from the
         * container.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            if(`object` is RedPacketOpenView){
                `object`.stop()
                mViewList?.add(`object`)
            }
            container.removeView(`object` as View)
        }

        /**
         * A pooled view is reused when one exists, otherwise a new view is created. Either way it
         * is bound to its packet and tagged with position, which onPageSelected's findViewWithTag
         * depends on.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            try {
                if(null != mViewList && mViewList?.size != 0) {
                    mOpenView = mViewList?.get(0)
                    mViewList?.removeAt(0)
                } else {
                    mOpenView = RedPacketOpenView(context!!)
                }
                mOpenView?.initData(mDataList?.get(position),position, mDataList?.size ?: 0)
                mOpenView?.tag = position
                // ViewPager does not call onPageSelected for the initial page, so page 0 sets the
                // title and counter and marks itself selected here.
                if(position == 0 ) {
                    mTitle.text = generateTitle(
                        mDataList?.get(position)?.hongbao_cnt ?: 0,
                        TextUitl.formatSupportBigNum(
                            mDataList?.get(position)?.hongbao_amount ?: 0L, true).toString())
                    mOpenView?.pageSelected(true, mStayTime)
                    mTextIndex.text = String.format("%d/%d", 1, mDataList?.size)
                    mInit = true
                }
                container.addView(mOpenView)
                return mOpenView as View
            }catch (e:Exception){
                e.printStackTrace()
                // Returns the last view handled if it exists; otherwise the call fails with
                // NullPointerException.
                return mOpenView?: throw NullPointerException()
            }
        }

    }

    /**
     * Stores the mode before showing, so onStart applies it through updateView.
     */
    fun show(activity: FragmentActivity, tag: String,isFullscreen: Boolean) {
        this.isFullscreen = isFullscreen
        show(activity.supportFragmentManager, tag)
    }

    override fun onStart() {
        super.onStart()
        updateView(isFullscreen)
    }

    private fun updateView(fullscreen: Boolean) {
        dialog?.window?.let {
            val params = it.attributes
            // In fullscreen the window height is the screen height plus 40dp; otherwise it matches
            // the parent.
            params.height = if(fullscreen) DeviceUtils.getScreenHeight(context)+DeviceUtils.dip2px(context,40F) else WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = params
        }
        mRoot.apply {
            // Fullscreen shrinks the content to 80% and lifts it by 20dp, with the title raised a
            // further 3dp.
            scaleX = if(fullscreen) 0.8F else 1.0F
            scaleY = if(fullscreen) 0.8F else 1.0F
            translationY = if(fullscreen) -DeviceUtils.dip2pxF(this@RedPacketDialog.context,20F)else DeviceUtils.dip2pxF(this@RedPacketDialog.context,0F)
        }
        mTitle.translationY = -DeviceUtils.dip2pxF(context,if(fullscreen) 3F else 0F)
        mCloseIv.visibility = if(fullscreen) View.GONE else View.VISIBLE
        mCloseIvLandscape.visibility = if(fullscreen) View.VISIBLE else View.GONE
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        // Landscape is treated as fullscreen and portrait as windowed, whatever mode show() was
        // given.
        updateView(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        super.onConfigurationChanged(newConfig)
    }
    
}

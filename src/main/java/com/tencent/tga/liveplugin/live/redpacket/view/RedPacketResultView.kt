/*
 * Shows the result of opening a red packet as a flippable card. The front is either the prize face
 * (title, critical label, count-up amount, team logo) or the no-prize face, and the back is a
 * ranking list. showResult picks the front face, loads its background and logo, and starts the
 * count-up. Tapping a "others" button asks RedPacketViewModel for the user list. The observer
 * fills the list and flips to the back, and tapping the prize button again flips back.
 * mIsRemainRedEnvelope, mRedPacketBean and isShowBack are shared by every path, and initView must
 * run before showResult because the view fields are lateinit.
 */
package com.tencent.tga.liveplugin.live.redpacket.view

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.gamehelper.tga.R
import com.tencent.tga.glide.TGAGlide
import com.tencent.tga.liveplugin.base.aac.BaseViewProvider
import com.tencent.tga.liveplugin.base.aac.view.AccRelativeLayout
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.base.util.ToastUtil
import com.tencent.tga.liveplugin.live.common.font.HPTextView
import com.tencent.tga.liveplugin.live.redpacket.adapter.RedPacketResultAdapter
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketResp
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketUserBeanWithId
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketUserResp
import com.tencent.tga.liveplugin.live.redpacket.model.RedPacketViewModel
import com.tencent.tga.liveplugin.report.ReportManager

import java.util.ArrayList

/**
 * @Desc: 展示红包结果界面
 **/
class RedPacketResultView : AccRelativeLayout, View.OnClickListener {
    private val TAG: String = RedPacketResultView::class.java.simpleName
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var mRedPacketViewModel: RedPacketViewModel? = null
    /**
     * Set by showResult. Its hongbao_activity_id filters incoming user lists and is sent with
     * every list request and report.
     */
    private var mRedPacketBean: RedPacketResp.RedPacketBean? = null
    /**
     * Chooses the front face: true means the prize container, false means the no-prize container.
     * It is read again later by image callbacks, flips and list requests.
     */
    private var mIsRemainRedEnvelope: Boolean = false
    private var userObserver: Observer<RedPacketUserBeanWithId>? = null
    /**
     * True while the ranking list is the face turned toward the user. Only flipCard changes it.
     */
    private var isShowBack: Boolean = false
    private lateinit var mRootRelativeLayout: RelativeLayout
    private lateinit var mNoPrizeContainer: RelativeLayout
    private lateinit var mPrizeContainer: RelativeLayout
    private lateinit var mResultListRelative: RelativeLayout
    private lateinit var mNoPrizeOthers: TextView
    private lateinit var mNoPrizeDesc: TextView
    private lateinit var mTeamLogoOne: ImageView
    private lateinit var mResultTitle: TextView
    private lateinit var mResultDesc: TextView
    private lateinit var mResultPrizeNum: HPTextView
    private lateinit var mLabel: ImageView
    private lateinit var mTeamLogoTwo: ImageView
    private lateinit var mResultOthers: TextView
    private lateinit var mRedPacketDescribe: TextView
    private lateinit var mResultList: RecyclerView
    private lateinit var mReadMyselfIcon: TextView
    /**
     * Recreated on every initAdapter call.
     */
    private var mLinearLayoutManager: LinearLayoutManager? = null
    /**
     * The two sets are loaded once and only retargeted per flip. The out set turns the current
     * face away, and the in set turns the other face into view.
     */
    private var mRightOutSet: AnimatorSet? = null
    private var mLeftInSet: AnimatorSet? = null

    /**
     * Inflates the layout into this view and binds the fields. Touching any lateinit field before
     * this runs throws UninitializedPropertyAccessException.
     */
    override fun initView(inflater: LayoutInflater?) {
        inflater?.inflate(R.layout.tga_view_redpacket_result, this)
        initViews()
    }

    private fun initViews() {
        mRootRelativeLayout = findViewById(R.id.root)

        /** 都没拆到红包的布局 */
        mNoPrizeContainer = findViewById(R.id.no_prize_container)
        mNoPrizeDesc = findViewById(R.id.result_no_prize_desc)
        mNoPrizeOthers = findViewById(R.id.result_no_prize_others)

        /** 拆到红包的布局 */
        mTeamLogoOne = findViewById(R.id.team_logo_one)
        mPrizeContainer = findViewById(R.id.prize_container)
        mResultTitle = findViewById(R.id.result_title)
        mResultPrizeNum = findViewById(R.id.result_prize_num)
        mResultOthers = findViewById(R.id.result_others)
        mLabel = findViewById(R.id.label)
        mTeamLogoTwo = findViewById(R.id.team_logo_two)
        mResultDesc = findViewById(R.id.result_desc)

        /** 红包列表都布局 */
        mResultListRelative = findViewById(R.id.redpacket_list_relative)
        mRedPacketDescribe = findViewById(R.id.redpacket_describe)
        mResultList = findViewById(R.id.redpacket_list)
        mReadMyselfIcon = findViewById(R.id.read_result_myself_icon)

        initOnClickListeners()
        // The animators need the root view so they can block its clicks during a flip.
        setAnimators(mRootRelativeLayout)
        setCameraDistance(mNoPrizeContainer, mPrizeContainer, mResultListRelative)

        // A non-vertical screen is treated as fullscreen.
        updateView(!DeviceUtils.isVerticalScreen(context))
    }

    private fun updateView(isFullscreen:Boolean){
        // Landscape gives title 14dp, desc 10dp, amount 28dp. Portrait gives 12dp, 12dp, 32dp.
        mResultTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (isFullscreen) 14f else 12f)
        mResultDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (isFullscreen) 10f else 12f)
        mResultPrizeNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (isFullscreen) 28f else 32f)
    }

    @SuppressLint("ResourceType")
    private fun setAnimators(view: View){
        mRightOutSet = AnimatorInflater.loadAnimator(
            context,
            R.anim.card_flip_anim_out
        ) as AnimatorSet
        mLeftInSet = AnimatorInflater.loadAnimator(
            context,
            R.anim.card_flip_anim_in
        ) as AnimatorSet
        // The root stops taking clicks when the out rotation starts and takes them again when the
        // in rotation ends. Both sets start together, so this covers the whole flip.
        mRightOutSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                view.isClickable = false
            }
        })
        mLeftInSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                view.isClickable = true
            }
        })
    }


    private fun setCameraDistance(world: View, front: View, back: View) {
        // Density-scaled so the 3D flip looks alike across screens. For example, density 3 gives
        // 48000 px. All three faces get the same distance.
        val distance = 16000 * resources.displayMetrics.density
        world.cameraDistance = distance
        front.cameraDistance = distance
        back.cameraDistance = distance
    }

    override fun initViewModel(viewProvider: BaseViewProvider?) {
        mRedPacketViewModel = viewProvider?.getViewModel(RedPacketViewModel::class.java)
        // Reacts to every list posted on mUserBean, but only when its id matches the current
        // packet's activity id. Lists for an earlier or other packet are ignored. A null or empty
        // list only shows a toast and leaves the card unflipped.
        userObserver = Observer{ userResp ->
            if (TextUtils.equals(mRedPacketBean?.hongbao_activity_id, userResp?.id)){
                if(userResp?.userList == null || userResp.userList.size <= 0){
                    ToastUtil.show(context, "服务器开小差了，未成功加载")
                }else{
                    initAdapter(userResp.userList)
                }
            }
        }
        // A null provider throws here. The provider is also the lifecycle owner, so updates stop
        // once it is destroyed.
        mRedPacketViewModel?.mUserBean?.observe(viewProvider ?: throw NullPointerException(), userObserver!!)
    }

    /**
     * 初始化适配器
     */
    private fun initAdapter(list: ArrayList<RedPacketUserResp.RedPacketUserBean>) {
        // Rebuilds the layout manager and adapter on each load instead of updating the old
        // adapter.
        mLinearLayoutManager = LinearLayoutManager(context)
        mLinearLayoutManager?.orientation = LinearLayoutManager.VERTICAL
        mResultList.layoutManager = mLinearLayoutManager
        mResultList.adapter = RedPacketResultAdapter(list)

        // Flips whenever a matching non-empty list arrives. onClick only requests a list while the
        // front is showing, so this normally turns to the back.
        flipCard()
    }

    private fun initOnClickListeners() {
        mNoPrizeOthers.setOnClickListener(this)
        mResultOthers.setOnClickListener(this)
        mReadMyselfIcon.setOnClickListener(this)
    }

    /**
     * Each branch sets the same drawable. The only real choice is which container gets it, and
     * that follows the mIsRemainRedEnvelope field, not the argument.
     */
    private fun setDefaultImg(redPacketBean: RedPacketResp.RedPacketBean?) {
        redPacketBean?.let {
            if (it.hongbao_type == 0) {
                if (mIsRemainRedEnvelope) {
                    mPrizeContainer.setBackgroundResource(R.drawable.tga_redpacket_result_bg)
                } else {
                    mNoPrizeContainer.setBackgroundResource(R.drawable.tga_redpacket_result_bg)
                }
            } else {
                if (mIsRemainRedEnvelope) {
                    mPrizeContainer.setBackgroundResource(R.drawable.tga_redpacket_result_bg)
                } else {
                    mNoPrizeContainer.setBackgroundResource(R.drawable.tga_redpacket_result_bg)
                }
            }
        } ?: let {
            if (mIsRemainRedEnvelope) {
                mPrizeContainer.setBackgroundResource(R.drawable.tga_redpacket_result_bg)
            } else {
                mNoPrizeContainer.setBackgroundResource(R.drawable.tga_redpacket_result_bg)
            }
        }
    }

    /**
     * Resets the card for a new result. criticalLevel 0 clears the label, 1 and 2 pick label
     * images, and any other value leaves the previous label in place. mRecvCnt is counted up from
     * 0.
     */
    fun showResult(
        redPacketBean: RedPacketResp.RedPacketBean?,
        mRecvCnt: Int,
        criticalLevel: Int,
        isRemainRedEnvelope: Boolean
    ) {
        when(criticalLevel){
            0 -> mLabel.setImageDrawable(null)
            1 -> mLabel.setImageResource(R.drawable.tga_redpacket_shouqibucuo_label)
            2 -> mLabel.setImageResource(R.drawable.tga_redpacket_dajidali_label)
        }
        mRedPacketBean = redPacketBean
        mIsRemainRedEnvelope = isRemainRedEnvelope

        // Exactly one front face is visible at a time.
        mPrizeContainer.visibility = if (isRemainRedEnvelope) View.VISIBLE else View.GONE
        mNoPrizeContainer.visibility = if (isRemainRedEnvelope) View.GONE else View.VISIBLE

        // Both logos stay hidden until the logo load below succeeds. A failed load leaves them
        // hidden.
        mTeamLogoOne.visibility = View.GONE
        mTeamLogoTwo.visibility = View.GONE

        if (isRemainRedEnvelope) {
            // A null roll_content leaves the title as just the "的红包" suffix.
            val title =
                String.format("%s的红包", redPacketBean?.roll_content ?: "")
            mResultTitle.text = title
        }
        // 设置卡片的背景
        TGAGlide.loadImageBitmap(
            context, redPacketBean?.back_cover ?: "",
            object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Falls back to the bundled background. Returning true tells Glide the failure
                    // is handled.
                    setDefaultImg(redPacketBean)
                    return true
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    if (resource != null) {
                        // Compares the face captured for this call with the current field. A slow
                        // load from an earlier call that showed the other face then cannot paint
                        // the wrong container.
                        if (mIsRemainRedEnvelope == isRemainRedEnvelope) {
                            if (isRemainRedEnvelope)
                                mPrizeContainer.background = BitmapDrawable(context.resources, resource)
                            else
                                mNoPrizeContainer.background = BitmapDrawable(context.resources, resource)
                        }
                    } else {
                        setDefaultImg(redPacketBean)
                    }
                    return true
                }
            })
        // Unlike the background, this callback reads the field when the bitmap arrives. The logo
        // goes on whichever face is current at that moment.
        TGAGlide.loadImageBitmap(context,redPacketBean?.team_logo ?: "",object : SimpleTarget<Bitmap>(){
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                if (mIsRemainRedEnvelope){
                    mTeamLogoTwo.setImageBitmap(resource)
                    mTeamLogoTwo.visibility = View.VISIBLE
                }else{
                    mTeamLogoOne.setImageBitmap(resource)
                    mTeamLogoOne.visibility = View.VISIBLE
                }
            }
        })
        // For example, mRecvCnt 100 shows 0 and reaches 100 after 500 ms.
        startAnimator(0, mRecvCnt)
    }

    private fun startAnimator(from: Int, end: Int) {
        // Linear over 500 ms, so halfway (250 ms) toward 100 the amount reads "50". A new animator
        // is created on every call.
        val valueAnimator = ValueAnimator.ofInt(from, end)
        valueAnimator.duration = 500
        val linearInterpolator = LinearInterpolator()
        valueAnimator.interpolator = linearInterpolator
        valueAnimator.addUpdateListener() { animator ->
            mResultPrizeNum.text = animator.animatedValue.toString()
        }
        valueAnimator.start()
    }

    /**
     * The prize button toggles the card. If the list is showing it flips back, otherwise it
     * requests the list, and the flip waits for the observer. The no-prize button always requests.
     * Both paths post the danmu-dismiss event, and each request sends report code 1721 with the
     * activity id.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.result_no_prize_others, R.id.result_others -> {//查看红包排行榜
                if(view.id == R.id.result_others){
                    if (isShowBack) {
                        flipCard()
                    }else {
                        // Passes the current face so the request knows whether this user won.
                        mRedPacketViewModel?.getRedPacketUserList(false,mIsRemainRedEnvelope,mRedPacketBean?.hongbao_activity_id ?: "")
                        ReportManager.getInstance().reportRedPacketCommon(1721, mRedPacketBean?.hongbao_activity_id ?: "", 0, 0)
                    }
                    LiveEventBus.get<Any>("red_packet_danmu_dismiss").post(null)

                }else{
                    mRedPacketViewModel?.getRedPacketUserList(false,mIsRemainRedEnvelope,mRedPacketBean?.hongbao_activity_id ?: "")
                    ReportManager.getInstance().reportRedPacketCommon(1721, mRedPacketBean?.hongbao_activity_id ?: "", 0, 0)
                    LiveEventBus.get<Any>("red_packet_danmu_dismiss").post(null)
                }
            }
        }
    }

    /**
     * Toggles isShowBack first, then retargets both sets. The in set gets the face being revealed
     * and the out set the face being hidden, and both start together so the rotations overlap.
     */
    private fun flipCard(){
        if (isShowBack) {
            isShowBack = false
            // Flipping back reveals whichever front face showResult chose.
            if (mIsRemainRedEnvelope){
                mLeftInSet?.setTarget(mPrizeContainer)
            }else{
                mLeftInSet?.setTarget(mNoPrizeContainer)
            }
            mRightOutSet?.setTarget(mResultListRelative)
            mRightOutSet?.start()
            mLeftInSet?.start()
        } else {
            isShowBack = true
            mLeftInSet?.setTarget(mResultListRelative)

            if (mIsRemainRedEnvelope){
                mRightOutSet?.setTarget(mPrizeContainer)
            }else{
                mRightOutSet?.setTarget(mNoPrizeContainer)
            }

            mRightOutSet?.start()
            mLeftInSet?.start()
        }
    }

    override fun onDetachedFromWindow() {
        // Removes the observer so the view model stops calling into this view after it leaves the
        // window.
        userObserver?.let { mRedPacketViewModel?.mUserBean?.removeObserver(it) }
        userObserver = null
        super.onDetachedFromWindow()
    }

    /**
     * isShow true re-enables both "others" buttons. false first flips back to the front if the
     * list is showing, then disables both buttons, so the card is reset and cannot request lists.
     */
    fun onReset(isShow:Boolean){
        if (isShow){
            mResultOthers.isEnabled = true
            mNoPrizeOthers.isEnabled = true
        }else{
            if (isShowBack){
                flipCard()
            }

            mResultOthers.isEnabled = false
            mNoPrizeOthers.isEnabled = false
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null config is treated as portrait. Only landscape gets the fullscreen text sizes.
        updateView(newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }
}

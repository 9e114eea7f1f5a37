/*
 * Drives a live-comment overlay: a DanmakuSurfaceView is created inside a host ViewGroup,
 * configured through one shared DanmakuContext, and fed chat entities turned into BaseDanmaku
 * items. initDanmuView must run first, because it creates the view and then calls initDamu, which
 * prepares the view with an empty parser. The draw callback starts playback once preparation
 * finishes. Incoming messages pass through addMsg, which filters them, and addDanmaku styles each
 * item by message type and subtype before adding it, sometimes only after an emoji or avatar load
 * completes. Size, alpha and position settings apply to items created afterwards.
 */
package com.tencent.tga.liveplugin.live.player.view

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.tencent.gamehelper.tga.R
import com.tencent.protocol.tga.expressmsg.BusinessType
import com.tencent.tga.glide.TGAGlide
import com.tencent.tga.glide.util.TGABitmapTarget
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.base.util.ImageLoaderUitl
import com.tencent.tga.liveplugin.live.LiveConfig
import com.tencent.tga.liveplugin.live.bottom.chat.ChatInfoUtil
import com.tencent.tga.liveplugin.live.bottom.chat.ChatUitl
import com.tencent.tga.liveplugin.live.bottom.chat.bean.ChatMsgBean
import com.tencent.tga.liveplugin.live.bottom.chat.bean.ChatMsgEntity
import com.tencent.tga.liveplugin.live.common.util.BitMapUitl
import com.tencent.tga.liveplugin.live.common.views.CenterImageSpan
import com.tencent.tga.liveplugin.live.player.BackgroundCacheStuffer
import com.tencent.tga.liveplugin.live.player.BiliDanmukuParser

import com.tencent.tga.liveplugin.base.util.AppLogUtil

import java.io.InputStream

import master.flame.danmaku.tga.controller.DrawHandler
import master.flame.danmaku.tga.danmaku.loader.IllegalDataException
import master.flame.danmaku.tga.danmaku.loader.android.DanmakuLoaderFactory
import master.flame.danmaku.tga.danmaku.model.BaseDanmaku
import master.flame.danmaku.tga.danmaku.model.DanmakuTimer
import master.flame.danmaku.tga.danmaku.model.Duration
import master.flame.danmaku.tga.danmaku.model.android.BaseCacheStuffer
import master.flame.danmaku.tga.danmaku.model.android.Danmakus
import master.flame.danmaku.tga.danmaku.model.android.DanmakuContext
import master.flame.danmaku.tga.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.tga.ui.widget.DanmakuSurfaceView

class DanmuManager {

    /**
     * Created in initDanmuView and set to null by danmaDestroy; most methods check it for null, so
     * calls made before init or after destroy do nothing.
     */
    private var mDanmakuView: DanmakuSurfaceView? = null
    /**
     * Built in initDamu and read by setDanmuPosition and by both addDanmaku overloads through its
     * danmaku factory; while it is null no items can be created.
     */
    private var mDanmakuContext: DanmakuContext? = null
    private var mParser: BaseDanmakuParser? = null
    private var mDrawHandlerCallBack: DrawHanderCallBack? = null

    /**
     * Used as the text size of each new item and, plus 4, as the icon edge for operation messages,
     * so 16 gives 20-pixel icons.
     */
    var mDanmuSize = 16//弹幕尺寸

    /**
     * Applied to chat items; it stays 0 until setDanmuAlpha is called, while operation messages
     * override it with 255.
     */
    var mDanmuAlpha = 0//弹幕透明度

    /**
     * Set by danmaPause and cleared by danmaResume; only the ChatMsgEntity overload of addMsg
     * checks it.
     */
    private var isStop = false

    /**
     * Registered with BackgroundCacheStuffer in initDamu; neither hook does any work, so cache
     * preparation and release add nothing here.
     */
    private val mCacheStufferAdapter = object : BaseCacheStuffer.Proxy() {
        override fun prepareDrawing(danmaku: BaseDanmaku, fromWorkerThread: Boolean) {
            if (danmaku.text is Spanned) {
            } else {
            }
        }

        override fun releaseResource(danmaku: BaseDanmaku) {

        }
    }

    /**
     * With a null stream it returns a parser whose parse yields an empty Danmakus, so the view
     * starts with nothing preloaded and shows only what is added live; initDamu always calls it
     * this way. With a stream, a Bili-format loader reads it, a load failure is only printed, and
     * a parser is still returned, loaded from the loader's data source when a loader exists.
     */
    private fun createParser(stream: InputStream?): BaseDanmakuParser {

        if (stream == null) {
            return object : BaseDanmakuParser() {

                override fun parse(): Danmakus {
                    return Danmakus()
                }
            }
        }

        val loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI)

        try {
            loader?.load(stream)
        } catch (e: IllegalDataException) {
            e.printStackTrace()
        }

        val parser = BiliDanmukuParser()
        if (loader != null) {
            parser.load(loader.dataSource)
        }
        return parser

    }


    private fun initDamu() {

        // Position 0 in setDanmuPosition uses the same key and restores this 20-line limit.
        val maxLinesPair = HashMap<Int, Int>()
        maxLinesPair[1] = 20

        val overlappingEnablePair = HashMap<Int, Boolean>()
        overlappingEnablePair[1] = true

        mDanmakuContext = DanmakuContext.create()
        mDanmakuContext?.alignBottom(false)

        // Setup failures are printed instead of thrown; any settings later in the chain than the
        // failing call are then not applied.
        try {
            mDanmakuContext
                    ?.setDanmakuStyle(2, 5f)
                    ?.setDuplicateMergingEnabled(false)
                    ?.setScrollSpeedFactor(1f)
                    ?.setScaleTextSize(1.2f)
                    ?.setCacheStuffer(BackgroundCacheStuffer(), mCacheStufferAdapter)
                    ?.setMaximumLines(maxLinesPair)?.preventOverlapping(overlappingEnablePair)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The callback is set before prepare so that its prepared hook can start the view when
        // preparation completes.
        if (mDanmakuView != null) {
            mParser = createParser(null)
            mDrawHandlerCallBack = DrawHanderCallBack(mDanmakuView)
            mDanmakuView?.setCallback(mDrawHandlerCallBack)
            mDanmakuView?.prepare(mParser, mDanmakuContext)
            mDanmakuView?.showFPS(false)
            mDanmakuView?.enableDanmakuDrawingCache(true)
        }
    }


    /**
     * Keeps the view only to start it once preparation completes; recycle drops the reference, so
     * a later prepared call does nothing.
     */
    private class DrawHanderCallBack(danmuView: DanmakuSurfaceView?) : DrawHandler.Callback {
        var mDanmuView = danmuView

        override fun drawingFinished() {

        }

        override fun danmakuShown(danmaku: BaseDanmaku?) {

        }

        override fun updateTimer(timer: DanmakuTimer?) {

        }

        override fun prepared() {
            mDanmuView?.start()
        }

        override fun recycle() {
            mDanmuView = null
        }

    }

    /**
     * isStop is cleared first, so messages are accepted again even when the view is not yet
     * prepared; only a prepared view that is paused is resumed.
     */
    fun danmaResume() {
        isStop = false
        AppLogUtil.log(TAG, "danmaResume,,,,")
        if (mDanmakuView != null && mDanmakuView!!.isPrepared) {
            if (mDanmakuView!!.isPaused) {
                mDanmakuView!!.resume()
            }
        }
    }

    /**
     * Pausing also clears the items on screen, so after a resume only messages that arrive later
     * are shown.
     */
    fun danmaPause() {
        isStop = true
        AppLogUtil.log(TAG, "danmaPause,,,,")

        if (mDanmakuView != null && mDanmakuView!!.isPrepared) {
            mDanmakuView!!.pause()
            mDanmakuView!!.clear()
        }
    }



    /**
     * Releasing the view and nulling the field turns later calls into no-ops; the parser is
     * released but the field still holds it.
     */
    fun danmaDestroy() {
        AppLogUtil.log(TAG, "danmaDestroy,,,,")
        if (mDanmakuView != null) {
            mDanmakuView!!.release()
            mDanmakuView = null
        }
        if (mParser != null) {
            mParser!!.release()
        }

    }

    /**
     * Any value other than View.VISIBLE, including INVISIBLE and GONE, hides the items.
     */
    fun setDanmuVisible(visible: Int) {
        if (mDanmakuView == null) return
        if (visible == View.VISIBLE) {
            mDanmakuView!!.show()
        } else {
            mDanmakuView!!.hide()
        }
    }

    fun setDanmuSize(size: Int) {
        this.mDanmuSize = size
    }

    /**
     * Maps the input linearly with integer division: 255 gives 255, 0 gives 255*109/364 = 76, and
     * 100 gives 255*209/364 = 146.
     */
    fun setDanmuAlpha(alpha: Int) {
        this.mDanmuAlpha = 255 * (alpha + 109) / 364
    }

    /**
     * Runs later on the view's message queue. 0 allows up to 20 lines from the top, 1 allows 4
     * lines from the top, and 2 allows 4 lines aligned to the bottom; any other value changes
     * nothing.
     */
    fun setDanmuPosition(position: Int) {
        if (mDanmakuView != null) {
            mDanmakuView!!.post {
                val maxLinesPair = HashMap<Int, Int>()
                when (position) {
                    0 -> {
                        maxLinesPair[1] = 20
                        mDanmakuContext?.setMaximumLines(maxLinesPair)
                        mDanmakuContext?.alignBottom(false)
                    }
                    1 -> {
                        maxLinesPair[1] = 4
                        mDanmakuContext?.setMaximumLines(maxLinesPair)
                        mDanmakuContext?.alignBottom(false)
                    }
                    2 -> {
                        maxLinesPair[1] = 4
                        mDanmakuContext?.setMaximumLines(maxLinesPair)
                        mDanmakuContext?.alignBottom(true)
                    }
                }
            }
        }

    }

    /**
     * Drops the message while paused, or while the view is not shown, for example when it is
     * hidden or detached.
     */
    fun addMsg(entity: ChatMsgEntity) {
        if (isStop) {
            return
        }
        if (mDanmakuView != null && mDanmakuView!!.isShown) {
            addDanmaku(entity)
        }
    }

    /**
     * Scratch text shared by the operation-message branches and their image callbacks; each writer
     * overwrites it and reads it back straight away.
     */
    private var content: String? = null
    /**
     * Starts from defaults of 7000 ms, white text, priority 0 and the stored alpha, then styles
     * the item by msgType; other types return without adding anything. Paths that wait for an
     * emoji or avatar load return early and add the item from their callback; the rest reach the
     * shared ending, which stamps the time and adds the item.
     */
    private fun addDanmaku(entity: ChatMsgEntity) {

        val danmaku = mDanmakuContext?.mDanmakuFactory?.createDanmaku(1)
        danmaku?.isLive = true
        if (mDanmakuView == null || danmaku == null) return

        danmaku.duration = Duration(7000)
        danmaku.textColor = Color.WHITE
        danmaku.priority = 0  // 视图显示优先级低; 1: 弹幕显示层级高
        danmaku.alpha = mDanmuAlpha
        //只能根据类型，判断Type
        val businessType = entity.msgType
        when (businessType) {
            BusinessType.BUSINESS_TYPE_ROOM_CHAT_NOTIFY.value -> {
                var messageText = entity.text
                danmaku.text = messageText.trim().toString()
                // The user's own message gets priority 1 and a visible border, and its text colour
                // falls back to its own default when matchesChatTextColor finds no match for
                // entity.textColor.
                if (entity.isSel) {
                    //自己发的信道，背景显示
                    danmaku.priority = 1
                    danmaku.borderColor = Color.parseColor("#a6ffffff")
                    danmaku.textColor = ChatInfoUtil.matchesChatTextColor(entity.textColor, Color.parseColor("#ffffba00"))
                } else {
                    danmaku.borderColor = Color.parseColor("#00ffffff")
                    danmaku.bgColor = Color.parseColor("#00ffffff")
                    danmaku.textColor = ChatInfoUtil.matchesChatTextColor(entity.textColor, Color.WHITE)
                }

                danmaku.isBitmap = false
                // Time and size are set here too, so the item is complete before the emoji
                // conversion begins.
                danmaku.time = if (mDanmakuView != null) mDanmakuView!!.currentTime + 100 else 0
                danmaku.textSize = mDanmuSize.toFloat()
                // The trimmed text goes to ChatUitl; the listener replaces the text, recomputes
                // the time from the view's clock at completion and adds the item itself. A null
                // result means the item is never shown.
                if (entity.checkEmoji) {
                    ChatUitl.mInstance.getChatEmojiText(SpannableStringBuilder(danmaku.text), ChatUitl.DANMU,
                            object : ChatUitl.EmojiTextListener {
                                override fun emojiTextComplete(list: List<ImageLoaderUitl.LoadImgBean>?, spanDeast: SpannableStringBuilder, text: SpannableStringBuilder?) {
                                    if (text == null) {
                                        return
                                    }
                                    danmaku.text = text
                                    danmaku.time = if (mDanmakuView != null) mDanmakuView!!.currentTime + 100 else 0
                                    danmaku.textSize = mDanmuSize.toFloat()

                                    if (mDanmakuView != null) {
                                        mDanmakuView!!.addDanmaku(danmaku)
                                    }

                                }
                            })
                    // the listener adds the danmaku once the emoji text is ready
                    return
                } else {
                    // Without emoji checking, the trimmed text is replaced by the entity's
                    // emojiText.
                    danmaku.text = entity.emojiText
                }
            }
            BusinessType.BUSINESS_TYPE_ROOM_OPERATION_MSG.value -> {
                // Operation messages last 10 seconds at full opacity, whatever the alpha setting.
                danmaku.duration = Duration(10000)
                danmaku.alpha = 255
                AppLogUtil.log(TAG, "BUSINESS_TYPE_ROOM_OPERATION_MSG  subType = " + entity.subType)
                // Subtypes not listed here get no extra styling but still reach the shared ending
                // and are added.
                when (entity.subType) {
                    4 -> {
                        // The three leading spaces make room for the icon: the span covers indices
                        // 0 and 1, so "   hi" shows the icon, one space, then "hi".
                        content = String.format("   %s", entity.text)
                        val ssb = SpannableStringBuilder(content)
                        val iconSize = mDanmuSize + 4
                        val drawable = BitMapUitl.zoomDrawable(LiveConfig.mLiveContext.resources.getDrawable(R.drawable.danma_manger_icon), iconSize, iconSize)
                        drawable.setBounds(0, 0, iconSize, iconSize)
                        val img = CenterImageSpan(drawable)
                        ssb.setSpan(img, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        danmaku.text = ssb
                        danmaku.textColor = Color.parseColor("#fffea800")
                        danmaku.priority = 1
                        danmaku.backgroudType = 4
                    }
                    1 -> {
                        content = String.format("   房管：%s", entity.text)
                        val ssb = SpannableStringBuilder(content)
                        val iconSize = mDanmuSize + 4
                        val drawable = BitMapUitl.zoomDrawable(LiveConfig.mLiveContext.resources.getDrawable(R.drawable.danma_room_manger_icon), iconSize, iconSize)
                        drawable.setBounds(0, 0, iconSize, iconSize)
                        val img = CenterImageSpan(drawable)
                        ssb.setSpan(img, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        danmaku.text = ssb
                        danmaku.textColor = Color.parseColor("#ffffffff")
                        danmaku.priority = 1
                        danmaku.backgroudType = 1
                    }
                    // Subtypes 2 and 5 share one icon and keep their subtype as the background
                    // type.
                    2, 5 -> {
                        content = String.format("   %s：%s", entity.name, entity.text)
                        val ssb = SpannableStringBuilder(content)
                        val iconSize = mDanmuSize + 4
                        val drawable = BitMapUitl.zoomDrawable(LiveConfig.mLiveContext.resources.getDrawable(R.drawable.danma_small_gloze_icon), iconSize, iconSize)
                        drawable.setBounds(0, 0, iconSize, iconSize)
                        val img = CenterImageSpan(drawable)
                        ssb.setSpan(img, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        danmaku.text = ssb
                        danmaku.textColor = Color.parseColor("#ffffffff")
                        danmaku.priority = 1
                        danmaku.backgroudType = entity.subType
                    }
                    3, 6 -> {
                        danmaku.backgroudType = entity.subType
                        // This nine-space text is only a placeholder: the item is shown only when
                        // the avatar load succeeds, and with an empty faceUrl it is never shown,
                        // because the shared ending returns early for subtypes 3, 6 and 7.
                        danmaku.text = String.format("         %s：%s", entity.name, entity.text)

                        danmaku.priority = 1
                        if (!TextUtils.isEmpty(entity.faceUrl)) {
                            TGAGlide.loadImageBitmapCircle(mDanmakuView!!.context, entity.faceUrl, object : TGABitmapTarget() {
                                override fun onResourceReady(loadedImage: Bitmap) {
                                    content = String.format("   %s：%s", entity.name, entity.text)
                                    val ssb = SpannableStringBuilder(content)
                                    // The avatar is drawn at 18 dp, whatever mDanmuSize is.
                                    val imgSize = DeviceUtils.dip2px(LiveConfig.mLiveContext, 18F)
                                    val drawable = BitmapDrawable(loadedImage)
                                    drawable.setBounds(0, 0, imgSize, imgSize)
                                    val img = CenterImageSpan(drawable)
                                    ssb.setSpan(img, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    danmaku.alpha = 255
                                    // Unlike the other paths, this time has no 100 ms offset, and
                                    // it falls back to 100 when the view is gone.
                                    danmaku.time = if (mDanmakuView != null) mDanmakuView!!.currentTime else 100
                                    danmaku.textSize = mDanmuSize.toFloat()
                                    danmaku.textColor = Color.parseColor("#ffffffff")
                                    danmaku.backgroudType = entity.subType
                                    danmaku.text = ssb
                                    danmaku.priority = 1
                                    // Subtypes 3 and 6 get different fixed background colour
                                    // strings.
                                    if(entity.subType == 3){
                                        danmaku.color_bg = "1ce2ff"
                                    }else{
                                        danmaku.color_bg = "ff496b"
                                    }
                                    if (mDanmakuView != null) {
                                        mDanmakuView!!.addDanmaku(danmaku)
                                    }

                                }
                            })
                        }
                    }
                    // Same flow as subtypes 3 and 6, except that the background colour string
                    // comes from the entity's textColor.
                    7 -> {
                        danmaku.backgroudType = entity.subType
                        danmaku.text = String.format("         %s：%s", entity.name, entity.text)
                        danmaku.priority = 1
                        if (!TextUtils.isEmpty(entity.faceUrl)) {
                            TGAGlide.loadImageBitmapCircle(mDanmakuView!!.context, entity.faceUrl, object : TGABitmapTarget() {
                                override fun onResourceReady(loadedImage: Bitmap) {
                                    content = String.format("   %s：%s", entity.name, entity.text)
                                    val ssb = SpannableStringBuilder(content)
                                    val imgSize = DeviceUtils.dip2px(LiveConfig.mLiveContext, 18F)
                                    val drawable = BitmapDrawable(loadedImage)
                                    drawable.setBounds(0, 0, imgSize, imgSize)
                                    val img = CenterImageSpan(drawable)
                                    ssb.setSpan(img, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    danmaku.alpha = 255
                                    danmaku.time = if (mDanmakuView != null) mDanmakuView!!.currentTime else 100 // 播放时间，由abscractDanmakuView传递
                                    danmaku.textSize = mDanmuSize.toFloat()
                                    danmaku.textColor = Color.parseColor("#ffffffff")
                                    danmaku.backgroudType = entity.subType
                                    danmaku.text = ssb
                                    danmaku.priority = 1
                                    danmaku.color_bg = entity.textColor

                                    if (mDanmakuView != null) {
                                        mDanmakuView!!.addDanmaku(danmaku)
                                    }

                                }
                            })
                        }
                    }
                    else -> {
                    }
                }
            }
            else -> return
        }

        // Subtypes 3, 6 and 7 are added from their avatar callback, so adding them here as well
        // would put the same item on screen twice.
        if (entity.msgType == BusinessType.BUSINESS_TYPE_ROOM_OPERATION_MSG.value) {
            when (entity.subType) {
                3, 6, 7 -> return
            }
        }
        // Scheduling 100 ms after the view's current time places the item just ahead of the
        // playhead, so it enters as a new item.
        danmaku.time = if (mDanmakuView != null) mDanmakuView!!.currentTime + 100 else 0 // 播放时间，由abscractDanmakuView传递
        danmaku.textSize = mDanmuSize.toFloat()
        if (mDanmakuView != null) {
            mDanmakuView!!.addDanmaku(danmaku)
        }
    }


    fun clearDanma() {
        if (mDanmakuView != null) {
            mDanmakuView!!.removeAllDanmakus(true)
        }
    }



    /**
     * Unlike the ChatMsgEntity overload, this one ignores isStop, and only the view's shown state
     * filters the message.
     */
    fun addMsg(chatMsgBean: ChatMsgBean) {

        if (mDanmakuView != null && mDanmakuView!!.isShown) {
            addDanmaku(chatMsgBean)
        }
    }

    /**
     * Text and colour are taken straight from the bean, with no colour matching or emoji handling;
     * type 2 beans also use their bgResId as the background type and get priority 1.
     */
    private fun addDanmaku(chatMsgBean: ChatMsgBean) {

        val danmaku = mDanmakuContext?.mDanmakuFactory?.createDanmaku(1)
        if (danmaku == null || mDanmakuView == null) {
            return
        }
        danmaku.isLive = true
        danmaku.duration = Duration(7000)
        danmaku.alpha = mDanmuAlpha
        danmaku.text = chatMsgBean.text
        danmaku.textColor = chatMsgBean.textColor
        danmaku.time = if (mDanmakuView != null) mDanmakuView!!.currentTime + 100 else 0
        danmaku.textSize = mDanmuSize.toFloat()
        if (chatMsgBean.type == 2) {
            danmaku.backgroudType = chatMsgBean.bgResId
            danmaku.priority = 1
        }
        if (mDanmakuView != null) {
            mDanmakuView!!.addDanmaku(danmaku)
        }
    }


    /**
     * Must be called once before the other methods; it adds the new view to the group with the
     * given params, then configures and prepares it.
     */
    fun initDanmuView(group: ViewGroup, params: ViewGroup.LayoutParams) {
        mDanmakuView = DanmakuSurfaceView(group.context)
        group.addView(mDanmakuView, params)
        initDamu()

    }


    companion object {

        const val TAG = "DanmuManager"

        /**
         * Values in dp, converted to pixels in updateDanmuViewLayout.
         */
        val DANMU_TOP_PADDING_FULL = 40f
        val DANMU_TOP_PADDING_HALF = 10f

    }


    /**
     * Detaches the draw callback so the view no longer starts itself when preparation completes;
     * the view itself is released only by danmaDestroy.
     */
    fun recycle() {
        if (this.mDrawHandlerCallBack != null) {
            this.mDrawHandlerCallBack?.recycle()
            this.mDrawHandlerCallBack = null
        }
        this.mDanmakuView?.setCallback(null)

    }

    /**
     * The same margin goes on both top and bottom: 40 dp in full screen and 10 dp otherwise. A
     * missing view, or params that are not RelativeLayout params, throws here, and the exception
     * is caught and printed.
     */
    fun updateDanmuViewLayout(isFullScreen: Boolean) {
        try {
            val layoutParams = mDanmakuView?.layoutParams as RelativeLayout.LayoutParams
            val topPadding = DeviceUtils.dip2px(LiveConfig.mLiveContext, if (isFullScreen) DANMU_TOP_PADDING_FULL else DANMU_TOP_PADDING_HALF)
            layoutParams.topMargin = topPadding
            layoutParams.bottomMargin = topPadding

        }catch (e:Exception){
            e.printStackTrace()
        }
    }

}

/*
 * Process-wide holder of live-room state: orientation, fullscreen mode, play URL, return room id,
 * notch data, visibility flags, and cached emoji and function-center config. Callers fill it
 * through setters and read it through getters. release resets the configs, URL, room id, notch
 * data, fullscreen mode and controller visibility, and leaves orientation and chat visibility
 * unchanged.
 */
package com.tencent.tga.liveplugin.live

import android.text.TextUtils
import android.view.View
import com.tencent.tga.liveplugin.live.emoji.bean.EmojiResp
import com.tencent.tga.liveplugin.live.functioncenter.bean.FunctionCenterBean
import com.tencent.tga.liveplugin.notch.core.NotchProperty

object LiveInfoManager {
    const val PORTRAIT = 1 //竖屏
    const val LANDSCAPE = 2//横屏
    private var mEmojiList: ArrayList<EmojiResp.EmojiBean>? = null
    private var mBackPackageConf: FunctionCenterBean.CenterConf? = null
    private var mH5ActivityConfList: ArrayList<FunctionCenterBean.CenterConf>? = null
    private var mAttribute: Int = PORTRAIT//窗口属性
    var returnRoomId: String? = null //返回房间Id
    var fullscreenMode: Int = 0 //全屏模式
    var playUrl: String? = null //播放地址
    var mPlayerControllerVisibility: Int = View.VISIBLE//房间窗口可见试图的状态
        get() = if (field == View.GONE) View.INVISIBLE else field
        set
    var notchInfo: NotchProperty? = null
    var mChatViewVisibility: Boolean = false//聊天页展示状态

    fun getAttribute(): Int {
        return mAttribute
    }

    fun setAttribute(attribute: Int) {
        mAttribute = attribute
    }

    fun getBackPackageConf(): FunctionCenterBean.CenterConf? {
        return mBackPackageConf
    }

    fun getEmojiList(): ArrayList<EmojiResp.EmojiBean>? {
        return mEmojiList
    }

    fun getH5ActivityConf(): ArrayList<FunctionCenterBean.CenterConf>? {
        return mH5ActivityConfList
    }

    fun release() {
        mBackPackageConf = null
        mH5ActivityConfList = null
        mEmojiList = null

        mPlayerControllerVisibility = View.VISIBLE
        returnRoomId = null
        fullscreenMode = 0

        playUrl = null
        notchInfo = null

    }

    /**
     * Entries of type 2 keep their order in the H5 list. Back-package config is the first type-1
     * entry whose value is "my_bag". A null input clears both, and an empty list gives an empty H5
     * list and null config.
     */
    fun setCenterConf(functionList: ArrayList<FunctionCenterBean.CenterConf>?) {
        mH5ActivityConfList =
            functionList?.filterTo(ArrayList()) { it.type == 2 }
        mBackPackageConf = functionList?.firstOrNull {
            it.type == 1
                    && TextUtils.equals(it.value, "my_bag")
        }
    }

    fun setEmojiList(emojiList: ArrayList<EmojiResp.EmojiBean>) {
        // Copied into a new list, so later adds or removes on the caller's list do not change the
        // cache.
        mEmojiList = ArrayList(emojiList)

    }


    /**
     * Parses the mode as an integer, for example "2" gives 2, and any non-numeric text such as
     * "abc" gives 0.
     */
    fun setFullscreenMode(mode: String) {

        fullscreenMode = try {
            mode.toInt()
        } catch (ex: Exception) {
            0
        }
    }
}

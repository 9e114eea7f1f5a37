/*
 * Builds scrolling right-to-left danmaku from MsgInfo messages using a DanmakuContext's factory,
 * styled by an integer type. Normal and own-message styles schedule the item 1200 after the view's
 * current time and copy the live flag given through setLive, which returns this for chaining.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.content.Context;
import android.graphics.Color;

import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.video.R;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

public class DanmakuCreator {
    private Context mContext;
    private DanmakuView mDanmakuView;
    private DanmakuContext mDanmakuContext;
    private boolean isLive;

    public DanmakuCreator(DanmakuContext danmakuContext,DanmakuView danmakuView){
        // Resources for size and colour come from the GameTools context, not from the view's
        // context.
        mContext = GameTools.getInstance().getContext();
        mDanmakuContext = danmakuContext;
        mDanmakuView = danmakuView;
    }

    public DanmakuCreator setLive(boolean live) {
        isLive = live;
        return this;
    }

    /**
     * Returns null when msgInfo is null or the factory returns nothing. Type 2 picks the
     * own-message style, type 3 the official style, and 1 or any other value the normal style; for
     * example, type 5 yields a normal danmaku.
     */
    public BaseDanmaku createDanmaku(MsgInfo msgInfo,int danmakuType) {

        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);

        if (danmaku != null && msgInfo != null) {
            danmaku.text = msgInfo.f_content;
            if (danmakuType == 1){
                danmaku = createNormalDanmaku(danmaku);
            } else if (danmakuType == 2) {
                danmaku = createMyselfDanmaku(danmaku);
            } else if (danmakuType == 3) {
                danmaku = createOfficialDanmaku(danmaku);
            }
            else {
                danmaku = createNormalDanmaku(danmaku);
            }
            return danmaku;
        }
        return null;
    }

    private BaseDanmaku createNormalDanmaku(BaseDanmaku danmaku){
        danmaku.padding = 5;
        danmaku.priority = 0;
        danmaku.isLive = isLive;
        // The 1200 offset puts the item just ahead of the current playback time, so it enters
        // shortly after being added.
        danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
        danmaku.textSize = mContext.getResources().getDimension(R.dimen.textsize_21px);
        danmaku.textColor = mContext.getResources().getColor(R.color.live_danmaku_text_color);
        danmaku.textShadowColor = Color.TRANSPARENT;
        danmaku.borderColor = Color.TRANSPARENT;
        return danmaku;
    }

    private BaseDanmaku createMyselfDanmaku(BaseDanmaku danmaku){
        // Unlike the normal style's single padding, each side is set separately so that the
        // background and border leave more room left and right.
        danmaku.paddingTop = 5;
        danmaku.paddingBottom = 5;
        danmaku.paddingLeft = 8;
        danmaku.paddingRight = 8;
        danmaku.priority = 1;  // 一定会显示, 一般用于本机发送的弹幕
        danmaku.isLive = isLive;
        danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
        danmaku.textSize = mContext.getResources().getDimension(R.dimen.textsize_24px);

        danmaku.textColor = mContext.getResources().getColor(R.color.live_danmaku_myself_text_color);
        danmaku.textShadowColor = Color.TRANSPARENT;
        danmaku.backgroundColor = 0x7300050a;
        danmaku.borderColor = mContext.getResources().getColor(R.color.live_danmaku_border_color);  // 弹幕边框色
        danmaku.xRadius = 5;
        danmaku.yRadius = 5;
        return danmaku;
    }


    /**
     * Keeps only the text set in createDanmaku; every other field stays at the factory's defaults.
     */
    private BaseDanmaku createOfficialDanmaku(BaseDanmaku danmaku){

        return danmaku;
    }


}

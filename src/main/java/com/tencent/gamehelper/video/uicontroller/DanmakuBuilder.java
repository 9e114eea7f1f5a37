/*
 * Turns chat messages into right-to-left scrolling danmaku for a DanmakuView, styled by a numeric
 * type. The constructor takes the app context from PushRegistrar for resources, the danmaku
 * context whose factory creates items, and the view whose current time schedules them. The
 * chainable setLive must be called before buildDanmaku to affect the isLive flag of later items.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.content.Context;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.ChatUtil;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

public class DanmakuBuilder {
    private DanmakuContext danmakuContext;
    private DanmakuView danmakuView;
    private Context context;
    private boolean isLive;

    public DanmakuBuilder(DanmakuContext danmakuContext, DanmakuView danmakuView) {
        context = PushRegistrar.getInstance().getContext();
        this.danmakuContext = danmakuContext;
        this.danmakuView = danmakuView;
    }

    public DanmakuBuilder setLive(boolean live) {
        isLive = live;
        return this;
    }

    public BaseDanmaku buildDanmaku(MsgInfo info, int danmkuType) {
        // The item is created before info is checked, so a null info still costs a factory call
        // but returns null.
        BaseDanmaku danmu = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmu == null || info == null) {
            return null;
        }

        danmu.text = ChatUtil.getTranslatedText(info);
        // Type 1 and any value other than 2 or 3 get the default style.
        if (danmkuType == 1) {
            danmu = applyDefaultStyle(danmu);
        }
        else if (danmkuType == 2) {
            danmu = applyBorderStyle(danmu);
        }
        else if (danmkuType == 3) {
            danmu = applyPlainStyle(danmu);
        }
        else {
            danmu = applyDefaultStyle(danmu);
        }
        return danmu;
    }

    private BaseDanmaku applyDefaultStyle(BaseDanmaku danmu) {
        danmu.padding = 5;
        danmu.priority = 0;
        danmu.isLive = isLive;
        // Each item is scheduled 1200 after the view's current time, so a current time of 5000
        // gives 6200.
        danmu.setTime(danmakuView.getCurrentTime() + 1200);
        danmu.textSize = context.getResources().getDimension(AppResources.Dimen.textsize_21px);
        danmu.textColor = context.getResources().getColor(AppResources.Color2.live_danmaku_text_color);
        danmu.textShadowColor = 0;
        danmu.borderColor = 0;
        return danmu;
    }

    private BaseDanmaku applyBorderStyle(BaseDanmaku danmu) {
        danmu.padding = 5;
        // Priority 1 and a border color are the only differences from the default style.
        danmu.priority = 1;
        danmu.isLive = isLive;
        danmu.setTime(danmakuView.getCurrentTime() + 1200);
        danmu.textSize = context.getResources().getDimension(AppResources.Dimen.textsize_21px);
        danmu.textColor = context.getResources().getColor(AppResources.Color2.live_danmaku_text_color);
        danmu.textShadowColor = 0;
        danmu.borderColor = context.getResources().getColor(AppResources.Color2.live_danmaku_border_color);
        return danmu;
    }

    private BaseDanmaku applyPlainStyle(BaseDanmaku danmuku) {
        // Only the text is set, so time, size and colors keep whatever the factory gave.
        return danmuku;
    }
}

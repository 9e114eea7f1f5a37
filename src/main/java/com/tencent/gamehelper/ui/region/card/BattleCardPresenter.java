/*
 * Extends the base presenter so your own card is refetched after a review picture is deleted or a
 * camera picture URL is obtained. The deletion arrives as a global event, registered once in the
 * constructor. The camera URL arrives as a region message, registered each time a region context
 * is set. Both handlers act only when the viewed player is the current user. After a camera
 * picture it also broadcasts ON_MARK_PIC_ADD for other listeners.
 */
package com.tencent.gamehelper.ui.region.card;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.ui.moment.msgcenter.IMsgHandler;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.region.RegionContext;

/**
 *大区Presenter
 */
public class BattleCardPresenter extends BaseBattleCardPresenter implements EventListener, IMsgHandler {

    public BattleCardPresenter(BattleCardImpl battleCardImpl) {
        super(battleCardImpl);
        registerRegProxy();
    }

    private void registerRegProxy() {
        // Without an impl, no event proxy is created and no deletion events arrive.
        if (mBattleCardImpl != null) {
            mEventRegProxy = new EventRegProxy();
            mEventRegProxy.register(EventId.ON_MARK_PIC_DEL, this);
        }
    }

    @Override
    public void setRegionContext(RegionContext regionContext) {
        super.setRegionContext(regionContext);
        // A null context leaves the camera message unregistered.
        if (mRegionContext != null) {
            mRegionContext.regMsg(MsgId.REGION_CAMERA_PIC_URL_GOT, this);
        }
    }

    @Override
    public void eventProc(EventId eventId, Object messageInfo) {
        switch (eventId) {
            case ON_MARK_PIC_DEL:
                //删除检讨图片之后,只刷新自己的卡片
                if (mBattlePageInfo.mPlayerItem.userId == mBattlePageInfo.mMyUserId) {
                    getBattleCardInfo(mBattlePageInfo.mPlayerItem.userId, mBattlePageInfo.mGameId);
                }
                break;
        }
    }

    @Override
    public void msgProc(MsgId msgId, Object messageInfo) {
        switch (msgId) {
            case REGION_CAMERA_PIC_URL_GOT:
                //添加检讨图片之后,只刷新自己的卡片
                if (mBattlePageInfo.mPlayerItem.userId == mBattlePageInfo.mMyUserId) {
                    getBattleCardInfo(mBattlePageInfo.mPlayerItem.userId, mBattlePageInfo.mGameId);
                    // Other screens learn of the added picture through this event, sent with a
                    // null payload.
                    EventCenter.getInstance().sendEvent(EventId.ON_MARK_PIC_ADD, (Object) null);
                }
                break;
        }
    }
}

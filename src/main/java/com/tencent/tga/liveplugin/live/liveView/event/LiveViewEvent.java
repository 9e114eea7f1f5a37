/*
 * Turns live-view actions into router calls and carries them out on the view. Each static method
 * asks TGARouter to execute this event class under the LiveViewPresenter class name, passing an
 * integer type code. execute later switches on that code and acts on the LiveView returned by
 * getMView.
 */
package com.tencent.tga.liveplugin.live.liveView.event;

import android.view.View;

import com.tencent.tga.liveplugin.base.routerCenter.BaseEvent;
import com.tencent.tga.liveplugin.base.routerCenter.TGARouter;
import com.tencent.tga.liveplugin.live.liveView.LiveView;
import com.tencent.tga.liveplugin.live.liveView.presenter.LiveViewPresenter;

import d.e.a.a;

public class LiveViewEvent extends BaseEvent {
    private static final int SWITCH_MODE_TYPE = 1;
    private static final int TAB_CHANGE = 5;
    private static final int SHOW_DANMU_SETTING = 2;

    public LiveViewEvent(View view) {
        super(view);
    }

    /**
     * Packs the flag as the only element of the parameter array, which execute reads back as
     * params[0] cast to Boolean.
     */
    public static void switchMode(boolean state) {
        Object[] p = new Object[]{state};
        TGARouter.Companion.getInstance().execute(LiveViewPresenter.class.getName(), LiveViewEvent.class.getName(), SWITCH_MODE_TYPE, p);
    }

    public static void showDanmuSetting() {
        TGARouter.Companion.getInstance().execute(LiveViewPresenter.class.getName(), LiveViewEvent.class.getName(), SHOW_DANMU_SETTING);
    }

    public static void ChangeTabToMatch() {
        TGARouter.Companion.getInstance().execute(LiveViewPresenter.class.getName(), LiveViewEvent.class.getName(), TAB_CHANGE);
    }

    @Override
    public Object execute(Integer type, Object... params) {
        a.b("tgaTV", "switchMode.......................");
        // Codes other than 1, 2 and 5 match no case and do nothing, and execute returns null for
        // every code.
        switch (type) {
            case SWITCH_MODE_TYPE:
                ((LiveView) getMView()).switchMode((Boolean) params[0]);
                break;

            case SHOW_DANMU_SETTING:
                ((LiveView) getMView()).getPresenter().showDanmuSettingHalf();
                break;


            case TAB_CHANGE:
                // The treasure dialog is dismissed only when changeTabToMatch returns true and the
                // chat view holds a treasure view.
                if (((LiveView) getMView()).mLiveBottomTabView.changeTabToMatch()) {
                    if (((LiveView) getMView()).mChatView.mTreasureView != null)
                        ((LiveView) getMView()).mChatView.mTreasureView.dismissDialog();
                }
                break;
        }
        return null;
    }
}

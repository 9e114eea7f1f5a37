/*
 * Header of the battle card with a back button and an invite-to-battle button. Tapping invite
 * sends an InviteBattleScene through NetSceneQueue, and its callback is posted to the global
 * handler. On success the invited player is saved as a contact and the button stays disabled for a
 * server-given countdown, ticked once a second by mTimerRunnable. The button is hidden when the
 * card shows the logged-in user's own player or the page marks it hidden, and pending ticks are
 * removed on detach.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.util.DeviceUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.ui.region.model.PlayerItem;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.InviteBattleScene;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.ui.region.model.BattlePageInfo;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONObject;

public class BattleCardHeaderView extends BaseCardHeaderView implements View.OnClickListener {
    private Handler mHandler = GlobalContext.getInstance().getHandler();

    private View mBackView;
    private TextView mBattleInviteBtn;
    /**
     * Seconds left before the invite button re-enables; set from the response's countDown and
     * decremented by each tick.
     */
    private int mDuration;

    public BattleCardHeaderView(@NonNull Context context, int gameId) {
        super(context, gameId);
    }

    private void startTimer(){
        mHandler.postDelayed(mTimerRunnable, 1000);
    }

    /**
     * Each tick first decrements the count and shows the remaining seconds. At 0 or below it
     * restores the normal label and enables the button; otherwise it reposts itself. For example,
     * countDown 3 shows 2, then 1, then the normal label after three seconds, and countDown 0
     * restores the label after one second.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            mBattleInviteBtn.setText(mContext.getString(AppResources.StringRes.region_invite_again_battle, --mDuration));
            if(mDuration <= 0){
                mBattleInviteBtn.setText(mContext.getString(AppResources.StringRes.region_invite_battle));
                mBattleInviteBtn.setEnabled(true);
                mHandler.removeCallbacks(mTimerRunnable);
            }else{
                mBattleInviteBtn.setEnabled(false);
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Removes queued ticks so that none run after the view leaves the window.
     */
    private void release(){
        if(mHandler != null){
            mHandler.removeCallbacks(mTimerRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public int getLayoutId() {
        return AppResources.Layout.battle_card_header_view_layout;
    }

    @Override
    public void initView(View view) {
        mBackView = view.findViewById(AppResources.Id.back);
        mBackView.setOnClickListener(this);

        mBattleInviteBtn = (TextView) view.findViewById(AppResources.Id.battle_invite_btn);
        mBattleInviteBtn.setOnClickListener(this);
    }

    @Override
    protected void updateInviteBtn() {
        // Expects a non-null fragment; visibility stays unchanged when the page info, its player
        // or the account info is missing.
        BattlePageInfo pageInfo = mBattleCardFragment.getBattlePageInfo();
        if (pageInfo != null && pageInfo.mPlayerItem != null) {
            AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
            if (info != null) {
                // The account's user id is converted with DeviceUtil.toLong so it can be compared
                // with the player's numeric id.
                if (pageInfo.mPlayerItem.userId == DeviceUtil.toLong(info.userId)) {
                    mBattleInviteBtn.setVisibility(GONE);
                } else if (pageInfo.mHideInviteBtn) {
                    mBattleInviteBtn.setVisibility(GONE);
                } else {
                    mBattleInviteBtn.setVisibility(VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.back) {
            mBattleCardFragment.finish();
        } else if (id == AppResources.Id.battle_invite_btn) {
            // Disabled at once so repeated taps cannot queue several invites; every path that does
            // not start the countdown re-enables it.
            mBattleInviteBtn.setEnabled(false);
            try {
                InviteBattleScene scene = new InviteBattleScene(mBattleCardFragment.getBattlePageInfo().mPlayerItem.userId, mBattleCardFragment.getBattlePageInfo().mPlayerItem.roleId);
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject responseJson, Object extra) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                boolean isSucc = false;
                                // Success needs flag 0, errCode 0, a response and its data object;
                                // with flag and errCode 0 but no data, no toast appears and the
                                // button is simply re-enabled.
                                if (flag == 0 && errCode == 0 && responseJson != null) {
                                    JSONObject data = responseJson.optJSONObject("data");
                                    if (data != null) {
                                        // optInt yields 0 when countDown is absent, which lets the
                                        // first tick re-enable the button.
                                        int countdown = data.optInt("countDown");
                                        TGTToast.showToast("邀请成功");
                                        PlayerItem invited = mBattleCardFragment.getBattlePageInfo().mPlayerItem;
                                        Contact contact = Contact.createContact(CommonHeaderItem.createItem(invited, invited.border));
                                        ContactStorage.getInstance().addOrUpdate(contact);
                                        mDuration = countdown;
                                        startTimer();
                                        isSucc = true;
                                    }
                                } else {
                                    // Concatenating with an empty string gives toast text even
                                    // when errMsg is null.
                                    TGTToast.showToast(errMsg + "");
                                }

                                if (!isSucc) {
                                    mBattleInviteBtn.setEnabled(true);
                                }
                            }
                        });
                    }
                });
                NetSceneQueue.getInstance().addScene(scene);
            } catch (Exception e) {
                mBattleInviteBtn.setEnabled(true);
            }
        }
    }
}

/*
 * Builds the hall chat's bottom bar from an inflated layout and drives two controls: a
 * battle-record selector and a recruit or create-team button. Clicking any battle control asks the
 * server once for the record list through a UserAbilityScene. The parsed groups are cached and
 * shown in a BattleListDialog, which passes the chosen records to the callback. The recruit button
 * either hands the click to the callback (create mode) or starts a cooldown countdown whose start
 * time is saved in AppPrefsCache under RECRUIT_TIME, so a new instance can resume it. Team change,
 * dismiss and kick events re-check the button on the main thread, and destroy must be called to
 * unregister them and stop the timer.
 */
package com.tencent.g4p.chat.hallv2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.common.util.MainThreadHandler;
import com.tencent.g4p.chat.ability.UserAbilityScene;
import com.tencent.g4p.chat.model.ChatBattleModel;
import com.tencent.g4p.gangup.GangUpManager;
import com.tencent.game.utils.GsonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.netscene.NetEndListener;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.view.TGTToast;

import java.util.List;

import org.json.JSONObject;

/**
 * 大厅聊天底部栏：战绩选择与招募按钮
 */
public class HallChatBottomView implements View.OnClickListener, EventCallback, NetEndListener {

    private View rootView;
    private ImageView selectorIcon;

    private ImageView recruitIcon;
    private TextView recruitText;

    private BattleViewCallback callback;
    /**
     * True while the user is not in a team; a recruit click then goes to callback.onRecruitClick
     * instead of starting the countdown. It is recomputed by updateRecruitState.
     */
    private boolean createMode = true;

    /**
     * Only passed on to each newly created BattleListDialog, so it must be set before the list is
     * opened to take effect.
     */
    private int popPosition;

    public void setPopPosition(int popPos) {
        popPosition = popPos;
    }

    /**
     * Receives battle selections from the dialog through the inherited onBattleSelected, as well
     * as the recruit button actions.
     */
    public interface BattleViewCallback extends BattleSendListener {
        void onRecruitStarted();

        void onRecruitClick();
    }

    public HallChatBottomView(Context context) {
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(AppResources.Layout2.layout_view_hall_bottom, null);
        selectorIcon = rootView.findViewById(AppResources.ViewIds.iv_selector);
        recruitIcon = rootView.findViewById(AppResources.ViewIds.iv_recruit);
        recruitText = rootView.findViewById(AppResources.ViewIds.tv_recruit_content);

        rootView.findViewById(AppResources.ViewIds.tv_battle_content).setOnClickListener(this);
        rootView.findViewById(AppResources.ViewIds.iv_exploits).setOnClickListener(this);
        rootView.findViewById(AppResources.ViewIds.send_battle_container).setOnClickListener(this);

        selectorIcon.setOnClickListener(this);
        recruitIcon.setOnClickListener(this);
        recruitText.setOnClickListener(this);

        // The first state check passes true so that a cooldown saved by an earlier instance is
        // resumed; the three registrations below are undone in destroy.
        updateRecruitState(true);
        EventDispatcher.getInstance().register(EventId.ON_GANGUP_TEAM_CHANGE, this);
        EventDispatcher.getInstance().register(EventId.ON_GANGUP_TEAM_DISMISS, this);
        EventDispatcher.getInstance().register(EventId.ON_GANGUP_TEAM_KICK, this);
    }

    /**
     * True from the start of a countdown until it finishes or the user leaves the team; while it
     * is set, updateRecruitState leaves the button alone so the ticking label is not overwritten.
     */
    private boolean recruiting = false;
    private CountDownTimer recruitTimer;
    /**
     * Length in milliseconds of the next countdown: 30000 for a fresh click, or the remaining time
     * when a saved cooldown is restored.
     */
    private long recruitInterval = 30000L;

    /**
     * In a team and not recruiting, this switches to recruit mode; out of a team, it stops any
     * running countdown and switches to create mode. Only initViews passes checkInterval as true,
     * so refresh and team events never resume a saved cooldown.
     */
    private void updateRecruitState(boolean checkInterval) {
        // Returns early once destroy has cleared rootView, which covers event updates that were
        // posted before destroy.
        if (getRootView() == null) {
            return;
        }
        if (GangUpManager.getInstance().isInTeam()) {
            //已在队伍中
            if (!recruiting) {
                createMode = false;
                recruitText.setText(getRootView().getContext().getString(AppResources.StringIds.hall_chat_recruit_content));
                recruitIcon.setBackgroundResource(AppResources.DrawableRes2.hallchat_bottom_recruit_enable);
                if (checkInterval) {
                    restoreRecruitTimer();
                }
            }
        } else {
            if (recruiting) {
                if (recruitTimer != null) {
                    recruitTimer.cancel();
                }
                recruiting = false;
                resetRecruitButton();
            }
            recruitText.setText(getRootView().getContext().getString(AppResources.StringIds.hall_chat_create_team));
            recruitIcon.setBackgroundResource(AppResources.DrawableRes2.hall_team_icon_create);
            createMode = true;
        }
    }

    //检查倒计时
    private void restoreRecruitTimer() {
        // A stored value of 0 means no cooldown is pending.
        long timeRecruited = AppPrefsCache.getInstance().getLongOrDefault("RECRUIT_TIME", 0L);
        if (timeRecruited == 0L) {
            return;
        }
        // Example: a recruit 12000 ms ago leaves 18000 ms to resume; if more than 30000 ms have
        // passed, the old stamp is cleared instead.
        long recruited = System.currentTimeMillis() - timeRecruited;
        if (recruited <= 30000L) {
            // false keeps onRecruitStarted from firing again for a cooldown that is only being
            // resumed.
            startRecruitCountdown(false, 30000L - recruited);
        } else {
            AppPrefsCache.getInstance().putLong2("RECRUIT_TIME", 0L);
        }
    }

    @Override
    public void onClick(View view) {
        // With no callback nothing can receive the result, so every click is ignored.
        if (callback == null) {
            return;
        }
        int id = view.getId();
        if (id == AppResources.ViewIds.tv_battle_content
                || id == AppResources.ViewIds.iv_selector
                || id == AppResources.ViewIds.iv_exploits
                || id == AppResources.ViewIds.send_battle_container) {
            toggleBattleList();
        } else if (id == AppResources.ViewIds.iv_recruit
                || id == AppResources.ViewIds.tv_recruit_content) {
            //招募组队
            if (createMode) {
                callback.onRecruitClick();
            } else {
                // Starts a fresh 30000 ms cooldown, notifies the callback, then stamps the start
                // time for restoreRecruitTimer.
                startRecruitCountdown(true, 30000L);
                AppPrefsCache.getInstance().putLong2("RECRUIT_TIME", System.currentTimeMillis());
            }
        }
    }

    /**
     * saveTimeToLocal only decides whether callback.onRecruitStarted is called; the time itself is
     * saved by the caller in onClick.
     */
    private void startRecruitCountdown(boolean saveTimeToLocal, long interval) {
        this.recruitInterval = interval;
        // Both recruit views stop taking clicks until resetRecruitButton, which blocks repeat
        // recruits during the cooldown.
        disableRecruitButton();
        recruiting = true;
        startCountdown();
        if (callback != null) {
            if (saveTimeToLocal) {
                callback.onRecruitStarted();
            }
        }
    }

    private void startCountdown() {
        // Cancelling first keeps a single timer writing to the label.
        if (recruitTimer != null) {
            recruitTimer.cancel();
        }
        recruitTimer = new CountDownTimer(recruitInterval, 1000L) {
            @Override
            public void onTick(long l) {
                if (rootView != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(rootView.getContext().getString(AppResources.StringIds.hall_chat_recruit_content));
                    // Shows the remaining whole seconds; for example, 18500 ms left shows (18).
                    builder.append("(").append(l / 1000L).append(")");
                    recruitText.setText(builder.toString());
                }
            }

            @Override
            public void onFinish() {
                recruiting = false;
                // Clears the saved stamp so a later rebuild does not resume a cooldown that has
                // already finished.
                AppPrefsCache.getInstance().putLong2("RECRUIT_TIME", 0L);
                resetRecruitButton();
            }
        };
        recruitTimer.start();
    }

    /**
     * Recomputes the recruit button from the current team state without resuming a saved cooldown.
     */
    public void refresh() {
        updateRecruitState(false);
    }

    /**
     * Set from the start of an open until the request fails, the data is empty or the dialog is
     * dismissed; while it is set, toggleBattleList ignores clicks so opens cannot overlap.
     */
    private boolean isBattleRequesting = false;

    private void toggleBattleList() {
        if (isBattleRequesting) {
            return;
        }
        isBattleRequesting = true;
        selectorIcon.setBackgroundResource(AppResources.DrawableRes2.hallchat_arrow_down_v2);
        // The list is fetched once per instance; later opens reuse battleGroups until destroy
        // clears it.
        if (battleGroups == null) {
            requestBattleList();
        } else {
            showBattleList();
        }
    }

    private void resetArrowIcon() {
        selectorIcon.setBackgroundResource(AppResources.DrawableRes2.hallchat_arrow_up_v2);
    }

    private void resetRecruitButton() {
        recruitIcon.setBackgroundResource(AppResources.DrawableRes2.hallchat_bottom_recruit_enable);
        recruitText.setTextColor(Color.parseColor("#7A7771"));
        recruitText.setText(recruitText.getContext().getString(AppResources.StringIds.hall_chat_recruit_content));
        recruitIcon.setClickable(true);
        recruitText.setClickable(true);
    }

    private void disableRecruitButton() {
        recruitIcon.setBackgroundResource(AppResources.DrawableRes2.hallchat_bottom_recruit_disable);
        recruitText.setTextColor(Color.parseColor("#E0DED7"));
        recruitIcon.setClickable(false);
        recruitText.setClickable(false);
    }

    private BattleListDialog battleDialog;

    /**
     * The response arrives in onNetEnd because this view is registered as the scene's callback.
     */
    public void requestBattleList() {
        UserAbilityScene scene = new UserAbilityScene();
        scene.setCallback(this);
        NetSceneQueue.getInstance().addScene(scene);
    }

    private List<List<ChatBattleModel.InnerItem>> battleGroups;

    @Override
    public void onNetEnd(final int type, final int errCode, final String message, final JSONObject json, Object userData) {
        // Moved to the main thread because it touches views and dialog state.
        MainThreadHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only type 0 with errCode 0 counts as success; any other result shows the server
                // message and unlocks the toggle.
                if (type == 0 && errCode == 0) {
                    try {
                        JSONObject data = json.optJSONObject("data");
                        if (data == null) {
                            isBattleRequesting = false;
                            TLog.e("HallChatBottomViewProxy", "get battle list rsp data is error");
                            return;
                        }
                        ChatBattleModel chatBattleModel;
                        chatBattleModel = GsonUtil.fromJson(data.toString(), ChatBattleModel.class);
                        // Caching the groups here lets later toggles skip the network.
                        battleGroups = chatBattleModel.list;
                        showBattleList();
                    } catch (Exception e) {
                        e.printStackTrace();
                        isBattleRequesting = false;
                    }
                } else {
                    TGTToast.showToast(message);
                    isBattleRequesting = false;
                }
            }
        });
    }

    private void showBattleList() {
        // An empty list shows a toast and unlocks the toggle without opening a dialog.
        if (battleGroups.size() == 0) {
            isBattleRequesting = false;
            TGTToast.showToast("无战绩数据");
        } else {
            // Closes any dialog still on screen before a new one is built, so only one is shown at
            // a time.
            if (battleDialog != null && battleDialog.isShowing()) {
                battleDialog.dismiss();
                battleDialog = null;
            }
            battleDialog = new BattleListDialog(getRootView().getContext());
            battleDialog.setOnSendBattleListener(callback);
            // On dismissal the arrow is restored, toggleBattleList is unlocked and the reference
            // is dropped, so the next click opens a new dialog.
            battleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    resetArrowIcon();
                    isBattleRequesting = false;
                    battleDialog = null;
                }
            });
            battleDialog.setPopPosition(popPosition);
            battleDialog.show(battleGroups);
        }
    }

    /**
     * Closes the dialog if it is showing, and drops the reference either way.
     */
    public void dismissBattleList() {
        if (battleDialog != null && battleDialog.isShowing()) {
            battleDialog.dismiss();
        }
        battleDialog = null;
    }

    public View getRootView() {
        return rootView;
    }

    public void setCallback(BattleViewCallback barClick) {
        this.callback = barClick;
    }

    /**
     * After this call getRootView returns null, so any update already posted to the main thread
     * returns early.
     */
    public void destroy() {
        EventDispatcher.getInstance().unregister(EventId.ON_GANGUP_TEAM_CHANGE, this);
        EventDispatcher.getInstance().unregister(EventId.ON_GANGUP_TEAM_DISMISS, this);
        EventDispatcher.getInstance().unregister(EventId.ON_GANGUP_TEAM_KICK, this);
        rootView = null;
        callback = null;
        if (recruitTimer != null) {
            recruitTimer.cancel();
        }
        recruiting = false;
        recruitTimer = null;
        battleGroups = null;
    }

    @Override
    public void eventProc(EventId eventId, Object o) {
        switch (eventId) {
            case ON_GANGUP_TEAM_KICK:
            case ON_GANGUP_TEAM_DISMISS:
            case ON_GANGUP_TEAM_CHANGE:
                // Posted so the update runs on the main thread whichever thread sent the event;
                // false avoids resuming a saved cooldown.
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        updateRecruitState(false);
                    }
                });
                break;
            default:
                break;
        }
    }

    public interface BattleSendListener {
        void onBattleSelected(List<ChatBattleModel.InnerItem> list);
    }
}

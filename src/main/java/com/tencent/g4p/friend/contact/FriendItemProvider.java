/*
 * Binds the full game-friend row (view type 0) on top of GameContactProvider's shared binding. It
 * adds badges, a watch-battle button, and one slot that shows either appointment state or an
 * online-reminder toggle. Taps start network scenes: FriendAppointScene for an appointment and
 * GameSetMessageScene for the reminder, each finishing in a callback that toasts and refreshes the
 * list. Rows in a waiting or cooldown appointment state schedule a PGTimer task keyed by role id.
 * That task re-binds the list later, and convert cancels the row's pending tasks on every bind.
 */
package com.tencent.g4p.friend.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.notification.NotificationUtil;
import com.tencent.g4p.friend.AppointmentHandler;
import com.tencent.g4p.friend.FriendReporter;
import com.tencent.friend.contactmenu.FriendActionMenu;
import com.tencent.g4p.friend.scene.FriendAppointScene;
import com.tencent.g4p.friend.watchbattle.WatchBattleActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameSetMessageScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName FriendItemProvider
 * @Description 好友列表项
 */
public class FriendItemProvider extends GameContactProvider {

    public FriendItemProvider(FriendListAdapter adapter) {
        super(adapter);
    }

    /**
     * ext5 and ext6 carry the battle id and user id as strings, and both watch-battle reports use
     * them.
     */
    private Map<String, String> buildReportExtras(Contact contact) {
        Map<String, String> extras = new HashMap<>();
        extras.put("ext5", String.valueOf(contact.f_battleId));
        extras.put("ext6", String.valueOf(contact.f_userId));
        return extras;
    }

    /**
     * 发送约玩请求
     *
     * @param contact 约玩的好友
     */
    private void sendBookGameRequest(final Contact contact) {
        // The contact is handed to the scene, which builds the request from it; the reply arrives
        // in the callback below.
        final BaseNetScene bookGameScene = new FriendAppointScene(contact);
        bookGameScene.setCallback((errCode, errSubCode, errMsg, object, userContext) -> {
            // Success requires both codes to be 0, and only then is the result handed to an
            // AppointmentHandler built with report id 106009. Any other result shows the server's
            // message.
            if (errCode == 0 && errSubCode == 0) {
                //预约
                AppointmentHandler appointHandler = new AppointmentHandler(context, fragmentManager, 106009, false);
                appointHandler.onAppointResult(object, userContext);
            } else {
                TGTToast.showToast(errMsg);
            }
            // The list is refreshed on the UI thread whether or not the request succeeded, so the
            // appointment button is re-bound from the latest contact data.
            MainLooper.runOnUiThread(() -> adapter.notifyRefresh());
        });
        SceneCenter.getInstance().doScene(bookGameScene);
    }

    /**
     * 上线提醒开关
     *
     * @param contact  好友
     * @param position 列表位置
     */
    private void toggleOnlineRemind(Contact contact, int position) {
        int notifyOn;
        // The toggle works only if the friend allows reminders or one is already on, so an
        // existing reminder can still be cancelled. When neither flag is 1, a toast explains and
        // no request is sent.
        if (contact.f_gameOnlineRemind == 1 || contact.f_noitfyOnlie == 1) {
            // notifyOn is the current state, not the target. For example, with f_noitfyOnlie 0 and
            // f_gameOnlineRemind 1, notifyOn is 0, so onOff becomes 1 and the request turns the
            // reminder on.
            notifyOn = contact.f_noitfyOnlie == 1 ? 1 : 0;
        } else {
            TGTToast.showToast("设置失败，对方已关闭游戏上线提醒功能", Toast.LENGTH_SHORT);
            return;
        }
        String originalName = null;
        // Lucky-star friends are tagged "1" in the report; other friends send null.
        if (contact.f_isLuckyStar) {
            originalName = "1";
        }
        FriendReporter.reportBoolWithExtra(106009, notifyOn != 0, null, originalName);
        // The system notification check applies only when turning reminders on. If it fails, the
        // method stops before any request, and cancelling never needs it.
        if (notifyOn == 0 && !NotificationUtil.checkNotificationEnabled(context, fragmentManager)) {
            return;
        }

        int onOff = notifyOn == 0 ? 1 : 0;
        long selfRoleId = AccountMgr.getInstance().getCurrentRoleId();
        // The -1 arguments stand for the settings this request leaves unchanged; only the
        // online-remind value varies.
        BaseNetScene scene = new GameSetMessageScene(selfRoleId, contact.f_roleId, -1, onOff, -1, "friend");
        scene.setCallback((errCode, errSubCode, errMsg, object, userContext) -> {
            if (errCode == 0 && errSubCode == 0) {
                // Only after the server confirms is the flag flipped, persisted through
                // ContactModel and the single row redrawn. A failure leaves local state as it was.
                contact.f_noitfyOnlie = notifyOn == 0 ? 1 : 0;
                ContactModel.Companion.get().addOrUpdate(contact);
                adapter.notifyItemChanged(position);
                // notifyOn still holds the pre-toggle state, so 0 here means the reminder was just
                // switched on.
                if (notifyOn == 0) {
                    TGTToast.showToast(context.getString(R.string.friend_set_remind_succ), Toast.LENGTH_SHORT);
                } else {
                    TGTToast.showToast(context.getString(R.string.friend_cancel_remind_succ), Toast.LENGTH_SHORT);
                }
            } else {
                TGTToast.showToast(errMsg, Toast.LENGTH_SHORT);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }


    /**
     * 观战弹框，跳到观战页面
     *
     * @param contact 好友
     */
    private void showWatchBattleDialog(final Contact contact) {
        // Opening the dialog is reported as 200509; confirming is reported separately as 200420.
        DataReportManager.reportModuleLogData(106009, 200509, 2, 6, 33, buildReportExtras(contact));
        final CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        customDialogFragment.setContent("是否要观战该对局？");
        // 8 is View.GONE, which hides the dialog's title so only the question shows.
        customDialogFragment.setTitleVisibility(8);
        // The right button confirms: it reports, dismisses the dialog, then opens the watch page
        // for this contact.
        customDialogFragment.setRightOnClickListener(view -> {
            DataReportManager.reportModuleLogData(106009, 200420, 2, 6, 33, buildReportExtras(contact));
            customDialogFragment.dismiss();
            WatchBattleActivity.launchWatchBattle(context, contact);
        });
        customDialogFragment.show(fragmentManager, "confirm_dialog");
    }


    /**
     * convert calls this only when f_appointFlag is non-zero. Flag 1 is the only clickable state.
     * Flags 2 and 3 and any other non-zero value are drawn dimmed at alpha 0.3 and have their
     * click listener removed, so a recycled view keeps no stale listener.
     */
    private void bindAppointState(BaseViewHolder helper, final Contact contact) {
        ViewGroup appointLayout = helper.getView(R.id.ll_notice);
        Button appointBtn = helper.getView(R.id.bt_notice);
        TextView appointText = helper.getView(R.id.bt_notice_text);
        if (contact.f_appointFlag == 1) {
            appointBtn.setBackgroundResource(R.drawable.cg_icon_book_light);
            appointText.setAlpha(1f);
            appointBtn.setAlpha(1f);
            appointText.setText("预约");
            appointLayout.setOnClickListener(v -> sendBookGameRequest(contact));
        } else if (contact.f_appointFlag == 2) {
            appointBtn.setBackgroundResource(R.drawable.cg_icon_book_light_2);
            appointBtn.setAlpha(0.3f);
            appointText.setAlpha(0.3f);
            appointText.setText("预约中");
            appointLayout.setOnClickListener(null);
            // The refresh fires one second after the reset countdown ends. For example, with
            // f_appointReset 5 the list re-binds after (5 + 1) × 1000 = 6000 ms and picks up the
            // new flag.
            PGTimer.getInstance().schedule("BookGame" + contact.f_roleId, new RefreshTask(),
                    (contact.f_appointReset + 1) * 1000L);
        } else if (contact.f_appointFlag == 3) {
            appointBtn.setBackgroundResource(R.drawable.cg_icon_book_light_3);
            appointBtn.setAlpha(0.3f);
            appointText.setAlpha(0.3f);
            appointText.setText("已预约");
            appointLayout.setOnClickListener(null);
        } else {
            appointBtn.setBackgroundResource(R.drawable.cg_icon_book_light_3);
            appointBtn.setAlpha(0.3f);
            appointText.setAlpha(0.3f);
            appointText.setText("预约");
            appointLayout.setOnClickListener(null);
            PGTimer.getInstance().schedule("BookGameCD" + contact.f_roleId, new RefreshTask(), 61000L);
        }
    }

    /**
     * A shared preference that defaults to on hides the whole reminder slot when off. When shown,
     * there are three looks: active ("取消提醒", dimmed), available ("上线提醒我", full opacity), and
     * disabled icon.
     */
    private void bindRemindState(BaseViewHolder helper, final Contact contact, int position) {
        ViewGroup logNoticeLayout = helper.getView(R.id.log_notice_container);
        Button logNoticeBtn = helper.getView(R.id.log_notice);
        TextView logNoticeText = helper.getView(R.id.log_notice_tips);
        // 全局开关
        boolean openGameOnlineNotice = SharedPrefsUtil.getPrefs(context).getBoolean("KEY_GAME_ONLINE_NOTICE", true);
        if (!openGameOnlineNotice) {
            logNoticeLayout.setVisibility(View.GONE);
        } else {
            // Same condition as in toggleOnlineRemind, so the disabled look matches the case where
            // tapping only shows the failure toast.
            if (contact.f_gameOnlineRemind == 1 || contact.f_noitfyOnlie == 1) {
                if (contact.f_noitfyOnlie != 1) {
                    logNoticeBtn.setBackgroundResource(R.drawable.cg_icon_remind);
                    logNoticeText.setText("上线提醒我");
                    logNoticeBtn.setAlpha(1f);
                    logNoticeText.setTextColor(mContext.getResources().getColor(R.color.Black_A85));
                } else {
                    logNoticeBtn.setBackgroundResource(R.drawable.cg_icon_reminded);
                    logNoticeText.setText("取消提醒");
                    logNoticeBtn.setAlpha(0.25f);
                    logNoticeText.setTextColor(mContext.getResources().getColor(R.color.Black_A25));
                }
            } else {
                logNoticeBtn.setBackgroundResource(R.drawable.cg_icon_reminddisabled);
                logNoticeText.setText("上线提醒我");
                logNoticeBtn.setAlpha(0.25f);
                logNoticeText.setTextColor(mContext.getResources().getColor(R.color.Black_A25));
            }
            // The listener is attached in all three looks, including disabled, so a tap there
            // reaches toggleOnlineRemind and its explanatory toast.
            logNoticeLayout.setOnClickListener(v -> toggleOnlineRemind(contact, position));
        }
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, Contact contact, int position) {
        ReportUtil.reportWithFriendType(contact.f_roleId, contact.f_userId, 106009,
                200159, 2, 6, 33);
        // 获取置顶状态
        final boolean top = isPinned(contact.f_roleId);

        FriendActionMenu menu = new FriendActionMenu(context, contact.f_userId, contact.f_roleId);
        menu.addDeleteGameFriendItem(fragmentManager);
        menu.addRemarkItem(contact.f_userId, contact.f_roleId);
        menu.addTopItem(top, v -> setPinned(contact.f_roleId, !top));
        menu.addSpecialAttentionItem();
        menu.show(helper.itemView);
        return true;
    }

    @Override
    public void convert(BaseViewHolder helper, Contact contact, int position) {
        // The parent binds the common contact fields first; everything below only adds to or
        // overrides views specific to this row type.
        super.convert(helper, contact, position);

        // In this adapter library, setGone(id, true) makes the view visible and false makes it
        // gone, so each badge shows exactly when its flag is set.
        helper.setGone(R.id.ai_friend_badge, contact.f_isAI);
        helper.setGone(R.id.temp_friend_badge, contact.f_isTempFriend);

        helper.setGone(R.id.lucky_star_bg, contact.f_isLuckyStar);
        helper.setGone(R.id.lucky_star_badge, contact.f_isLuckyStar);
        // The dual lucky-star flag only swaps the badge image. The badge itself still follows
        // f_isLuckyStar.
        int bgResId = R.drawable.cg_badge_fuxing;
        if (contact.f_isDualLuckyStar) {
            bgResId = R.drawable.cg_badge_fuxing2;
        }
        helper.setImageResource(R.id.lucky_star_badge, bgResId);

        // 观战
        ViewGroup battleLayout = helper.getView(R.id.ll_watch_battle);
        // Both conditions are required, so a watchable friend with battle id 0 gets no watch
        // button. Promotion matches get the hot icon.
        if (contact.f_canBeWatched && contact.f_battleId > 0) {
            battleLayout.setVisibility(View.VISIBLE);
            battleLayout.setOnClickListener(v -> showWatchBattleDialog(contact));
            int battleIconResId = R.drawable.cg_icon_game_ob;
            if (contact.f_isPromotionMatch) {
                battleIconResId = R.drawable.cg_icon_game_ob_hot;
            }
            helper.setBackgroundRes(R.id.bt_watch_battle, battleIconResId);
        } else {
            battleLayout.setVisibility(View.GONE);
        }

        // The row's own refresh timers (keyed by its role id) are cancelled on every bind before
        // bindAppointState may schedule one again, so another row's bind leaves them running.
        PGTimer.getInstance().cancel("BookGame" + contact.f_roleId);
        PGTimer.getInstance().cancel("BookGameCD" + contact.f_roleId);

        // 预约和上线提醒
        if (contact.f_isTempFriend || contact.f_isAI) {
            helper.setGone(R.id.ll_notice, false);
            helper.setGone(R.id.log_notice_container, false);
        } else {
            // 有预约状态时显示预约，否则显示上线提醒
            if (contact.f_appointFlag != 0) {
                helper.setGone(R.id.ll_notice, true);
                helper.setGone(R.id.log_notice_container, false);

                bindAppointState(helper, contact);
            } else {
                helper.setGone(R.id.ll_notice, false);
                helper.setGone(R.id.log_notice_container, true);

                bindRemindState(helper, contact, position);
            }
        }
    }

    @Override
    public int viewType() {
        return 0;
    }

    /**
     * Posts notifyRefresh to the UI thread, so the adapter is refreshed there whatever thread
     * PGTimer calls run on.
     */
    class RefreshTask implements Runnable {
        @Override
        public void run() {
            MainLooper.runOnUiThread(FriendItemProvider.this.adapter::notifyRefresh);
        }
    }
}

/*
 * Builds and shows the app's confirmation UI: alert dialogs with a red positive button, a bottom
 * sheet that wraps any view, and dialog fragments or bottom option menus for blacklisting,
 * unfollowing and schedule subscription. The relation-based reminders read the current user id
 * from AccountMgr and the special-attention or follow state from the friendship and follow
 * managers to pick their text or menu. Results go back through the caller's listener. The
 * fragment-based dialogs need a FragmentActivity, and with any other context they either do
 * nothing or report a refusal.
 */
package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.common.ui.component.BottomOptionDialog;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.view.CustomDialogFragment;

import java.util.ArrayList;

public class DialogUtil
{
    /**
     * Returns an unshown, themed dialog whose positive label is red across its whole length. The
     * cancel button has an empty listener, so it only closes the dialog, as AlertDialog buttons do
     * by default.
     */
    public static AlertDialog createNoTitleDialog(final Context context, String pos, String msg, DialogInterface.OnClickListener listener)
    {
        Spannable sp = new SpannableString(pos);
        sp.setSpan(new ForegroundColorSpan(Color.RED), 0, pos.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppBaseTheme));
        builder.setMessage(msg);
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                });
        builder.setPositiveButton(sp, listener);
        return builder.create();
    }

    /**
     * Works like the first overload, but the negative button's label and listener come from the
     * caller.
     */
    public static AlertDialog createNoTitleDialog(final Context context, String pos, String msg, String neg, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2)
    {
        Spannable sp = new SpannableString(pos);
        sp.setSpan(new ForegroundColorSpan(Color.RED), 0, pos.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppBaseTheme));
        builder.setMessage(msg);
        builder.setNegativeButton(neg, listener2);
        builder.setPositiveButton(sp, listener);
        return builder.create();
    }

    /**
     * True only for an Activity that is neither destroyed nor finishing and whose decor view has a
     * window token, which is the check to make before showing a dialog on it; any other Context
     * gives false.
     */
    public static boolean isWindowTokenValid(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !(activity.isDestroyed() || activity.isFinishing()
                || activity.getWindow() == null
                || activity.getWindow().getDecorView().getWindowToken() == null);
    }

    /**
     * Bottom dialog that shows a view built by the caller instead of a layout resource:
     * getLayoutRes gives 0 and getLayoutView returns the stored view.
     */
    private static class BottomPopupWindowEx extends com.tencent.common.ui.component.BottomDialog  {

        private View contentView = null;

        public BottomPopupWindowEx(View view) {
            super(view.getContext());
            // The view is stored before init runs, so getLayoutView already returns it during
            // init.
            contentView = view;
            super.init();
        }

        @Override
        public int getLayoutRes() {
            return 0;
        }

        @Override
        public View getLayoutView() {
            return contentView;
        }

        @Override
        public void initView() {

        }

        @Override
        protected void init() {
            // When init is reached through this override, any exception from the base init is
            // dropped. The constructor's explicit super.init() call goes straight to the base
            // method, so this catch does not cover it.
            try {
                super.init();
            } catch (Exception e) {
            }
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * 显示自定义布局BottomDialog
     *
     * @param context 上下文{@link Context}
     * @param view    自定义视图
     * @return {@link BottomDialog}
     * @see BottomDialog
     */
    public static com.tencent.common.ui.component.BottomDialog showBottomPopupWindow(Context context, View view) {
        // A null context or view gives null. Otherwise the dialog is built from the view's own
        // context and shown at once.
        if (context == null || view == null) {
            return null;
        }
        BottomPopupWindowEx bottomDialog = new BottomPopupWindowEx(view);
        bottomDialog.showDialog(true);
        return bottomDialog;
    }

    public static void showAddBlackListReminder(Context context, long followUserId, View.OnClickListener listener) {
        // Shows a blacklist confirmation only from a FragmentActivity. It picks one of four
        // messages by whether the user is a special attention and whether the follow relation is
        // 1, 2 or 3. The right button runs listener, which must be non-null, and then dismisses
        // the dialog.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        long myUserId = AccountMgr.getInstance().getMyselfUserId();
        boolean isSpecial = AppFriendShipManager.getInstance().isAppSpecialAttention(followUserId, myUserId);
        int relation = FollowManager.getInstance().getRelation(followUserId);
        boolean isFollow = relation == 1 || relation == 2 || relation == 3;

        String desc;
        if (isSpecial && isFollow) {
            desc = context.getString(R.string.add_blacklist_reminder_follow_and_special);
        } else if (isSpecial) {
            desc = context.getString(R.string.add_blacklist_reminder_special);
        } else if (isFollow) {
            desc = context.getString(R.string.add_blacklist_reminder_follow);
        } else {
            desc = context.getString(R.string.add_blacklist_reminder_default);
        }
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        customDialogFragment.setContent(desc);
        customDialogFragment.setTitleVisibility(View.GONE);
        customDialogFragment.setRightOnClickListener(view -> {
            listener.onClick(view);
            customDialogFragment.dismiss();
        });

        customDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "confirm_dialog");
    }

    public static void showDeleteSpecialReminder(Context context, long friendUserId, View.OnClickListener listener) {
        // Two-item bottom menu: a gray title row of type 0, then a confirm row that runs listener;
        // friendUserId is not read.
        ArrayList<BottomOptionDialog.OptionItem> options = new ArrayList<>();

        BottomOptionDialog.OptionItem titleItem = new BottomOptionDialog.OptionItem();
        titleItem.type = 0;
        titleItem.title = context.getString(R.string.cancel_special_reminder);
        titleItem.titleColor = R.color.Black_A45;
        options.add(titleItem);

        BottomOptionDialog.OptionItem unfollow = new BottomOptionDialog.OptionItem();
        unfollow.title = context.getString(R.string.confirm);
        unfollow.listener = listener;
        options.add(unfollow);

        new BottomOptionDialog(context).showBottomOptionDialog(options);
    }

    /**
     * The flags tell which deletion was chosen: (true, true) unfollows and cancels special
     * attention, (true, false) unfollows only, and (false, false) comes from the plain unfollow
     * confirm.
     */
    public interface IDeleteFriendListener {
        void onDelete(boolean followed, boolean followedCancelSpecial);
    }

    public static void showDeleteFriendReminder(Context context, long friendUserId, IDeleteFriendListener listener) {
        long myUserId = AccountMgr.getInstance().getMyselfUserId();
        boolean isSpecial = AppFriendShipManager.getInstance().isAppSpecialAttention(friendUserId, myUserId);
        // Special-attention friends get a menu offering both choices, while others get a single
        // confirm.
        if (isSpecial) {
            showDeleteFollowAndSpecialReminder(context, listener);
        } else {
            showDeleteFollowReminder(context, listener);
        }
    }

    private static void showDeleteFollowAndSpecialReminder(Context context, IDeleteFriendListener listener) {
        ArrayList<BottomOptionDialog.OptionItem> options = new ArrayList<>();

        BottomOptionDialog.OptionItem titleItem = new BottomOptionDialog.OptionItem();
        titleItem.type = 0;
        titleItem.title = context.getString(R.string.cancel_follow_and_special_reminder);
        titleItem.titleColor = R.color.Black_A45;
        options.add(titleItem);

        BottomOptionDialog.OptionItem unfollowAndSpecial = new BottomOptionDialog.OptionItem();
        unfollowAndSpecial.title = context.getString(R.string.cancel_follow_and_special);
        unfollowAndSpecial.listener = v -> listener.onDelete(true, true);
        options.add(unfollowAndSpecial);

        BottomOptionDialog.OptionItem unfollowOnly = new BottomOptionDialog.OptionItem();
        unfollowOnly.title = context.getString(R.string.cancel_follow_only);
        unfollowOnly.listener = v -> listener.onDelete(true, false);
        options.add(unfollowOnly);

        new BottomOptionDialog(context).showBottomOptionDialog(options);
    }

    private static void showDeleteFollowReminder(Context context, IDeleteFriendListener listener) {
        ArrayList<BottomOptionDialog.OptionItem> options = new ArrayList<>();

        BottomOptionDialog.OptionItem titleItem = new BottomOptionDialog.OptionItem();
        titleItem.type = 0;
        titleItem.title = context.getString(R.string.cancel_follow_reminder);
        titleItem.titleColor = R.color.Black_A45;
        options.add(titleItem);

        BottomOptionDialog.OptionItem unfollow = new BottomOptionDialog.OptionItem();
        unfollow.title = context.getString(R.string.confirm);
        unfollow.listener = v -> listener.onDelete(false, false);
        options.add(unfollow);

        new BottomOptionDialog(context).showBottomOptionDialog(options);
    }

    public interface IBookTeamScheduleListener {
        void onAction(boolean book);
    }

    public static void showBookTeamScheduleReminder(Context context, IBookTeamScheduleListener listener) {
        // Without a FragmentActivity it reports false at once. Otherwise the dialog cannot be
        // cancelled by back or an outside tap, so the result comes only from a button: right
        // reports true and left reports false, each then dismissing the dialog.
        if (!(context instanceof FragmentActivity)) {
            listener.onAction(false);
            return;
        }
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        customDialogFragment.setTitle("订阅赛程");
        customDialogFragment.setContent("是否同步订阅该战队所有比赛，将在该战队参与比赛时收到系统消息通知");
        customDialogFragment.setCancelable(false);
        customDialogFragment.setRightOnClickListener(view -> {
            listener.onAction(true);
            customDialogFragment.dismiss();
        });
        customDialogFragment.setLeftBtnOnClickListener(view -> {
            listener.onAction(false);
            customDialogFragment.dismiss();
        });

        customDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "confirm_dialog");
    }
}

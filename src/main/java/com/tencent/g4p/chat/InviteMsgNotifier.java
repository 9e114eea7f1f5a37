package com.tencent.g4p.chat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.g4p.gangup.model.GangUpTeamData;
import com.tencent.g4p.gangup.model.GangUpTeamMember;

import java.lang.ref.WeakReference;

/**
 * Shows the team invite / apply notification dialog on top of the activity in front. register
 * keeps track of the resumed activity; the dialog of an activity is closed when it is destroyed.
 */
public class InviteMsgNotifier implements Application.ActivityLifecycleCallbacks {

    private static WeakReference<Activity> sTopActivity = new WeakReference<>(null);
    private static InviteMsgNotifyDialog sDialog;

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new InviteMsgNotifier());
    }

    /** Shows an invite from userId to the team; false when no activity is in front. */
    public static boolean showTeamInvite(long userId, GangUpTeamData data) {
        InviteMsgNotifyDialog dialog = newDialog();
        if (dialog == null) {
            return false;
        }
        dialog.setTeamInviteNotify(userId, data);
        dialog.show();
        return true;
    }

    /** Shows a request of member to join the own team; false when no activity is in front. */
    public static boolean showTeamApply(GangUpTeamMember member) {
        InviteMsgNotifyDialog dialog = newDialog();
        if (dialog == null) {
            return false;
        }
        dialog.setTeamApplyNotify(member);
        dialog.show();
        return true;
    }

    private static InviteMsgNotifyDialog newDialog() {
        Activity activity = sTopActivity.get();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        dismiss();
        sDialog = new InviteMsgNotifyDialog(activity);
        return sDialog;
    }

    private static void dismiss() {
        if (sDialog != null && sDialog.isShowing()) {
            try {
                sDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sDialog = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        sTopActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (sDialog != null && sDialog.getOwnerActivity() == activity) {
            dismiss();
        }
        if (sTopActivity.get() == activity) {
            sTopActivity = new WeakReference<>(null);
        }
    }
}

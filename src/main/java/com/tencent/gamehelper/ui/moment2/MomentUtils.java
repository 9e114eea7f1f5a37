/*
 * Static helpers for moment pages: blacklisting a user through a net scene, checking the
 * timed-publish right, date checks for scheduled times, opening a user's home page, and a dialog
 * that offers to publish at once.
 */
package com.tencent.gamehelper.ui.moment2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedRightManager;
import com.tencent.gamehelper.netscene.AddBlackListScene;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.Calendar;
import java.util.Date;

public class MomentUtils {

    /**
     * 把用户加入黑名单
     *
     * @param userId
     */
    public static void addUserBlack(long userId) {
        // The scene runs without a callback, so its result is not observed here.
        AddBlackListScene addBlackListScene = new AddBlackListScene(userId);
        SceneCenter.getInstance().doScene(addBlackListScene);
    }

    /**
     * 是否可以设置定时发布
     *
     * @return boolean
     */
    public static boolean canSetTimedSending() {
        // Reads the signed-in user's rights bean from FeedRightManager.
        return FeedRightManager.getInstance().getFeedRightBean(AccountMgr.getInstance().getMyselfUserId())
                .hasFeedTimedSendingRight();
    }

    /**
     * 是否超过15天
     *
     * @param date
     * @return
     */
    public static boolean isMore15Day(Date date) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date);
        // 1296000000 ms = 15 × 86400000, so the limit is now plus 15 days. after is strict: a date
        // 16 days ahead gives true, while exactly the limit gives false.
        cal2.setTimeInMillis(System.currentTimeMillis() + 1296000000L);
        return cal1.after(cal2);
    }

    /**
     * 是否小于当前时间
     */
    public static boolean isOldTime(Date date) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date);
        cal2.setTimeInMillis(System.currentTimeMillis());
        // Strict comparison against the current instant, so a date equal to now gives false.
        return cal1.before(cal2);
    }

    public static void jumpToActivity(Activity activity, long userId) {
        // The signed-in account becomes the viewer, which decides sourceType downstream.
        long myUserId = AccountMgr.getInstance().getMyselfUserId();
        startHomePageActivity(activity, myUserId, userId);
    }

    public static void jumpToActivity(Activity activity, long myUserId, long userId) {
        startHomePageActivity(activity, myUserId, userId);
    }

    /**
     * Form used by the feed lists: jumpType tells where the name was tapped and does not change
     * the page opened.
     */
    public static void jumpToActivity(Activity activity, ContextWrapper wrapper, long userId, int jumpType) {
        // Delegates to the two-argument form, so the signed-in user is the viewer; wrapper plays
        // no part in the page opened.
        jumpToActivity(activity, userId);
    }

    /**
     * sourceType is 1 when opening one's own page and 2 for another user. The intent is only
     * built and started when activity is non-null.
     */
    public static void startHomePageActivity(Activity activity, long myUserId, long friendUserId) {
        int sourceType;
        if (friendUserId == myUserId) {
            sourceType = 1;
        } else {
            sourceType = 2;
        }
        if (activity == null) {
            return;
        }
        // The intent carries friendUserId and sourceType, and
        // HomePageActivity.startHomePageActivity receives friendUserId a second time.
        Intent intent = new Intent(activity, HomePageActivity.class);
        intent.putExtra("friendUserId", friendUserId);
        intent.putExtra("sourceType", sourceType);
        if (activity != null) {
            HomePageActivity.startHomePageActivity(activity, intent, friendUserId);
        }
    }

    public static void showPublishMomentDialog(Context context, Runnable onPublishClick) {
        CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(context);
        builder.setDesc("当前已超过定时发布时间，\n是否立即发布动态？");
        // The first button's handler has an empty body; the second runs onPublishClick.
        builder.setBtnConfig(new DoubleButtonConfig("取消", "立即发布",
                v -> {

                },
                v -> onPublishClick.run()));
        builder.show2();
    }

}

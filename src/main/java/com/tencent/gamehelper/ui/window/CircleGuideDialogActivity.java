/*
 * Shows a confirmation dialog for a circle from a translucent activity, with its texts and circle
 * id passed as intent extras by launch. onCreate swaps in default texts for empty extras and
 * builds a CustomDialogFragment. The positive button queues a SendGreetingScene whose greeting is
 * built from the account nickname, and a successful reply also queues a ReloadScene. Both buttons
 * dismiss the dialog, and the dismiss and cancel callbacks finish the activity, so the activity
 * closes together with the dialog.
 */
package com.tencent.gamehelper.ui.window;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.TranslucentActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.ReloadScene;
import com.tencent.gamehelper.netscene.SendGreetingScene;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONObject;

public class CircleGuideDialogActivity extends TranslucentActivity {

    /**
     * Extra keys that launch writes and onCreate reads back; both sides must use the same
     * constants.
     */
    public static final String TITLE = "TITLE";
    public static final String CONTENT = "CONTENT";
    public static final String NEGATIVE_TEXT = "NEGATIVE_TEXT";
    public static final String POSITIVE_TEXT = "POSITIVE_TEXT";
    public static final String CIRCLE_ID = "CIRCLE_ID";


    /**
     * Packs the dialog texts and circle id into an intent and starts this activity; a null context
     * does nothing.
     */
    public static void launch(
            Context context,
            String title,
            String content,
            String negativeText,
            String positiveText,
            long circleId
    ) {

        if (context != null) {
            Intent intent = new Intent(context, CircleGuideDialogActivity.class);
            intent.putExtra(TITLE, title);
            intent.putExtra(CONTENT, content);
            intent.putExtra(NEGATIVE_TEXT, negativeText);
            intent.putExtra(POSITIVE_TEXT, positiveText);
            intent.putExtra(CIRCLE_ID, circleId);
            // Starting an activity from a non-activity context such as the application or a
            // service requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden so that only the dialog is visible over the translucent
        // activity.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Intent intent = getIntent();
        String title = intent.getStringExtra(TITLE);
        // TextUtils.isEmpty is true for both null and "", so a missing extra and an empty one get
        // the same default text.
        if (TextUtils.isEmpty(title)) {
            title = "提示";
        }
        String content = intent.getStringExtra(CONTENT);
        if (TextUtils.isEmpty(content)) {
            content = "";
        }

        String negative = intent.getStringExtra(NEGATIVE_TEXT);
        if (TextUtils.isEmpty(negative)) {
            negative = "取消";
        }

        String positive = intent.getStringExtra(POSITIVE_TEXT);
        if (TextUtils.isEmpty(positive)) {
            positive = "确定";
        }

        // A missing circle id reads as 0, which is still sent in the greeting request.
        long circleId = intent.getLongExtra(CIRCLE_ID, 0L);

        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setTitle(title);
        dialogFragment.setContent(content);
        dialogFragment.setRightButtonText(positive);
        dialogFragment.setLeftButtonText(negative);
        // The left button only dismisses; the resulting onDismiss callback then finishes the
        // activity.
        dialogFragment.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFragment.dismiss();
            }
        });

        dialogFragment.setRightButtonTextColorId(AppResources.ColorResources.CgBrand_600);

        dialogFragment.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no platform account no greeting is sent, but the dialog is still dismissed
                // below.
                AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
                if (account != null) {
                    String msg = "大家好，我是" + account.nickName;
                    int gameId = AccountMgr.getInstance().getCurrentGameId();
                    // The request carries the current game id, the circle id from the intent and
                    // the account's user id.
                    SendGreetingScene scene = new SendGreetingScene(gameId, circleId, account.userId, msg);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errCode, int errType, String errMsg, JSONObject resp, Object extras) {
                            // Success needs both errCode and errType to be 0; the server message
                            // is toasted in both branches, but only success queues a ReloadScene.
                            if (errCode == 0 && errType == 0) {
                                TGTToast.showToast(errMsg);
                                NetSceneQueue.getInstance().addScene(new ReloadScene());
                            } else {
                                TGTToast.showToast(errMsg);
                            }
                        }
                    });
                    // The scene runs asynchronously, so the callback may fire after this activity
                    // has finished; it touches only the toast and the queue, not the activity.
                    NetSceneQueue.getInstance().addScene(scene);

                }
                // Dismisses at once without waiting for the network reply.
                dialogFragment.dismiss();
            }
        });
        // 弹框关闭后,关闭当前Activity
        dialogFragment.setOnOperateListener(new CustomDialogFragment.OnOperateListener() {
            @Override
            public void onDismiss() {
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "common_dialog");
    }

}

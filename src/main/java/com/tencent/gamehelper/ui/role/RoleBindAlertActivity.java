/*
 * Asks whether the user has a bound game role and, if not, opens a translucent activity whose only
 * content is a dialog prompting them to bind one. Callers go through isBindRole, which queries
 * RoleManager and calls launch when no role is bound. A boolean config flag,
 * IS_BINDING_ROLE_SHOWING, is set by launch and again after the dialog is shown. It is cleared in
 * the dialog's cancel and dismiss callbacks and in onDestroy, so further launches return early
 * while a prompt is up. The dialog's right button opens account settings, and both of the dialog's
 * callbacks finish the activity.
 */
package com.tencent.gamehelper.ui.role;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TranslucentBaseActivity;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.ui.account.AccountSettingActivity;
import com.tencent.gamehelper.view.CustomDialogFragment;

/**
 * 绑定角色Activity，全局弹窗提示用户绑定角色。
 */
public class RoleBindAlertActivity extends TranslucentBaseActivity {
    private static final String TAG = "RoleBindAlertActivity";

    private static final String IS_BINDING_ROLE_SHOWING = "IS_BINDING_ROLE_SHOWING";

    /**
     *  提示用户绑定角色
     * @param context
     * @return true：已绑定，false：未绑定
     */
    public static boolean isBindRole(Context context) {
        // Delegates with the fixed game id 20004.
        return isBindRole(20004, context);
    }

    /**
     * As isBindRole(Context), for the roles of the given game.
     */
    public static boolean isBindRole(int gameId, Context context) {
        // When checkDataAuthorized(true) returns true, this reports not bound and returns without
        // querying RoleManager or showing the prompt.
        if (GameAuthChecker.checkDataAuthorized(true)) {
            return false;
        }

        boolean isGameBindRole = RoleManager.getInstance().isGameBindRole(gameId);
        if (!isGameBindRole) {
            // The prompt is a side effect of the check, so a caller that gets false has already
            // triggered the dialog.
            launch(context);
        }
        return isGameBindRole;
    }

    public static void launch(Context context) {
        if (context == null) {
            return;
        }

        //防止重复弹窗
        if(ConfigManager.getInstance().getBooleanConfig(IS_BINDING_ROLE_SHOWING)) {
            return;
        }
        // The flag is set before startActivity, so a second call that arrives before the activity
        // is created also returns early.
        ConfigManager.getInstance().putBooleanConfig(IS_BINDING_ROLE_SHOWING, true);

        Intent intent = new Intent(context, RoleBindAlertActivity.class);
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
            // that is not an Activity, such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag even if the dialog callbacks never ran, so a destroyed prompt can't
        // block later launches.
        ConfigManager.getInstance().removeConfig(IS_BINDING_ROLE_SHOWING);
    }

    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        changePageAnimDirection(BaseActivity.PageAnimType.Fade_In_OUT);
        super.onPgCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            //隐藏ActionBar
            getSupportActionBar().hide();
        }

        final CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setTitle("绑定角色提示");
        dialogFragment.setContent("使用该功能需要角色信息。请先绑定角色。");
        dialogFragment.setRightButtonText("马上绑定角色");
        dialogFragment.setLeftButtonText("看看其他的");
        dialogFragment.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFragment.dismiss();
            }
        });
        dialogFragment.setRightButtonTextColorId(R.color.CgBrand_600);
        dialogFragment.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转至账号设置页面
                Intent intent = new Intent(RoleBindAlertActivity.this, AccountSettingActivity.class);
                RoleBindAlertActivity.this.startActivity(intent);

                dialogFragment.dismiss();
            }
        });
        dialogFragment.setOnOperateListener(new CustomDialogFragment.OnOperateListener() {
            @Override
            public void onCancel() {
                // Both callbacks finish the activity and clear the flag, leaving no empty
                // translucent screen and letting the next launch show the prompt again.
                RoleBindAlertActivity.this.finish();
                ConfigManager.getInstance().removeConfig(IS_BINDING_ROLE_SHOWING);
            }

            @Override
            public void onDismiss() {
                RoleBindAlertActivity.this.finish();
                ConfigManager.getInstance().removeConfig(IS_BINDING_ROLE_SHOWING);
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "bind_role");
        // Sets the flag here as well, so it also holds when this activity was started without
        // going through launch.
        ConfigManager.getInstance().putBooleanConfig(IS_BINDING_ROLE_SHOWING, true);
    }
}

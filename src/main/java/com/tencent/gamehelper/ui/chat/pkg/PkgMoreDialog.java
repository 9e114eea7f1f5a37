/*
 * Shows a full-width menu dialog anchored to the bottom of the window. Its options open the
 * received record, the sent record, a help web page, or the withdraw screen, and cancel only
 * closes the menu. Each option click, cancel included, ends by dismissing the dialog. Most options
 * also send a statistics report.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.webview.WebViewActivity;

/**
 * 展示更多对话框
 */
public class PkgMoreDialog extends Dialog implements View.OnClickListener {

    public PkgMoreDialog(Context context) {
        super(context, AppResources.StyleRes.loading_dialog);
        setContentView(AppResources.LayoutRes.dialog_pkg_got_or_gave);
        initViews();
    }

    private void initViews() {
        findViewById(AppResources.IdRes.tv_pkg_receive).setOnClickListener(this);
        findViewById(AppResources.IdRes.tv_pkg_gave).setOnClickListener(this);
        findViewById(AppResources.IdRes.tv_pkg_qa).setOnClickListener(this);
        findViewById(AppResources.IdRes.tv_pkg_cancel).setOnClickListener(this);
        findViewById(AppResources.IdRes.tv_pkg_withdraw).setOnClickListener(this);

        // The window is pinned to the bottom and stretched to the full width, so the menu reads as
        // a bottom sheet.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();
        if (id == AppResources.IdRes.tv_pkg_receive) {
            // 领取记录
            Intent intent = new Intent(context, PkgRecordActivity.class);
            // PKG_RECORD_TYPE tells PkgRecordActivity which list to show: 1 for received packages
            // and 2 for sent ones.
            intent.putExtra("PKG_RECORD_TYPE", 1);
            context.startActivity(intent);
            Role role = AccountMgr.getInstance().getCurrentRole();
            if (role != null) {
                StatisticsReporter.reportPkgReceiveRecordClick(role.f_gameId, role.f_roleId);
            }
        } else if (id == AppResources.IdRes.tv_pkg_gave) {
            // 发出记录
            Intent intent = new Intent(context, PkgRecordActivity.class);
            intent.putExtra("PKG_RECORD_TYPE", 2);
            context.startActivity(intent);
            Role role = AccountMgr.getInstance().getCurrentRole();
            if (role != null) {
                StatisticsReporter.reportPkgGaveRecordClick(role.f_gameId, role.f_roleId);
            }
        } else if (id == AppResources.IdRes.tv_pkg_qa) {
            GameItem currentGame = AccountMgr.getInstance().getCurrentGameInfo();
            // With no current game, the id falls back to 0, and that 0 goes into both the help URL
            // and the config key below.
            int gameId = currentGame == null ? 0 : currentGame.f_gameId;
            // 打开红包问答
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("open_url", context.getString(AppResources.StringRes.pkg_ticket_lisence, gameId));
            context.startActivity(intent);
            // The role id is read from per-game user config; for example, game id 12 reads the key
            // "key_current_selected_roleid_12".
            long roleId = UserConfigManager.getInstance().getLong("key_current_selected_roleid_" + gameId);
            StatisticsReporter.reportPkgHelpOpen(gameId, roleId);
            
            // Opening the help page sends two reports with the same game and role ids.
            StatisticsReporter.reportPkgQaClick(gameId, roleId);
        } else if (id == AppResources.IdRes.tv_pkg_withdraw) {
            // 跳转到提现页面
            Intent intent = new Intent(context, PkgPickActivity.class);
            context.startActivity(intent);
        } else if (id == AppResources.IdRes.tv_pkg_cancel) {
            // 仅关闭对话框
        }
        // Runs for every clicked id, so each option, cancel and any unmatched view all close the
        // menu.
        dismiss();
    }
}

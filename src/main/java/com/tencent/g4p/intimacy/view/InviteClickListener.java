/*
 * Handles the friend row's public-status button for one entry. Clicks within 1000 ms of the
 * adapter's last recorded click, and clicks while an application is pending (state 1), are
 * ignored. A friend with userId 0 gets a register invite: canSendInvite limits it per role, and
 * InviteNetCallback records the time on success. Otherwise a state-0 friend gets a public request
 * at once, while other states first show a confirm dialog whose confirm button runs
 * CancelConfirmListener.
 */
package com.tencent.g4p.intimacy.view;

import android.view.View;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.intimacy.model.IntimacyUserInfo;
import com.tencent.friendinvite.RelationInviteRegisterScene;

class InviteClickListener implements View.OnClickListener {

    final IntimacyListAdapter adapter;
    final IntimacyUserInfo userInfo;

    InviteClickListener(IntimacyListAdapter adapter, IntimacyUserInfo userInfo) {
        this.adapter = adapter;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - adapter.lastClickTime < 1000) {
            return;
        }

        if (userInfo.relaState == 1) {
            return;
        }

        if (userInfo.userId == 0) {   // 邀请注册
            if (!adapter.canSendInvite(userInfo.roleId)) {
                TGTToast.showToast("每天最多只能发送一次邀请哦");
                return;
            }
            RelationInviteRegisterScene scene = new RelationInviteRegisterScene(AccountMgr.getInstance().getMyselfUserId(), AccountMgr.getInstance().getPlatformAccountInfo().token, AccountMgr.getInstance().getCurrentRoleId(), userInfo.roleId);
            SceneCenter.getInstance().doScene(scene, new InviteNetCallback(this));
            return;
        }

        // The click time is recorded only for public actions; the invite branch has already
        // returned before this line.
        adapter.lastClickTime = System.currentTimeMillis();

        if (userInfo.relaState == 0) {
            DataReportManager.reportModuleLogData(106026, 200401, 2, 6, 33, null);
            adapter.setPublic(true, userInfo.roleId, userInfo.relation, userInfo);
        } else {
            String content = String.format("是否确认关闭公开与%s的亲密关系？", userInfo.roleName);
            View.OnClickListener listener = new CancelConfirmListener(this);
            adapter.showConfirmDialog(content, listener, "取消", "确定");
        }
    }
}

/*
 * Requests the user's own contact for the platform userId and, on success, saves a local role
 * entry built from that contact and the stored login config. The entry is looked up by userId in
 * LocalRoleStorage, filled in field by field or created new, and written back with addOrUpdate
 * before the task ends. A failed request reports an error and leaves the stored entry untouched.
 */
package com.tencent.gamehelper.appinint.roletask;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.flowtask.FlowTask;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.LocalTempRole;
import com.tencent.gamehelper.storage.LocalRoleStorage;
import com.tencent.tlog.b;

public class GetMyselfContactTask extends FlowTask {
    @Override
    protected void doTask() {
        b.a("AppInitManager", "GetMyselfContactTask doTask");
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        AppContactManager.getInstance().requestAppContact(DataUtil.optLong(platformAccountInfo.userId), (flag, errCode, errMsg, responseData, scene) -> {
            if (flag == 0 && errCode == 0) {
                // The entry is saved before onTaskEnd, so it is already written when the task
                // reports its end.
                updateLocalAccount();
                onTaskEnd();
            } else {
                onTaskError("AppContactInfoScene error, result = " + flag + " returnCode = " + errCode + " msg = " + errMsg, false);
            }
        });
    }

    /**
     * Reuses the stored role when one is given, keeping any field not set below, or else starts
     * from a new LocalTempRole. Either way the result gets roleId -1 and main set to true.
     */
    private LocalTempRole roleDataToLocalTempRole(String uin, int loginType, LocalTempRole role) {
        if (role == null) {
            role = new LocalTempRole();
        }

        role.f_uin = uin;
        role.f_roleId = -1;
        role.f_main = true;
        // The account type comes from the platform account's loginType, while f_loginType below
        // comes from the stored config, so the two can differ.
        role.f_accountType = loginType;//账号类型

        role.f_token = ConfigManager.getInstance().getStringConfig("token");
        role.f_userID = ConfigManager.getInstance().getStringConfig("user_id");
        role.f_loginType = ConfigManager.getInstance().getIntConfig("g_last_login_account_type");
        role.f_accountName = ConfigManager.getInstance().getStringConfig("account_name");
        role.f_wxAuthCode = ConfigManager.getInstance().getStringConfig("WX_AUTH_CODE");
        role.f_openId = ConfigManager.getInstance().getStringConfig("openid");
        role.f_accessToken = ConfigManager.getInstance().getStringConfig("access_token");
        role.f_pf = ConfigManager.getInstance().getStringConfig("pf");

        // If getMySelfContact returns null, icon, nickname and sex keep their earlier values, or
        // their defaults on a new role.
        AppContact contact = AppContactManager.getInstance().getMySelfContact();
        if (contact != null) {
            role.f_roleIcon = contact.f_avatar;
            role.f_nickName = contact.f_nickname;
            role.f_sex = contact.f_sex;
            role.f_hideSex = contact.f_hideSex;
        }
        return role;
    }

    /**
     * Looks up the stored entry by userId so that an existing row is updated rather than a second
     * one added for the same user.
     */
    private void updateLocalAccount() {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        LocalTempRole tempRole = LocalRoleStorage.getInstance().getLocalRoleByUserID(platformAccountInfo.userId);
        LocalTempRole role = roleDataToLocalTempRole(platformAccountInfo.uin, platformAccountInfo.loginType, tempRole);
        LocalRoleStorage.getInstance().addOrUpdate(role);
    }
}

package com.tencent.gamehelper.manager;

import android.text.TextUtils;

import com.tencent.gamehelper.model.RoleRemarkItem;
import com.tencent.gamehelper.model.UserRemarkItem;
import com.tencent.gamehelper.storage.viewmodelstore.RoleRemarkModel;
import com.tencent.gamehelper.storage.viewmodelstore.UserRemarkModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Remark names the user gave to platform users and to game roles, read from UserRemarkModel and
 * RoleRemarkModel (filled by GetRemarkScene, RemarksSyncScene and AddRemarkScene).
 */
public class RemarkManager {

    private static volatile RemarkManager sInstance;

    public static RemarkManager getInstance() {
        if (sInstance == null) {
            synchronized (RemarkManager.class) {
                if (sInstance == null) {
                    sInstance = new RemarkManager();
                }
            }
        }
        return sInstance;
    }

    private RemarkManager() {
    }

    public UserRemarkItem getUserItemByUserId(long userId) {
        List<UserRemarkItem> list = UserRemarkModel.Companion.get().getRemarkItems(userId);
        return list.isEmpty() ? null : list.get(0);
    }

    public RoleRemarkItem getRoleItemByRoleId(long roleId) {
        List<RoleRemarkItem> list = RoleRemarkModel.Companion.get().getRemarkItems(roleId);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<UserRemarkItem> getAllUserRemarkItem() {
        return new ArrayList<>(UserRemarkModel.Companion.get().getAllItemList());
    }

    public List<RoleRemarkItem> getAllRoleRemarkItem() {
        return new ArrayList<>(RoleRemarkModel.Companion.get().getAllItemList());
    }

    /** Deletes the user remarks of these user ids. */
    public void delUserItemList(List<Long> userIds) {
        if (userIds == null || userIds.isEmpty()) {
            return;
        }
        List<UserRemarkItem> delList = new ArrayList<>();
        for (UserRemarkItem item : UserRemarkModel.Companion.get().getAllItemList()) {
            if (userIds.contains(item.f_userId)) {
                delList.add(item);
            }
        }
        if (!delList.isEmpty()) {
            UserRemarkModel.Companion.get().delList(new ArrayList<UserRemarkItem>(delList));
        }
    }

    /** The remark of this user, or "" when none. */
    public String getRemarkByUserId(long userId) {
        return getRemarkByUserId(userId, "");
    }

    /** The remark of this user, or defaultName when none. */
    public String getRemarkByUserId(long userId, String defaultName) {
        UserRemarkItem item = userId > 0 ? getUserItemByUserId(userId) : null;
        if (item != null && !TextUtils.isEmpty(item.f_remark)) {
            return item.f_remark;
        }
        return defaultName;
    }

    /** The remark of this role, or defaultName when none. */
    public String getRemarkByRoleId(long roleId, String defaultName) {
        RoleRemarkItem item = roleId > 0 ? getRoleItemByRoleId(roleId) : null;
        if (item != null && !TextUtils.isEmpty(item.f_remark)) {
            return item.f_remark;
        }
        return defaultName;
    }

    /** The user's remark first, else the role's, else "". */
    public String getRemark(long userId, long roleId) {
        String remark = getRemarkByUserId(userId, null);
        if (TextUtils.isEmpty(remark)) {
            remark = getRemarkByRoleId(roleId, null);
        }
        return remark == null ? "" : remark;
    }

    /** The user's remark first, else the role's, else name. */
    public String getRemarkName(long userId, long roleId, String name) {
        String remark = getRemark(userId, roleId);
        return TextUtils.isEmpty(remark) ? name : remark;
    }
}

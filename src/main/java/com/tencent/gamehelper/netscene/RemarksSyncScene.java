/*
 * Pulls the signed-in user's remarks from the server and mirrors them locally. User remarks and
 * role remarks are handled the same way: every returned entry is upserted, reusing the cached item
 * when one exists, and then local entries whose ids are missing from the reply are deleted. The
 * two maps are processed independently, so a reply that carries only one map leaves the other kind
 * of remark untouched. A failed reply shows its message as a toast and changes nothing.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.model.RoleRemarkItem;
import com.tencent.gamehelper.model.UserRemarkItem;
import com.tencent.gamehelper.storage.RoleRemarkStorage;
import com.tencent.gamehelper.storage.UserRemarkStorage;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class RemarksSyncScene extends BaseNetScene
{
    private Map<String, Object> params = new HashMap();

    public RemarksSyncScene() {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance()
                .getPlatformAccountInfo();
        // Without account info, the request goes out with no userId parameter.
        if (info != null) {
            this.params.put("userId", info.userId);
        }
    }

    @Override
    public String getSceneCmd() {
        return "/user/getremarks";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String msg, JSONObject data)
    {
        // Both codes must be zero; any other pair only shows the toast. A null data or a missing
        // inner data object is skipped silently.
        if ((errCode == 0) && (errSubCode == 0)) {
            if (data != null) {
                JSONObject resData = data.optJSONObject("data");
                if (resData != null) {
                    JSONObject userRemarks = resData.optJSONObject("userRemarks");
                    if (userRemarks != null)
                    {
                        // The local snapshot is taken before any write, so the later diff compares
                        // against the state before this sync.
                        List<UserRemarkItem> oldList = RemarkManager.getInstance().getAllUserRemarkItem();
                        Set<Long> newUserFriends = new HashSet();
                        List<UserRemarkItem> newlist = new ArrayList();
                        // Each key is a friend user id in text form and its value is the remark;
                        // for example, {"123":"ally"} yields an item with f_userId 123 and
                        // f_remark "ally".
                        Iterator itera = userRemarks.keys();
                        while (itera.hasNext()) {
                            String fuserId = (String)itera.next();
                            String userRemark = userRemarks.optString(fuserId);
                            long friendUserId = JsonUtil.parseLong(fuserId);
                            // Reusing the cached item keeps the rest of its fields, so only the id
                            // and the remark are overwritten.
                            UserRemarkItem remarkItem = RemarkManager.getInstance().getUserItemByUserId(friendUserId);
                            if (remarkItem == null) {
                                remarkItem = new UserRemarkItem();
                            }
                            remarkItem.f_userId = friendUserId;
                            remarkItem.f_remark = userRemark;
                            newlist.add(remarkItem);
                            newUserFriends.add(Long.valueOf(friendUserId));
                        }

                        // All returned entries are written in one batch before the deletions are
                        // worked out.
                        UserRemarkStorage.getInstance().addOrUpdateList(newlist);

                        List<Long> delUserList = new ArrayList();
                        Set<Long> oldUserFriends = new HashSet();
                        // A null or empty local list produces no deletions.
                        if ((oldList != null) && (oldList.size() > 0)) {
                            for (UserRemarkItem item : oldList) {
                                oldUserFriends.add(Long.valueOf(item.f_userId));
                            }
                        }

                        // Collects ids that exist locally but not in the reply; for example, local
                        // {1,2,3} against reply {2,3} deletes only 1.
                        for (Long id : oldUserFriends) {
                            if (!newUserFriends.contains(id)) {
                                delUserList.add(id);
                            }
                        }

                        // User deletions go through RemarkManager by id, while role deletions
                        // below pass item objects to storage.
                        if (delUserList.size() > 0) {
                            RemarkManager.getInstance().delUserItemList(delUserList);
                        }
                    }
                    // Role remarks are read from the same data object even when the user remark
                    // map was absent.
                    JSONObject roleRemarks = resData.optJSONObject("roleRemarks");
                    if (roleRemarks != null) {
                        List<RoleRemarkItem> oldRoleList = RemarkManager.getInstance().getAllRoleRemarkItem();
                        Set<Long> newRoleList = new HashSet();
                        List<RoleRemarkItem> newlist = new ArrayList();
                        Iterator iterator = roleRemarks.keys();
                        while (iterator.hasNext()) {
                            String froleId = (String)iterator.next();
                            String roleRemark = roleRemarks.optString(froleId);
                            long roleId = JsonUtil.parseLong(froleId);
                            // As with users, the cached role item is reused so that only its id
                            // and remark change.
                            RoleRemarkItem remarkItem = RemarkManager.getInstance().getRoleItemByRoleId(roleId);
                            if (remarkItem == null) {
                                remarkItem = new RoleRemarkItem();
                            }
                            remarkItem.f_roleId = roleId;
                            remarkItem.f_remark = roleRemark;
                            newlist.add(remarkItem);
                            newRoleList.add(Long.valueOf(roleId));
                        }

                        RoleRemarkStorage.getInstance().addOrUpdateList(newlist);
                        List<Long> delList = new ArrayList();
                        Set<Long> oldRoleIds = new HashSet();
                        if ((oldRoleList != null) && (oldRoleList.size() > 0)) {
                            for (RoleRemarkItem item : oldRoleList) {
                                oldRoleIds.add(Long.valueOf(item.f_roleId));
                            }
                        }

                        for (Long id : oldRoleIds) {
                            if (!newRoleList.contains(id)) {
                                delList.add(id);
                            }
                        }

                        // The ids to drop are mapped back to the old item objects because
                        // RoleRemarkStorage.delList takes a list of items.
                        if (delList.size() > 0) {
                            List<RoleRemarkItem> delItems = new ArrayList();
                            // oldRoleList is non-null here, because a non-empty delList can only
                            // come from its entries.
                            for (RoleRemarkItem item : oldRoleList) {
                                // f_roleId is boxed to Long, so it matches the Long ids collected
                                // above by value.
                                if (delList.contains(item.f_roleId)) {
                                    delItems.add(item);
                                }
                            }
                            RoleRemarkStorage.getInstance().delList(delItems);
                        }
                    }
                }
            }
        }
        else {
            // A non-zero code shows the server message and leaves local remarks as they were.
            TGTToast.showToast(msg, 0);
        }

        // Returns 0 whichever branch ran.
        return 0;
    }
}

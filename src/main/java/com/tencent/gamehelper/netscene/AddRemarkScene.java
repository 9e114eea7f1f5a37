/*
 * Sends the current user's remark for a friend, who is identified by user id or, failing that, by
 * role id. The constructor fills a parameter map that the base scene reads through
 * getRequestParams. On success, onNetEnd first saves the server's remark timestamp. It then reads
 * the same map back to update local remark storage: an empty remark deletes the cached item, and
 * any other remark adds or updates it. Finally it fires a remark-change event.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.model.RoleRemarkItem;
import com.tencent.gamehelper.model.UserRemarkItem;
import com.tencent.gamehelper.storage.viewmodelstore.RoleRemarkModel;
import com.tencent.gamehelper.storage.viewmodelstore.UserRemarkModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新增备注名
 */
public class AddRemarkScene extends BaseNetScene {

    private final Map<String, Object> params = new HashMap<>();

    /**
     * At most one friend id is sent, and a positive user id wins: (5, 9, "x") sends friendUserId 5
     * only. If neither id is positive, the request carries only userId and remark.
     */
    public AddRemarkScene(long friendUserId, long friendRoleId, String remark) {
        params.put("userId", AccountMgr.getInstance().getMyselfUserId());
        if (friendUserId > 0) {
            params.put("friendUserId", friendUserId);
        } else if (friendRoleId > 0) {
            params.put("friendRoleId", friendRoleId);
        }
        // A null or empty remark is still sent, and onNetEnd treats it as a request to delete the
        // remark.
        params.put("remark", remark);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errorMsg, JSONObject data) {
        if (errCode == 0 && errSubCode == 0) {
            if (data != null && data.optJSONObject("data") != null) {
                // The server's lastGetRemarkTime is kept under KEY_LAST_REMARK_TIME; nothing is
                // stored when the response has no data object.
                long lastRemarkTime = DataUtil.accurateOptLong(data.optJSONObject("data"), "lastGetRemarkTime");
                ConfigManager.getInstance().putLongConfig("KEY_LAST_REMARK_TIME", lastRemarkTime);
            }
            // The constructor stored primitive longs, which box to Long, so this cast matches. A
            // missing key becomes 0, so the later > 0 checks skip that kind of friend.
            Long friendUserId = (Long)params.get("friendUserId");
            if (friendUserId == null) {
                friendUserId = 0L;
            }
            Long friendRoleId = (Long)params.get("friendRoleId");
            if (friendRoleId == null) {
                friendRoleId = 0L;
            }
            String remark = (String)params.get("remark");
            // An empty remark removes the local item; if no item is cached for that id, nothing is
            // deleted.
            if (TextUtils.isEmpty(remark)) {
                //del
                if (friendUserId > 0) {
                    UserRemarkItem item = RemarkManager.getInstance().getUserItemByUserId(friendUserId);
                    if (item != null) {
                        UserRemarkModel.Companion.get().del(item);
                    }
                } else if (friendRoleId > 0) {
                    RoleRemarkItem item = RemarkManager.getInstance().getRoleItemByRoleId(friendRoleId);
                    if (item != null) {
                        RoleRemarkModel.Companion.get().del(item);
                    }
                }
            } else {
                // When no cached item exists, a new one keyed by the friend id is created before
                // the remark is set and saved.
                if (friendUserId > 0) {
                    UserRemarkItem item = RemarkManager.getInstance().getUserItemByUserId(friendUserId);
                    if (item == null) {
                        item = new UserRemarkItem();
                        item.f_userId = friendUserId;
                    }
                    item.f_remark = remark;
                    UserRemarkModel.Companion.get().addOrUpdate(item);
                } else if (friendRoleId > 0) {
                    RoleRemarkItem item = RemarkManager.getInstance().getRoleItemByRoleId(friendRoleId);
                    if (item == null) {
                        item = new RoleRemarkItem();
                        item.f_roleId = friendRoleId;
                    }
                    item.f_remark = remark;
                    RoleRemarkModel.Companion.get().addOrUpdate(item);
                }
            }
            // Fires after every successful response, even when both ids are 0 and no local storage
            // was touched.
            EventCenter.getInstance().nofityEvent(EventId.ON_REMARK_CHANGE, friendUserId, friendRoleId);
        }
        // Returns 0 whatever the error codes were.
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/addremarks";
    }
}

/*
 * Queries several roles at once through /game/roleinfos and writes each returned role into
 * ContactModel as a Contact. All three constructors end in init, which adds the account's user id
 * and token and joins the role ids and requested keys into pipe-separated strings. The third
 * constructor also sends the caller's own roleId. onNetEnd walks data.list and adds or updates one
 * contact per entry.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询多个角色信息，并更新到联系人
 */
public class RolesInfoScene extends BaseNetScene {
    /**
     * Initialised at declaration so the third constructor can put roleId before init runs.
     */
    private Map<String, Object> params = new HashMap<>();

    /**
     * Wraps a single id in a list so it goes through the same joining in init.
     */
    public RolesInfoScene(long roleId, String[] keys){
        List<Long> roleList = new ArrayList<Long>();
        roleList.add(roleId);
        init(roleList, keys);
    }

    public RolesInfoScene(List<Long> roleList, String[] keys){
        init(roleList, keys);
    }
    /**
     * 查询别人的信息
     */
    public RolesInfoScene(long roleId, long friendRoleId, String[] keys){
        params.put("roleId", roleId);
        List<Long> roleList = new ArrayList<>();
        roleList.add(friendRoleId);
        init(roleList, keys);
    }

    /**
     * Reads account info on each construction; userId and token come from the current platform
     * account.
     */
    private void init(List<Long> roleList, String[] keys){
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.userId);
        params.put("token", info.token);
        // Ids are joined with | and no trailing separator, e.g. [11, 22, 33] gives "11|22|33"; a
        // null or empty list leaves friendRoleIds out of the request.
        if (roleList != null && roleList.size() > 0) {
            StringBuilder roleBuilder = new StringBuilder();
            for (int i = 0; i < roleList.size(); i++) {
                roleBuilder.append(roleList.get(i));
                if (i < roleList.size() - 1) {
                    roleBuilder.append("|");
                }
            }
            params.put("friendRoleIds", roleBuilder.toString());
        }
        // Keys are joined the same way, e.g. {"a", "b"} gives "a|b"; null or empty keys leave the
        // keys parameter out.
        if (keys != null && keys.length > 0) {
            StringBuilder keyBuilder = new StringBuilder();
            for (int i = 0; i < keys.length; i++) {
                keyBuilder.append(keys[i]);
                if (i < keys.length - 1) {
                    keyBuilder.append("|");
                }
            }
            params.put("keys", keyBuilder.toString());
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData) {
        if (errType == 0 && errCode == 0) {
            // A null response or a missing data object ends quietly with 0.
            if(responseData == null){
                return 0;
            }
            JSONObject data = responseData.optJSONObject("data");
            if(data == null){
                return 0;
            }
            JSONArray array = data.optJSONArray("list");
            if(array != null && array.length() > 0){
                for(int i = 0; i < array.length(); i++){
                    // Each entry is handled on its own: an exception on one item is swallowed and
                    // the loop goes on, so one bad entry does not stop the rest from being stored.
                    try{
                        JSONObject friendData = array.getJSONObject(i);
                        Contact contact = Contact.parseContact(friendData);
                        if(contact != null){
                            ContactModel.Companion.get().addOrUpdate(contact);
                        }
                    } catch (Exception e){
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/roleinfos";
    }
}

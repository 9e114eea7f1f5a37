/*
 * Fetches the game friend list of one role and, after a successful reply, turns each returned
 * entry into a Contact plus a RoleFriendShip that links it to that role. Construction fills the
 * request parameter map once, and getRequestParams returns that same map. onNetEnd does all the
 * work: it parses the entries, writes both lists to the contact and friendship stores, and passes
 * them to the spark, friendship manager, online-status and full-text-search updaters. It then
 * deletes every stored friendship of the role whose friend/owner key pair is not in the reply, so
 * the reply is treated as the complete friend set for that role.
 */
package com.tencent.gamehelper.netscene;

import android.util.Log;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.SparkManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.fts.FTSContentManager;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper.utils.OnlineStatusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友列表接口
 */
public class GameFriendsScene extends BaseNetScene {

    /**
     * Values sent as the "from" request parameter; the one- and two-argument constructors keep the
     * FROM_CHAT_LIST default.
     */
    public static final int FROM_CHAT_LIST = 1;
    public static final int FROM_AUXILIARY = 2;

    /**
     * Filled once by init and returned unchanged by getRequestParams.
     */
    private Map<String, Object> params = new HashMap<String, Object>();
    private Role mRole;
    private int mFrom = FROM_CHAT_LIST;

    public GameFriendsScene(Role role) {
        this(role, 0);
    }

    public GameFriendsScene(Role role, int sort) {
        init(role, sort);
    }

    /**
     * mFrom must be assigned before init, because init copies it into the "from" parameter; if it
     * were set afterwards, the request would still carry FROM_CHAT_LIST.
     */
    public GameFriendsScene(Role role, int sort, int from) {
        mFrom = from;
        init(role, sort);
    }

    /**
     * Expects getPlatformAccountInfo to return an object, since its token is read directly.
     */
    private void init(final Role role, final int sort) {
        this.mRole = role;
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("from", mFrom);
        params.put("token", platformAccountInfo.token);
        params.put("gameId", role.f_gameId);
        params.put("areaId", role.f_areaId);
        params.put("serverId", role.f_serverId);
        params.put("uin", role.f_uin);
        params.put("roleId", role.f_roleId);
        // Stores the time this request object was built, under a key formed from the role id, not
        // the time the reply arrives.
        ConfigManager.getInstance().putLongConfig("GAMEFRIENDS_" + role.f_roleId, System.currentTimeMillis());
        params.put("sort", sort);
        params.put("apiVersion", 2);
        params.put("fetchTemp", 1);
    }

    @Override
    protected int onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObj) {
        Log.i("GameFriendsScene" , "onNetEnd jsonObj = " + jsonObj);
        // A non-zero transport flag or server error code returns at once and leaves all stored
        // data untouched.
        if (flag != 0 || errCode != 0) {
            return 0;
        }
        // A missing "data" object or "list" array is replaced by an empty one, so an empty reply
        // still runs the steps below, and the deletion step then removes every stored friendship
        // of this role.
        JSONObject dataObj = jsonObj.optJSONObject("data");
        if (dataObj == null)
            dataObj = new JSONObject();
        JSONArray gameFriendsArray = dataObj.optJSONArray("list");
        if (gameFriendsArray == null) {
            gameFriendsArray = new JSONArray();
        }

        ArrayList<Contact> contactList = new ArrayList<>();
        ArrayList<RoleFriendShip> mFriendShipList = new ArrayList<>();
        // f_order is the entry's index in the reply array, including skipped entries, so orders
        // can have gaps; for example, a null at index 1 gives orders 0 and 2.
        for (int i = 0, len = gameFriendsArray.length(); i < len; i++) {
            JSONObject friendInfo = gameFriendsArray.optJSONObject(i);
            if (friendInfo == null) continue;
            // An exception while handling one entry drops only that entry, and the loop goes on
            // with the next.
            try {
                Contact contact = Contact.parseContact(friendInfo);
                if (contact != null) {
                    contactList.add(contact);
                    RoleFriendShip friendShip = new RoleFriendShip();
                    friendShip.f_roleId = contact.f_roleId;
                    friendShip.f_belongToRoleId = mRole.f_roleId;
                    // The AI check comes first, so an entry flagged as both AI and temporary gets
                    // type 19. Only AI contacts get f_belongRoleId set to the owning role.
                    if (contact.f_isAI) {
                        friendShip.f_type = 19;
                        contact.f_belongRoleId = mRole.f_roleId;
                    } else if (contact.f_isTempFriend) {
                        friendShip.f_type = 18;
                    } else {
                        friendShip.f_type = 0;
                    }
                    friendShip.f_order = i;
                    // reType defaults to 1 when absent, and notDel defaults to 0.
                    friendShip.f_relationType = friendInfo.optInt("reType", 1);
                    friendShip.f_notDel = friendInfo.optInt("notDel");
                    mFriendShipList.add(friendShip);
                }
            } catch (Exception e) {
            }
        }
        ContactModel.Companion.get().addOrUpdateList(contactList);
        SparkManager.INSTANCE.updateContactSpark(contactList);
        RoleFriendShipModel.Companion.get().addOrUpdateList(mFriendShipList);
        RoleFriendShipManager.getInstance().updateGameFriendShipList(mRole.f_roleId, mFriendShipList);


        for (Contact contact: contactList) {

            Log.i("GameFriendsScene" , "f_roleId = " + contact.f_roleId + " f_roleName = " + contact.f_roleName);
        }


        for (RoleFriendShip friendShip : mFriendShipList) {

            Log.i("GameFriendsScene" , "f_roleId = " + friendShip.f_roleId + " f_belongToRoleId = " + friendShip.f_belongToRoleId);
        }

        // Keys join the friend role id and the owning role id with "_"; for example, 1001 and 42
        // give "1001_42". Stored friendships of this role with no matching key are deleted.
        Set<String> newRoleIds = new HashSet<>();
        List<RoleFriendShip> deleteFriendShip = new ArrayList<>();
        //从接口请求回来的
        for (RoleFriendShip friendShip : mFriendShipList) {
            newRoleIds.add(friendShip.f_roleId + "_" + friendShip.f_belongToRoleId);
        }
        List<RoleFriendShip> oldFriendShipList = RoleFriendShipManager.getInstance().getFriendShipByRole(mRole.f_roleId);
        for (RoleFriendShip friendShip : oldFriendShipList) {
            if (!(newRoleIds.contains(friendShip.f_roleId + "_" + friendShip.f_belongToRoleId))) {
                deleteFriendShip.add(friendShip);
            }
        }
        if (deleteFriendShip.size() > 0) {
            //新的接口请求回来的roleId没包含原先的那就要删除
            RoleFriendShipModel.Companion.get().delList(deleteFriendShip);
        }

        OnlineStatusManager.getInstance().update(contactList);
        FTSContentManager.getInstance().updateGameFriend();

        // Returns 0 on every path, success or failure.
        return 0;
    }


    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/friends";
    }
}

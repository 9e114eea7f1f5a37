/*
 * Reads and writes the rows of the RoleStorageModel store, splitting them on f_roleId -1 between
 * account queries and role queries. Writes delegate to the store with a false flag. Queries scan
 * the store's full item list on each call and filter by game id, uin, role id or the main flags.
 * Several game-wide helpers fix their game id at 20004. updateMainRole, updateRoleList and the
 * updateRoleInfo overloads post ON_STG_ROLE_MOD through EventCenter after writing, and
 * updateRoleList also deletes the friend relations of the roles it removes, via
 * RoleFriendShipManager. checkFunctionLimit gates functions by index using a role's f_disLimit
 * JSON array.
 */
package com.tencent.gamehelper.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleStorageModel;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoleManager {

    private static final String TAG = "RoleManager";
    private static volatile RoleManager sInstance;

    private RoleManager() {

    }

    public static RoleManager getInstance() {
        if (sInstance == null) {
            synchronized (RoleManager.class) {
                if (sInstance == null) {
                    sInstance = new RoleManager();
                }
            }
        }

        return sInstance;
    }

    public void add(Role role) {
        RoleStorageModel.Companion.get().add(role, false);
    }

    public boolean addOrUpdate(Role role) {
        return RoleStorageModel.Companion.get().addOrUpdate(role, false);
    }


    public void addOrUpdateList(List<Role> list) {
        RoleStorageModel.Companion.get().addOrUpdateList(list, false);
    }

    /**
     * Checks against the current role from AccountMgr; a null current role passes.
     */
    public boolean checkFunctionLimit(int index) {
        return checkFunctionLimit(index, AccountMgr.getInstance().getCurrentRole());
    }

    public boolean containsRole(long roleId){
        boolean contains = false;
        List<Role> list = RoleStorageModel.Companion.get().getAllItemList();
        if(list.size() == 0){
            return contains;
        }

        for(Role role : list){
            // Null entries are skipped and the loop stops at the first role with the id; since
            // account rows carry -1, containsRole(-1) is true whenever any account row is stored.
            if(role != null && role.f_roleId == roleId){
                contains = true;
                break;
            }
        }
        return contains;
    }

    public void del(Role role) {
        RoleStorageModel.Companion.get().del(role, false);
    }

    public void delList(List<Role> rolesToDelete) {
        RoleStorageModel.Companion.get().delList(rolesToDelete, false);
    }

    /**
     * Returns the game 20004 roles with account rows excluded, a role flagged f_isMainRole moved
     * to the front, and the rest in store order.
     */
    public List<Role> getAllRoleList() {
        List<Role> sortList = new ArrayList<Role>();
        List<Role> gameRoleList = getRolesByGameId(20004);
        if (gameRoleList == null) return sortList;

        if (gameRoleList.size() > 0) {
            Role mainRole = null;
            for (int i = 0; i < gameRoleList.size(); i++) {
                Role tempRole = gameRoleList.get(i);
                if (tempRole == null) continue;

                // Flagged roles are held out of the list, and the last one found is inserted at
                // index 0 after the loop; for example, [A, B(main), C] gives [B, A, C].
                if (tempRole.f_isMainRole) {
                    mainRole = tempRole;
                } else {
                    sortList.add(tempRole);
                }
            }

            if (mainRole != null) {
                sortList.add(0, mainRole);
            }
        }
        return sortList;
    }

    /**
     * Returns the first row of the game flagged f_isMainRole, in store order; account rows are not
     * excluded here, unlike in getRolesByGameId.
     */
    public Role getMainRoleByGameId(int gameType) {
        List<Role> list = RoleStorageModel.Companion.get().getAllItemList();
        for (Role role : list) {
            if (role.f_gameId == gameType && role.f_isMainRole) {
                return role;
            }
        }
        return null;
    }

    /**
     * Skips account rows, then matches game id and uin; TextUtils.equals treats two nulls as
     * equal, so a null uin matches roles whose f_uin is null.
     */
    public List<Role> getRoleByGameIdAndUin(int f_gameId, String f_uin) {
        List<Role> rgList = new ArrayList<>();
        List<Role> list = RoleStorageModel.Companion.get().getAllItemList();
        for (Role rg : list) {
            if (rg.f_roleId != -1) {
                if (rg.f_gameId == f_gameId && TextUtils.equals(rg.f_uin, f_uin)) {
                    rgList.add(rg);
                }
            }
        }
        return rgList;
    }

    /**
     * Game accounts (uins) are stored as roles with id -1; returns those of the game.
     */
    public List<Role> getAccountsByGameId(int gameId) {
        List<Role> accounts = new ArrayList<>();
        List<Role> list = RoleStorageModel.Companion.get().getAllItemList();
        for (Role rg : list) {
            if (rg.f_roleId == -1 && rg.f_gameId == gameId) {
                accounts.add(rg);
            }
        }
        return accounts;
    }

    /**
     * The stored account (role with id -1) with that uin in any game, or null.
     */
    @Nullable
    public Role getAccountByGameIdAndUin(String uin) {
        // When the same uin is stored under several games, store order decides which account is
        // returned.
        List<Role> list = RoleStorageModel.Companion.get().getAllItemList();
        for (Role rg : list) {
            if (rg.f_roleId == -1 && TextUtils.equals(rg.f_uin, uin)) {
                return rg;
            }
        }
        return null;
    }

    /**
     * The game's main account (the account row flagged f_main), or null.
     */
    @Nullable
    public Role getMainAccountByGameId(int gameId) {
        // Among several flagged accounts the first in store order wins; accounts use f_main, while
        // role rows use f_isMainRole.
        for (Role rg : getAccountsByGameId(gameId)) {
            if (rg.f_main) {
                return rg;
            }
        }
        return null;
    }

    /**
     * The stored account (role with id -1) of the game with that uin, or null.
     */
    @Nullable
    public Role getAccountByGameIdAndUin(int gameId, String uin) {
        for (Role rg : getAccountsByGameId(gameId)) {
            if (TextUtils.equals(rg.f_uin, uin)) {
                return rg;
            }
        }
        return null;
    }

    @Nullable
    public Role getRoleByRoleId(long roleId) {
        // -1 marks account rows, so it is rejected here rather than returning whichever account
        // comes first.
        if (roleId == -1) {
            return null;
        }
        List<Role> list = RoleStorageModel.Companion.get().getAllItemList();
        for (Role rg : list) {
            if (rg.f_roleId == roleId) {
                return rg;
            }
        }
        return null;
    }

    /**
     * Every non-account row of the game, in store order and unsorted; getAllRoleList,
     * isGameBindRole and updateRoleList build on it.
     */
    public List<Role> getRolesByGameId(int gameType) {
        List<Role> rgList = new ArrayList<>();
        List<Role> list = RoleStorageModel.Companion.get().getAllItemList();
        for (Role rg : list) {
            if (rg.f_roleId != -1) {
                if (rg.f_gameId == gameType) {
                    rgList.add(rg);
                }
            }
        }
        return rgList;
    }

    public boolean isGameBindRole() {
        return isGameBindRole(20004);
    }

    /**
     * True when at least one role of the given game with an id other than -1 is stored.
     */
    public boolean isGameBindRole(int gameId) {
        // getRolesByGameId always returns a new list, so only the size test decides.
        List<Role> pgRoleList = getInstance().getRolesByGameId(gameId);
        if (pgRoleList != null && pgRoleList.size() > 0) {
            return true;
        }
        return false;
    }

    public boolean isMySelf(long roleId) {
        // Only game 20004 roles are compared because the list comes from getAllRoleList, and
        // account rows never match.
        List<Role> mSelfRoles = getAllRoleList();
        if(mSelfRoles == null){
            return false;
        }
        for (Role role : mSelfRoles) {
            if (role != null) {
                if (roleId == role.f_roleId) {
                    return true;
                }
            }
        }
        return false;
    }

    public void update(Role role) {
        RoleStorageModel.Companion.get().update(role, false);
    }

    public void updateList(List<Role> roles) {
        RoleStorageModel.Companion.get().updateList(roles, false);
    }

    /**
     * Steps: clear the current main role, flag the role matching uin, roleId and gameId, then post
     * ON_STG_ROLE_MOD. Clearing comes first so that when the new main equals the old one it is
     * unflagged and then flagged again, ending as main; flagging first could let the clear step
     * find and unflag the new main.
     */
    public void updateMainRole(int gameId, String uin, long roleId) {
        Role role;
        List<Role> roleList;

        // 原有重置
        role = getMainRoleByGameId(gameId);
        // Only the first flagged row is cleared; when none is flagged nothing is written.
        if (role != null) {
            role.f_isMainRole = false;
            addOrUpdate(role);
        }

        // 设置新main
        role = null;
        roleList = getRolesByGameId(gameId);
        for (Role r : roleList) {
            if (TextUtils.equals(r.f_uin, uin) && r.f_roleId == roleId && r.f_gameId == gameId) {
                role = r;
                break;
            }
        }
        // With no match the game is left without a main role, and the event is still posted.
        if (role != null) {
            role.f_isMainRole = true;
            addOrUpdate(role);
        }

        EventCenter.getInstance().postEvent(EventId.ON_STG_ROLE_MOD, null);
    }

    /**
     * Writes only when the role exists; the event is posted only when sendEvent is true and the
     * role was found.
     */
    public void updateRoleIcon(long roleId, String f_roleIcon, boolean sendEvent) {
        RoleManager roleManager = RoleManager.getInstance();
        Role role = roleManager.getRoleByRoleId(roleId);
        if (role != null) {
            role.f_roleIcon = f_roleIcon;
            addOrUpdate(role);
            if (sendEvent)
                EventCenter.getInstance().postEvent(EventId.ON_STG_ROLE_MOD, null);
        }
    }

    /**
     * Overwrites all the given fields on the stored role and posts ON_STG_ROLE_MOD; an unknown
     * roleId, or -1, writes nothing and posts no event.
     */
    public void updateRoleInfo(long roleId, String f_roleIcon, int f_hisMaxSegmentLevel, boolean canViewClassicSeasonRecordBrief, boolean canViewEscapeSeasonRecordBrief, boolean canViewDadSeasonRecordBrief, boolean canViewVSTeamSeasonRecordBrief, String f_roleCardDefaultDisplayType) {
        RoleManager roleManager = RoleManager.getInstance();
        Role role = roleManager.getRoleByRoleId(roleId);
        if (role != null) {
            role.f_roleIcon = f_roleIcon;
            role.f_hisMaxSegmentLevel = f_hisMaxSegmentLevel;
            role.canViewClassicSeasonRecordBrief = canViewClassicSeasonRecordBrief;
            role.canViewEscapeSeasonRecordBrief = canViewEscapeSeasonRecordBrief;
            role.canViewDadSeasonRecordBrief = canViewDadSeasonRecordBrief;
            role.canViewVSTeamSeasonRecordBrief = canViewVSTeamSeasonRecordBrief;
            role.f_roleCardDefaultDisplayType = f_roleCardDefaultDisplayType;
      
            addOrUpdate(role);
            EventCenter.getInstance().postEvent(EventId.ON_STG_ROLE_MOD, null);
        }
    }

    /**
     * Makes the stored roles of one game match ja: it upserts the parsed roles, deletes the game's
     * other roles and their friend relations, then posts ON_STG_ROLE_MOD. A null or empty ja
     * deletes every role of the game; account rows are untouched because getRolesByGameId excludes
     * them.
     */
    public void updateRoleList(JSONArray ja, int gameId, String gameName) {
        List<Role> list = new ArrayList<>();
        Set<Long> roleIdSet = new HashSet<>();
        Role role;

        if (ja != null && ja.length() > 0) {
            for (int i = 0; i < ja.length(); i++) {
                try {
                    // optJSONObject gives null for a non-object entry, which is skipped; an
                    // exception is logged and loses only that entry.
                    JSONObject joRole = ja.optJSONObject(i);
                    if (joRole != null) {
                        role = Role.parseRole(joRole);
                        if (role == null) continue;

                        role.f_gameId = gameId;
                        role.f_gameName = gameName;
                        // f_order is the array index, so skipped entries leave gaps: with three
                        // entries and the second unparsable, the orders are 0 and 2.
                        role.f_order = i;
                        list.add(role);
                    }
                } catch (Exception e) {
                    b.a(TAG, e.getMessage());
                }
            }
        }
        // The upsert runs before the stale check, and every parsed id goes into roleIdSet, so rows
        // just written are never deleted below.
        addOrUpdateList(list);

        // 后台下发的最新角色列表
        for (Role role1 : list) {
            roleIdSet.add(role1.f_roleId);
        }
        // 本地列表中存在，但后台下发的列表中不存在的，需要删除
        list = new ArrayList<>();
        // Re-read after the upsert, so the list reflects the rows just written.
        List<Role> roleList = RoleManager.getInstance().getRolesByGameId(gameId);
        for (Role role2 : roleList) {
            if (!roleIdSet.contains(role2.f_roleId)) {
                list.add(role2);
            }
        }
        delList(list);
        // 移除被删除角色的好友关系
        for (Role role3 : list) {
            List<RoleFriendShip> rfsList = RoleFriendShipManager.getInstance().getShipByRole(role3.f_roleId);
            if (rfsList != null && rfsList.size() > 0) {
                RoleFriendShipModel.Companion.get().delList(rfsList);
            }
        }

        // Posted even when nothing was added or removed.
        EventCenter.getInstance().postEvent(EventId.ON_STG_ROLE_MOD, null);
    }

    /**
     * A null role or empty f_disLimit allows the function. Otherwise f_disLimit is read as a JSON
     * array indexed by functionId: an entry of zero or below blocks the function, while an index
     * past the end or a JSON failure allows it. Example: with "[1,0,1]", index 1 gives false and
     * indexes 0, 2 and 5 give true.
     */
    public boolean checkFunctionLimit(int functionId, Role role) {
        if (role == null || role.f_disLimit== null || TextUtils.isEmpty(role.f_disLimit)) {
            return true;
        }

        try {
            JSONArray limits = new JSONArray(role.f_disLimit);
            if (functionId < limits.length()) {
                if (limits.getInt(functionId) <= 0) {
                    return false;
                }
            }
            return true;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same as the overload above, and it also sets f_recentPlayType.
     */
    public void updateRoleInfo(long roleId, String f_roleIcon, int f_hisMaxSegmentLevel, boolean canViewClassicSeasonRecordBrief, boolean canViewEscapeSeasonRecordBrief, boolean canViewDadSeasonRecordBrief, boolean canViewVSTeamSeasonRecordBrief, String f_roleCardDefaultDisplayType, String f_recentPlayType) {
        RoleManager roleManager = RoleManager.getInstance();
        Role role = roleManager.getRoleByRoleId(roleId);
        if (role != null) {
            role.f_roleIcon = f_roleIcon;
            role.f_hisMaxSegmentLevel = f_hisMaxSegmentLevel;
            role.canViewClassicSeasonRecordBrief = canViewClassicSeasonRecordBrief;
            role.canViewEscapeSeasonRecordBrief = canViewEscapeSeasonRecordBrief;
            role.canViewDadSeasonRecordBrief = canViewDadSeasonRecordBrief;
            role.canViewVSTeamSeasonRecordBrief = canViewVSTeamSeasonRecordBrief;
            role.f_roleCardDefaultDisplayType = f_roleCardDefaultDisplayType;
            role.f_recentPlayType = f_recentPlayType;

            addOrUpdate(role);
            EventCenter.getInstance().postEvent(EventId.ON_STG_ROLE_MOD, null);
        }
    }
      
}

/*
 * Requests the game settings for the logged-in account and writes the reply into local
 * preferences, game storage and chat events. getRequestParams may send an md5 that onNetEnd saved
 * from an earlier reply under the key userId + "SCENE_MD5_" + "/game/setting", so the two methods
 * share that preference. When the reply's keep is 1, onNetEnd only preloads menu icons of the
 * stored selected games. Otherwise it overwrites the settings and merges the games array into
 * GameStorage, deleting stored games absent from it along with their roles, contacts and ships. It
 * then marks the games in myGameIds as selected and posts chat or role events for them.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.ChatItemStyle;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.GameRoleShip;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.GameRoleShipStorage;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.utils.ActivityUtils;
import com.tencent.gamehelper.utils.AvatarDrawableFactory;
import com.tencent.gamehelper.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the game settings and stores them locally.
 */
public class GameSettingScene extends BaseNetScene
{
    /**
     * Set only by the constructor; decides whether getRequestParams adds the md5 saved by an
     * earlier full reply.
     */
    private boolean useMd5 = false;
    public GameSettingScene(boolean isSupportMd5)
    {
        useMd5 = isSupportMd5;
    }

    @Override
    public String getSceneCmd()
    {
        return "/game/setting";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        Map<String, Object> params = new HashMap<>();
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // The md5 key below includes this user id, so each account keeps its own md5.
        params.put("userId", accountInfo.userId);
        params.put("token", accountInfo.token);
        if(useMd5)
        {
            // Reads the md5 that onNetEnd stores at the start of its full-update branch under this
            // same user-specific key.
            params.put("md5", AppPrefsCache.getInstance().getString2(accountInfo.userId + "SCENE_MD5_" + getSceneCmd()));
        }
        params.put("lastLoginTime", AppPrefsCache.getInstance().getLong2("KEY_OLD_LAST_LOGIN_TIME"));
        params.put("apiVersion", 5);
        return params;
    }

    @Override
    public int onNetEnd(int errType, int errCode, String errMsg, JSONObject jsonObj)
    {
        // Returns errType, so a non-zero errCode with errType 0, or a null body, returns 0 with
        // nothing stored.
        if (errType != 0 || errCode != 0 || jsonObj == null)
        {
            return errType;
        }
        JSONObject data = jsonObj.optJSONObject("data");
        // A reply without a data object changes nothing locally.
        if (data == null)
        {
            return 0;
        }
        LogUtil.printLongLog("game_setting", jsonObj.toString(), 'i');
        int keep = data.optInt("keep");
        int selectedGameId = data.optInt("currentGameId");
        // In the formal environment the server's currentGameId is stored only when it is positive
        // and no game is stored yet, so an existing local choice survives; elsewhere the key is
        // always overwritten with ServerConfig.appId.
        if (ServerConfig.isFormalEnv())
        {
            if (selectedGameId > 0 && UserConfigManager.getInstance().getInt("key_current_selected_game_id") <= 0)
            {
                UserConfigManager.getInstance().putInt("key_current_selected_game_id", selectedGameId);
            }
        }
        else
        {
            UserConfigManager.getInstance().putInt("key_current_selected_game_id", ServerConfig.appId);
        }
        // These three flags default to true when the key is absent, so a missing key turns them on
        // rather than keeping the previous value.
        boolean needCategory2 = data.optBoolean("needCategory2", true);
        AppPrefsCache.getInstance().putBoolean2("KEY_NEEDCATEGORY2", needCategory2);
        boolean needCategory6 = data.optBoolean("needCategory6", true);
        AppPrefsCache.getInstance().putBoolean2("KEY_NEEDCATEGORY6", needCategory6);
        boolean needUpdate = data.optBoolean("needUpdate", true);
        AppPrefsCache.getInstance().putBoolean2("KEY_NEEDUPDATE", needUpdate);
        // Unlike the flags, the URL from an earlier reply is kept when this one omits it or sends
        // it empty.
        String bindUrl = data.optString("steamAuthUrl");
        if (!TextUtils.isEmpty(bindUrl))
        {
            AppPrefsCache.getInstance().putString2("STEAM_BIND_URL", bindUrl);
        }
        // snp and xp are written only when their keys are present; snp counts as true only for
        // exactly 1, so e.g. 2 stores false.
        if (data.has("snp"))
        {
            boolean snp = data.optInt("snp") == 1;
            AppPrefsCache.getInstance().putBoolean2("STEAM_BING_USEPROXY", snp);
        }
        if (data.has("xp"))
        {
            String proxy = data.optString("xp");
            AppPrefsCache.getInstance().putString2("WEBVIE_PROXY_ADDRESS", proxy);
        }
        // keep equal to 1 skips every write below and only warms the icon cache from each selected
        // game's stored menu config; a game whose config fails to parse is skipped silently, and
        // icons preloaded before the failing entry stay loaded.
        if (keep == 1)
        {
            List<GameItem> selectedGames = GameManager.getInstance().getSelectedGameList();
            if (selectedGames != null)
            {
                for (GameItem gameItem : selectedGames)
                {
                    try
                    {
                        JSONArray menuArray = new JSONArray(gameItem.f_menuConfig);
                        for (int i = 0; i < menuArray.length(); i ++)
                        {
                            JSONObject menuObj = menuArray.getJSONObject(i);
                            String icon = menuObj.optString("icon", "");
                            String icon2 = menuObj.optString("icon2", "");
                            AvatarDrawableFactory.getInstance().preload(icon);
                            AvatarDrawableFactory.getInstance().preload(icon2);
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
        else
        {
            // Stored first; an absent md5 is saved as an empty string, and the next request made
            // with md5 support sends it back.
            String md5_new = data.optString("md5");
            AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
            AppPrefsCache.getInstance().putString2(info.userId + "SCENE_MD5_" + getSceneCmd(), md5_new);
            // chatStyle and sensitive are written only when present as objects, so earlier values
            // are kept otherwise.
            JSONObject chat = data.optJSONObject("chatStyle");
            if (chat != null)
            {
                ChatItemStyle.get().save(chat);
            }
            JSONObject sensitive = data.optJSONObject("sensitive");
            if (sensitive != null)
            {
                AppPrefsCache.getInstance().putString2("sentivityConfigJson", sensitive.toString());
            }
            // The stored value is one more than the server's, e.g. the default 5 becomes 6; zero
            // or negative values leave the previous pref in place.
            int maxXiaoyouxiangShow = data.optInt("maxUinCount", 5);
            if (maxXiaoyouxiangShow > 0)
            {
                AppPrefsCache.getInstance().putInt2("max_small_uin_num", maxXiaoyouxiangShow + 1);
            }
            // Counts that aren't positive are ignored, keeping the stored limit; the same holds
            // for the two moment limits below.
            int maxChatRoleSize = data.optInt("maxChatRoleCount", 4);
            if (maxChatRoleSize > 0)
            {
                AppPrefsCache.getInstance().putInt2("MAX_CHAT_ROLE_NUM", maxChatRoleSize);
            }
            int momentAtMaxSize = data.optInt("momentAtMax", 3);
            if (momentAtMaxSize > 0)
            {
                AppPrefsCache.getInstance().putInt2("MOMENT_AT_MAX_SIZE", momentAtMaxSize);
            }
            int momentTopicMaxSize = data.optInt("momentTopicMax", 3);
            if (momentTopicMaxSize > 0)
            {
                AppPrefsCache.getInstance().putInt2("MOMENT_TOPIC_MAX_SIZE", momentTopicMaxSize);
            }
            // The server sends seconds and the prefs hold milliseconds, so the default 30 becomes
            // 30000; a 0 from the server gives 0 and the old interval is kept. The three intervals
            // below work the same way.
            long heartBeatInterval = JsonUtil.optLong(data, "heartbeatInterval", 30L) * 1000L;
            if (heartBeatInterval > 0)
            {
                AppPrefsCache.getInstance().putLong2("HEARTBEAT_INTERVAL", heartBeatInterval);
            }
            long delayCloseTcp = JsonUtil.optLong(data, "delayCloseTcp", 150L) * 1000L;
            if (delayCloseTcp > 0)
            {
                AppPrefsCache.getInstance().putLong2("DELAYCLOSETCP", delayCloseTcp);
            }
            long friendInterval = JsonUtil.optLong(data, "friendInterval", 30L) * 1000L;
            if (friendInterval > 0)
            {
                AppPrefsCache.getInstance().putLong2("FRIENDINTERVAL", friendInterval);
            }
            long recommendUserInterval = JsonUtil.optLong(data, "recommendUserInterval", 3L) * 1000L;
            if (recommendUserInterval > 0)
            {
                AppPrefsCache.getInstance().putLong2("RECOMMEND_USER_INTERVAL", recommendUserInterval);
            }
            // Several keys from here on have no guard: an absent key stores 0 or an empty string,
            // overwriting the old value.
            int wifiAutoUpdate = data.optInt("wifiAutoUpdate");
            AppPrefsCache.getInstance().putInt2("WIFI_AUTO_UPDATE", wifiAutoUpdate);
            JSONArray reportReason = data.optJSONArray("reportReason");
            if (reportReason != null)
            {
                // Entries are joined with a trailing underscore, e.g. ["a","b"] gives a_b_; an
                // empty array gives a lone underscore, since optString(0) returns an empty string.
                String reason = reportReason.optString(0) + "_";
                for (int i = 1; i < reportReason.length(); i ++)
                {
                    reason += reportReason.optString(i) + "_";
                }
                AppPrefsCache.getInstance().putString2("REPORT_REASON", reason);
            }
            int maxGroupMember = data.optInt("maxGroupMember");
            AppPrefsCache.getInstance().putInt2("INVOKE_GROUP_MAX_MEMBERS", maxGroupMember);
            int maxAppFriend = data.optInt("maxAppFriend", 100);
            AppPrefsCache.getInstance().putInt2("MAX_APPFRIEND_NUM", maxAppFriend);
            JSONArray momentWordLimit = data.optJSONArray("momentWordLimit");
            // Needs at least two entries, read as minimum then maximum; a shorter or absent array
            // keeps the stored limits, as with commentWordLimit below.
            if (momentWordLimit != null && momentWordLimit.length() > 1)
            {
                int minWord = momentWordLimit.optInt(0);
                int maxWord = momentWordLimit.optInt(1);
                AppPrefsCache.getInstance().putInt2("MIN_MOMENT_WORD_NUM", minWord);
                AppPrefsCache.getInstance().putInt2("MAX_MOMENT_WORD_NUM", maxWord);
            }
            JSONArray cookieDomain = data.optJSONArray("cookieDomain");
            // Stored as the array's JSON text; an absent or empty array clears the pref to an
            // empty string.
            if (cookieDomain != null && cookieDomain.length() > 0)
            {
                AppPrefsCache.getInstance().putString2("COOKIEDOMAIN_ARRAY", cookieDomain.toString());
            }
            else
            {
                AppPrefsCache.getInstance().putString2("COOKIEDOMAIN_ARRAY", "");
            }
            JSONArray commentWordLimit = data.optJSONArray("commentWordLimit");
            if (null != commentWordLimit && commentWordLimit.length() > 1)
            {
                int minCommentWord = commentWordLimit.optInt(0);
                int maxCommentWord = commentWordLimit.optInt(1);
                AppPrefsCache.getInstance().putInt2("MOMENT_COMMENT_MIN_LIMIT_LENGTH", minCommentWord);
                AppPrefsCache.getInstance().putInt2("MOMENT_COMMENT_MAX_LIMIT_LENGTH", maxCommentWord);
            }
            JSONArray momentVidLimit = data.optJSONArray("vidDurLimit");
            // Two entries are enough to enter this block; a missing third entry makes optInt(2)
            // store 0 as the size limit.
            if (momentVidLimit != null && momentVidLimit.length() > 1)
            {
                int shortTimeDuration = momentVidLimit.optInt(0);
                int limitTimeDuration = momentVidLimit.optInt(1);
                int videoSize = momentVidLimit.optInt(2);
                AppPrefsCache.getInstance().putInt2("MOMENT_VIDEO_SHORT_DURATION", shortTimeDuration);
                AppPrefsCache.getInstance().putInt2("MOMENT_VIDEO_LIMIT_DURATION", limitTimeDuration);
                AppPrefsCache.getInstance().putInt2("MOMENT_VIDEO_LIMIT_SIZE", videoSize);
                TLog.d("AAA", "shortTime=" + momentVidLimit.optInt(0) + " limitTime=" + momentVidLimit.optInt(1));
            }
            int useSNGAPM = data.optInt("useSNGAPM", 0);
            AppPrefsCache.getInstance().putInt2("USE_SNGAPM", useSNGAPM);

            String momentArticle = data.optString("momentArticle");
            AppPrefsCache.getInstance().putString2("MOMENT_ARTICLE_CONFIG", momentArticle);

            String onlineStatus = data.optString("onlineStatus");
            AppPrefsCache.getInstance().putString2("ONLINE_STATUS_CONFIG", onlineStatus);
            int momentUIType = data.optInt("momentUIType");
            AppPrefsCache.getInstance().putInt2("MOMENT_UI_TYPE", momentUIType);
            int momentVideoPlayType = data.optInt("momentVideoPlayType");
            AppPrefsCache.getInstance().putInt2("MOMENT_VIDEO_PLAY_TYPE", momentVideoPlayType);
            int xgKeepLive = data.optInt("xgKeepLive");
            AppPrefsCache.getInstance().putInt2("XG_PULLUPOTHERAPP", xgKeepLive);

            // Each games entry is merged into the stored item with the same id when one exists, so
            // fields not set below, such as f_gameConfig and f_isSelected, keep their stored
            // values.
            JSONArray gameArray = data.optJSONArray("games");
            List<GameItem> rsp = new ArrayList<>();
            if (gameArray != null && gameArray.length() > 0)
            {
                for (int i = 0; i < gameArray.length(); i++)
                {
                    // An exception in one entry, such as a missing id, unparsable sideInfo or
                    // param, or a side entry with param but no icon, drops only that entry, which
                    // is then not saved and can be deleted below.
                    try
                    {
                        JSONObject gameObj = gameArray.getJSONObject(i);
                        GameItem gameItem = GameStorage.getInstance().getItemByGameId(gameObj.getInt("id"));
                        if (gameItem == null)
                        {
                            gameItem = new GameItem();
                        }
                        // menuInfo is parsed to preload icons and patched in place; menuInfoStr
                        // stays [] if parsing fails at any point, so a bad menu is stored as an
                        // empty one.
                        String menuInfo = gameObj.optString("menuInfo", "[]");
                        JSONArray menuArray = null;
                        String menuInfoStr = "[]";
                        try
                        {
                            menuArray = new JSONArray(menuInfo);
                            for (int menuIndex = 0; menuIndex < menuArray.length(); menuIndex++)
                            {
                                JSONObject menuObj = menuArray.getJSONObject(menuIndex);
                                String icon = menuObj.optString("icon", "");
                                String icon2 = menuObj.optString("icon2", "");
                                AvatarDrawableFactory.getInstance().preload(icon);
                                AvatarDrawableFactory.getInstance().preload(icon2);
                                // Entries of type 10010 are given buttonId 0 before the array is
                                // re-serialized, so the stored menu config carries that value.
                                if (menuObj.optInt("type", 0) == 10010)
                                {
                                    menuObj.put("buttonId", 0);
                                }
                            }
                            menuInfoStr = menuArray.toString();
                        }
                        catch (Exception e)
                        {
                            menuArray = null;
                        }
                        boolean gameMenuChanged = false;
                        JSONObject gameConfigJson = null;
                        // A stored config that fails to parse leaves gameConfigJson null, which
                        // skips the pruning below.
                        if (gameItem.f_gameConfig != null)
                        {
                            try {gameConfigJson = new JSONObject(gameItem.f_gameConfig);} catch (Exception e){e.printStackTrace();}
                        }
                        boolean gameMenu = gameObj.optBoolean("menu");
                        // Keys of the stored config that match no buttonId in the new menu, other
                        // than 0, are removed; e.g. buttonIds 3 and 5 with config keys 0, 3 and 7
                        // drop only 7. Menu entries without a buttonId are skipped after printing
                        // a trace.
                        if (gameMenu && gameConfigJson != null && menuArray != null && menuArray.length() > 0)
                        {
                            List<String> buttonIds = new ArrayList<>();
                            for (int j = 0; j < menuArray.length(); j++)
                            {
                                try
                                {
                                    JSONObject jo = menuArray.getJSONObject(j);
                                    String buttonId = jo.getString("buttonId");
                                    buttonIds.add(buttonId);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            List<String> gameConfigArr = new ArrayList<>();
                            // Keys are copied to a list before removal so the object isn't
                            // modified while its key iterator is in use.
                            Iterator<String> it = gameConfigJson.keys();
                            while (it.hasNext())
                            {
                                gameConfigArr.add(it.next());
                            }
                            for (String key : gameConfigArr)
                            {
                                if (!buttonIds.contains(key) && !"0".equals(key))
                                {
                                    gameConfigJson.remove(key);
                                    gameMenuChanged = true;
                                }
                            }
                            // The config string is rewritten only when at least one key was
                            // removed.
                            if (gameMenuChanged)
                            {
                                gameItem.f_gameConfig = gameConfigJson.toString();
                            }
                        }
                        gameItem.f_gameName = gameObj.optString("name", "");
                        gameItem.f_gameLogo = gameObj.optString("icon", "");
                        gameItem.f_bigGameLogo = gameObj.optString("icon2", "");
                        gameItem.f_gameId = gameObj.optInt("id");
                        gameItem.f_chat = gameObj.optBoolean("chat");
                        gameItem.f_role = gameObj.optBoolean("role");
                        gameItem.f_menu = gameMenu;
                        gameItem.f_menuConfig = menuInfoStr;
                        gameItem.f_slideConfig = gameObj.optString("sideInfo", "");
                        // sideInfo must be a JSON array. An absent key gives "", which is read as
                        // an empty array.
                        JSONArray sideArray = new JSONArray(TextUtils.isEmpty(gameItem.f_slideConfig) ? "[]" : gameItem.f_slideConfig);
                        // Builds JSON object text mapping each side entry's pos to its icon, e.g.
                        // param {"pos":"top"} with icon a.png gives {"top":"a.png"}; entries with
                        // an empty param or no pos are left out, and with none left the result is
                        // {}.
                        String bgThemeConfig = "{";
                        for (int bgIndex = 0; bgIndex < sideArray.length(); bgIndex ++)
                        {
                            JSONObject sideObj = sideArray.getJSONObject(bgIndex);
                            String param = sideObj.optString("param");
                            if (!TextUtils.isEmpty(param))
                            {
                                JSONObject paramJson = new JSONObject(param);
                                if (paramJson != null && paramJson.has("pos"))
                                {
                                    // A comma is added only once the opening brace has been
                                    // followed by a pair.
                                    if (bgThemeConfig.length() > 1)
                                    {
                                        bgThemeConfig += ",";
                                    }
                                    bgThemeConfig += "\"" + paramJson.optString("pos") + "\":\"" + sideObj.getString("icon") + "\"";
                                }
                            }
                        }
                        bgThemeConfig += "}";
                        gameItem.f_bgThemeConfig = bgThemeConfig;
                        gameItem.f_friendMenuConfig = gameObj.optString("friendMenu", "");
                        gameItem.f_background = gameObj.optString("background");
                        // f_order is the index in the reply array, which counts entries dropped by
                        // errors or by game type, so stored orders can have gaps.
                        gameItem.f_order = i;
                        gameItem.f_param = gameObj.optString("param", "");
                        gameItem.f_chatText = gameObj.optString("chatText", "");
                        gameItem.f_parentContactOrder = gameObj.optString("chatMenu", "");
                        gameItem.f_shortDesc = gameObj.optString("shortDesc", "");
                        gameItem.f_urlParam = gameObj.optString("urlParam", "");
                        gameItem.initGameType();
                        // The default is set before the type filter below, so game 20004 becomes
                        // the default item even when its type is -1 and it isn't saved.
                        if (gameItem.f_gameId == 20004)
                        {
                            GameStorage.getInstance().setDefaultGameItem(gameItem);
                        }
                        // Items whose f_gameType is -1 are left out of rsp, so they aren't saved
                        // and a stored copy counts as deleted below.
                        if (gameItem.f_gameType != -1)
                        {
                            rsp.add(gameItem);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // oldItems is read before addOrUpdateList, so it reflects storage before this
                // reply. Deletion is computed only when both lists are non-empty, so a reply whose
                // games all failed deletes nothing.
                final List<GameItem> oldItems = GameStorage.getInstance().getAllItem();
                List<GameItem> deletedGames = new ArrayList<>();
                if (oldItems != null && oldItems.size() > 0 && rsp != null && rsp.size() > 0)
                {
                    Set<Integer> gameIds = new HashSet<>();
                    for (GameItem gameItem : rsp)
                    {
                        gameIds.add(gameItem.f_gameId);
                    }
                    for (GameItem gameItem : oldItems)
                    {
                        if (!gameIds.contains(gameItem.f_gameId))
                        {
                            deletedGames.add(gameItem);
                        }
                    }
                }
                // Saves kept and new items; the removed ones are cleaned up next.
                GameStorage.getInstance().addOrUpdateList(rsp);
                if (deletedGames.size() > 0)
                {
                    // For each removed game, the sub roles of every account role, found by game id
                    // and uin, lose their contacts and friendships before the sub roles are
                    // deleted; then the accounts go, then the game's remaining contacts and
                    // game-role ships. All removed games are deleted in one batch at the end.
                    for (GameItem gameItem : deletedGames)
                    {
                        // 1. delete role
                        List<Role> accounts = RoleManager.getInstance().getAccountsByGameId(gameItem.f_gameId);
                        if (accounts != null && accounts.size() > 0)
                        {
                            for (Role role : accounts)
                            {
                                List<Role> allSubRoles = RoleManager.getInstance().getRoleByGameIdAndUin(gameItem.f_gameId, role.f_uin);
                                if (allSubRoles != null && allSubRoles.size() > 0)
                                {
                                    for (Role subRole : allSubRoles)
                                    {
                                        // delete contact
                                        List<Contact> contacts = ContactManager.getInstance().getContactByRole(subRole);
                                        if (contacts != null && contacts.size() > 0)
                                        {
                                            ContactStorage.getInstance().delList(contacts, false);
                                        }
                                        // delete friend ship
                                        List<RoleFriendShip> friends = RoleFriendShipManager.getInstance().getShipByRole(subRole.f_roleId);
                                        if (friends != null && friends.size() > 0)
                                        {
                                            RoleFriendShipStorage.getInstance().delList(friends);
                                        }
                                    }
                                    RoleStorage.getInstance().delList(allSubRoles, false);
                                }
                            }
                            RoleStorage.getInstance().delList(accounts, false);
                        }
                        // 2. delete org contacts
                        List<Contact> orgcontacts = ContactManager.getInstance().getAllContact(gameItem.f_gameId);
                        if (orgcontacts != null && orgcontacts.size() > 0)
                        {
                            ContactStorage.getInstance().delList(orgcontacts, false);
                        }
                        // 3.delete game role ship
                        List<GameRoleShip> gameRoleShips = GameRoleShipStorage.getInstance().getShipByGameId(gameItem.f_gameId);
                        if (gameRoleShips != null && gameRoleShips.size() > 0)
                        {
                            GameRoleShipStorage.getInstance().delList(gameRoleShips);
                        }
                    }
                    // 4. delete game
                    GameStorage.getInstance().delList(deletedGames);
                }
            }
            // Read after the games are saved but before the selection flags and updateGames below;
            // its order decides latestSelectedGameId and the order in which events are posted.
            List<GameItem> gameItems = GameManager.getInstance().getAllGameByOrder();
            JSONArray gameIdArray = data.optJSONArray("myGameIds");
            Set<Integer> gameIds = new HashSet<>();
            // Only positive ids count, so an absent myGameIds, or one holding only zero or
            // negative ids, leaves every stored selection flag untouched.
            if (gameIdArray != null)
            {
                for (int i = 0; i < gameIdArray.length(); i ++)
                {
                    int value = gameIdArray.optInt(i);
                    if (value > 0)
                    {
                        gameIds.add(value);
                    }
                }
            }
            // When any id is given, every stored game is first unselected and then only ids found
            // in storage are selected, e.g. myGameIds [1, 9] with stored games 1 and 2 selects 1,
            // clears 2 and ignores 9.
            if (gameIds.size() > 0)
            {
                List<GameItem> allGames = GameStorage.getInstance().getAllItem();
                Map<Integer, GameItem> gameItemMap = new HashMap<>();
                for (GameItem gameItem : allGames)
                {
                    gameItem.f_isSelected = false;
                    gameItemMap.put(gameItem.f_gameId, gameItem);
                }
                for (Integer gameId : gameIds)
                {
                    GameItem gameItem = gameItemMap.get(gameId);
                    if (gameItem != null)
                    {
                        gameItem.f_isSelected = true;
                    }
                }
                GameStorage.getInstance().addOrUpdateList(allGames);
            }
            // Called whether or not the selection flags were changed above.
            GameManager.getInstance().updateGames();

            // Ends as the last game in gameItems order whose id is in myGameIds, e.g. order 3, 1,
            // 2 with ids {1, 3} gives 1; it stays 0 when none match.
            int latestSelectedGameId = 0;
            if (gameItems != null)
            {
                for (GameItem gameItem : gameItems)
                {
                    if (gameIds.contains(gameItem.f_gameId))
                    {
                        latestSelectedGameId = gameItem.f_gameId;
                    }
                }
            }
            if (gameItems != null)
            {
                for (GameItem gameItem : gameItems)
                {
                    if (gameIds.contains(gameItem.f_gameId))
                    {
                        // A game with a non-zero KEY_HAS_CHATROLE_ pref for the current user gets
                        // no event.
                        boolean isRoleExist = AppPrefsCache.getInstance().getInt2("KEY_HAS_CHATROLE_" + ActivityUtils.getCurrentUserId() + "_" + gameItem.f_gameId) != 0;
                        if (isRoleExist)
                        {
                            continue;
                        }
                        // Chat games get a GameChatEvent flagged true only for
                        // latestSelectedGameId, and game 10012 also gets a GameRoleEvent first;
                        // other games get a role event only when f_role is set, and nothing
                        // otherwise.
                        if (gameItem.f_chat)
                        {
                            if (gameItem.f_gameId == 10012)
                            {
                                GameRoleEvent gameRoleEvent = new GameRoleEvent(gameItem.f_gameId, gameItem.f_gameName);
                                ChatEventDispatcher.getInstance().post(gameRoleEvent);
                            }
                            GameChatEvent gameChatEvent = new GameChatEvent(gameItem.f_gameId, gameItem.f_gameId == latestSelectedGameId, true);
                            ChatEventDispatcher.getInstance().post(gameChatEvent);
                        }
                        else if (gameItem.f_role)
                        {
                            GameRoleEvent gameRoleEvent = new GameRoleEvent(gameItem.f_gameId, gameItem.f_gameName);
                            ChatEventDispatcher.getInstance().post(gameRoleEvent);
                        }
                    }
                }
            }
        }
        // Both the keep path and the full-update path return 0, even when individual games failed
        // to parse.
        return 0;
    }
}

/*
 * Builds user profile records from server JSON and stores them in a table. The initFromJson
 * overloads reuse the contact cached in AppContactManager when there is one, fill it through
 * initAppContact, and the overloads that check the userId also fill role and online fields through
 * initRoleInfo. Parsing has side effects beyond the contact itself: certification data goes to
 * UserCertModel, and the same JSON is passed to UserInfoUIManager and UserAuthManager. createItem
 * flattens a contact into a CommonHeaderItem, and the DBItem overrides tie each record to a table
 * row matched on f_userId.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.UserAuthManager;
import com.tencent.gamehelper.storage.viewmodelstore.UserCertModel;
import com.tencent.gamehelper.ui.username.UserInfoUIManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App用户信息
 *
 */
public class AppContact extends DBItem implements Serializable {

    /**
     * Schema built from this class by initAutoDBInfo; CREATE_TABLE is derived from it, which works
     * only because Java runs static initializers in text order, so these two lines must stay in
     * this order.
     */
    public static DBInfo dbInfo = initAutoDBInfo(AppContact.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    //主键
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;

    //头像
    public String f_avatar;

    public String f_avatars;

    //头像昵称下方说明信息
    public String f_tips;

    //是否可以加好友
    public boolean f_canAdd;

    //头像框
    public String f_avatarFrane;

    //移动客户端在线状态 0离线，1在线
    public int f_appOnline;

    //是否pc端在线 0离线，1在线
    public int f_isPcOnline;

    //昵称
    public String f_nickname;

    //应用内昵称颜色
    public String f_nickNameColor;

    //应用内头像边框
    public String f_border;

    //用户id
    public long f_userId;
    //用户等级
    public String f_userLevel;
    //区名
    public String f_areaName;

    //大区名
    public String f_serverName;

    //性别0女1男
    public int f_sex;

    //是否隐藏性别 (1隐藏 0不隐藏）
    public int f_hideSex;

    //性别修改次数
    public int f_sexTimes;

    //昵称修改次数
    public int f_nickNameTimes;

    //昵称修改截止时间
    public String f_nickNameDeadline;

    //个性签名
    public String f_signature;

    //注册地点所属省份
    public int f_location;

    public String f_locationName;

    //访问时间
    public String f_visitTime;

    //主角色id
    public long f_mainRoleId;

    //角色名
    public String f_mainRoleName;

    //职业
    public String f_mainRoleJob;

    //等级
    public String f_mainRoleLevel;

    //角色修改签名
    public String f_mainRoleDesc;

    //角色图标
    public String f_mainRoleIcon;

    //游戏在线状态 (0:不在线，1:在线，2：主播开播）
    public int f_gameOnline;

    //离线时间中文
    public String f_offlineTimeStr;

    //距离
    public String f_dist;

    public String f_liveInfo;

    public long f_addBlackTime;

    //关系类型 2:互为好友；3：我加对方 ; 4: 对方加我; 5: 无
    public int f_relation;

    //战绩显示开关
    public int f_battleShow;

    public String f_personalMark;

    public String f_certDesc;

    //身份介绍证照：0：无证照； 1：明星证照； 2：达人证照
    public int f_certStyle;

    //身份证照列表Json
    public String f_certIndentityList;

    //粉丝数
    public long f_followers;

    //关注数
    public long f_followed;

    //最近点赞数
    public long f_todayNum;
    //总点赞数
    public long f_totalNum;

    //是否有关注
    public boolean f_isFollowed;
    public boolean f_isFans;

    //爱玩币
    public String f_coins;

    //爱玩币跳转链接
    public String f_scoreUrl;

    //V标识说明
    public String f_vipTips;

    //账号类型
    public int f_accountType;

    //在线状态 0离线，1在线
    public int f_onlineStatus;

    //离线时间
    public long f_offlineTime;

    //个人中心页用户展示的tabs
    public String f_userTabs;

    public String f_tabs;

    public String f_gameStatus;

    public int f_score;

    public int f_canBattle;

    public int f_canWatch;

    public String f_introduction;

    public String f_levelUpInfo;

    // TA的队伍信息
    public String f_teamUserId;
    public String f_teamName;
    public String f_teamLogo;

    public String f_nobilityLevel;

    public int f_isInteract;

    public int f_isBlack;

    public int f_jumpType; //1：原跳转方式，2：极简资料页，3：透传Tabs

    public String f_medalsJson;

    public long sexCDTime;

    public boolean f_gameFriend; //是否是相同游戏好友

    public String f_roleText; //助战该角色对应文案

    public boolean f_photoWallMark; //是否有图片墙图标标记

    public long f_viewNum; //空间访问用户总数

    public long f_addView; //空间新增访问

    public int f_addVisit; //新增访问人数

    public int f_isAdmin; //0：表示成员，1：表示管理员

    public ChatFrameInfo f_chatFrame; //聊天框信息

    //临时变量，不需要入库
    public boolean isMeInFriendBlackList = false;//我在好友黑名单中
    public boolean traceless = false;//是否无痕
    public boolean isSpecialConcern = false; //特别关注
    public String searchKeyword; //搜索关键字，有可能用AppContact做搜索结果载体。

    public String f_toTab;
    public String f_menuList;

    public String timeDesc;

    public SparkItem f_sparkItem;


    /**
     * Passes zeroUserId as false, so a userId of 0 is rejected here.
     */
    public static AppContact initFromJson(JSONObject object) {
        return initFromJson(object, false);
    }

    /**
     * zeroUserId only relaxes the check to accept 0; a negative userId is always rejected.
     * Example: userId 0 gives null when zeroUserId is false and a contact when it is true.
     */
    public static AppContact initFromJson(JSONObject object, boolean zeroUserId) {
        if (object == null)
            return null;

        long userId = DataUtil.accurateOptLong(object, "userId");
        if (zeroUserId) {
            if (userId < 0)
                return null;
        } else {
            if (userId <= 0)
                return null;
        }


        // The result may be the shared cached instance, so every field set from here on changes
        // the object that other holders of that contact see.
        AppContact contact = initFromJson(userId, object);
        if (contact == null) {
            return null;
        }
        initRoleInfo(object, contact);
        return contact;
    }


    /**
     * Unlike initFromJson, this always allocates a fresh contact and never reads the cache, so a
     * cached copy keeps its old values; the side effects inside initAppContact (UserCertModel,
     * UserInfoUIManager, UserAuthManager) still run.
     */
    public static AppContact initAppContactFromJson(JSONObject object) {
        if (object == null)
            return null;

        long userId = DataUtil.accurateOptLong(object, "userId");
        if (userId <= 0)
            return null;

        AppContact contact = new AppContact();

        initAppContact(userId, object, contact);
        initRoleInfo(object, contact);
        return contact;
    }

    /**
     * Does no userId check and skips initRoleInfo, so role, online and area fields keep whatever
     * the cached contact already had.
     */
    public static AppContact initFromJson(long f_userId, JSONObject object) {
        if (object == null)
            return null;
        AppContact contact = AppContactManager.getInstance().getAppContact(f_userId);
        if (contact == null) {
            contact = new AppContact();
        }
        initAppContact(f_userId, object, contact);
        return contact;
    }

    /**
     * forceUpdate is used only where certification data is handed to UserCertModel.addOrUpdate.
     */
    public static AppContact initFromJson(long f_userId, JSONObject object, boolean forceUpdate) {
        if (object == null)
            return null;
        AppContact contact = AppContactManager.getInstance().getAppContact(f_userId);
        if (contact == null) {
            contact = new AppContact();
        }
        initAppContact(f_userId, object, contact, forceUpdate);
        return contact;
    }


    /**
     * Apart from isAdmin, every key is read unconditionally, so a missing key resets the field to
     * "" or 0 even on a cached contact. The "time" key feeds both f_addBlackTime as a long and
     * f_visitTime as a string.
     */
    private static void initRoleInfo(JSONObject object, AppContact contact) {
        contact.f_mainRoleJob = object.optString("roleJob");
        contact.f_mainRoleLevel = object.optString("level");
        contact.f_mainRoleDesc = object.optString("roleDesc");
        contact.f_mainRoleName = object.optString("roleName");
        contact.f_gameOnline = object.optInt("gameOnline");
        contact.f_addBlackTime = object.optLong("time");
        contact.f_appOnline = object.optInt("appOnline");
        contact.f_onlineStatus = object.optInt("online");
        contact.f_isPcOnline = object.optInt("isPcOnline");
        contact.f_gameStatus = object.optString("gameStatus", "");
        contact.f_offlineTimeStr = object.optString("offlineTime");
        contact.f_mainRoleId = DataUtil.accurateOptLong(object, "roleId");
        contact.f_areaName = object.optString("areaName");
        contact.f_serverName = object.optString("serverName");
        contact.f_visitTime = object.optString("time");
        contact.f_nobilityLevel = object.optString("nobilityLevel");
        contact.f_accountType = object.optInt("uinType");
        if (object.has("isAdmin"))
            contact.f_isAdmin = object.optInt("isAdmin");
    }

    /**
     * Defaults forceUpdate to true for the certification update.
     */
    private static void initAppContact(long f_userId, JSONObject object, AppContact contact) {
        initAppContact(f_userId, object, contact, true);
    }

    /**
     * Fields read without a has() check are reset to "" or 0 when the key is missing; fields
     * guarded by has() keep their previous value, which matters when contact is the cached
     * instance.
     */
    private static void initAppContact(long f_userId, JSONObject object, AppContact contact, boolean forceUpdate) {
        contact.f_avatar = object.optString("avatar");
        contact.f_avatarFrane = object.optString("avatarFrame");
        contact.f_nickname = object.optString("nickname");
        contact.f_sex = object.optInt("sex");
        contact.f_hideSex = object.optInt("hideSex");
        contact.f_userId = f_userId;
        contact.f_userLevel = object.optString("userLevel");
        contact.f_sexTimes = object.optInt("sexTimes");
        contact.f_nickNameTimes = object.optInt("nicknameTimes");
        contact.f_nickNameDeadline = object.optString("nicknameDeadline");
        contact.f_signature = object.optString("signature");
        contact.f_location = object.optInt("location");
        contact.f_tips = object.optString("tips");
        contact.f_liveInfo = object.optString("anchorOnlineInfo");
        contact.f_dist = object.optString("dist");
        // A missing key means addable; only "0" or "false" make it false. Example: "1" or "yes"
        // give true.
        if (object.has("canAdd")) {
            String canAdd = object.optString("canAdd", "");
            contact.f_canAdd = !(TextUtils.equals(canAdd, "0") || TextUtils.equals(canAdd, "false"));
        } else {
            contact.f_canAdd = true;
        }
        // When relation is present it overrides the canAdd result above: 1 or 2 give false,
        // anything else gives true. When it is absent, relation becomes 5 and canAdd keeps the
        // value from the previous step.
        if (object.has("relation")) {
            contact.f_relation = object.optInt("relation");
            //2:互为好友；3：我加对方 ; 4: 对方加我; 5: 无
            if (contact.f_relation == 1 || contact.f_relation == 2) {
                contact.f_canAdd = false;
            } else {
                contact.f_canAdd = true;
            }
        } else {
            contact.f_relation = 5;
        }
        if (object.has("certBattleShow")) {
            contact.f_battleShow = object.optInt("certBattleShow");
        }

        if (object.has("score")) {
            contact.f_score = object.optInt("score");
        }

        if (object.has("coins")) {
            contact.f_coins = object.optString("coins");
        }

        if (object.has("certDesc")) {
            contact.f_certDesc = object.optString("certDesc");
        }

        if (object.has("certStyle")) {
            contact.f_certStyle = object.optInt("certStyle");
        }

        if (object.has("certIndentityList")) {
            contact.f_certIndentityList = object.optString("certIndentityList");
        }

        // Certification is pushed to UserCertModel only when both keys are present, using the
        // values just parsed into the contact.
        if (object.has("certStyle") && object.has("certIndentityList")) {
            UserCert userCert = new UserCert(contact.f_userId, contact.f_certStyle, contact.f_certIndentityList);
            UserCertModel.Companion.get().addOrUpdate(userCert, forceUpdate);
        }

        if (object.has("totalNum")) {
            contact.f_totalNum = DataUtil.accurateOptLong(object, "totalNum");
        }
        if (object.has("todayNum")) {
            contact.f_todayNum = DataUtil.accurateOptLong(object, "todayNum");
        }
        if (object.has("followed")) {
            contact.f_followed = DataUtil.accurateOptLong(object, "followed");
        }
        // Read after "followed", so when both keys are present the "following" value is the one
        // kept.
        if (object.has("following")) {
            contact.f_followed = DataUtil.accurateOptLong(object, "following");
        }
        if (object.has("followers")) {
            contact.f_followers = DataUtil.accurateOptLong(object, "followers");
        }
        contact.f_vipTips = object.optString("v");
        contact.f_nickNameColor = object.optString("color");
        contact.f_border = object.optString("border");
        contact.f_jumpType = object.optInt("jumpType");

        contact.f_photoWallMark = object.optBoolean("picWallIcon");

        // viewTotal and addView are read as ints and widened into the long fields.
        contact.f_viewNum = object.optInt("viewTotal");
        contact.f_addView = object.optInt("addView");
        if (object.has("isAdmin"))
            contact.f_isAdmin = object.optInt("isAdmin");

        if (object.has("scoreUrl"))
            contact.f_scoreUrl = object.optString("scoreUrl");

        if (object.has("userShowTag"))
            contact.f_userTabs = object.optString("userShowTag");

        if (object.has("introduction"))
            contact.f_introduction = object.optString("introduction");

        if (object.has("levelUpInfo"))
            contact.f_levelUpInfo = object.optString("levelUpInfo");

        if (object.has("isBlack"))
            contact.f_isBlack = object.optInt("isBlack");

        if (object.has("toTab"))
            contact.f_toTab = object.optString("toTab");
        if (object.has("menuList"))
            contact.f_menuList = object.optString("menuList");

        if (object.has("isFans"))
            contact.f_isFans = object.optBoolean("isFans");

        if (object.has("gameFriend")) {
            contact.f_gameFriend = object.optBoolean("gameFriend");
        }

        if (object.has("addVisit")) {
            contact.f_addVisit = object.optInt("addVisit");
        }

        // Only the value 1 marks the contact as followed; any other present value clears it.
        if (object.has("srIsFriend"))
            contact.f_isFollowed = object.optInt("srIsFriend") == 1;

        if (object.has("sexCDTime"))
            contact.sexCDTime = object.optLong("sexCDTime");

        // Read unconditionally, so a missing key resets the offline time to 0.
        contact.f_offlineTime = object.optInt("offlineTimeOrig", 0);

        if (object.has("isMeInFriendBlackList"))
            contact.isMeInFriendBlackList = object.optInt("isMeInFriendBlackList") == 1 ? true : false;

        if (object.has("locationName"))
            contact.f_locationName = object.optString("locationName", "");


        // Team fields change only when teamInfo is a JSON object. The name joins teamName and
        // name, so {"teamName":"A"} gives "A" and, when both are present, the two are
        // concatenated.
        if (object.optJSONObject("teamInfo") != null) {
            JSONObject teamInfo = object.optJSONObject("teamInfo");
            contact.f_teamUserId = teamInfo.optString("teamUserId");
            contact.f_teamName = teamInfo.optString("teamName") + teamInfo.optString("name");
            contact.f_teamLogo = teamInfo.optString("teamIcon");
        }

        // A missing spark key clears any previous spark item, unlike chatFrame below, which keeps
        // its old value.
        if (object.has("spark")) {
            JSONObject spark = object.optJSONObject("spark");
            contact.f_sparkItem = SparkItem.Companion.parse(spark);
        } else {
            contact.f_sparkItem = null;
        }

        // ChatFrameInfo.parse returns an empty info rather than null when the value is not an
        // object.
        if (object.has("chatFrame")) {
            contact.f_chatFrame = ChatFrameInfo.parse(object.optJSONObject("chatFrame"));
        }

        // The whole user JSON is forwarded to both managers on every parse, including parses into
        // a cached contact.
        UserInfoUIManager.INSTANCE.userInfoParser(object);

        UserAuthManager.getInstance().parseAuthInfo(object);
    }

    /**
     * Never returns null; a null contact yields an item with only its defaults.
     */
    public static CommonHeaderItem createItem(AppContact appContact) {
        CommonHeaderItem item = new CommonHeaderItem();
        if (appContact == null) {
            return item;
        }
        item.roleId = appContact.f_mainRoleId;
        item.roleDesc = appContact.f_mainRoleDesc;
        item.sex = appContact.f_sex;
        item.hideSex = appContact.f_hideSex;
        item.vipTip = appContact.f_vipTips;
        item.color = appContact.f_nickNameColor;
        item.border = appContact.f_border;
        // vest is always 0 for items built from a contact.
        item.vest = 0;
        item.userId = appContact.f_userId;
        // Must come after userId and roleId are assigned, since it receives them as arguments.
        CommonHeaderItem.setUserValid(item.userId, item.roleId, item);
        item.userLevel = appContact.f_userLevel;

        item.nickName = appContact.f_nickname;
        item.avatar = appContact.f_avatar;
        item.avatarFrame = appContact.f_avatarFrane;

        item.online = appContact.f_onlineStatus;
        item.isPcOnline = appContact.f_isPcOnline;
        item.roleName = appContact.f_mainRoleName;
        item.offlineTime = appContact.f_offlineTimeStr;
        item.gameStatus = appContact.f_gameStatus;
        item.certStyle = appContact.f_certStyle;
        item.certDesc = appContact.f_certDesc;
        item.accountType = appContact.f_accountType;
        return item;
    }

    public static CommonHeaderItem createMyselfItem() {
        // When there is no self contact, createItem returns an empty item.
        AppContact me = AppContactManager.getInstance().getMySelfContact();
        return createItem(me);
    }

    @Override
    public String toString() {
        // Serializes the whole object with Gson, including the fields marked as not stored.
        Gson gson = new Gson();
        return "" + gson.toJson(this);
    }

    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public void setRowId(long id) {
        f_id = id;
    }

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public String[] getWhereArgs() {
        // Column names used to match an existing row, so there is one row per userId.
        return new String[]{"f_userId",};
    }

    /**
     * A contact counts as V whenever its V tip text is non-empty.
     */
    public boolean isV() {
        return !TextUtils.isEmpty(f_vipTips);
    }

    /**
     * The medals stored in f_medalsJson (the "xunzhang" array), one JSON text per medal; empty when
     * none are stored or the text is not a JSON array.
     */
    public ArrayList<String> getMedalInfos() {
        ArrayList<String> medals = new ArrayList<>();
        if (TextUtils.isEmpty(f_medalsJson)) {
            return medals;
        }
        try {
            JSONArray array = new JSONArray(f_medalsJson);
            for (int i = 0; i < array.length(); i++) {
                // Each element is turned into text with String.valueOf, so an object element
                // becomes its JSON text and a number its digits.
                medals.add(String.valueOf(array.get(i)));
            }
        } catch (JSONException e) {
            // Clearing on a parse error discards elements already added, so callers get either
            // every medal or none.
            medals.clear();
        }
        return medals;
    }
}

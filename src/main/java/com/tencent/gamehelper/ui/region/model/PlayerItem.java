/*
 * Models a player shown on the region map and on that player's card. The constructor reads the map
 * fields, meaning coordinates and basic identity, from a player JSON object. optUserCardInfo then
 * fills or overwrites card details, including the hero, block-history and picture lists, on a new
 * or existing item. type chooses between a player marker and the user's own location marker, and
 * selected carries the marker adapter's selection state.
 */
package com.tencent.gamehelper.ui.region.model;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.map.MarkerItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerItem extends MarkerItem {

    /**
     * Values for type: TYPE_PLAYER gets an avatar marker, TYPE_SELF_LOCATION the locate view.
     */
    public static final int TYPE_PLAYER = 0;
    public static final int TYPE_SELF_LOCATION = 1;

    public long roleId;//角色id
    public long userId;
    //名片
    public JSONArray roleDescArray;//个人标签
    public String openId;
    public String userName;
    public String roleName;
    public int sex;
    public String distance;
    public String avatar;//用户头像url
    public String border;//用户头像框
    public boolean haveOnline;//是否返回了在线状态
    public int onlineStatus;//在线状态
    //战绩
    public String winRate;
    public String likeTotal;
    public String killTotal;
    public String rankNo;
    public List<HeroItem> heroList = new ArrayList<>();
    //拉黑记录
    public List<BlackHistory> hisList = new ArrayList<>();
    //名片上的图片
    public List<CardPicItem> picList = new ArrayList<>();

    public int type;
    /**
     * 0 when not selected; otherwise the border drawable id set by the marker adapter and shown on
     * the avatar.
     */
    public int selected;
    public int activeState;//活动状态
    /**
     * 从JSONObject解析基础信息
     *
     * @param jsonObj
     */
    public PlayerItem(JSONObject jsonObj) {
        // latitude and longitude are read first with getDouble, which throws when a key is missing
        // or not numeric; the catch then leaves every later field at its default.
        try {
            this.latitude = jsonObj.getDouble("latitude");
            this.longitude = jsonObj.getDouble("longitude");

            this.userId = JsonUtil.getLong(jsonObj, "userId");
            this.roleId = JsonUtil.getLong(jsonObj, "roleId");
            this.roleName = jsonObj.optString("roleName");
            this.openId = jsonObj.optString("openId");
            this.sex = jsonObj.optInt("sex");
            this.avatar = jsonObj.optString("avatar");
            this.distance = jsonObj.optString("distance");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public PlayerItem() {
    }

    /**
     * 解析名片信息，item为空时新建
     */
    public static PlayerItem optUserCardInfo(PlayerItem item, JSONObject jsonObj) {
        // With no item, the basic fields are parsed from the same JSON before the card fields
        // below.
        if (item == null) {
            item = new PlayerItem(jsonObj);
        }

        // avatar is kept unless the key is present, while the fields below are overwritten on
        // every call, with empty strings or 0 for missing keys. latitude, longitude, sex and
        // distance change only when a new item is built above.
        if (jsonObj.has("avatar")) {
            item.avatar = jsonObj.optString("avatar");
        }
        item.roleId = JsonUtil.getLong(jsonObj, "roleId");
        item.roleDescArray = jsonObj.optJSONArray("roleDesc");

        item.userId = JsonUtil.getLong(jsonObj, "userId");
        item.roleId = JsonUtil.getLong(jsonObj, "roleId");
        item.openId = jsonObj.optString("openId");
        item.userName = jsonObj.optString("nickname");
        item.roleName = jsonObj.optString("roleName");
        item.border = jsonObj.optString("border");
        // haveOnline records whether the key exists, so an onlineStatus of 0 can be told apart
        // from a missing status.
        item.haveOnline = jsonObj.has("online");
        item.onlineStatus = jsonObj.optInt("online");
        item.winRate = jsonObj.optString("winRate");
        item.likeTotal = jsonObj.optString("likeTotal");
        // The kill total comes from the btTotal key.
        item.killTotal = jsonObj.optString("btTotal");
        item.rankNo = jsonObj.optString("rankNo");
        // Each list is replaced with a new one, so entries from an earlier call are dropped; array
        // elements that are not objects are skipped.
        item.heroList = new ArrayList<>();
        JSONArray heroListArr = jsonObj.optJSONArray("heroList");
        if (heroListArr != null) {
            for (int i = 0; i < heroListArr.length(); i++) {
                JSONObject obj = heroListArr.optJSONObject(i);
                if (obj != null) {
                    HeroItem heroItem = new HeroItem();
                    heroItem.heroName = obj.optString("heroName");
                    heroItem.heroIcon = obj.optString("icon");
                    heroItem.heroWinRate = obj.optString("winRate");
                    heroItem.btnObj = obj.optJSONObject("button");
                    item.heroList.add(heroItem);
                }
            }
        }
        item.hisList = new ArrayList<>();
        // The history array key is histList.
        JSONArray hisListArr = jsonObj.optJSONArray("histList");
        if (hisListArr != null) {
            for (int i = 0; i < hisListArr.length(); i++) {
                JSONObject obj = hisListArr.optJSONObject(i);
                if (obj != null) {
                    BlackHistory hisItem = new BlackHistory();
                    hisItem.nickname = obj.optString("nickname");
                    hisItem.avatar = obj.optString("avatar");
                    hisItem.sex = obj.optInt("sex");
                    hisItem.result = obj.optInt("result");
                    hisItem.btnObj = obj.optJSONObject("button");
                    item.hisList.add(hisItem);
                }
            }
        }
        item.picList = new ArrayList<>();
        JSONArray picListArr = jsonObj.optJSONArray("imageList");
        if (picListArr != null) {
            for (int i = 0; i < picListArr.length(); i++) {
                JSONObject obj = picListArr.optJSONObject(i);
                if (obj != null) {
                    // isAdd and isEmpty are left false here.
                    CardPicItem picItem = new CardPicItem();
                    picItem.url = obj.optString("url");
                    picItem.index = obj.optInt("index");
                    picItem.lock = obj.optInt("lock");
                    item.picList.add(picItem);
                }
            }
        }
        // A missing activeState gives 0.
        item.activeState = jsonObj.optInt("activeState", 0);
        return item;
    }

}

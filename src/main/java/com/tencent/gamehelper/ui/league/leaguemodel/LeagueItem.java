/*
 * Describes one league, parsed from JSON or built from an id and description. Its buttons are
 * parsed at construction into MenuInfo objects. The banner data is kept as raw JSON text and only
 * becomes HomePageFunction objects when passed to getBannerList. The class is Serializable, which
 * works because MenuInfo, held in buttonList, is Serializable too.
 */
package com.tencent.gamehelper.ui.league.leaguemodel;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.HomePageFunction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeagueItem implements Serializable {
    private static final long serialVersionUID = -4237483274664342270L;
    public long id;
    public String desc;
    public String title;
    public String icon;
    public int status;
    public String startTime;
    public String endTime;
    public int buttonId;
    public String param;
    public String menuList;
    /**
     * Created with the object, so it is empty but never null, whichever constructor ran.
     */
    public List<MenuInfo> buttonList = new ArrayList<>();
    public String bannerList;

    public LeagueItem(){
    }

    /**
     * Parses a JSON array string. Null or empty input gives an empty list, and a malformed array
     * or a non-object element stops parsing, returning whatever was added before the error.
     */
    public static List<HomePageFunction> getBannerList(String bannerList) {
        List<HomePageFunction> homePageFunctionList = new ArrayList<>();
        if(!TextUtils.isEmpty(bannerList)){
            try {
                JSONArray jsonArray = new JSONArray(bannerList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    HomePageFunction homePageFunction = new HomePageFunction(object);
                    homePageFunctionList.add(homePageFunction);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return homePageFunctionList;
    }

    public LeagueItem(JSONObject object)
    {
        // The league id comes from the "eId" key, not an "id" key.
        id = DataUtil.accurateOptLong(object,"eId");
        desc = object.optString("desc");
        title = object.optString("title");
        icon = object.optString("icon");
        status = object.optInt("status");
        startTime = object.optString("startTime");
        endTime = object.optString("endTime");
        buttonId = object.optInt("buttonId");
        menuList = object.optString("menuList");
        String buttonListStr = object.optString("buttonList");
        if (!TextUtils.isEmpty(buttonListStr)){
            try {
                JSONArray jsonArray = new JSONArray(buttonListStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Buttons are top-level entries here, so game id, league id and both positions
                    // are all passed as 0; any nested "menuList" still becomes their subList.
                    MenuInfo menuInfo = new MenuInfo(jsonObject,0,0,0,0);
                    buttonList.add(menuInfo);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // Kept as text; pass it to getBannerList to get the parsed banners.
        bannerList = object.optString("bannerList");
    }


    public LeagueItem(long id, String desc) {
        this.id = id;
        this.desc = desc;
    }
}

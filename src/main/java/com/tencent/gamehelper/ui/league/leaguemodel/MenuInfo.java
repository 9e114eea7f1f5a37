/*
 * Represents a menu button that may carry its own submenu, parsed recursively from JSON. Each
 * entry in the nested "menuList" becomes a child MenuInfo that inherits gameId, leagueId and pos1
 * from its parent and takes its 1-based index as pos2. For example, children of a parent built
 * with pos1 2 get positions (2,1), (2,2) and so on. toString renders the whole tree, subList
 * included, as JSON through Gson.
 */
package com.tencent.gamehelper.ui.league.leaguemodel;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuInfo implements Serializable {
    private static final long serialVersionUID = -1834536734589457834L;
    public int gameId;
    public long leagueId;
    public int pos1;
    public int pos2;
    public int buttonId;
    public int type;
    public String iconUrl;
    public String name;
    public String info;
    public List<MenuInfo> subList = new ArrayList<>();
    /**
     * True only when at least one child was parsed.
     */
    public boolean isSub;

    public MenuInfo(){

    }

    @Override
    public String toString() {
        return "" + new Gson().toJson(this);
    }

    public MenuInfo(JSONObject object,int gameId, long leagueId,int pos1,int pos2) {
        this.gameId = gameId;
        this.leagueId = leagueId;
        buttonId = object.optInt("id");
        type = object.optInt("type");
        info = object.optString("ext");
        name = object.optString("name");
        iconUrl = object.optString("icon");
        this.pos1 = pos1;
        this.pos2 = pos2;
        // A missing key yields an empty string, which the JSONArray constructor rejects; the
        // exception is caught, leaving subList empty and isSub false.
        String menuList = object.optString("menuList");
        if (menuList != null){
            try{
                JSONArray jsonArray = new JSONArray(menuList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The child's own "menuList" is parsed the same way, with pos1 carried down
                    // unchanged at every depth.
                    MenuInfo info = new MenuInfo(jsonObject,gameId,leagueId,pos1,i + 1);
                    subList.add(info);
                }
                if (subList.size() > 0){
                    isSub = true;
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }
}

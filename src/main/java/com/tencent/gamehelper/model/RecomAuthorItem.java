/*
 * Parses one recommended-author entry from a server JSON object into the author's contact, a
 * recommendation reason and an optional list of articles. initFromJson returns null unless the
 * nested userInfo object yields a contact, so callers get either an entry with an author or
 * nothing.
 */
package com.tencent.gamehelper.model;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 为您推荐
 */
public class RecomAuthorItem {
    
    public AppContact userInfo;
    public String reason;

    @Nullable
    public List<InformationBean> list = null;

    @Nullable
    public static RecomAuthorItem initFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        RecomAuthorItem recomAuthorItem = new RecomAuthorItem();
        JSONObject object = jsonObject.optJSONObject("userInfo");
        if (object != null) {
            long userId = object.optLong("userId");
            recomAuthorItem.userInfo = AppContact.initFromJson(userId, object);
        }
        if (recomAuthorItem.userInfo == null) {
            return null;
        }
        // The reason is read from the nested userInfo object, not from the top level; object is
        // non-null here because userInfo can only have been set inside the branch above.
        recomAuthorItem.reason = object.optString("reason");

        JSONObject list = jsonObject.optJSONObject("article");
        if (list != null) {
            JSONArray objects = list.optJSONArray("list");
            if (objects != null && objects.length() > 0) {
                for (int i = 0; i < objects.length(); i++) {
                    JSONObject item = objects.optJSONObject(i);
                    if (item != null) {
                        InformationBean informationBean = new InformationBean(item);
                        // list stays null, not empty, unless article.list holds at least one JSON
                        // object: an empty array or [null] leaves it null, so readers must
                        // null-check it.
                        if (recomAuthorItem.list == null) {
                            recomAuthorItem.list = new ArrayList<>();
                        }
                        recomAuthorItem.list.add(informationBean);
                    }
                }
            }
        }
        return recomAuthorItem;
    }
}

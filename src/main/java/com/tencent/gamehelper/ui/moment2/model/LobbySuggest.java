/*
 * Parses a suggestion response into a list of label items and a topic block, each read from its
 * own key of the same JSON. Either part is null when its key is missing or its list is absent or
 * empty, so callers must check both.
 */
package com.tencent.gamehelper.ui.moment2.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LobbySuggest {

    public List<LobbyItem> label;

    public LobbyTopic topic;

    public LobbySuggest(JSONObject json)
    {
        label = getSuggestLabel(json);

        topic = getSuggestTopic(json);
    }

    private List<LobbyItem> getSuggestLabel(JSONObject json) {
        List<LobbyItem> labelList = new ArrayList<>();
        JSONObject suggest = json.optJSONObject("label");
        if (suggest == null)
        {
            return null;
        }

        JSONArray list = suggest.optJSONArray("list");
        // An absent or empty list yields null, not an empty list, just like a missing "label"
        // object.
        if (list == null || list.length() == 0)
        {
            return null;
        }

        for (int i = 0; i < list.length(); i++)
        {
            JSONObject j = list.optJSONObject(i);
            if (j != null)
            {
                LobbyItem item = LobbyItem.getLabel(j);
                // Type 1 labels are inserted at the front, so they end up in reverse order: labels
                // typed 2,1,1 come out as the third, the second, then the first.
                if (item.type == 1) {
                    labelList.add(0, item);
                } else {
                    labelList.add(item);
                }
            }
        }
        return labelList;
    }

    private LobbyTopic getSuggestTopic(JSONObject json) {
        LobbyTopic tmpTopic = new LobbyTopic();
        JSONObject suggest = json.optJSONObject("topic");
        if (suggest == null)
        {
            return null;
        }

        tmpTopic.title = suggest.optString("title");
        tmpTopic.titleIcon = suggest.optString("titleIcon");

        JSONArray topicList = suggest.optJSONArray("list");
        List<LobbyItem> list = new ArrayList<>();
        List<LobbyItem> bannerList = new ArrayList<>();
        // An empty or missing topic list discards the title already read and returns null.
        if (topicList == null || topicList.length() == 0)
        {
            return null;
        }

        for (int j = 0; j < topicList.length(); j++) {
            JSONObject j2 = topicList.optJSONObject(j);
            if (j2 != null) {
                LobbyItem item = LobbyItem.getTopic(j2);
                // Type 1 topics become banners and all others go to the plain list, each keeping
                // input order.
                if (item.type == 1) {
                    bannerList.add(item);
                } else {
                    list.add(item);
                }
            }
        }
        tmpTopic.list = list;
        tmpTopic.bannerList = bannerList;
        return tmpTopic;
    }
}

/*
 * Loads a paged list of hot topics and remembers the id of every topic received, so later requests
 * tell the server which topics are already shown. resolveDataList adds each parsed id to the
 * shared set, and getScene joins that set into the next request. When the inherited mUpdateId is
 * 0, getScene empties the set first, so that request carries no ids.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ListView;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentHotTopicListScene;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotTopicListAdapter extends TopicListAdapter {
    /**
     * Ids of every topic parsed since the last reset; duplicates collapse, and HashSet order
     * decides the order in the joined string.
     */
    private Set<Long> mTopicSet = new HashSet<>();

    public HotTopicListAdapter(Activity context, ListView listView, ContextWrapper wrapper) {
        super(context, listView, wrapper);
    }

    @Override
    public BaseNetScene getScene() {
        if (mUpdateId == 0) {
            mTopicSet.clear();
        }
        // With ids 5 and 9 in the set this builds "5|9".
        String hotIds = TextUtils.join("|", mTopicSet);
        BaseNetScene scene = new MomentHotTopicListScene(20004, AccountMgr.getInstance().getMyselfUserId(), mWrapper.friendUserId, hotIds);
        return scene;
    }

    @Override
    public List<TopicItem> resolveDataList(JSONObject obj) {
        List<TopicItem> list = new ArrayList();
        JSONArray data = null;
        // A malformed entry stops the loop, but the items parsed before it are still returned and
        // their ids stay in the set.
        try {
            data = obj.getJSONArray("list");
            for (int i = 0; i < data.length(); i++) {
                JSONObject json = data.getJSONObject(i);
                TopicItem item = new TopicItem(json);
                list.add(item);
                mTopicSet.add(item.id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }
}

/*
 * Pages the forwards of one feed as type 12 elements, deduplicated through mAddId by each
 * forward's own feed id. resolveDataList stores lastId and lastTime from the response; after
 * updatePageParams, the next getScene sends lastId as the cursor along with that time.
 * deleteForward drops a loaded forward together with its id.
 */
package com.tencent.gamehelper.ui.moment2;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentForwardListScene;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.model.FeedElem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavForwardPage extends NavBasePage{
    private long mLastId;
    public NavForwardPage(long feedId) {
        super(feedId);
    }
    @Override
    public BaseNetScene getScene() {
        return new MomentForwardListScene(AccountMgr.getInstance().getMyselfUserId(), mFeedId, mUpdateId, mLastTime);
    }

    @Override
    public void updatePageParams() {
        mUpdateId = mLastId;
    }

    @Override
    public List<FeedElem> resolveDataList(JSONObject dataObj) {
        List<FeedElem> list = new ArrayList<>();
        try {
            JSONArray commentListArray = dataObj.getJSONArray("list");
            for (int i = 0; i < commentListArray.length(); i++) {
                JSONObject commentObj = commentListArray.getJSONObject(i);
                CommentItem comment = CommentItem.initFromForwardJson(commentObj);
                // The dedupe key is the forward's feed id rather than a comment id, and mAddId is
                // not capped here.
                if (!mAddId.contains(comment.feedId)) {
                    FeedElem item = FeedElem.getComment(mFeedId, comment);
                    item.type = 12;
                    list.add(item);
                    mAddId.add(comment.feedId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Absent fields become 0, and getScene sends them as they are.
        mLastId = dataObj.optLong("lastId");
        mLastTime = dataObj.optLong("lastTime");
        updateScrollState(list,dataObj);
        mData.addAll(list);
        return list;
    }

    public void deleteForward(long feedId) {
        Iterator<FeedElem> iterator = mData.iterator();
        while (iterator.hasNext()) {
            FeedElem item = iterator.next();
            if (item.type != 12) {
                continue;
            }
            CommentItem itemData = (CommentItem)item.data;
            if (itemData.feedId == feedId) {
                iterator.remove();
                // Removing the id lets the same forward be added again if a later page returns it.
                mAddId.remove(itemData.feedId);
                break;
            }
        }
    }
}

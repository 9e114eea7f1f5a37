/*
 * Pages the likes on one feed as type 11 elements. After updatePageParams, the lastId and lastTime
 * of each response become the next request's cursor. Each returned like is appended without
 * checking mAddId. setLikeThanked marks a loaded like as thanked by user id.
 */
package com.tencent.gamehelper.ui.moment2;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentLikeListScene;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.model.FeedElem;
import com.tencent.gamehelper.ui.username.UserInfoUIManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavLikePage extends NavBasePage{
    private long mLastId;
    public NavLikePage(long feedId) {
        super(feedId);
    }
    @Override
    public BaseNetScene getScene() {
        return new MomentLikeListScene(AccountMgr.getInstance().getMyselfUserId(), mFeedId, mUpdateId, mLastTime);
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
                // Each like is tied to this page's feed id, and its raw JSON is also passed to
                // UserInfoUIManager's userInfoParser.
                comment.feedId = mFeedId;
                UserInfoUIManager.INSTANCE.userInfoParser(commentObj);
                FeedElem item = FeedElem.getComment(mFeedId, comment);
                item.type = 11;
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mLastId = dataObj.optLong("lastId");
        mLastTime = dataObj.optLong("lastTime");
        updateScrollState(list,dataObj);
        mData.addAll(list);
        return list;
    }

    /**
     * Only the first type 11 element from that user is marked; when none is loaded, the method
     * returns without a change.
     */
    public void setLikeThanked(long userId) {
        int size = mData.size();
        for (int i = 0; i < size; i ++) {
            FeedElem feedElem = mData.get(i);
            if (feedElem.type == 11) {
                CommentItem itemData = (CommentItem)(feedElem.data);
                if (itemData.user.userId == userId) {
                    itemData.hasThanked = true;
                    break;
                }
            }
        }
    }
}

/*
 * Records which list or screen a feed item was loaded from, together with the ids that scope that
 * list, and stores that record on the item so later code can see the request context.
 * attachBizInfoToFeedItem copies its arguments into a new instance and puts it into the item's
 * extra store.
 */
package com.tencent.gamehelper.immersionvideo;

import com.tencent.gamehelper.model.FeedItem;

import java.io.Serializable;

public class FeedItemBizInfo implements Serializable {

    public int bizType;         //type
    public long tagId;          //tagId
    public long userId;         //用户id
    public long friendUserId;   //用户好友id
    public long topicId;        //话题id
    public int labelId;         //标签id
    public long cleId;          //圈子id

    public static final int BIZ_TYPE_SUARE = 1;        //广场沉浸态
    public static final int BIZ_TYPE_FRIENDS = 2;      //关注沉浸态
    public static final int BIZ_TYPE_CONTACTS = 3;     //关注沉浸态
    public static final int BIZ_TYPE_TOPIC = 4;        //话题详情
    public static final int BIZ_TYPE_CATEGORY = 5;     //话题分类
    public static final int BIZ_TYPE_CIRCLE = 6;       //圈子详情
    public static final int BIZ_TYPE_RECOMMEND = 7;    //推荐列表
    public static final int BIZ_TYPE_CONTEST_CIRCLE = 8;    //竞猜圈列表

    public static void attachBizInfoToFeedItem(int bizType, long tagId, long userId, long friendUserId, long topicId, int labelId, long cleId, FeedItem item) {
        FeedItemBizInfo bizInfo = new FeedItemBizInfo();
        bizInfo.bizType = bizType;
        bizInfo.tagId = tagId;
        bizInfo.userId = userId;
        bizInfo.friendUserId = friendUserId;
        bizInfo.topicId = topicId;
        bizInfo.labelId = labelId;
        bizInfo.cleId = cleId;

        // Readers must look the record up under the key feedItemBizInfo; each call stores a new
        // instance there.
        item.extra.put("feedItemBizInfo", bizInfo);
    }

}

/*
 * Wraps an arbitrary payload with an id and a numeric type; getComment builds one around a
 * CommentItem with type 10, and getOnlineModel hands back that payload.
 */
package com.tencent.gamehelper.ui.moment2.model;

import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.utils.IGetOnlineModel;

public class FeedElem implements IGetOnlineModel {

    public long id;

    public int type;

    public Object data;

    public static FeedElem getComment(long id, CommentItem d)
    {
        FeedElem t = new FeedElem();
        t.id = id;
        t.type = 10;
        t.data = d;
        return t;
    }

    public Object getOnlineModel()
    {
        return data;
    }

}

/*
 * Binds each matched chat message to a row that shows the sender's avatar and nickname, and the
 * message text with the search keyword highlighted in the brand color. convert reads keyWord on
 * every bind, so a new keyword only shows in rows bound after setKeyWord is called.
 */
package com.tencent.g4p.friend.search.widget;

import android.content.Context;

import com.chad.library.a.a.b;
import com.chad.library.a.a.e;
import com.tencent.g4p.friend.search.util.SearchHelper;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

public class MatchMsgAdapter extends b<MsgInfo, e> {
    private final int avatarSize;
    private final int brandColor;
    private final Context context;
    private String keyWord;

    public MatchMsgAdapter(Context context) {
        super(R.layout.item_friend_chat_history_match_msg);
        this.context = context;
        // The color and avatar size are resolved once here instead of on every bind.
        this.brandColor = context.getResources().getColor(R.color.CgBrand_600);
        this.avatarSize = context.getResources().getDimensionPixelSize(R.dimen.head_avatar_size);
    }

    @Override
    protected void convert(e holder, MsgInfo msgInfo) {
        CommonHeaderItem item = MsgInfo.createItem(msgInfo);
        ComAvatarViewGroup comAvatarViewGroup = (ComAvatarViewGroup) holder.getView(R.id.head_avatar);
        // The avatar border and size are set on every bind because row views are reused between
        // items.
        comAvatarViewGroup.setAvatarCircleImageBorderWidth(0);
        comAvatarViewGroup.setHeaderViewSize(this.avatarSize, this.avatarSize);
        comAvatarViewGroup.updateView(this.context, item);
        holder.setText(R.id.name, item.nickName);
        // The highlight comes from SearchHelper, using the current keyWord and the raw message
        // content.
        holder.setText(R.id.content, SearchHelper.highlightMatch(this.brandColor, this.keyWord, msgInfo.f_content));
    }

    public void setKeyWord(String str) {
        this.keyWord = str;
    }
}

/*
 * Right-side counterpart of the left local-image item, with the same content layout and the same
 * lookup: the first link's info names a drawable in the app package, and that drawable is played
 * in the GifView.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.view.GifView;

public class LocalImgRightItemView extends BaseRightChatItemView {
    private GifView mGifPicture;

    public LocalImgRightItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_local_img_content;
    }

    @Override
    protected void initContentView() {
        mGifPicture = (GifView) findViewById(R.id.chat_gif);
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        Link link = ChatUtil.getFirstLink(msgInfo);
        if (link != null) {
            // A missing link, or a name with no matching drawable (id 0), leaves the GifView as it
            // was, including on a reused view.
            int resourceId = getResources().getIdentifier(link.info, "drawable", mContext.getPackageName());
            if (resourceId != 0) {
                mGifPicture.setGifResource(resourceId);
            }
        }
    }
}

/*
 * Left-side chat item that shows a bundled animated picture. updateContent takes the message's
 * first link, looks up a drawable named by that link's info field in the app package, and hands it
 * to the GifView.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.view.GifView;

public class LocalImgLeftItemView extends BaseLeftChatItemView {
    private GifView mGifPicture;

    public LocalImgLeftItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_local_img_content;
    }

    @Override
    protected void initContentView() {
        mGifPicture = (GifView)findViewById(R.id.chat_gif);
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        Link link = ChatUtil.getFirstLink(msgInfo);
        if (link != null) {
            int resourceId = getResources().getIdentifier(link.info, "drawable", mContext.getPackageName());
            // getIdentifier returns 0 for an unknown name, and in that case the GifView is left
            // unchanged.
            if (resourceId != 0) {
                mGifPicture.setGifResource(resourceId);
            }
        }
    }

    @Override
    protected boolean showInfo() {
        // Always true for this item; the right-side variant does not override showInfo.
        return true;
    }
}

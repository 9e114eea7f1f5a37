/*
 * Previews a selected gift with one of two child views from view_gift_preview: a chat bubble with
 * sample text, or an avatar wearing the gift's frame; for any other gift it hides itself. Every
 * constructor inflates the layout and looks up the children, and updatePreview picks the mode from
 * the item's type and subtype. setReceiverAvatarUrl must come before updatePreview, because the
 * avatar mode reads the stored url only at that moment.
 */
package com.tencent.gamehelper.ui.chat.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.shop.C2SItemConfig;
import com.tencent.gamehelper.ui.chat.gift.model.GiftItem;
import com.tencent.gamehelper.ui.chat.widget.ChatFrameView;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

public class GiftPreviewView extends LinearLayout {

    private ChatFrameView bubbleContainer;
    private ComAvatarViewGroup avatarPreview;
    private ImageView imagePreview;
    private String receiverAvatarUrl;

    public GiftPreviewView(Context context) {
        super(context);
        init(context);
    }

    public GiftPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_gift_preview, this, true);
        bubbleContainer = (ChatFrameView) findViewById(R.id.gift_preview_bubble_container);
        avatarPreview = (ComAvatarViewGroup) findViewById(R.id.gift_preview_avatar);
        imagePreview = (ImageView) findViewById(R.id.gift_preview_image);
    }

    public void setReceiverAvatarUrl(String url) {
        this.receiverAvatarUrl = url;
    }

    /**
     * Hides the whole view for a null gift or item, and for any type other than 1 with subtype
     * 1004 or 1001; for example, type 1 with subtype 1001 gets the avatar-frame mode.
     */
    public void updatePreview(GiftItem gift) {
        if (gift == null || gift.giftItem4Camp == null || gift.giftItem4Camp.item == null) {
            setVisibility(View.GONE);
            return;
        }
        C2SItemConfig item = gift.giftItem4Camp.item;
        int typeId = item.typeID;
        int subTypeId = item.subTypeID;
        if (typeId == 1 && subTypeId == 1004) {
            showChatBubblePreview(item);
        } else if (typeId == 1 && subTypeId == 1001) {
            showAvatarFramePreview(item);
        } else {
            setVisibility(View.GONE);
        }
    }

    private void showChatBubblePreview(C2SItemConfig item) {
        // Each mode sets all three children, so switching modes never leaves the other preview
        // visible; the image child stays hidden in both modes.
        setVisibility(View.VISIBLE);
        bubbleContainer.setVisibility(View.VISIBLE);
        avatarPreview.setVisibility(View.GONE);
        imagePreview.setVisibility(View.GONE);
        bubbleContainer.setText("快上线，就等你了~！");
        bubbleContainer.setFrameUrl(item.icon);
    }

    private void showAvatarFramePreview(C2SItemConfig item) {
        setVisibility(View.VISIBLE);
        bubbleContainer.setVisibility(View.GONE);
        avatarPreview.setVisibility(View.VISIBLE);
        imagePreview.setVisibility(View.GONE);

        // A new header item is built on each call: a null url becomes an empty avatar, the
        // header's own frame is left empty and clicks are off, and the gift frame is applied
        // separately below.
        CommonHeaderItem headerItem = new CommonHeaderItem();
        headerItem.avatar = receiverAvatarUrl != null ? receiverAvatarUrl : "";
        headerItem.avatarFrame = "";
        headerItem.isAvatarClickable = false;
        avatarPreview.updateView(getContext(), headerItem);

        // extParam is preferred as the frame url; a null or empty value falls back to the item
        // icon.
        String frameUrl = item.extParam;
        if (frameUrl == null || frameUrl.isEmpty()) {
            frameUrl = item.icon;
        }
        avatarPreview.showAvatarFrame(frameUrl);
    }
}

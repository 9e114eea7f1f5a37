/*
 * Base for incoming chat bubbles. It inflates the shared left frame and inserts a content layout
 * supplied by the subclass into the content container. On each bind it wires the avatar,
 * long-press and click handling, and then lets the subclass fill the content. Subclasses supply
 * the three abstract hooks.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;

public abstract class BaseLeftChatItemView extends ChatItemView {
    protected View mContentView;

    public BaseLeftChatItemView(Context context) {
        super(context);
    }

    protected abstract int getContentLayoutId();

    protected abstract void initContentView();

    protected abstract void updateContent(MsgInfo msgInfo);

    @Override
    protected int getLayout() {
        return R.layout.chat_base_left_view;
    }

    @Override
    protected void initView() {
        initBaseView();
        ViewGroup containerView = findViewById(R.id.content_container);
        // The content is inflated with attachToRoot false and then added to the container. It must
        // be added before initContentView, because subclasses look up their views from this item
        // view.
        mContentView = LayoutInflater.from(mContext).inflate(getContentLayoutId(), containerView, false);
        containerView.addView(mContentView);
        initContentView();
    }

    @Override
    protected void updateViewData() {
        if (mChatItem == null) {
            return;
        }

        final MsgInfo msg = mChatItem.mMsg;
        if (msg == null) {
            return;
        }

        displayAvatarView(MsgInfo.createItem(msg), mAvatarGroupView);
        mContentView.setTag(R.id.long_click, msg);
        mContentView.setOnLongClickListener(mOperaListener);
        mContentView.setOnClickListener(v -> onContentClick(msg));
        handleMsg(msg, showInfo());

        updateContent(msg);
        if (showChatFrame()) {
            adapterChatFrame();
        }
    }

    protected void onContentClick(MsgInfo msgInfo) {

    }

}

/*
 * Shows the author header of a comment message and opens the author's profile when the avatar or
 * nickname is tapped. init inflates the layout, binds the header view and registers this view as
 * the click listener for those two views. updateView keeps the message and renders a
 * CommonHeaderItem built from it. onClick builds a new item from that kept message and passes it,
 * with the context given to initActivity, to ComAvatarViewGroup.clickAvatar. A click therefore
 * relies on updateView and initActivity having been called first.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.ui.information.comment.CommentMsg;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.CommonLeftView;

public class CommentMsgTitleView extends CommentBaseView<CommentMsg> implements View.OnClickListener {

    @BindView(AppResources.IdRes.common_header_view)
    CommonLeftView commonHeaderView;

    private Context mContext;

    /**
     * This context is set only by initActivity and used only for click handling, while mContext
     * serves inflation and rendering.
     */
    private Context mActivityContext;

    /**
     * Holds the last message passed to updateView so that onClick can rebuild the header item.
     * Before the first update it is null.
     */
    private CommentMsg mCommentMsg;

    public CommentMsgTitleView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CommentMsgTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(AppResources.Layout2.comment_title_view, this, true);
        ButterKnife.bind(this);
        // These two views are fetched by id rather than bound, so both ids must exist in the
        // inflated comment_title_view layout.
        findViewById(AppResources.ViewIds.avatar).setOnClickListener(this);
        findViewById(AppResources.ViewIds.nickname).setOnClickListener(this);
    }

    public void initActivity(Context activityContext) {
        mActivityContext = activityContext;
    }

    @Override
    void initView(CommentWrapperV2 commentWrapperV2) {

    }

    @Override
    public void updateView(CommentMsg commentMsg) {
        mCommentMsg = commentMsg;

        CommonHeaderItem headerItem = CommonHeaderItem.createItem(commentMsg);
        // The header item is rebuilt on every update, so a reused view always shows the latest
        // message.
        commonHeaderView.updateView(mContext, headerItem);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both ids lead to the same action, so tapping the avatar or the nickname behaves
        // identically.
        if (id == AppResources.ViewIds.avatar || id == AppResources.ViewIds.nickname) {
            CommonHeaderItem headerItem = CommonHeaderItem.createItem(mCommentMsg);
            ComAvatarViewGroup.clickAvatar(mActivityContext, headerItem);
        }
    }
}

/*
 * Shows one comment message as a reply line, a title summary and a thumbnail. The constructors
 * inflate a fixed layout into this view and let ButterKnife fill the three view fields from it.
 * updateView does all the rendering from a CommentMsg, and initView leaves the view unchanged.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.ui.information.comment.CommentMsg;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;

public class CommentMsgContentView extends CommentBaseView<CommentMsg> {

    @BindView(AppResources.ViewIds.textview_inner)
    TextView mTvReply;

    @BindView(AppResources.ViewIds.thumbnail)
    ImageView mIvThumbnail;

    @BindView(AppResources.ViewIds.summary)
    TextView mTvSummary;

    private Context mContext;

    public CommentMsgContentView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CommentMsgContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Passing this with attachToRoot true makes the layout's views children of this view, and
        // that must happen before bind because the bound ids are looked up among those children.
        LayoutInflater.from(mContext).inflate(AppResources.Layout2.message_content_view, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(CommentWrapperV2 commentWrapperV2) {

    }

    @Override
    public void updateView(CommentMsg commentMsg) {
        mTvReply.setText(mContext.getString(AppResources.StringIds.comment_reply, commentMsg.f_nickname));
        mTvReply.append(commentMsg.f_content);

        mTvSummary.setText(commentMsg.f_title);

        // Loading goes through the shared ImageLoader instance, so the thumbnail is fetched
        // asynchronously and is set on the ImageView after updateView has returned.
        ImageLoader.getInstance().displayImage(commentMsg.f_thumbnail, mIvThumbnail);
    }
}

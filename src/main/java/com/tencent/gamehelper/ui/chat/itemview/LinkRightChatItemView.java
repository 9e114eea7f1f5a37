/*
 * Sender-side counterpart of LinkLeftChatItemView. It uses the same layout, the same choice
 * between group card and link card, and the same source tag, but sets right-side bubble
 * backgrounds, including on the group card's root. Taps go through LinkLeftChatItemView.clickLink,
 * so routing changes belong there and affect both sides.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.contentview.ChatGroupContentView;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.share.model.GroupShareInfo;
import com.tencent.gamehelper.utils.GlideUtil;

import org.json.JSONObject;

/**
 * 分享链接
 */
public class LinkRightChatItemView extends BaseRightChatItemView {

    private View mContent;
    private TextView mTvTitle;
    private TextView mTvSummary;
    private ImageView mIvShareIcon;
    private ImageView mPlayIcon;
    private ChatGroupContentView mGroupContentView;
    private TextView mTvSourceTag;

    public LinkRightChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_link_content;
    }

    @Override
    protected void initContentView() {
        mContent = findViewById(R.id.chat_link_view);
        mContent.setBackgroundResource(R.drawable.radius8_chat_right_bg);
        mTvTitle = findViewById(R.id.share_tv_title);
        mTvSummary = findViewById(R.id.share_tv_sunmmary);
        mIvShareIcon = findViewById(R.id.share_iv_icon);
        mPlayIcon = findViewById(R.id.share_iv_video);
        mGroupContentView = findViewById(R.id.info_group);
        // Unlike the left-side view, the group card's root also gets the right-side bubble
        // background here.
        mGroupContentView.findViewById(R.id.root).setBackgroundResource(R.drawable.radius8_chat_right_bg);

        mTvSourceTag = findViewById(R.id.tv_source_tag);
        mTvSourceTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonHandler.launchGameDirectly(getContext(),"");
            }
        });
    }

    @Override
    protected void updateContent(MsgInfo msg) {
        // A null result leaves both cards' visibility and listeners as they were, and only the
        // source tag is updated.
        JSONObject data = ChatUtil.getLinkData(msg);
        if (data != null){
            String groupInfo = data.optString("groupInfo");
            // A non-empty "groupInfo" selects the group card and hides the link card. Otherwise
            // the reverse happens.
            if(!TextUtils.isEmpty(groupInfo)){
                mContent.setVisibility(GONE);
                mGroupContentView.setVisibility(VISIBLE);
                mGroupContentView.setTag(msg);
                mGroupContentView.setOnClickListener(mOnClickListener);
                mGroupContentView.setOnLongClickListener(mOperaListener);
                GroupShareInfo shareInfo = GroupShareInfo.buildInfo(groupInfo);
                mGroupContentView.updateView(shareInfo);
            }else{
                mContent.setVisibility(VISIBLE);
                mGroupContentView.setVisibility(GONE);

                String title = data.optString("title");
                mTvTitle.setText(title);
                String summary = data.optString("summary");
                // An empty summary falls back to the title.
                if (TextUtils.isEmpty(summary)){
                    mTvSummary.setText(title);
                }else{
                    mTvSummary.setText(summary);
                }
                String url = data.optString("icon");
                // Without an icon URL the default share drawable is set explicitly.
                if (!TextUtils.isEmpty(url)){
                    GlideUtil.with(mContext).load(url).into(mIvShareIcon);
                }else {
                    mIvShareIcon.setImageResource(R.drawable.app_share);
                }
                boolean isMomentVideo = data.optBoolean("isMomentVideo");
                if (isMomentVideo){
                    mPlayIcon.setVisibility(VISIBLE);
                }else{
                    mPlayIcon.setVisibility(GONE);
                }

                // The tag carries the message to mOnClickListener, which reads it back on tap.
                mContent.setTag(msg);
                mContent.setOnClickListener(mOnClickListener);
                mContent.setOnLongClickListener(mOperaListener);
            }
        }

        // The source tag is shown only when the message's shared-from-game flag equals 1.
        if (msg!=null && msg.f_isShareMsgFromGame == 1) {
            mTvSourceTag.setText("来自和平精英");
            mTvSourceTag.setVisibility(VISIBLE);
        } else {
            mTvSourceTag.setVisibility(GONE);
        }
    }

    /**
     * Reads the MsgInfo tag set during binding. A missing or foreign tag passes null, and
     * clickLink then returns without action.
     */
    private final View.OnClickListener mOnClickListener = view->{
        MsgInfo msgInfo = null;
        if(view.getTag() instanceof MsgInfo){
            msgInfo = (MsgInfo)(view.getTag());
        }
        LinkLeftChatItemView.clickLink(mContext, msgInfo);
    };
}

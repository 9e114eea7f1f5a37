/*
 * Renders a chat card that invites the user to join an existing group linked to a moment.
 * updateViewData reads momentId and sessionId from the message's link JSON into fields. The left
 * button opens the moment and the right button joins that session. Both clicks pass the fixed page
 * id 106012 rather than this item's page id.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邀请加群
 */
public class InviteJoinGroupItemView extends ChatItemView {
    private TextView mContentText;
    private TextView mLeftBtn;
    private TextView mRightBtn;

    private long mMomentId;
    /**
     * Session joined by the right button. It is empty when "param" lacks "sessionId" (optString
     * default), and null until a parse succeeds.
     */
    private String mSessionId;

    public InviteJoinGroupItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_joingroup;
    }

    @Override
    protected void initView() {
        initBaseView();
        mContentText = findViewById(R.id.desc);
        mLeftBtn = findViewById(R.id.btn_left);
        mRightBtn = findViewById(R.id.btn_right);

        mLeftBtn.setOnClickListener(view->{
            SingleMomentActivity.launch(getContext(), 0, mMomentId, 0, 106012);
        });
        mRightBtn.setOnClickListener(view->{
            SessionHelper.joinGroupChat(getContext(), mSessionId,2,1,106012);
        });
    }

    @Override
    protected void updateViewData() {
        if(null == mChatItem || null == mChatItem.mMsg){
            return;
        }

        if(mChatItem.mMsg == null){
            return;
        }
        displayAvatarView(MsgInfo.createItem(mChatItem.mMsg), mAvatarGroupView);
        mContentText.setText(mChatItem.mMsg.f_content);

        try{
            // Expects the same nested layout as the create-group card: element 0 is an array, and
            // its index 3 is a JSON string holding "param". Any failure is caught and both fields
            // keep their previous values.
            JSONArray emojiLinks = new JSONArray(mChatItem.mMsg.f_emojiLinks);
            JSONArray item = emojiLinks.optJSONArray(0);
            String linkData = item.optString(3);

            JSONObject object = new JSONObject(linkData);

            JSONObject params = object.optJSONObject("param");
            if(null != params){
                mMomentId = params.optLong("momentId");
                mSessionId = params.optString("sessionId");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

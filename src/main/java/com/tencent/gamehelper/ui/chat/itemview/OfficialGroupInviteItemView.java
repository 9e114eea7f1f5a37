/*
 * Shows an official account's invitation to a group chat and joins the group when the link area is
 * tapped. updateViewData sets the avatar and text and pulls the session id out of the message's
 * emoji-link JSON. The click handler reports the tap through DataReportManager and then calls
 * SessionHelper.joinGroupChat with that id.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @brief 公众号群聊邀请
 */
public class OfficialGroupInviteItemView extends ChatItemView {
    private TextView mContentText;
    private TextView mLinkBtn;
    private LinearLayout mLinkContainer;
    /**
     * Written by updateViewData; it is null when no session id was found.
     */
    private String mSessionId;

    public OfficialGroupInviteItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_group_invite;
    }

    @Override
    protected void initView() {
        initBaseView();
        mContentText = findViewById(R.id.desc);
        mLinkBtn = findViewById(R.id.btn_link);
        mLinkContainer = findViewById(R.id.link_container);
        // Reads mSessionId at tap time, so it joins whatever session the last bind found, which
        // may be null.
        mLinkContainer.setOnClickListener(view-> {
            Map<String, String> map = new HashMap<>();
            map.put("type","2");
            DataReportManager.reportModuleLogData(106005,200400, 2,6,33, map);
            //加入群聊
            SessionHelper.joinGroupChat(getContext(), mSessionId);
        });
    }

    @Override
    protected void updateViewData() {
        if (mChatItem==null)return;
        final MsgInfo msgInfo = mChatItem.mMsg;
        if (msgInfo == null) {
            return;
        }
        displayAvatarView(MsgInfo.createItem(msgInfo), mAvatarGroupView);
        // f_content is shown first and stays if parsing fails or yields no content.
        mContentText.setText(mChatItem.mMsg.f_content);
        // Cleared before parsing so a reused view does not keep the previous message's id.
        mSessionId = null;
        try {
            // Expects a JSON array whose first element is an array; that array's fourth entry is a
            // JSON object string with param.sessionId and content. If a level is missing, an
            // exception is thrown (a null from optJSONArray fails on the next call) and is caught
            // below, leaving the defaults.
            String emojiLinks = mChatItem.mMsg.f_emojiLinks;
            JSONArray array = new JSONArray(emojiLinks);
            JSONArray jsonArray = array.optJSONArray(0);
            String inviteLinkJson = jsonArray.optString(3);
            JSONObject object = new JSONObject(inviteLinkJson);
            JSONObject param = object.optJSONObject("param");
            // mSessionId stays null unless "param" is present.
            if (param != null) {
                mSessionId = param.optString("sessionId");
            }
            String content = object.optString("content");
            if(!TextUtils.isEmpty(content)) {
                mContentText.setText(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a plain official-account text message with its avatar and, when needed, a prompt to enable
 * notifications. updateViewData takes the text from the link JSON's content field, or falls back
 * to f_content. It then highlights the text and tags the text view with the message, so a long
 * press on it goes to mOperaListener.
 */
package com.tencent.gamehelper.ui.chat.itemview.official;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.itemview.ChatItemView;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;

import org.json.JSONObject;

public class OfficialTextView extends ChatItemView {

    private TextView mTextView;
    private OfficialXGNotifyView mNotifyView;

    public OfficialTextView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_chat_official_text;
    }

    @Override
    protected void initView() {
        initBaseView();
        mInfoFrame = findViewById(R.id.info_frame);
        mTextView = findViewById(R.id.content_text);
        mNotifyView = findViewById(R.id.notify_frame);
    }

    @Override
    protected void updateViewData() {
        if (mInfoFrame != null) {
            mInfoFrame.setVisibility(View.GONE);
        }

        if (mChatItem == null || mChatItem.mMsg == null) {
            return;
        }

        // A null text view means the children are not bound yet, so initView runs first.
        if (mTextView == null) {
            initView();
        }
        MsgInfo msg = mChatItem.mMsg;
        mTextView.setTag(msg);
        mTextView.setOnLongClickListener(mOperaListener);
        displayAvatarView(MsgInfo.createItem(msg), mAvatarGroupView);
        String msgText = msg.f_content;

        JSONObject data = ChatUtil.getLinkData(msg);
        String aimStr = "";
        if (data != null && !TextUtils.isEmpty(data.optString("content"))) {
            aimStr = data.optString("content");
        } else {
            aimStr = msgText;
        }
        // The text view is both the highlight target and the view passed for long presses. The
        // flag is true, unlike OfficialTextLinkView, which passes false.
        ChatUtil.setContentHighLight(mContext, data, aimStr, mTextView, true, mOperaListener, mTextView);
        MsgInfo newOfficialMsg = OfficialNewMsgInfoCollection.getInstance().getNewOfficialMsg(msg.f_msgId);
        // Shown only for a tracked new message with xgNotify set while notifications are disabled.
        // Otherwise it is hidden so reused views reset.
        if (newOfficialMsg != null && newOfficialMsg.xgNotify && !NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
            mNotifyView.setVisibility(View.VISIBLE);
            mNotifyView.setMsgTypeName(newOfficialMsg.aliasName);
        } else {
            mNotifyView.setVisibility(View.GONE);
        }
    }
}

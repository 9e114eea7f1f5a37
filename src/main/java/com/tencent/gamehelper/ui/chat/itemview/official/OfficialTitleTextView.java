/*
 * Renders an official chat message as a plain title and highlighted body, plus a
 * notification-permission banner. It follows the same binding steps as the picture card but has no
 * image and no click handler of its own. Long presses go to the shared operation listener.
 */
package com.tencent.gamehelper.ui.chat.itemview.official;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.itemview.ChatItemView;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;

import org.json.JSONObject;

public class OfficialTitleTextView extends ChatItemView {

    private ViewGroup mContainer;
    private TextView mTitleView;
    private TextView mContentView;
    private OfficialXGNotifyView mNotifyView;

    public OfficialTitleTextView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_chat_official_title_text;
    }

    @Override
    protected void initView() {
        mContainer = findViewById(R.id.container);
        mTitleView = findViewById(R.id.title_text);
        mContentView = findViewById(R.id.content_text);
        mNotifyView = findViewById(R.id.notify_frame);
    }

    @Override
    protected void updateViewData() {
        if (mChatItem == null) {
            return;
        }

        MsgInfo msg = mChatItem.mMsg;
        if (msg == null) {
            return;
        }
        // Tags the container with the message so the long-press listener is tied to the currently
        // bound message. Both are reset on each bind.
        mContainer.setTag(msg);
        mContainer.setOnLongClickListener(mOperaListener);
        String title = msg.f_content;
        // Without link JSON the body is an empty string, and the highlight helper still receives
        // the null link data.
        JSONObject linkData = ChatUtil.getLinkData(msg);
        String content = "";
        if (linkData != null) {
            content = linkData.optString("content");
        }

        mTitleView.setText(title);
        ChatUtil.setContentHighLight(mContext, linkData, content, mContentView, false, mOperaListener, mContainer);
        // The banner is shown only for a message in the new-official-message collection that has
        // xgNotify set while notifications are disabled. It is hidden in every other case.
        MsgInfo newOfficialMsg = OfficialNewMsgInfoCollection.getInstance().getNewOfficialMsg(msg.f_msgId);
        // 收到新消息 && 消息 xgNotify、未打开通知权限
        if (newOfficialMsg != null && newOfficialMsg.xgNotify
                && !NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
            mNotifyView.setVisibility(VISIBLE);
            mNotifyView.setMsgTypeName(newOfficialMsg.aliasName);
        } else {
            mNotifyView.setVisibility(GONE);
        }
    }
}

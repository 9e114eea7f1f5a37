/*
 * Shows a group join-request notice with the sender avatar and text, and opens the apply list for
 * a session when its button row is tapped. updateViewData fills the views and pulls a sessionId
 * out of the emoji-link JSON into mSessionId. The click listener reads that field at tap time, so
 * the button uses the id from the latest successful parse.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import com.tencent.gamehelper.entity.CommonHeaderItem;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.GroupApplyListActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupApplyListItemView extends ChatItemView {

    private TextView mContentText;
    /**
     * This field is not cleared between binds. If parsing fails or param is absent, the id from an
     * earlier message stays, and before any parse it is null.
     */
    private String mSessionId;

    private View mBtnLayout;

    public GroupApplyListItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_group_applylist;
    }

    @Override
    protected void initView() {
        initBaseView();
        mContentText = findViewById(R.id.desc);

        mBtnLayout = findViewById(R.id.btn_layout);
        // The listener is set once per view and reads mSessionId when tapped, not when bound.
        mBtnLayout.setOnClickListener(view -> {
            GroupApplyListActivity.Companion.launch(getContext(), mSessionId);
            HashMap<String, String> statMap = new HashMap<>();
            statMap.put("type", "2");
            DataReportManager.reportModuleLogData(106005, 20040, 2, 6, 33, statMap);
        });
    }

    @Override
    protected void updateViewData() {
        if (mChatItem == null || mChatItem.mMsg == null) {
            return;
        }

        MsgInfo info = mChatItem.mMsg;
        if (info == null) return;

        CommonHeaderItem noticeInfo = MsgInfo.createItem(info);
        displayAvatarView(noticeInfo, mAvatarGroupView);

        mContentText.setText(mChatItem.mMsg.f_content);
        // 提取sessionid
        String linkStr = mChatItem.mMsg.f_emojiLinks;
        // The path is links[0][3], parsed as JSON, then param.sessionId. Any error is printed and
        // ignored.
        try {
            JSONArray array = new JSONArray(linkStr);
            JSONArray subArray = array.optJSONArray(0);
            String param = subArray.optString(3);
            JSONObject jsonObject = new JSONObject(param);
            JSONObject paramObj = jsonObject.optJSONObject("param");
            if (paramObj != null) {
                mSessionId = paramObj.optString("sessionId");
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }


    }
}

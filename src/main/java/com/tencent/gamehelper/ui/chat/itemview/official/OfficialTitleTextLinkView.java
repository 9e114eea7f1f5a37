/*
 * Shows an official-account message as a title, a highlighted body and a link row. updateViewData
 * sets the title from f_content and the body from the link JSON's content field. A click on the
 * link row builds a report map whose extra fields depend on which keys the link's param holds. It
 * sends the report, then dispatches the HomePageFunction through ButtonHandler if link data
 * exists. Long presses on the container and the link row go to mOperaListener with mContainer as
 * the view.
 */
package com.tencent.gamehelper.ui.chat.itemview.official;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.itemview.ChatItemView;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.moment2.util.VoteUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 官方号标题+文字+链接
 */
public class OfficialTitleTextLinkView extends ChatItemView {

    private ViewGroup mContainer;
    private TextView mTitleView;
    private TextView mContentView;
    private ViewGroup mLinkLayout;
    private OfficialXGNotifyView mNotifyView;

    public OfficialTitleTextLinkView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_chat_official_title_text_link;
    }

    @Override
    protected void initView() {
        mContainer = findViewById(R.id.container);
        mTitleView = findViewById(R.id.title_text);
        mContentView = findViewById(R.id.content_text);
        mLinkLayout = findViewById(R.id.link_layout);
        mNotifyView = findViewById(R.id.notify_frame);
        mLinkLayout.setOnClickListener(v -> {

            MsgInfo msg = mChatItem.mMsg;
            if (msg == null) {
                return;
            }

            // function stays null when there is no link data. The report below is still sent, but
            // nothing is dispatched.
            HomePageFunction function = null;
            JSONObject data = ChatUtil.getLinkData(msg);
            if (data != null) {
                function = new HomePageFunction(data);
            }

            // Unlike the other official views, the second ext value is f_nickNameClickDesc with no
            // fallback, and the third is left null.
            Map<String, String> reportMap = DataReportManager.getExtParam(
                    msg.f_fromRoleId + "",
                    msg.f_nickNameClickDesc,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );

            // Branches are tried in order and only the first match adds fields, so a param with
            // both momentId and iInfoId is reported as a vote. Only the article branch changes the
            // sub-id, to 1; all others keep 6.
            int subReportId = 6;
            if (function != null && function.param.has("momentId")) { //投票
                long voteId = DataUtil.accurateOptLong(function.param, "voteId"); // ext4
                long momentId = DataUtil.accurateOptLong(function.param, "momentId"); // ext5
                long userId = DataUtil.accurateOptLong(function.param, "userId"); // ext6
                int type = function.param.optInt("type");
                // Ids of 0 or less, which includes missing keys, leave their ext slot unset.
                if (voteId > 0) {
                    reportMap.put("ext4", String.valueOf(voteId));
                }
                if (momentId > 0) {
                    reportMap.put("ext5", String.valueOf(momentId));
                }
                if (userId > 0) {
                    reportMap.put("ext6", String.valueOf(userId));
                }
                // source_id defaults to 0, and type is derived by VoteUtil from type and
                // optionType.
                int sourceType = function.param.optInt("sourceId",0);
                int optionType = function.param.optInt("optionType",0);
                reportMap.put("source_id", String.valueOf(sourceType));
                reportMap.put("type", VoteUtil.getVoteType(type, optionType));
                subReportId = 6;
            } else if (function != null && function.param.has("iInfoId")) { //文章
                getInfoReportMap(function, reportMap);
                subReportId = 1;
            } else if (function != null && function.param.has("tabID")) {
                // Here type carries tabID. ext5 is taskID read with optLong, so it is written as 0
                // even when the key is missing.
                reportMap.put("type", String.valueOf(function.param.optInt("tabID")));
                reportMap.put("extendInfo", "83");
                reportMap.put("ext5", String.valueOf(function.param.optLong("taskID"))); //任务id
                subReportId = 6;
            } else if (function != null && (function.param.has("matchCardId") ||
                    (function.param.has("subButtonName") && function.param.optString("subButtonName").equals("找搭子")))) {
                // This branch matches a matchCardId key or one specific subButtonName value. It
                // overwrites ext2 and sets ext3 to the admin message id. ext5 holds matchCardId,
                // which is an empty string when only subButtonName matched.
                reportMap.put("ext2", msg.f_nickNameClickDesc);
                reportMap.put("ext3", msg.f_adminMsgId + "");
                reportMap.put("ext5", function.param.optString("matchCardId"));
                reportMap.put("ext6", function.param.optLong("userId") + "");
                subReportId = 6;
            } else if (function != null && "escapeNotify".equals(msg.f_nickNameClickDesc)) {
                // Reached only for the escapeNotify description; ext3 becomes the param's
                // notifyType.
                reportMap.put("ext2", msg.f_nickNameClickDesc);
                reportMap.put("ext3", function.param.optString("notifyType"));
                subReportId = 6;
            }
            DataReportManager.reportModuleLogData(
                    106005,
                    200138,
                    2,
                    subReportId,
                    33,
                    reportMap
            );
            if (function != null) {
                ButtonHandler.handleButtonClick(getContext(), function);
            }
        });
        mLinkLayout.setOnLongClickListener(v -> mOperaListener.onLongClick(mContainer));
    }

    @Override
    protected void updateViewData() {
        if (mChatItem == null || mChatItem.mMsg == null) {
            return;
        }

        MsgInfo msg = mChatItem.mMsg;
        mContainer.setTag(msg);
        mContainer.setOnLongClickListener(mOperaListener);
        String msgText = msg.f_content;

        JSONObject data = ChatUtil.getLinkData(msg);
        // Without link data the body is empty. Unlike OfficialTextLinkView, there is no fallback
        // to f_content.
        String content = "";
        if (data != null) {
            content = data.optString("content");
        }
        // The title is set as plain text; only the body goes through highlighting.
        mTitleView.setText(msgText);
        ChatUtil.setContentHighLight(mContext, data, content, mContentView, false, mOperaListener, mContainer);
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

    /**
     * Fills the article report fields like the vote branch, except that ext5 comes from iDocId
     * instead of momentId. Ids are written only when positive, while source_id and type are always
     * written.
     */
    private void getInfoReportMap(HomePageFunction function, Map<String, String> map) {
        long voteId = DataUtil.accurateOptLong(function.param, "voteId"); // ext4
        long userId = DataUtil.accurateOptLong(function.param, "userId"); // ext6
        long iDocId = DataUtil.accurateOptLong(function.param, "iDocId"); // ext5
        int type = function.param.optInt("type");
        if (voteId > 0) {
            map.put("ext4", String.valueOf(voteId));
        }
        if (iDocId > 0) {
            map.put("ext5", String.valueOf(iDocId));
        }
        if (userId > 0) {
            map.put("ext6", String.valueOf(userId));
        }
        int sourceType = function.param.optInt("sourceId",0);
        int optionType = function.param.optInt("optionType",0);
        map.put("source_id", String.valueOf(sourceType));
        map.put("type", VoteUtil.getVoteType(type, optionType));
    }
}

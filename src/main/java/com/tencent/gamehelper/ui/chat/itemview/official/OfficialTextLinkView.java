/*
 * Shows an official-account chat message as highlighted text followed by either a single link row
 * or a pair of buttons, picked from the link JSON that ChatUtil.getLinkData extracts from the
 * message. initView binds the child views and wires the single link row, which logs a report and
 * then dispatches a HomePageFunction built from the link data through ButtonHandler.
 * updateViewData runs on each bind: it fills the text and avatar, rebuilds the link area through
 * updateLinkView and toggles the notification prompt. Long presses on the text, the link row and
 * both buttons are forwarded to mOperaListener with mContainer, so they act like a long press on
 * the message container.
 */
package com.tencent.gamehelper.ui.chat.itemview.official;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.itemview.ChatItemView;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;

import org.json.JSONObject;

/**
 * 官方号文字+按钮
 */
public class OfficialTextLinkView extends ChatItemView {

    private TextView mTextView;
    private View mLinkLayout;
    private TextView mSingleLinkText;
    private View mTwoLinkView;
    private TextView mLeftLinkView;
    private TextView mRightLinkView;
    /**
     * Prompt made visible only when the message is tracked as new, is flagged xgNotify, and
     * notifications are disabled for the app.
     */
    private OfficialXGNotifyView mNotifyView;

    /**
     * Content frame that carries the bound MsgInfo as its tag and is the view handed to every
     * forwarded long press.
     */
    private View mContainer;

    public OfficialTextLinkView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_chat_official_text_link;
    }

    @Override
    protected void initView() {
        initBaseView();
        mContainer = findViewById(R.id.content_frame);
        mInfoFrame = findViewById(R.id.info_frame);
        mTextView = findViewById(R.id.content_text);
        mLinkLayout = findViewById(R.id.link_layout);
        mSingleLinkText = findViewById(R.id.link_text);
        mTwoLinkView = findViewById(R.id.two_link_view);
        mLeftLinkView = findViewById(R.id.left_link_text);
        mRightLinkView = findViewById(R.id.right_link_text);
        mNotifyView = findViewById(R.id.notify_frame);
        // The message is read from mChatItem at click time, so a reused item view acts on whatever
        // message it is bound to now. The report is sent before the link data is checked, so a
        // click is logged even when nothing can be opened.
        mLinkLayout.setOnClickListener(v -> {
            MsgInfo msg = mChatItem.mMsg;
            if (msg == null) {
                return;
            }
            // The second ext value is f_nickNameClickDesc, or the server id as text when that is
            // empty.
            DataReportManager.reportModuleLogData(
                    106005,
                    200138,
                    2,
                    6,
                    33,
                    DataReportManager.getExtParam(
                            msg.f_fromRoleId + "",
                            !TextUtils.isEmpty(msg.f_nickNameClickDesc) ? msg.f_nickNameClickDesc : msg.f_svrId + "",
                            msg.f_adminMsgId + "",
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null
                    )
            );
            JSONObject data = ChatUtil.getLinkData(msg);
            if (data == null) {
                return;
            }
            HomePageFunction function = new HomePageFunction(data);
            ButtonHandler.handleButtonClick(getContext(), function);
        });
        mLinkLayout.setOnLongClickListener(v -> mOperaListener.onLongClick(mContainer));
    }

    @Override
    protected void updateViewData() {
        // The info frame is hidden before the null check, so it stays hidden even for an item with
        // no message.
        if (mInfoFrame != null) {
            mInfoFrame.setVisibility(View.GONE);
        }

        if (mChatItem == null || mChatItem.mMsg == null) {
            return;
        }

        // A null text view means initView has not bound the children yet, so they are bound here
        // before use.
        if (mTextView == null) {
            initView();
        }
        MsgInfo msg = mChatItem.mMsg;
        mContainer.setTag(msg);
        mContainer.setOnLongClickListener(mOperaListener);
        mTextView.setOnLongClickListener(v -> mOperaListener.onLongClick(mContainer));
        displayAvatarView(MsgInfo.createItem(msg), mAvatarGroupView);
        String msgText = msg.f_content;

        // Text comes from the link JSON's content field when it is non-empty, otherwise from
        // f_content. For example, a link JSON with content "" falls back to f_content.
        JSONObject data = ChatUtil.getLinkData(msg);
        String tempContent = "";
        if (data != null && !TextUtils.isEmpty(data.optString("content"))) {
            tempContent = data.optString("content");
        } else {
            tempContent = msgText;
        }
        // The false flag here differs from OfficialTextView, which passes true. mContainer is
        // passed as the view for long presses inside the text.
        ChatUtil.setContentHighLight(mContext, data, tempContent, mTextView, false, mOperaListener, mContainer);
        updateLinkView(msg);
        // The prompt needs all three conditions: an entry for this f_msgId in
        // OfficialNewMsgInfoCollection, xgNotify set, and notifications turned off. Otherwise it
        // is hidden, so a reused view does not keep an earlier state.
        MsgInfo newOfficialMsg = OfficialNewMsgInfoCollection.getInstance().getNewOfficialMsg(msg.f_msgId);
        if (newOfficialMsg != null && newOfficialMsg.xgNotify && !NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
            mNotifyView.setVisibility(View.VISIBLE);
            mNotifyView.setMsgTypeName(newOfficialMsg.aliasName);
        } else {
            mNotifyView.setVisibility(View.GONE);
        }
    }

    /**
     * Exactly one of the two link areas is made visible on each bind. Button listeners are
     * re-created each time and capture this bind's msgInfo and functions, so a recycled view fires
     * for its current message.
     */
    private void updateLinkView(MsgInfo msgInfo) {
        JSONObject data = ChatUtil.getLinkData(msgInfo);
        if (isTwoLinkStyle(data)) {
            mTwoLinkView.setVisibility(View.VISIBLE);
            mLinkLayout.setVisibility(View.GONE);
            // param is non-null here because isTwoLinkStyle checked it.
            JSONObject param = data.optJSONObject("param");
            JSONObject leftButton = param.optJSONObject("leftButton");
            JSONObject rightButton = param.optJSONObject("rightButton");
            // Each button's own JSON object becomes a separate HomePageFunction. Its name is the
            // button label, and it is what that button's click dispatches.
            HomePageFunction leftFunction  = new HomePageFunction(leftButton);
            HomePageFunction rightFunction  = new HomePageFunction(rightButton);

            mLeftLinkView.setText(leftFunction.name);
            mLeftLinkView.setOnClickListener(v -> {
                // Both buttons send the same report as the single link row, so the report does not
                // tell which button was pressed.
                DataReportManager.reportModuleLogData(
                        106005,
                        200138,
                        2,
                        6,
                        33,
                        DataReportManager.getExtParam(
                                msgInfo.f_fromRoleId + "",
                                !TextUtils.isEmpty(msgInfo.f_nickNameClickDesc) ? msgInfo.f_nickNameClickDesc : msgInfo.f_svrId + "",
                                msgInfo.f_adminMsgId + "",
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null
                        )
                );
                ButtonHandler.handleButtonClick(getContext(), leftFunction);
            });

            mLeftLinkView.setOnLongClickListener(v -> mOperaListener.onLongClick(mContainer));

            mRightLinkView.setText(rightFunction.name);
            mRightLinkView.setOnClickListener(v -> {
                DataReportManager.reportModuleLogData(
                        106005,
                        200138,
                        2,
                        6,
                        33,
                        DataReportManager.getExtParam(
                                msgInfo.f_fromRoleId + "",
                                !TextUtils.isEmpty(msgInfo.f_nickNameClickDesc) ? msgInfo.f_nickNameClickDesc : msgInfo.f_svrId + "",
                                msgInfo.f_adminMsgId + "",
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null
                        )
                );
                ButtonHandler.handleButtonClick(getContext(), rightFunction);
            });
            mRightLinkView.setOnLongClickListener(v -> mOperaListener.onLongClick(mContainer));
        } else {
            mTwoLinkView.setVisibility(View.GONE);
            mLinkLayout.setVisibility(View.VISIBLE);
            // The default label is the see_detail string. It switches to the fixed feedback label
            // only when f_nickNameClickDesc is "feedback" and the link param has submit equal to
            // 1.
            String linkDesc = getContext().getResources().getString(R.string.see_detail);
            if ("feedback".equals(msgInfo.f_nickNameClickDesc) && data != null && isSumbitParam(data)) {
                linkDesc = "我要反馈";
            }
            mSingleLinkText.setText(linkDesc);
        }
    }

    /**
     * 链接参数中 submit 是否为 1
     */
    private boolean isSumbitParam(JSONObject data) {
        JSONObject param = data.optJSONObject("param");
        // optInt yields 0 for a missing key, so a link without submit never counts.
        return param != null && param.optInt("submit") == 1;
    }

    /**
     * 是否为双按钮链接
     */
    private boolean isTwoLinkStyle(JSONObject data) {
        if (data == null) {
            return false;
        }
        JSONObject param = data.optJSONObject("param");
        // Only the presence of both keys is checked, not their values.
        return param != null && param.has("leftButton") && param.has("rightButton");
    }

}

/*
 * Renders an official chat message as a card with a title, highlighted body text, a square picture
 * with an optional caption, and a banner asking for notification permission. initView finds the
 * child views, sizes the picture and installs one click handler. That handler reads the current
 * message when tapped, so it stays valid as updateViewData rebinds the card to other messages.
 * updateViewData pulls the body, icon URL and caption out of the message's link JSON. The click
 * handler turns the same JSON into a HomePageFunction and hands it to ButtonHandler.
 */
package com.tencent.gamehelper.ui.chat.itemview.official;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationManagerCompat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.itemview.ChatItemView;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

import java.util.Map;

import org.json.JSONObject;

public class OfficialTitleTextPicLinkView extends ChatItemView {

    private CardView mRootCardView;
    private ImageView mImageView;
    private TextView mPicTextView;
    private TextView mTitleView;
    private TextView mContentView;
    /**
     * Banner shown under the card only while notifications are off for a new message that asks for
     * them.
     */
    private OfficialXGNotifyView mNotifyView;

    public OfficialTitleTextPicLinkView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_chat_official_title_text_pic_link;
    }

    @Override
    protected void initView() {
        mRootCardView = findViewById(R.id.card_view);
        mImageView = findViewById(R.id.pic);
        mPicTextView = findViewById(R.id.pic_text);
        mTitleView = findViewById(R.id.title_text);
        mContentView = findViewById(R.id.content_text);
        mNotifyView = findViewById(R.id.notify_frame);

        // Sets the picture to half the screen width after subtracting padding on both sides, and
        // makes it square. With a 1080 px screen and 24 px padding, (1080 - 48) / 2 = 516, so the
        // picture is 516 x 516. The layout is reassigned only when the height actually differs.
        int padding = getResources().getDimensionPixelOffset(R.dimen.D0);
        int screenWidth = DeviceUtils.getScreenWidth(getContext());
        int imageViewWidth = (screenWidth - 2 * padding) / 2;
        int imageViewHeight = imageViewWidth;
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        if (layoutParams.height != imageViewHeight) {
            layoutParams.height = imageViewHeight;
            mImageView.setLayoutParams(layoutParams);
        }

        // Reads mChatItem at tap time rather than capturing it here, because initView runs once
        // while the bound message changes on each update.
        mRootCardView.setOnClickListener(v -> {
            MsgInfo msg = mChatItem.mMsg;
            if (msg == null) {
                return;
            }

            JSONObject linkData = ChatUtil.getLinkData(msg);
            HomePageFunction record = null;
            if (linkData != null) {
                record = new HomePageFunction(linkData);
            }

            // The report's session key is the nickname-click description when there is one,
            // otherwise the server id turned into a string.
            String recentSessionId;
            if (!TextUtils.isEmpty(msg.f_nickNameClickDesc)) {
                recentSessionId = msg.f_nickNameClickDesc;
            } else {
                recentSessionId = "" + msg.f_svrId;
            }
            Map<String, String> param = DataReportManager.getExtParam("" + msg.f_fromRoleId, recentSessionId, "" + msg.f_adminMsgId);
            // Only friend battle rank cards add a "type" entry, copied from the link's rankType.
            // This needs both that description and parsed link data.
            if (record != null && "friendBattleRank".equals(msg.f_nickNameClickDesc)) {
                param.put("type", record.param.optString("rankType"));
            }

            // The click is logged before navigation, so it is reported even when there is no link
            // data to navigate with.
            DataReportManager.reportModuleLogData(106005, 200138, 2, 6, 33, param);

            // A message without link data records the click but opens nothing.
            if (record != null) {
                ButtonHandler.handleButtonClick(getContext(), record);
            }

        });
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
        // Tags the card with the message and routes long presses to the shared operation listener.
        // This is redone on every bind so both follow the current message.
        mRootCardView.setTag(msg);
        mRootCardView.setOnLongClickListener(mOperaListener);

        // The message content becomes the title. Body, icon and caption default to empty strings
        // when the link JSON is absent, and the caption also stays empty when the JSON has no
        // "param" object.
        String title = msg.f_content;
        JSONObject linkData = ChatUtil.getLinkData(msg);
        String content = "";
        String picUrl = "";
        String picText = "";
        if (linkData != null) {
            content = linkData.optString("content");
            picUrl = linkData.optString("icon");
            JSONObject param = linkData.optJSONObject("param");
            if (param != null) {
                picText = param.optString("rankDesc");
            }
        }

        mTitleView.setText(title);
        ChatUtil.setContentHighLight(mContext, linkData, content, mContentView, false, mOperaListener, mRootCardView);

        // An empty URL is still passed to Glide, so the picture view is always rebound with the
        // 16:9 default options.
        GlideUtil.with(getContext()).load(picUrl).apply(OptionsUtil.sDefault16x9Options).into(mImageView);
        // The caption is hidden when empty, so a caption left over from an earlier bind never
        // stays on screen.
        if (TextUtils.isEmpty(picText)) {
            mPicTextView.setVisibility(View.GONE);
        } else {
            mPicTextView.setVisibility(View.VISIBLE);
            mPicTextView.setText(picText);
        }

        // The banner needs all three conditions. The else branch hides it explicitly because
        // visibility is kept between binds of the same view.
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

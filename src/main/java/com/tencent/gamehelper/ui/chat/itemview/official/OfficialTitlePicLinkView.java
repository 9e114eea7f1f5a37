/*
 * Shows an official-account message as a clickable card with a title and a picture sized to a 2:1
 * box. initView binds the views, fixes the picture container height and makes a card click log a
 * report and dispatch the link data through ButtonHandler. updateViewData sets the title from
 * f_content, loads the picture from the link JSON's icon field and toggles the notification
 * prompt. addExtraView lets other code overlay views on the picture once it is bound.
 */
package com.tencent.gamehelper.ui.chat.itemview.official;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

import org.json.JSONObject;

/**
 * 官方号标题+图片+链接
 */
public class OfficialTitlePicLinkView extends ChatItemView implements IOfficialAddExtraView {

    private CardView mRootCardView;
    private FrameLayout mPicContainer;
    private ImageView mImageView;
    private TextView mTitleView;
    private OfficialXGNotifyView mNotifyView;

    public OfficialTitlePicLinkView(Context context) {
        super(context);
    }

    @Override
    public void addExtraView(View view, int gravity, int width, int height) {
        // Calls made before initView, or with no view, are ignored without any error.
        if (view == null)
            return;
        if (mPicContainer == null)
            return;
        // Every edge gets a 10 dp margin converted to pixels. Width and height are used as given,
        // so layout constants such as MATCH_PARENT also work.
        int margin = DeviceUtils.dp2px(getContext(), 10.0F);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.setMargins(margin, margin, margin, margin);
        layoutParams.gravity = gravity;
        mPicContainer.addView(view, layoutParams);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_chat_official_title_pic_link;
    }

    @Override
    protected void initView() {
        mRootCardView = findViewById(R.id.card_view);
        mPicContainer = findViewById(R.id.pic_container);
        mImageView = findViewById(R.id.pic);
        mTitleView = findViewById(R.id.title_text);
        mNotifyView = findViewById(R.id.notify_frame);
        // The picture box is half as tall as the screen width minus the D0 padding on both sides.
        // For example, a 1080 px screen with 30 px padding gives a box 1020 px wide and 510 px
        // tall. Layout params are reset only when the height differs.
        int padding = getResources().getDimensionPixelOffset(R.dimen.D0);
        int screenWidth = DeviceUtils.getScreenWidth(getContext());
        int contentWidth = screenWidth - padding * 2;
        int contentHeight = contentWidth / 2;
        ViewGroup.LayoutParams params = mPicContainer.getLayoutParams();
        if (params.height != contentHeight) {
            params.height = contentHeight;
            mPicContainer.setLayoutParams(params);
        }
        // The message is read at click time and the report is sent before the link data is
        // checked. Nothing opens when that data is missing.
        mRootCardView.setOnClickListener(v -> {
            MsgInfo msg = mChatItem.mMsg;
            if (msg == null) {
                return;
            }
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
    }

    @Override
    protected void updateViewData() {
        if (mChatItem == null || mChatItem.mMsg == null) {
            return;
        }

        MsgInfo msg = mChatItem.mMsg;
        mRootCardView.setTag(msg);
        mRootCardView.setOnLongClickListener(mOperaListener);
        String msgText = msg.f_content;

        JSONObject data = ChatUtil.getLinkData(msg);
        // Without link data the URL stays empty and is still passed to Glide.
        String picUrl = "";
        if (data != null) {
            picUrl = data.optString("icon");
        }
        // The title uses f_content directly, not the link JSON content, and the card is the view
        // used for long presses.
        ChatUtil.setContentHighLight(mContext, data, msgText, mTitleView, false, mOperaListener, mRootCardView);
        GlideUtil.with(getContext()).load(picUrl).apply(OptionsUtil.sDefault16x9Options).into(mImageView);
        MsgInfo newOfficialMsg = OfficialNewMsgInfoCollection.getInstance().getNewOfficialMsg(msg.f_msgId);
        // Shown only for a tracked new message with xgNotify set while notifications are disabled.
        // Otherwise it is hidden.
        if (newOfficialMsg != null && newOfficialMsg.xgNotify && !NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
            mNotifyView.setVisibility(View.VISIBLE);
            mNotifyView.setMsgTypeName(newOfficialMsg.aliasName);
        } else {
            mNotifyView.setVisibility(View.GONE);
        }
    }
}

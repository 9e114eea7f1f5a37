/*
 * Renders a text message in the live-room chat. initView resizes the avatar and badges and styles
 * the name; updateViewData fills in the avatar, turns the text and emoji links into a displayable
 * sequence, and picks the text colour and bubble by sender rank and by whether the current user
 * sent the message. The message's f_status then chooses between no indicator, a spinner, or an
 * error icon whose tap offers a resend through reSendTextMsg.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.CustomDialogFragment;

public class LiveRoomTextChatItemView extends ChatItemView {
    private CircleImageView mAvatar;
    private TextView mContent;
    private ProgressBar mProgressBar;
    private ImageView mFail;
    public LiveRoomTextChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_liveroom_chat_view;
    }

    @Override
    protected void initView() {
        initBaseView();
        mAvatar = (CircleImageView) findViewById(R.id.avatar);
        mAvatar.setBorderColor(0x0);
        ImageView avatarBorder = (ImageView) findViewById(R.id.avatar_border);
        ImageView sex_state = (ImageView) findViewById(R.id.sex_state);
        ImageView relation_type = (ImageView) findViewById(R.id.avatar_relationType);
        mContent = (TextView) findViewById(R.id.chat_text);
        mInfoFrame = (LinearLayout) findViewById(R.id.info_frame);

        mProgressBar = (ProgressBar) findViewById(R.id.loading);
        mFail = (ImageView) findViewById(R.id.error);
        mNickNameGroupView.setNickNameSize(12.6f);
        mRoleDescGroupView.setRoleDescViewSize(10);
        mNickNameGroupView.setNickNameTextColor(0xffffffff);
        mRoleDescGroupView.setRoleDescTextColor(0xffffffff);

        // Uses the same fixed sizes as the network-image item; any exception leaves the layout's
        // own sizes in place.
        try {
            mAvatar.getLayoutParams().width = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 30);
            mAvatar.getLayoutParams().height = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 30);
            avatarBorder.getLayoutParams().width = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 30);
            avatarBorder.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            sex_state.getLayoutParams().width = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 9);
            sex_state.getLayoutParams().height = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 9);
            relation_type.getLayoutParams().width = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 12.75f);
            relation_type.getLayoutParams().height = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 9.75f);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void updateViewData() {
        if (mChatItem == null) return;
        MsgInfo msgInfo = mChatItem.mMsg;
        if(msgInfo == null) return;
        displayAvatarView(MsgInfo.createItem(msgInfo), mAvatarGroupView);
        int size = DeviceUtils.dp2px(getContext(), 15);
        // Emoji are drawn as 15dp squares inside the text.
        CharSequence c = EmojiUtil.generateChatEmojiCharSequence("" + msgInfo.f_content, msgInfo.f_emojiLinks, size, size);
        mContent.setText(c);
        // The text view carries the message as its plain tag, unlike the image item, which stores
        // it under the long_click key.
        mContent.setTag(msgInfo);
        mContent.setOnLongClickListener(mOperaListener);
        // Rank 5 gets dark text on the official bubble whoever sent it. Otherwise the current
        // user's own messages are white on their own bubble, and others' messages are dark on the
        // shared bubble.
        if (msgInfo.f_fromRoleRank == 5) {
            handleGroupOfficialMsg(msgInfo);
            mContent.setTextColor(0xFF0E0E0E);
            mContent.setBackgroundResource(R.drawable.liveroom_official_msg_content_bg);
        } else {
            handleGroupCommonMsg(msgInfo);
            mNickNameGroupView.setNickNameTextColor(0xffffffff);
            if (mChatItem.mIsSender) {
                mContent.setTextColor(0xFFFFFFFF);
                mContent.setBackgroundResource(R.drawable.liveroom_mymsg_content_bg);
            } else {
                mContent.setTextColor(0xFF0E0E0E);
                mContent.setBackgroundResource(R.drawable.liveroom_msg_content_bg);
            }
        }

        // Cleared on every bind, so a reused view does not keep the resend handler from an earlier
        // failed message.
        setOnClickListener(null);

        int status = msgInfo.f_status;
        // Status 0 hides both indicators, 1 shows only the spinner, and 2 shows the error icon and
        // makes the whole item tappable; any other value leaves both indicators as they were.
        if (status == 0) {
            mProgressBar.setVisibility(View.GONE);
            mFail.setVisibility(View.GONE);
        } else if (status == 1) {
            mProgressBar.setVisibility(View.VISIBLE);
            mFail.setVisibility(View.GONE);
        } else if (status == 2) {
            mProgressBar.setVisibility(View.GONE);
            mFail.setVisibility(View.VISIBLE);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog asks whether to resend the message; its right button closes the
                    // dialog and then resends.
                    final CustomDialogFragment dialogFragment = new CustomDialogFragment();
                    dialogFragment.setTitleVisibility(View.GONE);
                    dialogFragment.setRightButtonText("重新发送");
                    dialogFragment.setRightButtonTextColorId(R.color.CgLink_600);
                    dialogFragment.setContent("是否重新发送该消息？");

                    dialogFragment.setRightOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogFragment.dismiss();
                            reSendTextMsg();
                        }
                    });
                    Activity activity = Util.getActivityFromView(v);
                    // The dialog is shown only when the view's activity is a FragmentActivity;
                    // otherwise the tap does nothing.
                    if (activity != null && activity instanceof FragmentActivity) {
                        dialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "send_text_again");
                    }
                }
            });
        }
    }
}

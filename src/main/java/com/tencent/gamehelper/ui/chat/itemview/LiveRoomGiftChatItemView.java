/*
 * Shows one gift message in a live-room chat list as a row with a small avatar, a white nickname
 * and role label, and the message text with inline emoji on a gift-styled background. initView
 * shrinks the shared avatar widgets once. updateViewData rebinds the row to the current mChatItem
 * each time it runs. It picks the official or common header handling by the sender's role rank and
 * shows a spinner or an error icon from the message status. In the error state, tapping the row
 * opens a dialog offering to resend the gift.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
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
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.CustomDialogFragment;

public class LiveRoomGiftChatItemView extends ChatItemView {

    private CircleImageView mAvatar;
    private TextView mContent;

    private ProgressBar mProgressBar;
    private ImageView mFail;

    public LiveRoomGiftChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_liveroom_chat_view;
    }

    @Override
    protected void initView() {
        initBaseView();
        mAvatar = findViewById(R.id.avatar);
        // A border color of 0 is fully transparent, so the circular avatar is drawn with no
        // visible ring.
        mAvatar.setBorderColor(0);
        ImageView avatar_border = findViewById(R.id.avatar_border);
        ImageView sex_state = findViewById(R.id.sex_state);
        ImageView avatar_relationType = findViewById(R.id.avatar_relationType);
        mContent = (TextView) findViewById(R.id.chat_text);
        mInfoFrame = (LinearLayout) findViewById(R.id.info_frame);
        mProgressBar = (ProgressBar) findViewById(R.id.loading);
        mFail = (ImageView) findViewById(R.id.error);
        mNickNameGroupView.setNickNameSize(12.6f);
        mRoleDescGroupView.setRoleDescViewSize(10f);
        mNickNameGroupView.setNickNameTextColor(Color.WHITE);
        mRoleDescGroupView.setRoleDescTextColor(Color.WHITE);
        // Sizes are forced in code to fit the shared avatar widgets into this compact 30dp row.
        // Any exception, such as a missing view or absent layout params, is swallowed, and the
        // sizes from the layout file stay.
        try {
            mAvatar.getLayoutParams().width = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 30);
            mAvatar.getLayoutParams().height = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 30);

            avatar_border.getLayoutParams().width = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 30);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the border's height follows its
            // content while its width matches the 30dp avatar.
            avatar_border.getLayoutParams().height = -2;

            sex_state.getLayoutParams().width = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 9);
            sex_state.getLayoutParams().height = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 9);

            avatar_relationType.getLayoutParams().width = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 12.75f);
            avatar_relationType.getLayoutParams().height = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 9.75f);
        } catch(Exception ignored) {};
    }

    @Override
    protected void updateViewData() {
        if (mChatItem != null && mChatItem.mMsg != null) {
            MsgInfo msg = mChatItem.mMsg;
            displayAvatarView(MsgInfo.createItem(msg), mAvatarGroupView);

            int emojiSize = DeviceUtils.dp2px(getContext(), 23);
            // Concatenating with an empty string guarantees the emoji builder gets a non-null
            // String; emoji are drawn as 23dp squares.
            CharSequence content = EmojiUtil.generateChatEmojiCharSequence(msg.f_content+"", msg.f_emojiLinks,
                    emojiSize, emojiSize);
            mContent.setText(content);
            mContent.setTag(msg);

            mContent.setOnLongClickListener(mOperaListener);

            // Role rank 5 goes to the official header handling. Every other rank uses the common
            // handling, after which the nickname is set white again so the row keeps the color
            // chosen in initView.
            if(msg.f_fromRoleRank == 5) {
                handleGroupOfficialMsg(msg);
            } else {
                handleGroupCommonMsg(msg);
                mNickNameGroupView.setNickNameTextColor(Color.WHITE);
            }

            mContent.setBackgroundResource(R.drawable.liveroom_liwumsg_content_bg);
            mContent.setTextColor(0xfff9db0f);

            // Cleared on every bind because rows are rebound to other messages. Without this, a
            // row that once showed a failed message would keep its retry click after showing a
            // sent one.
            setOnClickListener(null);

            // Status 0 hides both indicators, 1 shows only the spinner, and 2 shows only the error
            // icon and enables retry. Any other value leaves the indicators as they were.
            if (msg.f_status == 0) {
                mProgressBar.setVisibility(View.GONE);
                mFail.setVisibility(View.GONE);
            } else if (msg.f_status == 1) {
                mProgressBar.setVisibility(View.VISIBLE);
                mFail.setVisibility(View.GONE);
            } else if (msg.f_status == 2) {
                mProgressBar.setVisibility(View.GONE);
                mFail.setVisibility(View.VISIBLE);

                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CustomDialogFragment dialogFragment = new CustomDialogFragment();
                        dialogFragment.setTitleVisibility(View.GONE);
                        dialogFragment.setRightButtonText("重新发送");
                        dialogFragment.setRightButtonTextColorId(R.color.CgLink_600);
                        dialogFragment.setContent("是否重新发送该消息？");
                        dialogFragment.setRightOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogFragment.dismiss();
                                // Reads the message bound at click time rather than the one
                                // captured at bind, and resends only when its f_msgType is 0;
                                // otherwise the dialog just closes.
                                MsgInfo msg = mChatItem.mMsg;
                                if (msg.f_msgType == 0) {
                                    ChatModel.reSendGiftMsg(msg);
                                }
                            }
                        });
                        // The dialog needs a support fragment manager, so it is shown only when
                        // the view's activity is a FragmentActivity; otherwise the tap does
                        // nothing.
                        Activity activity = Util.getActivityFromView(v);
                        if (activity != null && activity instanceof FragmentActivity) {
                            dialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "send_text_again");
                        }
                    }
                });
            }
        }
    }
}

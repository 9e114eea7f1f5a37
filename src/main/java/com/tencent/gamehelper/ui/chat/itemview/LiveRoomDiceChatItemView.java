/*
 * Chat row for a dice message in a live room. initView finds the child views and makes the avatar
 * and its badges smaller at fixed dp sizes. updateViewData binds a MsgInfo: it shows the avatar,
 * sets up long press on the dice, shows the send-status indicators, and offers a resend dialog
 * when sending has failed. It also styles the nickname by role rank and draws the dice through
 * DiceLeftItemView.displayDict. It depends on fields from ChatItemView such as mChatItem and
 * mNickNameGroupView.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.graphics.Color;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GlobalContextHolder;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.ChatModel;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.CustomDialogFragment;

public class LiveRoomDiceChatItemView extends ChatItemView {

    private CircleImageView mAvatar;/*头像*/
    private ImageView mIvDice;/*骰子*/
    private ProgressBar mProgressBar;/*发送状态 发送中*/
    private ImageView mFail;/*发送状态 发送失败*/
    private View mDiceFrame;

    /**
     * Kept because the resend dialog casts it to FragmentActivity, so this view needs an activity
     * context or that cast throws.
     */
    private Context mContext;

    public LiveRoomDiceChatItemView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getLayout() {
        return AppResources.Layout.liveroom_chat_dice_view;
    }

    @Override
    protected void updateViewData() {
        // With no item or message the method returns, and the views keep what they showed before.
        if (mChatItem == null || mChatItem.mMsg == null) {
            return;
        }
        final MsgInfo msg = mChatItem.mMsg;
        displayAvatarView(CommonHeaderItem.createItem(msg), mAvatarGroupView);
        // The message is stored as the dice's tag so the shared long-press listener can find it.
        mIvDice.setTag(msg);
        mIvDice.setOnLongClickListener(mOperaListener);
        // Clears any resend handler left from an earlier bind; only status 2 sets one again.
        setOnClickListener(null);
        switch (msg.f_status) {
            // Status 0 hides both indicators; INVISIBLE keeps their layout space.
            case 0:
                mProgressBar.setVisibility(View.INVISIBLE);
                mFail.setVisibility(View.INVISIBLE);
                break;
            // Status 1 shows the spinner only.
            case 1:
                mProgressBar.setVisibility(View.VISIBLE);
                mFail.setVisibility(View.INVISIBLE);
                break;
            // Status 2 removes the spinner with GONE, shows the failure icon and makes the row
            // open a resend dialog. Any other status leaves visibility as it was.
            case 2:
                mProgressBar.setVisibility(View.GONE);
                mFail.setVisibility(View.VISIBLE);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CustomDialogFragment dialogFragment = new CustomDialogFragment();
                        dialogFragment.setTitleVisibility(8);
                        dialogFragment.setTitle("重新发送");
                        dialogFragment.setConfirmButtonBackground(AppResources.ColorResources.r_btn_orange_orange);
                        dialogFragment.setContent("是否重新发送该消息？");
                        dialogFragment.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogFragment.dismiss();
                                // The message is read from mChatItem when the user confirms, not
                                // from the captured msg. Types 0, 1, 4 and 5 are resent as text
                                // and type 3 goes through the official path. For any other type
                                // the dialog just closes.
                                if (mChatItem.mMsg.f_msgType == 0 ||
                                        mChatItem.mMsg.f_msgType == 1 ||
                                        mChatItem.mMsg.f_msgType == 4 ||
                                        mChatItem.mMsg.f_msgType == 5) {
                                    ChatModel.reSendTextMsg(mChatItem.mMsg);
                                } else if (mChatItem.mMsg.f_msgType == 3) {
                                    ChatModel.reSendOfficialMsg(mChatItem.mMsg);
                                }
                            }
                        });

                        // This cast needs the activity context noted on mContext.
                        dialogFragment.show(((FragmentActivity) mContext)
                            .getSupportFragmentManager(), "send_text_again");
                    }
                });
                break;
            default:
                break;
        }

        // Rank 5 goes to the official handler. For every other rank the white nickname colour is
        // set after the common handler, so it replaces any colour that handler set.
        if (msg.f_fromRoleRank == 5) {
            handleGroupOfficialMsg(msg);
        } else {
            handleGroupCommonMsg(msg);
            mNickNameGroupView.setNickNameTextColor(Color.WHITE);
        }
        // Removes any background from the dice frame before the dice image is shown.
        mDiceFrame.setBackgroundDrawable(null);
        DiceLeftItemView.displayDict(mContext,msg,mIvDice);
    }

    @Override
    protected void initView() {
        // The nickname and role-description views used below are not assigned in this class, so
        // the base setup runs first.
        super.initBaseView();
        mAvatar = (CircleImageView) findViewById(AppResources.Id.avatar);
        mAvatar.setBorderWidth(0);
        ImageView avatarBorder = (ImageView) findViewById(AppResources.Id.avatar_border);
        ImageView sexType = (ImageView) findViewById(AppResources.Id.sex_state);
        ImageView avatarRelationType = (ImageView) findViewById(AppResources.Id.avatar_relationType);
        ImageView avatarTeamType = (ImageView) findViewById(AppResources.Id.avatar_teamType);

        mDiceFrame = findViewById(AppResources.Id.dice_frame);
        mIvDice = (ImageView) findViewById(AppResources.Id.chat_dice);
        mProgressBar = (ProgressBar) findViewById(AppResources.Id.loading);
        mFail = (ImageView) findViewById(AppResources.Id.error);
        mInfoFrame = (LinearLayout) findViewById(AppResources.Id.info_frame);
        // Smaller text sizes than the defaults, set here for this dice row.
        mNickNameGroupView.setNickNameSize(12.6f);
        mRoleDescGroupView.setRoleDescViewSize(10.0f);
        mNickNameGroupView.setNickNameTextColor(Color.WHITE); //设置文字颜色为白色
        mRoleDescGroupView.setRoleDescTextColor(Color.WHITE);//设置文字颜色为白色

        // Sizes are given in dp through DisplayUtil.dp2px. An exception here is swallowed, which
        // skips only the sizes after the line that failed.
        try {
            mAvatar.getLayoutParams().width = DisplayUtil.dp2px(GlobalContextHolder.getInstance().getContext(), 30.0f);
            mAvatar.getLayoutParams().height = DisplayUtil.dp2px(GlobalContextHolder.getInstance().getContext(), 30.0f);

            avatarBorder.getLayoutParams().width = DisplayUtil.dp2px(GlobalContextHolder.getInstance().getContext(), 30.0f);
            // Only the border's width is fixed; its height wraps its content.
            avatarBorder.getLayoutParams().height =  RelativeLayout.LayoutParams.WRAP_CONTENT;

            sexType.getLayoutParams().width = DisplayUtil.dp2px(GlobalContextHolder.getInstance().getContext(), 9.0f);
            sexType.getLayoutParams().height = DisplayUtil.dp2px(GlobalContextHolder.getInstance().getContext(), 9.0f);

            // The relation and team badges share the same 12.75 by 9.75 dp size.
            avatarRelationType.getLayoutParams().width = DisplayUtil.dp2px(GlobalContextHolder.getInstance().getContext(), 12.75f);
            avatarRelationType.getLayoutParams().height = DisplayUtil.dp2px(GlobalContextHolder.getInstance().getContext(), 9.75f);

            avatarTeamType.getLayoutParams().width = DisplayUtil.dp2px(GlobalContextHolder.getInstance().getContext(), 12.75f);
            avatarTeamType.getLayoutParams().height = DisplayUtil.dp2px(GlobalContextHolder.getInstance().getContext(), 9.75f);

        } catch(Exception e) {}
    }
}

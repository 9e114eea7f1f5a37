/*
 * Binds a location-sharing message inside a live room, using one layout for both directions.
 * initView shrinks the avatar parts to fixed dp sizes and sets smaller white nickname and role
 * text. updateViewData picks the icon by mChatItem.mIsSender and wires the same consent-then-open
 * tap as the other distance rows. It also shows send state from f_status. A failed send makes the
 * whole row open a resend dialog fragment, which resends only when f_msgType is 0.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.base.foundationutil.DisplayUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.AppContextHolder;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.ChatModel;
import com.tencent.gamehelper.ui.distance.ChatDistanceActivity;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.CustomDialogFragment;

public class LiveRoomDistanceChatItemView extends ChatItemView {
    private ProgressBar mProgressBar;
    private ImageView mFail;
    private CircleImageView mAvatar;
    private ImageView mContentFrame;

    /**
     * This listener does not check f_status, so taps on pending or failed messages still reach the
     * consent dialog.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            final Activity activity = NumberUtil.getActivity(v);
            if (v != null && v.getTag() != null && v.getTag() instanceof MsgInfo
                    && activity != null && activity instanceof BaseActivity) {
                final MsgInfo msgInfo = (MsgInfo) v.getTag();
                ChatDistanceActivity.showLocationDialog((BaseActivity) activity, new ChatDistanceActivity.LocationCallback() {
                    @Override
                    public void onYes() {
                        // Falls back to a four-element contact and role array, built when yes is
                        // pressed, if mShip is null.
                        ChatDistanceActivity.openDistanceActivity((BaseActivity) activity, msgInfo,
                                mShip != null ? mShip : new Object[]{mMySelfContact, mRole, mUserContact, mContact});
                    }

                    @Override
                    public void onNo() {

                    }
                });
            }
        }
    };

    public LiveRoomDistanceChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return ResourceIds.layout.chat_liveroom_distance_chat_view;
    }

    @Override
    protected void initView() {
        initBaseView();
        mAvatar = (CircleImageView) findViewById(ResourceIds.id.avatar);
        mAvatar.setBorderWidth(0);
        ImageView mAvatarBorder = (ImageView) findViewById(ResourceIds.id.avatar_border);
        ImageView mSetState = (ImageView) findViewById(ResourceIds.id.sex_state);
        ImageView mAvatarRelationType = (ImageView) findViewById(ResourceIds.id.avatar_relationType);
        ImageView mAvatarTeamType = (ImageView) findViewById(ResourceIds.id.avatar_teamType);
        mContentFrame = (ImageView) findViewById(ResourceIds.id.content_icon_text);
        // Text sizes and the white colour are applied once here; updateViewData reapplies white to
        // the nickname on the common-sender path.
        mNickNameGroupView.setNickNameSize(12.6f);
        mRoleDescGroupView.setRoleDescViewSize(10);
        mNickNameGroupView.setNickNameTextColor(Color.WHITE);
        mRoleDescGroupView.setRoleDescTextColor(Color.WHITE);
        mInfoFrame = (LinearLayout) findViewById(ResourceIds.id.info_frame);
        mProgressBar = (ProgressBar) findViewById(ResourceIds.id.loading);
        mFail = (ImageView) findViewById(ResourceIds.id.error);
        // Every size is converted from dp through the application context. The avatar is 30 by 30,
        // the border 30 wide with wrapped height, the sex icon 9 by 9, and the relation and team
        // badges 12.75 by 9.75. Any exception, such as a null view or null layout params, stops
        // the remaining resizes and is swallowed, so initView still returns.
        try {
        	mAvatar.getLayoutParams().width = DisplayUtil.dipToPx(AppContextHolder.getInstance().getContext(), 30f);
        	mAvatar.getLayoutParams().height = DisplayUtil.dipToPx(AppContextHolder.getInstance().getContext(), 30f);

        	mAvatarBorder.getLayoutParams().width = DisplayUtil.dipToPx(AppContextHolder.getInstance().getContext(), 30f);
        	mAvatarBorder.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;

        	mSetState.getLayoutParams().width = DisplayUtil.dipToPx(AppContextHolder.getInstance().getContext(), 9f);
        	mSetState.getLayoutParams().height = DisplayUtil.dipToPx(AppContextHolder.getInstance().getContext(), 9f);

        	mAvatarRelationType.getLayoutParams().width = DisplayUtil.dipToPx(AppContextHolder.getInstance().getContext(), 12.75f);
        	mAvatarRelationType.getLayoutParams().height = DisplayUtil.dipToPx(AppContextHolder.getInstance().getContext(), 9.75f);

        	mAvatarTeamType.getLayoutParams().width = DisplayUtil.dipToPx(AppContextHolder.getInstance().getContext(), 12.75f);
        	mAvatarTeamType.getLayoutParams().height = DisplayUtil.dipToPx(AppContextHolder.getInstance().getContext(), 9.75f);
		} catch (Exception e) {
		}
    }

    @Override
    protected void updateViewData() {
        if (mChatItem == null || mChatItem.mMsg == null) {
            return;
        }
        MsgInfo msg = mChatItem.mMsg;

        displayAvatarView(CommonHeaderItem.createItem(msg), mAvatarGroupView);

        // Retagging on every bind keeps the click listener reading the message now shown.
        mContentFrame.setTag(msg);
        mContentFrame.setOnLongClickListener(mOperaListener);
        mContentFrame.setOnClickListener(mOnClickListener);
        mContentFrame.setImageResource(ResourceIds.drawable.liveroom_distance);
        // rank 5 marks an official sender
        if (msg.f_fromRoleRank == 5) {
            handleGroupOfficialMsg(msg);
        } else {
            handleGroupCommonMsg(msg);
            // Reapplied after handleGroupCommonMsg, so the nickname ends white on this path
            // whatever colour that call leaves.
            mNickNameGroupView.setNickNameTextColor(Color.WHITE);
        }
        // This choice is the last write to the icon: liveroom_mydistance for the sender's own
        // message, liveroom_distance otherwise.
        if(mChatItem.mIsSender){
        	mContentFrame.setImageResource(ResourceIds.drawable.liveroom_mydistance);
        } else{
        	mContentFrame.setImageResource(ResourceIds.drawable.liveroom_distance);
        }
        // Clears a retry listener from an earlier bind; only status 2 attaches a new one. Status
        // values other than 0 to 2 leave the indicators as last set. GONE is used here, so hidden
        // indicators take no space.
        setOnClickListener(null);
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
                    // 8 is the value of View.GONE, so the dialog title is hidden.
                    dialogFragment.setTitleVisibility(8);
                    dialogFragment.setTitle("重新发送");
                    dialogFragment.setConfirmButtonBackground(ResourceIds.color.r_btn_orange_orange);
                    dialogFragment.setContent("是否重新发送该消息？");
                    dialogFragment.setConfirmListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogFragment.dismiss();
                            // Only f_msgType 0 is resent; for any other type, confirming just
                            // closes the dialog.
                            if (mChatItem.mMsg.f_msgType == 0) {
                                ChatModel.reSendTextMsg(mChatItem.mMsg);
                            }
                        }
                    });
                    // The host context must be a FragmentActivity for this cast. The fragment is
                    // added under the tag send_text_again.
                    dialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "send_text_again");
                }
            });
        }
    }
}

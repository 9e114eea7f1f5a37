/*
 * Binds an incoming location-sharing chat message to its row: the avatar, tap and long-press
 * handlers on the content icon, and the sender info frame. updateViewData tags the content icon
 * with the current MsgInfo. The shared click listener later reads that tag back, asks for location
 * consent through ChatDistanceActivity.showLocationDialog, and opens the distance screen only on a
 * yes answer.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.distance.ChatDistanceActivity;
import com.tencent.gamehelper.utils.NumberUtil;

public class DistanceLeftChatItemView extends ChatItemView {
    private ImageView mContentFrame;

    /**
     * Acts only when the tapped view carries a MsgInfo tag and its host resolves to a
     * BaseActivity. Any other tap does nothing, and so does a no answer in the dialog.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Activity activity = NumberUtil.getActivity(v);
            if (v != null && v.getTag() != null && v.getTag() instanceof MsgInfo
                    && activity != null && activity instanceof BaseActivity) {
                final MsgInfo msgInfo = (MsgInfo) v.getTag();
                ChatDistanceActivity.showLocationDialog((BaseActivity) activity, new ChatDistanceActivity.LocationCallback() {
                    @Override
                    public void onYes() {
                        // Passes mShip when it is set. Otherwise it builds a four-element array in
                        // the order mMySelfContact, mRole, mUserContact, mContact, using the field
                        // values current when yes is pressed.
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

    public DistanceLeftChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return ResourceIds.layout.distance_chatlayout_left;
    }

    @Override
    protected void initView() {
        initBaseView();
        mContentFrame = (ImageView) findViewById(ResourceIds.id.content_icon_text);
        this.mInfoFrame = (LinearLayout) findViewById(ResourceIds.id.info_frame);
    }

    @Override
    protected void updateViewData() {
        // Without an item or message nothing is rebound, so the row keeps whatever an earlier bind
        // set.
        if (mChatItem == null || mChatItem.mMsg == null) {
            return;
        }
        MsgInfo msg = mChatItem.mMsg;

        displayAvatarView(CommonHeaderItem.createItem(msg), mAvatarGroupView);

        // The tag is reset on every bind, so the click listener always reads the message now shown
        // rather than one from an earlier bind.
        mContentFrame.setTag(msg);
        mContentFrame.setOnLongClickListener(mOperaListener);
        mContentFrame.setOnClickListener(mOnClickListener);

        // Only types 0, 1, 4 and 5 get sender info. With group id 0 the friend handler runs for
        // all four types. Inside a group only type 0 shows the info frame, so group types 1, 4 and
        // 5 leave the frame as an earlier bind set it. Any other type hides the frame.
        if (msg.f_msgType == 0
                || msg.f_msgType == 1
                || msg.f_msgType == 4
                || msg.f_msgType == 5) {
            if (msg.f_groupId == 0) {
                handleGameFriendMsg(msg);
            } else if (msg.f_msgType == 0) {
                mInfoFrame.setVisibility(View.VISIBLE);
                // rank 5 marks an official sender
                if (msg.f_fromRoleRank == 5) {
                    handleGroupOfficialMsg(msg);
                } else {
                    handleGroupCommonMsg(msg);
                }
            }
        } else {
            mInfoFrame.setVisibility(View.GONE);
        }
    }
}

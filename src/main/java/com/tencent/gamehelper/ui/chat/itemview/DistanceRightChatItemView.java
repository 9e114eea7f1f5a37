/*
 * Binds an outgoing location-sharing chat message and adds send-state feedback to the incoming
 * row's behaviour. updateViewData tags the content icon with the message and wires the
 * consent-then-open tap only while f_status is 0. It also maps f_status to a loading spinner or a
 * failure icon. On failure the whole row gets a listener that offers resending through
 * ChatModel.reSendTextMsg. That listener is cleared at the start of every bind, so it exists only
 * while the current message is in status 2.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.ChatModel;
import com.tencent.gamehelper.ui.distance.ChatDistanceActivity;
import com.tencent.gamehelper.utils.NumberUtil;

public class DistanceRightChatItemView extends ChatItemView {
    private ImageView mContentFrame;
    private ProgressBar mProgressBar;
    private ImageView mFail;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Activity activity = NumberUtil.getActivity(v);
            if (v != null && v.getTag() != null && v.getTag() instanceof MsgInfo
                    && activity != null && activity instanceof BaseActivity) {
                final MsgInfo msgInfo = (MsgInfo) v.getTag();
                // Status is read again at tap time, so a message whose status has become nonzero
                // since this listener was attached is ignored.
                if (msgInfo.f_status != 0) {
                    return;
                }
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

    public DistanceRightChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return ResourceIds.layout.distance_chatlayout_right;
    }

    @Override
    protected void initView() {
        initBaseView();
        mContentFrame = (ImageView) findViewById(ResourceIds.id.content_icon_text);
        mProgressBar = (ProgressBar) findViewById(ResourceIds.id.loading);
        mFail = (ImageView) findViewById(ResourceIds.id.error);
        this.mInfoFrame = (LinearLayout) findViewById(ResourceIds.id.info_frame);
    }

    @Override
    protected void updateViewData() {
        if (mChatItem == null || mChatItem.mMsg == null) {
            return;
        }
        MsgInfo msg = mChatItem.mMsg;

        displayAvatarView(CommonHeaderItem.createItem(msg), mAvatarGroupView);

        mContentFrame.setTag(msg);
        mContentFrame.setOnLongClickListener(mOperaListener);
        mContentFrame.setOnClickListener(mOnClickListener);
        // Removes the listener set just above for any nonzero status, so only a status-0 message
        // opens the distance flow from its icon.
        if (msg.f_status != 0) {
            mContentFrame.setOnClickListener(null);
        }
        // Clears a retry listener left by an earlier bind; case 2 below adds one back only for
        // failed messages.
        setOnClickListener(null);
        // Status 0 hides both indicators, 1 shows the spinner and 2 shows the failure icon. Any
        // other value leaves the indicators as an earlier bind set them. INVISIBLE rather than
        // GONE keeps their space reserved, so the bubble does not shift as the state changes.
        switch (msg.f_status) {
            case 0:
                mProgressBar.setVisibility(View.INVISIBLE);
                mFail.setVisibility(View.INVISIBLE);
                break;
            case 1:
                mProgressBar.setVisibility(View.VISIBLE);
                mFail.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mProgressBar.setVisibility(View.INVISIBLE);
                mFail.setVisibility(View.VISIBLE);
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The colour span runs from index 0 to 4, which is the whole
                        // four-character label. 0xFFFF0000 is opaque red in ARGB, so the positive
                        // button text is fully red.
                        Spannable span = new SpannableString("重新发送");
                        span.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Without a resolvable Activity no dialog can be built, so the tap is
                        // dropped.
                        Activity activity = NumberUtil.getActivity(v);
                        if (activity == null) {
                            return;
                        }
                        new AlertDialog.Builder(activity).setMessage("是否重新发送该消息？")
                                .setPositiveButton(span, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Reads mChatItem.mMsg when the button is pressed, not the
                                        // msg local captured during updateViewData.
                                        ChatModel.reSendTextMsg(mChatItem.mMsg);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    }
                });
        }

        // Uses the same sender-info rules as the incoming row, except that the group type-0 branch
        // here does not change mInfoFrame visibility.
        if (msg.f_msgType == 0
                || msg.f_msgType == 1
                || msg.f_msgType == 4
                || msg.f_msgType == 5) {
            if (msg.f_groupId == 0) {
                handleGameFriendMsg(msg);
            } else if (msg.f_msgType == 0) {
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

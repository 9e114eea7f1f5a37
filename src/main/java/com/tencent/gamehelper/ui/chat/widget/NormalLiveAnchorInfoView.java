/*
 * Shows a live anchor's card: avatar, name, fan count, auth mark, follow and collapse buttons, and
 * a room announcement. The constructor inflates the layout into this frame and wires all listeners
 * once. setAnchorInfoInfoData supplies the data those listeners read for report parameters and the
 * homepage jump. Two update paths fill the card: one from an AppContact, which shows fans, the
 * auth mark and follow state, and one from AnchorInfoInfoData alone, which hides the social
 * controls. Call setAnchorInfoInfoData before the AppContact path if the announcement should
 * appear.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.model.AnchorInfoInfoData;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComFollowView;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

public class NormalLiveAnchorInfoView extends FrameLayout {

    private Context mContext;
    private ComAvatarViewGroup anchorAvatar2;
    private TextView anchorName;
    private TextView anchorFansNum;
    private ImageView anchorSex;
    private ImageView authMark;
    private ComFollowView followButton;
    private ImageView pickupButton;
    private View announcementFrame;
    private TextView announcementContent;

    /**
     * Read when a click happens and by the AppContact update. It may be null, and the click
     * handlers check for that.
     */
    private AnchorInfoInfoData mAnchorInfoInfoData;

    public NormalLiveAnchorInfoView(@NonNull Context context) {
        this(context, null);
    }

    public NormalLiveAnchorInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalLiveAnchorInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with attachToRoot set to true makes the layout's views children of this frame,
        // so initView can find them here.
        LayoutInflater.from(context).inflate(R.layout.normal_live_anchor_info_view, this, true);
        initView(this);
    }

    private void initView(View view) {
        super.onFinishInflate();
        anchorAvatar2 = (ComAvatarViewGroup) view.findViewById(R.id.avatar2);
        anchorSex = (ImageView) view.findViewById(R.id.anchor_sex_view);
        anchorFansNum = (TextView) view.findViewById(R.id.anchor_fanscount);
        anchorName = (TextView) view.findViewById(R.id.anchor_nickname);
        authMark = (ImageView) view.findViewById(R.id.ic_auth_mark);

        pickupButton = (ImageView) view.findViewById(R.id.pick_up_button);
        pickupButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing hides the whole card, not just the button, and then logs the click.
                setVisibility(GONE);

                int actionId = 200189;
                // The report parameters fall back to an empty string when no data or no avatar url
                // is set.
                DataReportManager.reportModuleLogData(109002, actionId, 2, 9, 33, NormalLiveActivity.buildReportParams((mAnchorInfoInfoData != null && mAnchorInfoInfoData.mAvatarUrl != null) ? mAnchorInfoInfoData.mAvatarUrl : "" ));
            }
        });

        //关注
        followButton = (ComFollowView) view.findViewById(R.id.follow_button);
        // This tip is shown by the follow view when the target user is invalid.
        followButton.setInvalidUserTips(getResources().getString(R.string.live_setfriend_fail));
        followButton.setClickReportHandler((isFollow, params) -> {
            // The click report chooses its action id from the isFollow flag passed in by the
            // follow view.
            int actionId = isFollow ? 10901004 : 200188;
            DataReportManager.reportModuleLogData(109002, actionId, 2, 9, 1, NormalLiveActivity.buildReportParams((mAnchorInfoInfoData != null && mAnchorInfoInfoData.mAvatarUrl != null) ? mAnchorInfoInfoData.mAvatarUrl : "" ));
        });
        followButton.setFollowResultHandler((retCode, subCode, errMsg) -> {
            // Success needs both codes to be 0. The follow path passes "0" as the first report
            // argument, and the unfollow path below passes "1"; the second argument is "1" on
            // success and "0" on failure.
            if (retCode == 0 && subCode == 0) {
                if (mContext != null && mContext instanceof NormalLiveActivity) {
                    ((NormalLiveActivity) mContext).reportFollowResult("0", "1");
                }
                TGTToast.showToast(mContext.getString(R.string.follow_team_success));
            } else {
                // The failure toast appends the raw errMsg to the localized prefix.
                TGTToast.showToast(getResources().getString(R.string.live_addfriend_fail_neterror) + errMsg);
                if (mContext != null && mContext instanceof NormalLiveActivity) {
                    ((NormalLiveActivity) mContext).reportFollowResult("0", "0");
                }
            }
        });
        // This follows the same pattern as the follow handler, and the two special-attention flags
        // are not used here.
        followButton.setUnfollowResultHandler((retCode, subCode, errMsg, isAppSpecialAttention, includeSpecial) -> {
            if (retCode == 0 && subCode == 0) {
                if (mContext != null && mContext instanceof NormalLiveActivity) {
                    ((NormalLiveActivity) mContext).reportFollowResult("1", "1");
                }
                TGTToast.showToast(mContext.getString(R.string.follow_cancel));
            } else {
                TGTToast.showToast(getResources().getString(R.string.live_delfriend_fail_neterror) + errMsg);
                if (mContext != null && mContext instanceof NormalLiveActivity) {
                    ((NormalLiveActivity) mContext).reportFollowResult("1", "0");
                }
            }
        });

        announcementFrame = view.findViewById(R.id.announcement_frame);
        announcementContent = (TextView) view.findViewById(R.id.announcement_content);

        anchorAvatar2.setCustomClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a positive uid opens the homepage. A uid of 0, which is the optInt default
                // for a missing key, makes the click do nothing.
                if (mAnchorInfoInfoData != null && mAnchorInfoInfoData.mUid > 0) {
                    int actionId = 200190;
                    DataReportManager.reportModuleLogData(109002, actionId, 2, 9, 33, NormalLiveActivity.buildReportParams((mAnchorInfoInfoData != null && mAnchorInfoInfoData.mAvatarUrl != null) ? mAnchorInfoInfoData.mAvatarUrl : "" ));
                    HomePageActivity.startHomePageActivity(mContext, mAnchorInfoInfoData.mUid, 0, "");
                }
            }
        });
    }

    /**
     * Only the reference is stored; nothing is redrawn until one of the update methods runs.
     */
    public void setAnchorInfoInfoData(AnchorInfoInfoData anchorInfoInfoData) {
        mAnchorInfoInfoData = anchorInfoInfoData;
    }

    /**
     * goneRightMargin is the right margin ConstraintLayout gives the follow button when its
     * right-side target is GONE, here 40 pixels. It is set on every call, whatever visibility is
     * passed.
     */
    public void setPickupButtonVisibility(int visibility) {
        pickupButton.setVisibility(visibility);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) followButton.getLayoutParams();
        lp.goneRightMargin = 40;
        followButton.setLayoutParams(lp);
    }

    /**
     * Fills the card from a contact; this is the only path that shows the auth mark, fan count and
     * follow state.
     */
    public void updateAuthAnchorInfo(AppContact anchorContact, int sourceType) {
        this.authMark.setVisibility(VISIBLE);
        // anchorContact must be non-null, because its fields are read without a check.
        ComNickNameGroup.showVipView(mContext, authMark, "", anchorContact.f_avatar, false);
        // The follower count is converted to text and formatted into a string resource.
        anchorFansNum.setText(mContext.getString(R.string.live_anchorinfo_fanscount, anchorContact.f_followers + ""));
        anchorAvatar2.setDefaultAvatarUrl(anchorContact.f_avatar);
        anchorAvatar2.setDefaultSex(anchorContact.f_sex);
        // The avatar group is refreshed by user id, as text, after its default url and sex are
        // set.
        anchorAvatar2.updateView(anchorContact.f_userId + "");

        if (!TextUtils.isEmpty(anchorContact.f_nickname)) {
            anchorName.setText(anchorContact.f_nickname);
        } else {
            anchorName.setText("");
        }

        // The announcement is shown only when sourceType is 17 and the stored data has a non-empty
        // announcement. Otherwise the frame's visibility is left as it was, since this path never
        // hides it.
        if (sourceType == 17 && mAnchorInfoInfoData != null && !TextUtils.isEmpty(mAnchorInfoInfoData.mRoomAnnouncement)) {
            announcementContent.setText(mAnchorInfoInfoData.mRoomAnnouncement);
            announcementFrame.setVisibility(VISIBLE);
        }

        // Binds the follow button to the anchor's user id as the last step.
        followButton.update(anchorContact.f_userId);
    }

    /**
     * Fills the card from anchor data only, and a null argument changes nothing. Unlike the other
     * overload, this one does not store the data in mAnchorInfoInfoData.
     */
    public void updateAuthAnchorInfo(AnchorInfoInfoData data) {
        if (data == null) {
            return;
        }

        // Without an avatar url the avatar keeps whatever it showed before, including its sex and
        // user id.
        if (!TextUtils.isEmpty(data.mAvatarUrl)) {
            anchorAvatar2.setDefaultAvatarUrl(data.mAvatarUrl);
            anchorAvatar2.setDefaultSex(data.mSex);
            anchorAvatar2.updateView(data.mUid + "");
        }

        if (!TextUtils.isEmpty(data.mNickname)) {
            anchorName.setText(data.mNickname);
        } else {
            anchorName.setText("");
        }

        // This early hide is overridden by the last line, which sets the frame's visibility from
        // the same test.
        if (TextUtils.isEmpty(data.mRoomAnnouncement)) {
            announcementFrame.setVisibility(GONE);
        } else {
            announcementContent.setText(data.mRoomAnnouncement);
        }

        // The social controls and the collapse button are hidden because this path has no contact
        // data for them.
        anchorSex.setVisibility(GONE);
        anchorFansNum.setVisibility(GONE);
        authMark.setVisibility(GONE);
        followButton.setVisibility(GONE);
        pickupButton.setVisibility(GONE);
        // This line decides the announcement frame: for example, empty text leaves it GONE, while
        // "hello" makes it VISIBLE with the text already set above.
        announcementFrame.setVisibility(TextUtils.isEmpty(data.mRoomAnnouncement) ? GONE : VISIBLE);
    }
}

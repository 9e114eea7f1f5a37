/*
 * Header widget showing a live anchor's avatar, nickname, fan count, verification mark and follow
 * button. The three-argument constructor inflates the layout into itself and wires the click and
 * result handlers once. Data arrives later through bindAnchorInfo, bindContact or
 * bindAnchorInfoHideStats, which differ in which child views they fill and show. Avatar and
 * nickname taps and follow reports read only the anchorInfo field, which setAnchorInfoInfoData
 * sets and no bind method does.
 */
package com.tencent.g4p.normallive.widget;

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

import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.g4p.normallive.model.AnchorInfoInfoData;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComFollowView;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

public class NormalLiveAnchorInfoView extends FrameLayout {

    private ComAvatarViewGroup avatarView;
    private ImageView sexView;
    private TextView fansCountView;
    private TextView nicknameView;
    private ImageView authMarkView;
    private ComFollowView followView;

    /**
     * Until setAnchorInfoInfoData is called, avatar and nickname taps do nothing and follow
     * reports use an empty avatar URL.
     */
    private AnchorInfoInfoData anchorInfo;

    /**
     * Used for string lookups and for starting the home page activity.
     */
    private Context context;

    public NormalLiveAnchorInfoView(@NonNull Context context) {
        // Both shorter constructors delegate to the three-argument one, so every path inflates the
        // layout.
        this(context, null);
    }

    public NormalLiveAnchorInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalLiveAnchorInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // With attachToRoot true, the layout's views go inside this FrameLayout and the returned
        // rootView is this view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.normal_live_anchor_info_view, this, true);
        initViews(rootView);
    }

    private void initViews(View rootView) {
        super.onFinishInflate();
        avatarView = rootView.findViewById(R.id.avatar2);
        sexView = rootView.findViewById(R.id.anchor_sex_view);
        fansCountView = rootView.findViewById(R.id.anchor_fanscount);
        nicknameView = rootView.findViewById(R.id.anchor_nickname);
        authMarkView = rootView.findViewById(R.id.ic_auth_mark);

        followView = rootView.findViewById(R.id.follow_button);
        followView.setInvalidUserTips(getResources().getString(R.string.live_setfriend_fail));
        // Each follow-button tap is reported with event 200070 when isFollow is true and 200073
        // otherwise. The anchor avatar URL, or "" when missing, goes through buildReportParams.
        followView.setClickReportHandler((isFollow, eventMap) -> {
            int eventID;
            if (isFollow) {
                eventID = 200070;
            } else {
                eventID = 200073;
            }
            DataReportManager.reportModuleLogData(109002, eventID, 2, 9, 24, eventMap, NormalLiveActivity.buildReportParams(anchorInfo == null ? "" : (anchorInfo.mAvatarUrl == null ? "" : anchorInfo.mAvatarUrl)));
        });
        // On success the toast uses the most specific text: hasSpecial first, then
        // isRemoveSpecialFans, otherwise the plain cancel text. On failure errMsg is appended to a
        // network-error prefix.
        followView.setUnfollowResultHandler((errCode, subErrCode, errMsg, isRemoveSpecialFans, hasSpecial) -> {
            if (errCode == 0 && subErrCode == 0) {
                String tipsStr = context.getString(R.string.follow_cancel);
                if (hasSpecial) {
                    tipsStr = context.getString(R.string.follow_and_special_cancel);
                } else if (isRemoveSpecialFans) {
                    tipsStr = context.getString(R.string.follow_cancel_but_special);
                }
                TGTToast.showToast(tipsStr);
            } else {
                TGTToast.showToast(getResources().getString(R.string.live_delfriend_fail_neterror) + errMsg);
            }
        });
        followView.setFollowResultHandler((errCode, subErrCode, errMsg) -> {
            if (errCode == 0 && subErrCode == 0) {
                TGTToast.showToast("关注成功");
            } else {
                TGTToast.showToast(errMsg);
            }
        });

        avatarView.setCustomClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the home page only when setAnchorInfoInfoData has supplied data with a
                // positive mUid; any other tap is ignored.
                if (anchorInfo != null && anchorInfo.mUid > 0) {
                    DataReportManager.reportModuleLogData(109002, 200190, 2, 9, 33, NormalLiveActivity.buildReportParams(anchorInfo != null && anchorInfo.mAvatarUrl != null ? anchorInfo.mAvatarUrl : ""));
                    HomePageActivity.startHomePageActivity(context, anchorInfo.mUid, 0L, "");
                }
            }
        });

        // Repeats the avatar tap's report and navigation.
        nicknameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 前往空间
                if (anchorInfo != null && anchorInfo.mUid > 0) {
                    DataReportManager.reportModuleLogData(109002, 200190, 2, 9, 33, NormalLiveActivity.buildReportParams(anchorInfo != null && anchorInfo.mAvatarUrl != null ? anchorInfo.mAvatarUrl : ""));
                    HomePageActivity.startHomePageActivity(context, anchorInfo.mUid, 0L, "");
                }
            }
        });

    }

    public void bindAnchorInfo(AnchorInfoInfoData anchorInfoInfoData) {
        // Null input leaves the view unchanged. Unlike bindContact, this method never sets the fan
        // count text or calls followView.update, yet it still makes the follow button and fan
        // count visible.
        if (anchorInfoInfoData == null) {
            return;
        }

        // Avatar, sex and hide-sex are applied only when an avatar URL is present. The uid is
        // passed as its decimal string.
        if (!TextUtils.isEmpty(anchorInfoInfoData.mAvatarUrl)) {
            avatarView.setDefaultAvatarUrl(anchorInfoInfoData.mAvatarUrl);
            avatarView.setDefaultSex(anchorInfoInfoData.mSex);
            avatarView.setDefaultHideSex(anchorInfoInfoData.mHideSex);
            avatarView.updateView(anchorInfoInfoData.mUid + "");
        }

        // A null or empty nickname clears the text, so the previous name does not linger.
        if (!TextUtils.isEmpty(anchorInfoInfoData.mNickname)) {
            nicknameView.setText(anchorInfoInfoData.mNickname);
        } else {
            nicknameView.setText("");
        }

        followView.setVisibility(View.VISIBLE);
        fansCountView.setVisibility(VISIBLE);
    }

    public void bindContact(AppContact appContact) {
        // appContact is not null-checked, so null input throws NullPointerException here.
        authMarkView.setVisibility(VISIBLE);
        ComNickNameGroup.showVipView(context, authMarkView, "", appContact.f_avatar, false);

        long followers = appContact.f_followers;
        String str;
        // Negative follower counts show "***". Zero and above are formatted by num2String.
        if (followers < 0) {
            str = "***";
        } else {
            str = TGTUtils.num2String(appContact.f_followers);
        }
        fansCountView.setText(context.getString(R.string.live_anchorinfo_fanscount, str));

        // Unlike bindAnchorInfo, this updates the avatar even when f_avatar is empty.
        avatarView.setDefaultAvatarUrl(appContact.f_avatar);
        avatarView.setDefaultSex(appContact.f_sex);
        avatarView.updateView(appContact.f_userId + "");

        if (!TextUtils.isEmpty(appContact.f_nickname)) {
            nicknameView.setText(appContact.f_nickname);
        } else {
            nicknameView.setText("");
        }

        followView.setVisibility(View.VISIBLE);
        fansCountView.setVisibility(VISIBLE);
        // Only bindContact gives the follow button a user id; the other bind methods only show or
        // hide it.
        followView.update(appContact.f_userId);
    }

    @Deprecated
    public void bindContactWithPosition(AppContact appContact, int position) {
        bindContact(appContact);
    }

    /**
     * 隐藏粉丝数量，vip认证标记，关注按钮
     */
    public void bindAnchorInfoHideStats(AnchorInfoInfoData anchorInfoInfoData) {
        if (anchorInfoInfoData == null) {
            return;
        }

        if (!TextUtils.isEmpty(anchorInfoInfoData.mAvatarUrl)) {
            // Passes only the URL, without sex or uid.
            avatarView.showHeaderView(anchorInfoInfoData.mAvatarUrl);
        }

        if (!TextUtils.isEmpty(anchorInfoInfoData.mNickname)) {
            nicknameView.setText(anchorInfoInfoData.mNickname);
        } else {
            nicknameView.setText("");
        }

        // bindAnchorInfo and bindContact make the fan count and follow button visible again, and
        // bindContact also restores the mark. Neither restores sexView.
        sexView.setVisibility(GONE);
        fansCountView.setVisibility(GONE);
        authMarkView.setVisibility(GONE);
        followView.setVisibility(GONE);
    }

    /**
     * Only stores the data for the click and report handlers; no child view is updated.
     */
    public void setAnchorInfoInfoData(AnchorInfoInfoData anchorInfoInfoData) {
        this.anchorInfo = anchorInfoInfoData;
    }

}

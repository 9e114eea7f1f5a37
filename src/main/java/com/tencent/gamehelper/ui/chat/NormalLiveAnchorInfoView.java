/*
 * A live-room panel that shows an anchor's avatar, name, fan count, verification mark and room
 * announcement, with a follow toggle and a collapse button. The caller stores an
 * AnchorInfoInfoData with setAnchorInfoInfoData, then fills the views through one of the two
 * updateAuthAnchorInfo overloads. The click handlers read that stored data, so a click before it
 * is set does nothing. Following or unfollowing sends an AddFriendScene or DeleteFriendScene
 * through SceneCenter. A successful reply updates the button through setInsterestState, shows a
 * toast, posts an EventCenter event and, when the host context is a NormalLiveActivity, reports
 * the outcome to it.
 */
package com.tencent.gamehelper.ui.chat;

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
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.DeleteFriendScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.Map;

import org.json.JSONObject;

public class NormalLiveAnchorInfoView extends FrameLayout {
    private Context mContext;
    private ComAvatarViewGroup anchorAvatar2; //主播头像
    private ImageView anchorSex; //用户性别
    private TextView anchorFansNum; //用户粉丝数量
    private TextView anchorName; //主播名字
    private ImageView pickupButton; //收起按钮
    private TextView followButton; //关注按钮
    private View announcementFrame; //公告层
    private TextView announcementContent; //公告层内容
    /**
     * Set only through setAnchorInfoInfoData and read by every click handler and the friend
     * requests; while null, the follow, avatar and friend actions return early.
     */
    private AnchorInfoInfoData mAnchorInfoInfoData;
    private ImageView authMark;


    public NormalLiveAnchorInfoView(@NonNull final Context context) {
        this(context,null);
    }

    public NormalLiveAnchorInfoView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NormalLiveAnchorInfoView(@NonNull final Context context, @Nullable final AttributeSet attrs , final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // With attachToRoot set to true the layout's children are added to this FrameLayout, so
        // initView searches the inflated hierarchy for its child views.
        View mView = mInflater.inflate(R.layout.normal_live_anchor_info_view, this, true);
        initView(mView);
    }

    //删除好友并设置非好友状态
    private void DelFriendAndSetInsterestState()
    {
        // No anchor data means there is no uid to unfollow, so nothing is sent and no toast is
        // shown.
        if (null == mAnchorInfoInfoData) {
            return;
        }

        // Any uid of zero or below is rejected with a failure toast before a request is built.
        if (0 >= mAnchorInfoInfoData.mUid)
        {
            TGTToast.showToast(getResources().getString(R.string.live_setfriend_fail));
        }
        else
        {
            BaseNetScene netScene = new DeleteFriendScene(mAnchorInfoInfoData.mUid);
            netScene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errorType, String errorMsg, JSONObject jsonRespose, Object userData) {
                    // Success requires both codes to be zero. Any other pair takes the failure
                    // branch, which appends the server's errorMsg to the toast text.
                    if (errCode == 0 && errorType == 0) {
                        setInsterestState(false);

                        // reportFollowResult gets "1" as the first argument for an unfollow and
                        // "0" for a follow; the second argument is "1" on success and "0" on
                        // failure.
                        if (mContext instanceof NormalLiveActivity) {
                            ((NormalLiveActivity) mContext).reportFollowResult("1", "1");
                        }

                        // The success toast is posted to the UI thread through ThreadPool, as
                        // setInsterestState does for the button.
                        ThreadPool.runUITask(new Runnable() {
                            @Override
                            public void run() {
                                TGTToast.showToast(mContext.getString(R.string.follow_cancel));
                            }
                        });
                        // Other listeners learn that the anchor is no longer followed; the event
                        // carries no payload.
                        EventCenter.getInstance().postEvent(EventId.ON_NORMAL_LIVEROOM_ANCHOR_SET_UNINSTEREST, null);
                    } else {
                        TGTToast.showToast(getResources().getString(R.string.live_delfriend_fail_neterror) + errorMsg);

                        if (mContext instanceof NormalLiveActivity) {
                            ((NormalLiveActivity) mContext).reportFollowResult("1", "0");
                        }
                    }
                }
            });
            SceneCenter.getInstance().doScene(netScene);
        }
    }

    //增加好友并设置感兴趣状态
    private void addFriendAndSetInsterestState()
    {
        // As in the unfollow path, missing data ends the call silently.
        if (null == mAnchorInfoInfoData)
        {
            return;
        }

        // Only -1 and 0 are rejected here, so other negative uids still reach AddFriendScene; the
        // unfollow path instead rejects every value of zero or below.
        if (-1 == mAnchorInfoInfoData.mUid || 0 == mAnchorInfoInfoData.mUid)
        {
            TGTToast.showToast(getResources().getString(R.string.live_setfriend_fail));
        }
        else {
            // The uid is passed to AddFriendScene as a decimal string, for example 12345 becomes
            // "12345".
            BaseNetScene netScene = new AddFriendScene("" + mAnchorInfoInfoData.mUid, -1L);
            netScene.setCallback(new INetSceneCallback() {

                @Override
                public void onNetEnd(int errCode, int errorType, String errorMsg, JSONObject jsonRespose, Object userData) {
                    // On success the button switches to the followed label and selected state, and
                    // the follow event is posted.
                    if (errCode == 0 && errorType == 0) {
                        setInsterestState(true);

                        if (mContext instanceof NormalLiveActivity) {
                            ((NormalLiveActivity) mContext).reportFollowResult("0", "1");
                        }

                        ThreadPool.runUITask(new Runnable() {
                            @Override
                            public void run() {
                                TGTToast.showToast(mContext.getString(R.string.follow_team_success));
                            }
                        });
                        EventCenter.getInstance().postEvent(EventId.ON_NORMAL_LIVEROOM_ANCHOR_SET_INSTEREST, null);

                    } else {
                        TGTToast.showToast(getResources().getString(R.string.live_addfriend_fail_neterror) + errorMsg);


                        if (mContext instanceof NormalLiveActivity) {
                            ((NormalLiveActivity) mContext).reportFollowResult("0", "0");
                        }
                    }
                }
            });
            SceneCenter.getInstance().doScene(netScene);
        }
    }

    private void initView(View view)
    {
        super.onFinishInflate();
        anchorAvatar2 = (ComAvatarViewGroup)view.findViewById(R.id.avatar2);
        anchorSex = (ImageView)view.findViewById(R.id.anchor_sex_view);
        anchorFansNum = (TextView)view.findViewById(R.id.anchor_fanscount);//粉丝数量
        anchorName = (TextView)view.findViewById(R.id.anchor_nickname);//主播姓名
        authMark = (ImageView) view.findViewById(R.id.ic_auth_mark);


        pickupButton = (ImageView)view.findViewById(R.id.pick_up_button);//收起按钮
        // Collapsing hides this whole panel, not only the button, and then reports the click with
        // the avatar URL, or an empty string if there is none.
        pickupButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                setVisibility(GONE);

                // 数据上报
                Map<String, String> strParam = NormalLiveActivity.buildReportParams((null != mAnchorInfoInfoData && null != mAnchorInfoInfoData.mAvatarUrl) ?  mAnchorInfoInfoData.mAvatarUrl : "");

                DataReportManager.reportModuleLogData(109002, 200189,
                        2, 9, 33, strParam);
            }
        });

        followButton = (TextView)view.findViewById(R.id.follow_button);//关注按钮
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button's selected flag, which only setInsterestState changes, decides the
                // action: selected means followed, so a click unfollows. The report below is sent
                // right after the request is submitted, before its result is known.
                if (followButton.isSelected()) {
                    DelFriendAndSetInsterestState();

                    // 数据上报
                    Map<String, String> strParam = NormalLiveActivity.buildReportParams((null != mAnchorInfoInfoData && null != mAnchorInfoInfoData.mAvatarUrl) ?  mAnchorInfoInfoData.mAvatarUrl : "");
                    DataReportManager.reportModuleLogData(109002, 200188,
                            2, 9, 33, strParam);
                } else {
                    // When the button is not selected, a click starts a follow request, and a
                    // different module log entry is reported than for the unfollow branch.
                    addFriendAndSetInsterestState();

                    // 数据上报
                    Map<String, String> strParam = NormalLiveActivity.buildReportParams((null != mAnchorInfoInfoData && null != mAnchorInfoInfoData.mAvatarUrl) ?  mAnchorInfoInfoData.mAvatarUrl : "");

                    DataReportManager.reportModuleLogData(109002, 10901004,
                            2, 9, 1, strParam);
                }
            }
        });

        announcementFrame = view.findViewById(R.id.announcement_frame);
        announcementContent = (TextView)view.findViewById(R.id.announcement_content);

        anchorAvatar2.setCustomClickListener(new OnClickListener() {
            // The avatar opens the anchor's home page only when there is data with a positive uid;
            // otherwise the click is ignored and nothing is reported.
            @Override
            public void onClick(final View view) {
                //用户不存在则不响应
                if (mAnchorInfoInfoData == null || mAnchorInfoInfoData.mUid <= 0) return;

                // 数据上报
                Map<String, String> strParam = NormalLiveActivity.buildReportParams((null != mAnchorInfoInfoData && null != mAnchorInfoInfoData.mAvatarUrl) ?  mAnchorInfoInfoData.mAvatarUrl : "");
                DataReportManager.reportModuleLogData(109002, 200190,
                        2, 9, 33, strParam);
                HomePageActivity.startHomePageActivity(mContext, mAnchorInfoInfoData.mUid, 0L, "");
            }
        });
    }

    /**
     * Store the data before any click or updateAuthAnchorInfo call, because those read this field
     * and never receive it any other way.
     */
    public void setAnchorInfoInfoData(AnchorInfoInfoData value)
    {
        mAnchorInfoInfoData = value;
    }

    /**
     * The UI change is posted through ThreadPool.runUITask, so it is applied later, not within
     * this call. The text and the selected flag always change together, which keeps the follow
     * click handler consistent.
     */
    public void setInsterestState(final boolean bInsterest)
    {
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {

                if (bInsterest) {
                    followButton.setText(R.string.subscribe_success);
                    followButton.setSelected(true);
                } else {
                    followButton.setText(R.string.subscribe);
                    followButton.setSelected(false);
                }
            }
        });
    }

    /**
     * The requested visibility applies only to the collapse button.
     */
    public void setPickupButtonVisibility(final int visibility)
    {
        pickupButton.setVisibility(visibility);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) followButton.getLayoutParams();
        // goneRightMargin takes effect in ConstraintLayout when the view the follow button is
        // constrained to on the right is GONE. This call sets it to 40 pixels whatever visibility
        // is passed.
        params.goneRightMargin = 40;
        followButton.setLayoutParams(params);
    }

    /**
     * Fills the panel from a contact record: the verification mark is made visible first and then
     * passed to showVipView with the contact's avatar.
     */
    public void updateAuthAnchorInfo(AppContact appContact, boolean isFollow, int type)
    {
        authMark.setVisibility(VISIBLE);
        // 显示认证标志
        ComNickNameGroup.showVipView(mContext, authMark, "", appContact.f_avatar, false);
        // The follower count is turned into a string and inserted into the resource format
        // unchanged, for example 1200 becomes "1200".
        anchorFansNum.setText(mContext.getString(R.string.live_anchorinfo_fanscount, "" + appContact.f_followers));
        anchorAvatar2.setDefaultAvatarUrl(appContact.f_avatar);
        anchorAvatar2.setDefaultSex(appContact.f_sex);
        // The avatar view is refreshed with the user id as a string, after its default URL and sex
        // have been set.
        anchorAvatar2.updateView("" + appContact.f_userId);
        if(!TextUtils.isEmpty(appContact.f_nickname))
        {
            anchorName.setText(appContact.f_nickname);
        }
        else {
            anchorName.setText("");
        }
        // The announcement is shown only when type is 17 and the stored data has a non-empty
        // announcement. This path never hides the frame, so in other cases it keeps its previous
        // visibility.
        if (type == 17 && mAnchorInfoInfoData != null &&!TextUtils.isEmpty(mAnchorInfoInfoData.mRoomAnnouncement)) {
            announcementContent.setText(mAnchorInfoInfoData.mRoomAnnouncement);
            announcementFrame.setVisibility(VISIBLE);
        }
        setInsterestState(isFollow);

    }

    /**
     * A reduced version of the panel built from the anchor data alone. It hides the sex, fan
     * count, mark, follow and collapse views and keeps only the avatar, name and announcement.
     */
    public void updateAuthAnchorInfo(AnchorInfoInfoData infoInfoData)
    {
        if (infoInfoData == null) return;
        // With an empty avatar URL the avatar view is not touched, so it keeps whatever it showed
        // before.
        if(!TextUtils.isEmpty(infoInfoData.mAvatarUrl))
        {
            anchorAvatar2.setDefaultAvatarUrl(infoInfoData.mAvatarUrl);
            anchorAvatar2.setDefaultSex(infoInfoData.mSex);
            anchorAvatar2.updateView("" + infoInfoData.mLiveUserId);
        }
        if(!TextUtils.isEmpty(infoInfoData.mNickname))
        {
            anchorName.setText(infoInfoData.mNickname);
        }
        else {
            anchorName.setText("");
        }

        // The announcement text is set only when it is non-empty. Its final visibility is decided
        // again after the other views are hidden.
        if (TextUtils.isEmpty(infoInfoData.mRoomAnnouncement)) {
            announcementFrame.setVisibility(GONE);
        } else {
            announcementContent.setText(infoInfoData.mRoomAnnouncement);
        }

        // These views are hidden on every call, so showing them again requires the AppContact
        // overload or direct visibility calls.
        anchorSex.setVisibility(GONE);
        anchorFansNum.setVisibility(GONE);
        authMark.setVisibility(GONE);
        followButton.setVisibility(GONE);
        pickupButton.setVisibility(GONE);
        announcementFrame.setVisibility(TextUtils.isEmpty(infoInfoData.mRoomAnnouncement) ? GONE : VISIBLE);
    }
}

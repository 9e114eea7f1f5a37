/*
 * A text button that shows and toggles the signed-in user's follow relation with another user.
 * update stores the target ids and asks FollowManager for the relation. The answer drives
 * updateFollowStatus, which sets the text, the selected state and optional hiding, and only then
 * is the click listener installed. A click either unfollows, sends a follow-back invite, or
 * follows after an add-friend permission check. Each request goes through a scene whose callback
 * re-checks the bound user before refreshing. While attached, the view also listens for
 * relation-change events so the label follows changes made elsewhere.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.g4p.minepage.component.FriendReportHelper;
import com.tencent.gamehelper.base.foundationutil.SafeClickListener;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.FollowInfo;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.DeleteFriendScene;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;
import java.util.Map;

public class ComFollowView extends AppCompatTextView implements IEventHandler {

    /**
     * Target user. A value of 0 or less makes a click only show invalidUserTips, and a scene
     * result is applied only while this still equals the user the request was sent for.
     */
    private long userId;
    private long roleId;
    private long infoId;
    private int fromType;
    /**
     * Last relation passed to updateFollowStatus. A click reads it: 1 or 2 leads to unfollow or
     * invite, and any other value leads to follow.
     */
    private int relation;
    /**
     * Holds the relation-change event registration: created in initView, registered on attach,
     * cleared on detach.
     */
    private EventRegProxy mRegProxy;
    private boolean isRemindUnFollow = true;// 是否提醒取关
    private boolean isRemindBookTeamSchedule = false;// 是否提醒组队行程
    private boolean isShowBeFollowed = false;// 是否显示被关注
    private boolean isShowInterFollow = false;// 是否显示互相关注
    private boolean isShowFollowBackInvite = false; // 是否显示邀请回关的展示，默认不显示
    private boolean isShowFollowBackInviteSuc = true; // 是否显示邀请回关成功的toast，仅在isShowFollowBackInvite为true时有效；若自行处理成功时事件，可通过此参数控制是否显示tips
    private boolean isDisableUnFollow = false; //是否禁用 取关
    private boolean isHideAfterFollow = false;// 是否在关注之后隐藏控件
    /**
     * Setting this to null suppresses all follow feedback, because the scene callback checks for
     * null before calling it.
     */
    private IFollowResultHandler followResultHandler = defaultFollowResultHandler;// 关注结果回调，默认有一个toast提示
    private String invalidUserTips;
    private IClickReportHandler clickReportHandler;
    private IRemindReportHandler remindReportHandler;
    /**
     * While this is null, deleteFriend asks the scene for its built-in success toast instead.
     */
    private IUnfollowResultHandler unfollowResultHandler;// 取关结果回调，如果需要另外的取关逻辑，手动handler后会默认不会有toast提示
    private IFollowBackInviteReportHandler followBackInviteReportHandler;
    /**
     * Shared default handler: a success toast when both error codes are 0, otherwise the server's
     * errMsg.
     */
    private static final IFollowResultHandler defaultFollowResultHandler = (errCode, errType, errMsg) -> {
        if (errCode == 0 && errType == 0) {
            TGTToast.showToast(R.string.follow_team_success);
        } else {
            TGTToast.showToast(errMsg);
        }
    };

    /**
     * The action is chosen from the cached relation. Example: relation 2 with
     * isShowFollowBackInvite set sends an invite and never unfollows, even when unfollow is
     * disabled.
     */
    private final SafeClickListener followClickListener = new SafeClickListener() {
        @Override
        protected void onClicked(View v) {
            if (userId <= 0) {
                if (!TextUtils.isEmpty(invalidUserTips)) {
                    TGTToast.showToast(invalidUserTips);
                }
                return;
            }

            if (1 == relation ||
                    2 == relation) {
                if (2 == relation && isShowFollowBackInvite) {
                    handleFollowBackInvite();
                    return;
                }
                // This check comes after the invite branch, so disabling unfollow still lets
                // relation 2 send invites.
                if (isDisableUnFollow) {
                    return;
                }
                if (isRemindUnFollow) {
                    showRemindUnFollowDialog();
                } else {
                    // Without the reminder dialog there is no choice about special attention, so
                    // includeSpecial is false; the flag is still looked up for the result handler
                    // and the report.
                    long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
                    boolean isAppSpecialAttention = AppFriendShipManager.getInstance().isAppSpecialAttention(userId, myselfUserId);
                    deleteFriend(isAppSpecialAttention, false);
                }
            } else {
                // 添加好友的权限
                if (!LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND", true)) {
                    return;
                }
                // With the reminder on, following waits for the dialog and uses its answer as the
                // schedule-booking flag; otherwise it follows at once without booking.
                if (isRemindBookTeamSchedule) {
                    DialogUtil.showBookTeamScheduleReminder(getContext(), bookTeamSchedule -> addFriend(bookTeamSchedule));
                } else {
                    addFriend(false);
                }
            }
        }
    };

    public ComFollowView(Context context) {
        this(context, null);
    }

    public ComFollowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ComFollowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mRegProxy = new EventRegProxy();
    }

    /**
     * Valid means a positive id that is not the signed-in user. This is used for the attach
     * refresh and for hide-after-follow, while the click handler only checks for a positive id.
     */
    private boolean isValidUserId() {
        return userId > 0 && userId != AccountMgr.getInstance().getMyselfUserId();
    }

    /**
     * Label for the not-followed state; setFollowText keeps the previous label when given null or
     * empty text.
     */
    private String followText = "关注";

    public void setFollowText(String text) {
        if (!TextUtils.isEmpty(text)) {
            followText = text;
        }
    }

    public void setFollowResultHandler(IFollowResultHandler followResultHandler) {
        this.followResultHandler = followResultHandler;
    }

    public void setShowInterFollow (boolean isShow) {
        this.isShowInterFollow = isShow;
    }
    /**
     *  设置是否显示 邀请回关的按钮，以及其状态改变
     */
    public void setShowFollowBackInvite (boolean isShow) {
        this.isShowFollowBackInvite = isShow;
    }

    public void setShowFollowBackInviteSuc(boolean isShow) {
        this.isShowFollowBackInviteSuc = isShow;
    }

    public void setDisableUnFollow (boolean isDisableUnFollow) {
        this.isDisableUnFollow = isDisableUnFollow;
    }
    /**
     * 是否显示被关注（对方关注自己）
     */
    public void setShowBeFollowed(boolean isShowBeFollowed) {
        this.isShowBeFollowed = isShowBeFollowed;
    }

    public void setInvalidUserTips(String invalidUserTips) {
        this.invalidUserTips = invalidUserTips;
    }

    public void setHideAfterFollow(boolean hideAfterFollow) {
        isHideAfterFollow = hideAfterFollow;
    }

    public void setRemindUnFollow(boolean remindUnFollow) {
        isRemindUnFollow = remindUnFollow;
    }

    public void setRemindBookTeamSchedule(boolean remindBookTeamSchedule) {
        isRemindBookTeamSchedule = remindBookTeamSchedule;
    }

    public void setUnfollowResultHandler(IUnfollowResultHandler unfollowResultHandler) {
        this.unfollowResultHandler = unfollowResultHandler;
    }

    public void setClickReportHandler(IClickReportHandler clickReportHandler){
        this.clickReportHandler = clickReportHandler;
    }
    public void setRemindReportHandler(IRemindReportHandler remindReportHandler){
        this.remindReportHandler = remindReportHandler;
    }
    public void setFollowBackInviteReportHandler(IFollowBackInviteReportHandler followBackInviteReportHandler) {
        this.followBackInviteReportHandler = followBackInviteReportHandler;
    }

    public void update(long userId) {
        update(userId, 0);
    }

    public void update(long userId, long roleId) {
        update(userId, roleId, 0, 0);
    }

    /**
     * All four fields are overwritten before the lookup, so addFriend uses the fromType and infoId
     * given here; the shorter overloads pass 0 for the missing ones.
     */
    public void update(long userId, long roleId, int fromType, long infoId) {
        this.userId = userId;
        this.roleId = roleId;
        this.fromType = fromType;
        this.infoId = infoId;
        // The callback compares against the userId argument, not the field, so a reply for another
        // account is ignored. The click listener is set only here, so a new view has no click
        // action until the first matching relation arrives.
        FollowManager.getInstance().getRelation(userId, (accountId, relation) -> {
            if (userId == accountId) {
                updateFollowStatus(relation);
                setOnClickListener(followClickListener);
            }
        });
    }

    /**
     * Sends the add-friend scene tagged with the current userId, then reports the click at once
     * with an empty map, without waiting for the result.
     */
    private void addFriend(boolean bookTeamSchedule) {
        final AddFriendScene scene = new AddFriendScene(String.valueOf(userId), fromType, infoId);
        scene.setBookTeamSchedule(bookTeamSchedule);
        scene.setObject(userId);
        scene.setCallback((errCode, errType, errMsg, sceneObject, extra) -> {
            // Once the hosting activity is destroyed, the result is dropped so no UI is touched.
            if (ViewUtil.isDestroy(Util.getActivityFromView(ComFollowView.this))) {
                return;
            }
            // If update has since rebound the view to another user, the result is ignored, and the
            // result handler is skipped too.
            if (userId != (long) scene.getObject()) {
                return;
            }
            if (errCode == 0 && errType == 0) {
                // The status is re-read from FollowManager rather than assumed, so the label
                // matches whatever relation the manager now holds.
                updateFollowStatus(FollowManager.getInstance().getRelation(userId));
            }
            if (followResultHandler != null) {
                followResultHandler.onResult(errCode, errType, errMsg);
            }
        });
        SceneCenter.getInstance().doScene(scene);
        if (clickReportHandler != null) {
            Map<String, String> params = new HashMap<>();
            clickReportHandler.onReport(true,params);
        }
    }

    /**
     * Mirrors addFriend for unfollowing. isAppSpecialAttention and includeSpecial reach the result
     * handler and the report map from FriendReportHelper unchanged.
     */
    private void deleteFriend(boolean isAppSpecialAttention, boolean includeSpecial) {
        final DeleteFriendScene scene = new DeleteFriendScene(userId);
        scene.setIncludeSpecial(includeSpecial);
        scene.setObject(userId);
        if (unfollowResultHandler == null) {// 没有自定义handler，提供默认取关成功提示
            scene.showToast();
        }
        scene.setCallback((errCode, errType, errMsg, sceneObject, extra) -> {
            if (ViewUtil.isDestroy(Util.getActivityFromView(ComFollowView.this))) {
                return;
            }
            if (userId != (long) scene.getObject()) {
                return;
            }
            if (errCode == 0 && errType == 0) {
                updateFollowStatus(FollowManager.getInstance().getRelation(userId));
            }
            if (unfollowResultHandler != null) {
                unfollowResultHandler.onResult(errCode, errType, errMsg, isAppSpecialAttention, includeSpecial);
            }
        });
        SceneCenter.getInstance().doScene(scene);
        if (clickReportHandler != null){
            Map<String, String> params = FriendReportHelper.createReportMap(userId,isAppSpecialAttention,includeSpecial);
            clickReportHandler.onReport(false,params);
        }
    }

    /**
     * 邀请回关处理
     */
    private void handleFollowBackInvite() {
        // Success shows a toast only when isShowFollowBackInviteSuc is set, and an error always
        // shows errMsg. The report below fires immediately, whatever the outcome.
        FollowManager.getInstance().sendFollowBackInvite(userId, roleId, (errCode, errMsg) -> {
            if (errCode == 0) {
                if (isShowFollowBackInviteSuc) {
                    TGTToast.showToast("已邀请对方关注你");
                }
            } else {
                TGTToast.showToast(errMsg);
            }
        });
        if (followBackInviteReportHandler != null) {
            followBackInviteReportHandler.onReport(userId);
        }
    }

    /**
     * The dialog's two choices are passed straight to deleteFriend. The remind report fires as
     * soon as the dialog is requested, independent of the user's answer.
     */
    private void showRemindUnFollowDialog() {
        DialogUtil.showDeleteFriendReminder(getContext(), userId, (isAppSpecialAttention, includeSpecial) -> {
            deleteFriend(isAppSpecialAttention, includeSpecial);
        });
        if (remindReportHandler != null) {
            remindReportHandler.onReport();
        }
    }

    /**
     * Maps a relation code to a label and selected state. Relation 1 gives 已关注 unless
     * isShowBeFollowed or isShowInterFollow is set, which gives 互相关注. Relation 2 gives 邀回关 when
     * invites are on, otherwise 已关注. Relation 3 with isShowBeFollowed gives 回关, and any other code
     * gives followText.
     */
    private void updateFollowStatus(int relation) {
        if (2 == relation
                || 1 == relation) {
            if (isShowFollowBackInvite && 2 == relation) { // “邀回关”优先级最高
                setText("邀回关");
                setSelected(false);
            } else if (!isShowBeFollowed && !isShowInterFollow || relation != 1){
                setText("已关注");
                setSelected(true);
            } else {
                setText("互相关注");
                setSelected(true);
            }
        } else {
            // 显示"回关"
            setText(isShowBeFollowed && relation == 3 ? "回关" : followText);
            setSelected(false);
        }
        // 记录当前关系
        this.relation = relation;
        // 设置关注后隐藏控件
        if (isHideAfterFollow && isValidUserId()) {
            // Hides the view once followed: relation 1, or relation 2 when no invite is offered.
            // Relation 2 with invites stays visible so the invite button remains; all of this
            // applies only to a valid, non-self user.
            setVisibility(relation == 1
                    || (relation == 2 && !isShowFollowBackInvite) ? GONE : VISIBLE);
        }
    }

    @Override
    public void eventProc(EventId id, Object param) {
        if (id == EventId.ON_USER_RELATION_CHANGE) {
            // The update is posted to the UI thread and applied only when the event's user matches
            // the bound one.
            MainLooper.runOnUiThread(() -> {
                if (param instanceof FollowInfo) {
                    FollowInfo followInfo = (FollowInfo) param;
                    if (followInfo.userId == userId) {
                        updateFollowStatus(followInfo.relation);
                    }
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mRegProxy.reg(EventId.ON_USER_RELATION_CHANGE, this);
        // Detach clears every registration, so it is redone on each attach. The re-query then
        // picks up any relation change made while the view was detached.
        if (isValidUserId()) {
            // 重新设置一遍
            update(userId, roleId, fromType, infoId);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops all event registrations so a detached view no longer receives relation changes.
        mRegProxy.unRegAll();
    }

    /**
     * Receives follow results; the callbacks above treat errCode and errType both 0 as success.
     */
    public interface IFollowResultHandler {
        void onResult(int errCode, int errType, String errMsg);
    }

    /**
     * Besides the error codes, it receives the special-attention choices that the unfollow used.
     */
    public interface IUnfollowResultHandler {
        void onResult(int errCode, int errType, String errMsg, boolean isAppSpecialAttention, boolean includeSpecial);
    }

    /**
     * 点击事件上报
     * 注意：区分上报的是关注还是取关动作
     */
    public interface IClickReportHandler {
        void onReport(boolean isFollow, Map<String, String> params);
    }

    /**
     * 取关提醒展示上报
     */
    public interface IRemindReportHandler {
        void onReport();
    }

    /**
     * 回关邀请的上报
     */
    public interface IFollowBackInviteReportHandler {
        void onReport(long userId);
    }
}

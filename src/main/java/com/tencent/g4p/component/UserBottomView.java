/*
 * Shows the action bar at the bottom of a viewed user's profile. It picks which of five buttons
 * (follow, add game friend, message, unblock, share) to show and turns taps on them into
 * EventCenter events and report calls. setRoleId and setVest only store values, so they must be
 * called before bindUser, which reads them together with account, blacklist, role-card and follow
 * data. While it is registered on the default EventBus, scroll events slide the bar down out of
 * view or back up. onResult sets the hidden flag, which stops bindUser, the scroll handler and
 * both slide paths from showing the bar.
 */
package com.tencent.g4p.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.common.ImageTextView;
import com.tencent.g4p.minepage.blackstate.ResultCallback;
import com.tencent.g4p.minepage.component.FriendReportHelper;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.eventbus.MineViewScrollEvent;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.social.core.callback.SocialShareCallback;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.viewmodelstore.RoleCardModel;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.tlog.b;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives its own button clicks through OnClickListener and the hidden decision through
 * ResultCallback.onResult.
 */
public class UserBottomView extends LinearLayout implements View.OnClickListener,ResultCallback
{
    private ImageTextView addFriendBtn;
    private ImageTextView addGameFriendBtn;
    private ImageTextView sendMsgBtn;
    private ImageTextView delBlacklistBtn;
    private ImageTextView shareAppBtn;
    private long userId;
    private long roleId;
    /**
     * When true, bindUser hides the follow and game-friend buttons and shows share, and message
     * depends on game-friend status.
     */
    private boolean vest = false;
    /**
     * Copied from the cached contact in bindUser and passed into every user report, so reports
     * sent before any binding carry false.
     */
    private boolean isFans = false;
    /**
     * hidden comes only from onResult; isSelf is set by bindUser when the bound user is the
     * logged-in account.
     */
    private boolean hidden = false, isSelf = false;
    /**
     * Static, so one flag is shared by every instance; it blocks a second slide-down from starting
     * while one is in progress.
     */
    private static boolean isAnimating;

    public UserBottomView(Context context)
    {
        this(context, null);
    }

    public UserBottomView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * The layout from getLayoutId is inflated and attached to this view before initViews runs, so
     * that layout must contain all five button ids or initViews fails on a null view.
     */
    public UserBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initViews();
    }

    private void initViews()
    {
        addFriendBtn = (ImageTextView) findViewById(R.id.add_friend_btn);
        addGameFriendBtn = (ImageTextView) findViewById(R.id.add_game_friend_btn);
        sendMsgBtn = (ImageTextView) findViewById(R.id.send_msg_btn);
        delBlacklistBtn = (ImageTextView) findViewById(R.id.del_blacklist_btn);
        shareAppBtn = (ImageTextView) findViewById(R.id.share_app_btn);
        addFriendBtn.setOnClickListener(this);
        addGameFriendBtn.setOnClickListener(this);
        sendMsgBtn.setOnClickListener(this);
        delBlacklistBtn.setOnClickListener(this);
        shareAppBtn.setOnClickListener(this);
    }

    public int getLayoutId()
    {
        return R.layout.home_bottom_layout;
    }

    /**
     * Must be paired with unregisterEventBus; the bar reacts to scroll events only between the two
     * calls.
     */
    public void registerEventBus()
    {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus()
    {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Recomputes every button's visibility and the follow button's look from current manager data;
     * calling it again for the same user refreshes the bar.
     */
    public void bindUser(long userId)
    {
        // Returns before userId is stored, so a hidden bar keeps whatever user id it had before.
        if (hidden)
        {
            setVisibility(GONE);
            return;
        }
        this.userId = userId;
        // All buttons start hidden so that a rebind never leaves a button from the previous user
        // showing.
        addFriendBtn.setVisibility(GONE);
        addGameFriendBtn.setVisibility(GONE);
        sendMsgBtn.setVisibility(GONE);
        delBlacklistBtn.setVisibility(GONE);
        shareAppBtn.setVisibility(GONE);

        long accountId = AccountMgr.getInstance().getMyselfUserId();
        // Own profile: the whole bar is hidden and isSelf is recorded, which onResult and
        // slideToDown check later.
        if (accountId == this.userId)
        {
            setVisibility(GONE);
            isSelf = true;
            return;
        }

        isSelf = false;
        setVisibility(VISIBLE);
        AppContact contact = AppContactManager.getInstance().getAppContact(this.userId);
        //黑名单
        boolean blackList = false;
        // Ids of zero or below skip the lookup and count as not blacklisted.
        if (this.userId > 0)
        {
            blackList = AppFriendShipManager.getInstance().isAppBlacklist(this.userId, accountId);
        }

        boolean bAddFriend = false;
        // A roleId of 0 means no role card is consulted and the game-friend button stays hidden.
        // For example, jsonData {"roleCard":{"canAddGf":true}} gives true, and a missing roleCard
        // object or key gives false.
        if (roleId != 0)
        {
            RoleCard card = RoleCardModel.Companion.get().getRoleCardByRoleId(roleId);
            if (card != null)
            {
                try
                {
                    JSONObject json = new JSONObject(card.f_jsonData);
                    JSONObject jsonObject = json.optJSONObject("roleCard");
                    if (jsonObject != null)
                    {
                        bAddFriend = jsonObject.optBoolean("canAddGf", false);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
            }
        }

        addFriendBtn.setVisibility(!vest && !blackList ? VISIBLE : GONE);
        // Styling is applied only when the contact is cached; otherwise the button keeps its
        // layout look.
        if (addFriendBtn.getVisibility() == VISIBLE && contact != null)
        {
            isFans = contact.f_isFans;
            Drawable drawable = null;
            boolean follow = FollowManager.getInstance().isFollow(contact.f_userId);
            // Follow state is read from FollowManager by the contact's id. Not following gives the
            // orange style, and the label differs when the contact is already a fan.
            if (!follow)
            {
                addFriendBtn.setBackgroundResource(R.drawable.mine_bottom_orange_bg);
                addFriendBtn.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
                if (contact.f_isFans)
                {
                    addFriendBtn.setText("回关");
                }
                else
                {
                    addFriendBtn.setText("关注");
                }
                drawable = getContext().getResources().getDrawable(R.drawable.cg_icon_adduser_fill_light);
            }
            else
            {
                addFriendBtn.setBackgroundResource(R.drawable.mine_bottom_gray_bg);
                if (contact.f_isFans)
                {
                    drawable = getContext().getResources().getDrawable(R.drawable.cg_icon_mutual_deiabled);
                    addFriendBtn.setText("互相关注");
                }
                else
                {
                    addFriendBtn.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
                    drawable = getContext().getResources().getDrawable(R.drawable.cg_icon_singlecheck_disabled);
                    addFriendBtn.setText("已关注");
                }
            }
            if (drawable != null)
            {
                // setCompoundDrawables draws using the drawable's bounds, so a 16dp square is set
                // first; without bounds the icon would not appear.
                drawable.setBounds(0, 0, DeviceUtils.dp2px(getContext(), 16),DeviceUtils.dp2px(this.getContext(), 16));
                addFriendBtn.setCompoundDrawables(drawable, null, null, null);
            }
        }
        // The game-friend button needs all three conditions: not vest, canAddGf true, and not
        // blacklisted.
        addGameFriendBtn.setVisibility(!vest && bAddFriend && !blackList ? VISIBLE : GONE);
        // Message and unblock are mutually exclusive, both keyed on the blacklist state.
        sendMsgBtn.setVisibility(!blackList ? VISIBLE : GONE);
        delBlacklistBtn.setVisibility(blackList ? VISIBLE : GONE);
        // For a vest user who is not blacklisted, share is shown and the message visibility set
        // just above is overridden by game-friend status.
        if (!blackList && vest)
        {
            shareAppBtn.setVisibility(VISIBLE);
            // This local shadows the field: the friend list comes from the current account role,
            // and the loop compares entries against the bound this.roleId.
            long roleId = AccountMgr.getInstance().getCurrentRoleId();
            List<RoleFriendShip> list = RoleFriendShipManager.getInstance().getGameFriendShipList(roleId);
            boolean isGameFriend = false;
            for (RoleFriendShip r : list)
            {
                // The f_roleId > 0 check means an entry with role id 0 never matches, even when
                // the bound roleId is 0.
                if (r.f_roleId > 0 && r.f_roleId == this.roleId)
                {
                    isGameFriend = true;
                    break;
                }
            }
            if (isGameFriend)
            {
                sendMsgBtn.setVisibility(VISIBLE);
            }
            else
            {
                sendMsgBtn.setVisibility(GONE);
            }
        }
        else
        {
            shareAppBtn.setVisibility(GONE);
        }
    }

    /**
     * The report call below fires when the dialog opens. The callback fires after the user's
     * choice and broadcasts the bound id with the delFriend flag before reporting the outcome.
     */
    private void showDeleteFriendDialog()
    {
        DialogUtil.showDeleteFriendReminder(getContext(), userId, (succ, delFriend) ->
        {
            EventCenter.getInstance().nofityEvent(EventId.ON_MINEPAGE_DELFRIEND, UserBottomView.this.userId, delFriend);
            DataReportManager.reportModuleLogData(105001, 200073, 2, 5, 24, FriendReportHelper.buildDeleteResultParam(userId, succ, delFriend), FriendReportHelper.buildUserParam(vest,userId,isFans));
        });
        DataReportManager.reportModuleLogData(105001, 300004, 3, 5, 25, null, FriendReportHelper.buildUserParam(vest,userId,isFans));
    }

    @Override
    public void onClick(View v)
    {
        // Most buttons only post an EventCenter event and leave the action to whoever listens;
        // only unblock passes the user id as the event payload.
        switch (v.getId())
        {
            case R.id.add_friend_btn:
            {
                // Decided by live FollowManager state at click time, not by the label bindUser
                // set; following opens the delete dialog and not following posts the add event.
                if (FollowManager.getInstance().isFollow(userId))
                {
                    //删除好友
                    showDeleteFriendDialog();
                    DataReportManager.reportModuleLogData(105001, 200071, 2, 5, 22, null, FriendReportHelper.buildUserParam(vest,userId,isFans));
                }
                else
                {
                    //添加好友
                    EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_ADDFRIEND, null);
                    DataReportManager.reportModuleLogData(105001, 200070, 2, 5, 22, null, FriendReportHelper.buildUserParam(vest,userId,isFans));
                }
                break;
            }
            case R.id.add_game_friend_btn:
            {
                EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_ADDGAMEFRIEND, null);
                break;
            }
            case R.id.send_msg_btn:
            {
                EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_SENDMSG, null);
                DataReportManager.reportModuleLogData(105001, 200074, 2, 5, 22, null, FriendReportHelper.buildUserParam(vest,userId,isFans));
                break;
            }
            case R.id.del_blacklist_btn:
            {
                EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_DELBLACKLIST, this.userId);
                break;
            }
            case R.id.share_app_btn:
            {
                // The share text and link come from string resources; the summary is formatted
                // with the app name, and the link is formatted with a fixed number and the install
                // channel.
                String title = GameTools.getInstance().getContext().getString(R.string.app_name);
                String summery = GameTools.getInstance().getContext().getString(R.string.share_summery, title);
                String channelID = GameTools.getInstance().getChannel();
                String url = GameTools.getInstance().getContext().getString(R.string.share_link_url, 20004, channelID);
                Bundle bundle = new Bundle();
                // The bundle flag and the four share types travel with the ShareUrlInfo to
                // ShareDialogV2.
                bundle.putBoolean("isQRCodeShare", true);
                ShareDialogV2 dialog = new ShareDialogV2(Util.getActivityFromView(this));
                dialog.setShareInfo(new ShareUrlInfo().setTitle(title).setSummary(summery).setTargetUrl(url).setBundle(bundle).setRoleId(-1).setSupportShareTypes(new int[]{1, 2, 3, 4}), new SocialShareCallback()
                {
                    @Override
                    public void shareSuccess(int platform, BaseShareInfo baseShareInfo)
                    {
                        // Runs only when a share completes; opening the dialog is reported
                        // separately after show().
                        DataReportManager.reportModuleLogData(105001, 20080, 2, 5, 22, FriendReportHelper.buildShareParam(vest,userId));
                    }

                });
                dialog.show();
                DataReportManager.reportModuleLogData(105001, 200079, 2, 5, 22, null, FriendReportHelper.buildShareParam(vest,userId));
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMineViewScrollEvent(MineViewScrollEvent msg)
    {
        // Scrolling is ignored on the user's own profile and while hidden, so the bar never
        // reappears there.
        if (AccountMgr.getInstance().getMyselfUserId() == userId || hidden)
        {
            return;
        }
        slide(msg.isScroll);
    }

    /**
     * Scrolling hides the bar with a downward slide, and stopping shows it with an upward slide;
     * both also post a 300ms UI task that sets the final state.
     */
    private void slide(boolean scroll)
    {
        if (hidden)
        {
            return;
        }

        if (scroll)
        {
            // Slide-down starts only from a visible bar with no slide-down running. Both the
            // animation end and the delayed task set GONE, so the bar ends hidden whichever runs
            // first.
            if (getVisibility() == VISIBLE && !isAnimating)
            {
                isAnimating = true;
                slideToDown(this);
                ThreadPool.runUITask(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setVisibility(GONE);
                        // Disabling the view in the delayed task keeps the hidden bar from acting
                        // as enabled until a slide-up re-enables it.
                        setEnabled(false);
                        requestLayout();
                        postInvalidate();
                    }
                }, 300);
            }
        }
        else
        {
            // Visibility and enabled state are restored before the animation starts so the
            // slide-up is drawn; this branch has no isAnimating gate.
            setVisibility(VISIBLE);
            setEnabled(true);
            slideToUp(this);
            ThreadPool.runUITask(new Runnable()
            {
                @Override
                public void run()
                {
                    setVisibility(VISIBLE);
                    requestLayout();
                    postInvalidate();
                }
            }, 300);
        }
    }

    private void slideToDown(View view)
    {
        b.d("tamsin", "slideToDown");
        // Own-profile and hidden bars return here without animating.
        if (hidden || isSelf)
        {
            return;
        }
        // Moves the Y offset from 0 to 1.0 of the view's own height, sliding it down by exactly
        // its height; fill-after holds that position until clearAnimation in onAnimationEnd.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(300L);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                setVisibility(GONE);
                clearAnimation();
                requestLayout();
                postInvalidate();
                // Clearing the shared flag here lets the next scroll event start another
                // slide-down.
                isAnimating = false;
                b.d("tamsin", "slideToDown finish");
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
    }

    private void slideToUp(View view)
    {
        b.d("tamsin", "slideToUp finish");
        // Starts one full height below and ends in place, the reverse of slideToDown.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300L);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        view.startAnimation(animation);
        // Cleared as soon as the slide-up starts, since slide never checks the flag on that path.
        isAnimating = false;
    }

    /**
     * Swaps in the loading icon and animates its level across the full 0 to 10000 Drawable range
     * with the default ObjectAnimator duration; nothing happens when the follow button is hidden.
     */
    public void showAddFriendLoading()
    {
        if (addFriendBtn.getVisibility() == VISIBLE)
        {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.mine_addfriend_loading);
            drawable.setBounds(0, 0, DeviceUtils.dp2px(getContext(), 16),DeviceUtils.dp2px(this.getContext(), 16));
            addFriendBtn.setCompoundDrawables(drawable, null, null, null);
            ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "level", new int[]{0, 10000});
            animator.start();
        }
    }

    /**
     * Puts back the not-following icon at the same 16dp size; text and background are left as they
     * were.
     */
    public void setAddFriendNormalIcon()
    {
        if (addFriendBtn.getVisibility() == VISIBLE)
        {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.cg_icon_adduser_fill_light);
            drawable.setBounds(0, 0, DeviceUtils.dp2px(getContext(), 16),DeviceUtils.dp2px(this.getContext(), 16));
            addFriendBtn.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * The bar stays hidden on the user's own profile even when result is false; buttons are not
     * rebound, so bindUser must run again to update them.
     */
    @Override
    public void onResult(boolean result)
    {
        hidden = result;
        if (hidden || isSelf)
        {
            setVisibility(GONE);
        }
        else
        {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Stored only; it takes effect on the next bindUser, in the role-card lookup and the
     * game-friend match.
     */
    public void setRoleId(long roleId)
    {
        this.roleId = roleId;
    }

    /**
     * Like setRoleId, it affects only the next bindUser and the reports sent after it.
     */
    public void setVest(boolean vest)
    {
        this.vest = vest;
    }
}

/*
 * Renders a vote section of a feed or comment and handles taps on its options, handing data,
 * network actions and navigation to an AbstractVoteDelegate chosen in the constructor. Hosts call
 * initView first, which stores the activity and binds the delegate to this view, then updateView
 * with a data object. The delegate decides whether the data changed and holds the current
 * VoteInfo, which subclasses draw in updateView(VoteInfo). Clicks go through onOptionClick:
 * single-choice votes are sent at once, while multi-choice taps only toggle local selection. Vote
 * results come back through callbacks to the overridable onUpdate hooks.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.ui.moment.model.VoteOption;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.ui.moment2.AbstractVoteDelegate;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.FeedVoteDelegate;
import com.tencent.gamehelper.ui.moment2.InfoVoteDelegate;
import com.tencent.gamehelper.ui.moment2.util.VoteUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashSet;
import java.util.Set;

public abstract class VoteBaseView extends SectionView {
    /**
     * Durations in seconds, matching the second-based remaining time computed in getVoteNoteStr.
     */
    public static final int ONE_MINUTE = 60;
    public static final int ONE_HOUR = 3600;
    public static final int ONE_DAY = 86400;

    public static final int ANIM_TIME = 300;

    /**
     * Compared against VoteInfo.optionType to choose between immediate voting and local toggling.
     */
    public final static int OPTION_SINGLE = 1;
    public final static int OPTION_MULTI = 2;

    protected Context context;
    /**
     * Chosen once in the constructor from pageType and never reassigned; every data and vote call
     * goes through it.
     */
    private final AbstractVoteDelegate mDelegate;

    /**
     * Picks between the "_dark"/white-alpha resources and the plain/black-alpha ones in the style
     * getters below.
     */
    public boolean isColumn() {
        return mDelegate.isColumn();
    }

    public Drawable getProgressDrawable(boolean vote) {

        if (isColumn()) {
            if (vote) {
                return getResources().getDrawable(R.drawable.progress_feed_vote_highlight_dark);
            } else {
                return getResources().getDrawable(R.drawable.progress_feed_vote_normal_dark);
            }
        } else {
            if (vote) {
                return getResources().getDrawable(R.drawable.progress_feed_vote_highlight);
            } else {
                return getResources().getDrawable(R.drawable.progress_feed_vote_normal);
            }
        }
    }

    public int getFrameDrawableResource(boolean vote) {
        if (isColumn()) {
            if (vote) {
                return R.drawable.feed_vote_item_hightlight_dark_bg;
            }
            return R.drawable.feed_vote_item_normal_dark_bg;
        } else {
            if (vote) {
                return R.drawable.feed_vote_item_hightlight_bg;
            }
            return R.drawable.feed_vote_item_normal_bg;
        }

    }

    /**
     * The checked icon is the same in both styles; only the unchecked icon depends on isColumn.
     */
    public Drawable getCheckDrawable(boolean check) {
        if (check) {
            return getResources().getDrawable(R.drawable.cg_icon_singlecheck_light);
        } else {
            if (isColumn()) {
                return getResources().getDrawable(R.drawable.cg_icon_singlecheck_dark);
            }
            return getResources().getDrawable(R.drawable.cg_icon_singlecheck_disabled);
        }
    }

    public int getModeTextColor(boolean vote) {
        if (isColumn()) {
            if (vote) {
                return getResources().getColor(R.color.White_A85);
            } else {
                return getResources().getColor(R.color.White_A45);
            }
        }
        if (vote) {
            return getResources().getColor(R.color.Black_A85);
        } else {
            return getResources().getColor(R.color.Black_A45);
        }
    }

    public int getSelectedTextColor() {
        if (isColumn()) {
            return getResources().getColor(R.color.CgBrand_600);
        }
        return getResources().getColor(R.color.CgOrange_600);
    }

    public int getButtonBgResource() {
        if (isColumn()) {
            return R.drawable.radius2_white_a4_bg;
        }
        return R.drawable.radius2_black_a4_bg;
    }

    public int getButtonTextColor() {
        if (isColumn()) {
            return getResources().getColor(R.color.White_A30);
        }
        return getResources().getColor(R.color.Black_A25);
    }

    public int getMultiItemBgResource() {
        if (isColumn()) {
            return R.drawable.radius2_white_a20_bg;
        }
        return R.drawable.radius2_white_bg;
    }


    /**
     * Called from this class's constructor, so a subclass's own fields are not yet initialized
     * when it runs; mDelegate is already set, so style getters work here.
     */
    abstract void intView(Context context);

    /**
     * Measured width, filled in lazily by the first updateView; 0 means not yet measured.
     */
    private int width;
    protected int pageType;

    protected boolean isCommentVote;

    public VoteBaseView(Context context, boolean showVoteNumOrRatio, boolean isCommentVote, int pageType) {
        super(context);
        this.pageType = pageType;
        // pageType 2 selects InfoVoteDelegate, which ignores showVoteNumOrRatio and isCommentVote;
        // any other value gets a FeedVoteDelegate.
        if (pageType == 2) {
            mDelegate = new InfoVoteDelegate();
        } else {
            mDelegate = new FeedVoteDelegate(showVoteNumOrRatio, isCommentVote);
        }
        this.isCommentVote = isCommentVote;
        this.context = context;
        intView(context);
    }

    private void setData(Object obj) {
        mDelegate.setData(obj);
    }

    private boolean isNeedUpdate(Object dataObj) {
        return mDelegate.isNeedUpdate(dataObj);
    }

    abstract void updateView(VoteInfo voteInfo);

    protected OnVoteListener mVoteListener;

    public void setOnVoteListener(OnVoteListener listener) {
        mVoteListener = listener;
    }

    /**
     * The right button cancels the user's current vote through the delegate and then closes the
     * dialog; the left button only closes it.
     */
    private void showReVoteDialog() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setRightButtonText("确定");
        dialog.setLeftButtonText("取消");
        dialog.setContent("确定取消投票吗？");
        dialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelVote();
                dialog.dismiss();
            }
        });
        // Needs mActivity, set in initView, to be a FragmentActivity, or the cast throws.
        dialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "reVote");
    }


    /**
     * Order matters: a missing VoteInfo stops everything, a detail-page redirect wins before the
     * expiry check, and an expired vote ignores taps.
     */
    protected void onOptionClick(int index) {
        VoteInfo voteInfo = mDelegate.getVoteInfo();
        if (voteInfo == null) {
            return;
        }
        if (mDelegate.isGoToDetailPage()) {
            gotoDetailPage();
            return;
        }
        if (VoteUtil.isVoteExpire(voteInfo)) {
            return;
        }
        // A tap on an already voted poll offers to cancel the vote rather than changing it.
        if (voteInfo.isVoted) {
            showReVoteDialog();
        } else {
            if (voteInfo.optionType == OPTION_SINGLE) {
                Set<Integer> set = new HashSet<>();
                set.add(index);
                // Single choice sends a one-element set straight away, e.g. tapping option 2 votes
                // {2}.
                doVote(set);
            } else if (voteInfo.optionType == OPTION_MULTI) {
                VoteOption voteOption = voteInfo.options.get(index);
                if (voteOption.isUserOption) {
                    unselectOption(index);
                } else {
                    selectOption(index);
                }
            }
        }

    }

    public String getVoteTitle(VoteInfo voteInfo) {
        StringBuilder builder = new StringBuilder();
        // Any optionType other than OPTION_SINGLE gets the multi-choice tag.
        String optionType = voteInfo.optionType == OPTION_SINGLE ? "[单选]" : "[多选]";
        builder.append(optionType);
        builder.append(" ");
        builder.append(voteInfo.title);
        return builder.toString();
    }

    public void gotoDetailPage() {
        mDelegate.gotoDetailPage();
    }

    @SuppressLint("DefaultLocale")
    private void selectOption(int index) {
        VoteInfo voteInfo = mDelegate.getVoteInfo();
        if (voteInfo == null) {
            return;
        }
        if (voteInfo.userVoteOption == null) {
            voteInfo.userVoteOption = new HashSet<>();
        }
        // The cap is checked before adding: with maxChooseNum 3 and three options already chosen,
        // a fourth tap shows a toast and changes nothing.
        if (voteInfo.userVoteOption.size() >= voteInfo.maxChooseNum) {
            TGTToast.showToast(String.format("最多投%d项", voteInfo.maxChooseNum));
            return;
        } else {
            // The index goes into userVoteOption first, then the option's flag and count are
            // raised only if it was not already marked, so a repeated tap cannot double-count.
            voteInfo.userVoteOption.add(index);
        }
        VoteOption voteOption = voteInfo.options.get(index);
        if (!voteOption.isUserOption) {
            voteOption.isUserOption = true;
            voteOption.voteNum++;
        }
        onOptionSelect(voteInfo, index);
    }

    private void unselectOption(int index) {
        VoteInfo voteInfo = mDelegate.getVoteInfo();
        if (voteInfo == null) {
            return;
        }
        if (voteInfo.userVoteOption != null) {
            // Set.remove takes an Object, so the int index is boxed and removed by value.
            voteInfo.userVoteOption.remove(index);
        }
        VoteOption voteOption = voteInfo.options.get(index);
        // The count drops only if the option was marked, keeping voteNum in step with
        // isUserOption.
        if (voteOption.isUserOption) {
            voteOption.isUserOption = false;
            voteOption.voteNum--;
        }
        onOptionUnSelect(voteInfo, index);
    }

    /**
     * Hooks for subclasses to redraw after a local toggle; the VoteInfo passed in already holds
     * the new counts.
     */
    public void onOptionSelect(VoteInfo info, int pos) {

    }

    public void onOptionUnSelect(VoteInfo info, int pos) {

    }


    private void cancelVote() {
        // A null result from the delegate is dropped without calling the hook.
        mDelegate.cancelVote((voteInfo) -> {
            if (voteInfo == null) {
                return;
            }
            onUpdateCancelVote(voteInfo);
        });
    }

    public void doVote(Set<Integer> item) {
        mDelegate.doVote(item, (voteInfo) -> {
            if (voteInfo == null) {
                return;
            }
            onUpdateVote(voteInfo);
        });
    }

    /**
     * Empty by default; subclasses override to redraw after the delegate reports a cancelled or
     * placed vote.
     */
    public void onUpdateCancelVote(VoteInfo voteInfo) {

    }

    public void onUpdateVote(VoteInfo voteInfo) {

    }

    public VoteInfo getVoteInfo() {
        return mDelegate.getVoteInfo();

    }

    @SuppressLint("DefaultLocale")
    public String getVoteNoteStr(VoteInfo voteInfo) {

        // endTime is in seconds here, so current time is divided by 1000.
        long time = System.currentTimeMillis() / 1000;
        long remainTime = voteInfo.endTime - time;
        // Buckets use integer division: 5400 s left gives 1 hour, 90 s gives 1 minute and 30 s
        // gives 0 minutes; exactly 3600 s stays in the minutes bucket as 60.
        if (remainTime <= 0) {
            return String.format("%d参与，投票已结束", voteInfo.userNum);
        } else if (remainTime <= ONE_HOUR) {
            return String.format("%d参与，还有%d分钟结束", voteInfo.userNum, remainTime / ONE_MINUTE);
        } else if (remainTime <= ONE_DAY) {
            return String.format("%d参与，还有%d小时结束", voteInfo.userNum, remainTime / ONE_HOUR);
        } else {
            return String.format("%d参与，还有%d天结束", voteInfo.userNum, remainTime / ONE_DAY);
        }
    }

    public static boolean isDeadLine(VoteInfo voteInfo) {
        long time = System.currentTimeMillis();
        // endTime is scaled to milliseconds to compare with currentTimeMillis; a vote ending
        // exactly now counts as over.
        return voteInfo.endTime * 1000L <= time;
    }

    /**
     * Holders meant to be combined in a property animator; each names the View property and its
     * start and end values.
     */
    public PropertyValuesHolder alphaHide() {
        return PropertyValuesHolder.ofFloat("alpha", 1.0f, 0f);
    }

    public PropertyValuesHolder alphaShow() {
        return PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
    }

    /**
     * Slides from the given offset back to the view's resting position; translationXExit runs the
     * other way.
     */
    public PropertyValuesHolder translationXEnter(int start) {
        return PropertyValuesHolder.ofFloat("translationX", start, 0f);
    }

    public PropertyValuesHolder translationXExit(int start) {
        return PropertyValuesHolder.ofFloat("translationX", 0f, start);
    }

    public PropertyValuesHolder scaleXHide() {
        return PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
    }

    public PropertyValuesHolder scaleXShow() {
        return PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
    }

    /**
     * Callbacks for taps and long presses on the vote title, set through setOnVoteListener.
     */
    public interface OnVoteListener {

        void onVoteTitleClick();

        void onVoteTitleLongCLick();
    }

    public void setGroupVisibility(Group group, int visibility) {
        group.setVisibility(visibility);
        group.requestLayout();
    }

    /**
     * Group itself does not forward clicks, so the listener is set on each referenced view; every
     * referenced id must be found under this view.
     */
    public void setGroupOnClickListener(Group group, OnClickListener listener) {
        int[] ids = group.getReferencedIds();
        for (int id : ids) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    @Override
    public void initView(Activity activity, ContextWrapper wrapper) {
        mActivity = activity;
        // Feed data is wired only when the delegate is a FeedVoteDelegate; with an
        // InfoVoteDelegate this overload skips initData but still binds the view.
        if (mDelegate instanceof FeedVoteDelegate) {
            ((FeedVoteDelegate) mDelegate).initData(activity, wrapper);
        }
        mDelegate.initView(this);
    }

    public void initView(Activity activity, CommentWrapperV2 wrapper) {
        mActivity = activity;
        // The comment overload mirrors the feed one: initData runs only for an InfoVoteDelegate.
        if (mDelegate instanceof InfoVoteDelegate) {
            ((InfoVoteDelegate) mDelegate).initData(activity, wrapper);
        }
        mDelegate.initView(this);
    }

    @Override
    public void updateView(Object feedContentWrapper) {
        // The delegate decides whether the object differs from what is shown; unchanged data skips
        // both storing and redrawing.
        if (!isNeedUpdate(feedContentWrapper)) {
            return;
        }
        setData(feedContentWrapper);
        // Before the first layout getWidth can be 0, so the redraw is posted to run after layout
        // and records the width then; if it is still 0, the next update posts again.
        if (width == 0) {
            post(() -> {
                width = getWidth();
                updateView(mDelegate.getVoteInfo());
            });
        } else {
            updateView(mDelegate.getVoteInfo());
        }
    }


    /**
     * Only a FeedVoteDelegate can answer; any other delegate reports false.
     */
    public boolean isNotShowAllVote() {
        if (mDelegate instanceof FeedVoteDelegate) {
            return ((FeedVoteDelegate) mDelegate).isNotShowAllVote();
        }
        return false;
    }

    /**
     * Position is forwarded only to a FeedVoteDelegate; otherwise the call does nothing.
     */
    public void updatePosition(int position) {
        if (mDelegate instanceof FeedVoteDelegate) {
            ((FeedVoteDelegate) mDelegate).updatePosition(position);
        }
    }

}

/*
 * Shows a two-option picture vote and animates between its unvoted and result states. intView
 * inflates the layout and caches child views, and onLayout measures the width available to the two
 * result bars once. updateProgress turns the two vote counts into horizontal weights on a
 * ConstraintSet copied from the section. onUpdateVote and onUpdateCancelVote run a 300 ms
 * animation set toward the voted or unvoted look, and both end by calling updateView, which sets
 * every animated property back to its settled value. Before the first layout, a bar split that was
 * requested is stored in the pending fields and applied once the width is known.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.ui.moment.model.VoteOption;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

/**
 * 图片PK
 * */
public class VotePkPicView extends VoteBaseView {
    public static final String TAG = "VotePkPicView";

    private ConstraintLayout voteSection;
    /**
     * Holds the constraints cloned from voteSection in intView; updateProgress changes the bar
     * weights on this copy and reapplies it to the section.
     */
    private ConstraintSet constraintSet;
    private TextView title;
    private TextView voteNote;
    private Group result;
    private ImageView voteThunder;

    private CardView leftOption;
    private ImageView leftImg;
    private TextView leftText;
    private TextView leftBtn;
    private ImageView leftProgress;
    private TextView leftNum;
    private ImageView leftCheck;

    private CardView rightOption;
    private ImageView rightImg;
    private TextView rightText;
    private TextView rightBtn;
    private ImageView rightProgress;
    private TextView rightNum;
    private ImageView rightCheck;

    /**
     * Zero means the bar width has not been measured yet; onLayout sets it on the first pass and
     * the value then stays fixed.
     */
    private int totalProgressWidth = 0;
    /**
     * Width reserved beside the vote count for the check icon when the bar's option is the user's
     * choice.
     */
    private int checkWidth = 0;
    /**
     * Gap kept beside the vote count, used as part of the minimum width of the smaller bar.
     */
    private int voteNumMargin = 0;
    /**
     * Options whose split was requested before the first layout, applied once the width is known
     */
    private VoteOption pendingLeft;
    private VoteOption pendingRight;

    /**
     * Constructors that omit the card argument pass 1 to the base class.
     */
    public VotePkPicView(Context context) {
        super(context, false, false, 1);
    }

    public VotePkPicView(Context context, boolean isFeedDetail) {
        super(context, isFeedDetail, false, 1);
    }

    public VotePkPicView(Context context, boolean isCard, boolean hasFeedPost) {
        super(context, isCard, hasFeedPost, 1);
    }

    public VotePkPicView(Context context, boolean isCard, boolean hasFeedPost, int card) {
        super(context, isCard, hasFeedPost, card);
    }

    @Override
    public void intView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.feed_vote_pk_pic_view, this, true);

        title = findViewById(R.id.vote_title);
        title.setOnLongClickListener(view -> {
            if (mVoteListener != null) {
                mVoteListener.onVoteTitleLongCLick();
            }
            // Returning true consumes the long press, so the click listener below does not fire.
            return true;
        });
        title.setOnClickListener(view -> {
            if (mVoteListener != null) {
                mVoteListener.onVoteTitleClick();
            }
        });
        voteSection = findViewById(R.id.vote_section);
        constraintSet = new ConstraintSet();
        // Cloning right after inflation captures the layout's own constraints, so later weight
        // changes start from them.
        constraintSet.clone(voteSection);
        voteNote = findViewById(R.id.vote_note);
        result = findViewById(R.id.vote_result);
        voteThunder = findViewById(R.id.vote_thunder);

        leftOption = findViewById(R.id.pk_left_option);
        leftImg = findViewById(R.id.pk_left_img);
        leftText = findViewById(R.id.pk_left_text);
        leftBtn = findViewById(R.id.pk_left_btn);
        leftProgress = findViewById(R.id.vote_left);
        leftNum = findViewById(R.id.vote_left_num);
        leftCheck = findViewById(R.id.vote_left_check);

        rightOption = findViewById(R.id.pk_right_option);
        rightImg = findViewById(R.id.pk_right_img);
        rightText = findViewById(R.id.pk_right_text);
        rightBtn = findViewById(R.id.pk_right_btn);
        rightProgress = findViewById(R.id.vote_right);
        rightNum = findViewById(R.id.vote_right_num);
        rightCheck = findViewById(R.id.vote_right_check);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (totalProgressWidth == 0) {
            totalProgressWidth = getWidth() - Math.round(getResources().getDimension(R.dimen.feed_vote_padding)) * 4;
            checkWidth = Math.round(getResources().getDimension(R.dimen.feed_vote_check_size));
            voteNumMargin = Math.round(getResources().getDimension(R.dimen.feed_vote_num_margin));
            // Replays a split that updateProgress could not size earlier, then clears it so it is
            // applied once.
            if (pendingLeft != null) {
                updateProgress(pendingLeft, pendingRight);
                pendingLeft = null;
                pendingRight = null;
            }
        }
    }

    /**
     * Returns the left and right bar widths in pixels and sets the same numbers as horizontal
     * weights of the two bars, so their ratio sets the split. Example: width 600, votes 30 and 10
     * give count 40, a right share of 600*10/40 = 150, and the left bar gets the remaining 450.
     * Integer division truncates the share.
     */
    private int[] updateProgress(VoteOption leftVote, VoteOption rightVote) {
        int leftProgressWidth;
        int rightProgressWidth;
        int count = leftVote.voteNum + rightVote.voteNum;
        // Before the first layout, the options are kept for onLayout to apply again. The weights
        // are still computed here from a zero width.
        if (totalProgressWidth == 0) {
            pendingLeft = leftVote;
            pendingRight = rightVote;
        }
        // The smaller side is sized first and may not shrink below its count text plus margin and
        // any check icon. Example: votes 99 and 1 with width 600 give a share of 6. A measured
        // count of 40 plus a margin of 8 raises it to 48, leaving 552 for the left bar.
        if (leftVote.voteNum > rightVote.voteNum) {
            rightNum.measure(0, 0);
            rightProgressWidth = Math.max(rightNum.getMeasuredWidth() + voteNumMargin + (rightVote.isUserOption ? checkWidth : 0), totalProgressWidth * rightVote.voteNum / count);
            leftProgressWidth = totalProgressWidth - rightProgressWidth;
        } else if (leftVote.voteNum < rightVote.voteNum) {
            leftNum.measure(0, 0);
            leftProgressWidth = Math.max(leftNum.getMeasuredWidth() + voteNumMargin + (leftVote.isUserOption ? checkWidth : 0), totalProgressWidth * leftVote.voteNum / count);
            rightProgressWidth = totalProgressWidth - leftProgressWidth;
        } else {
            // Equal counts, including zero against zero, give an even split. The max with 1 keeps
            // the weights positive even when the width is zero.
            leftProgressWidth = Math.max(1, totalProgressWidth / 2);
            rightProgressWidth = leftProgressWidth;
        }

        constraintSet.setHorizontalWeight(R.id.vote_left, leftProgressWidth);
        constraintSet.setHorizontalWeight(R.id.vote_right, rightProgressWidth);
        constraintSet.applyTo(voteSection);
        return new int[]{leftProgressWidth, rightProgressWidth};
    }

    @Override
    public void onUpdateCancelVote(VoteInfo voteInfo) {
        // With the left pivot at 0 and the right pivot at the right bar's own width, each bar
        // collapses toward the outer edge of the section.
        leftProgress.setPivotX(0);
        rightProgress.setPivotX(rightProgress.getWidth());

        ObjectAnimator leftOptionAlphaAni = ObjectAnimator.ofFloat(leftOption, "alpha", leftOption.getAlpha(), 1.0f);
        ObjectAnimator rightOptionAlphaAni = ObjectAnimator.ofFloat(rightOption, "alpha", rightOption.getAlpha(), 1.0f);

        ObjectAnimator leftBtnShowAni = ObjectAnimator.ofPropertyValuesHolder(leftBtn, alphaShow());
        ObjectAnimator rightBtnShowAni = ObjectAnimator.ofPropertyValuesHolder(rightBtn, alphaShow());

        ObjectAnimator leftProgressHideAni = ObjectAnimator.ofPropertyValuesHolder(leftNum, alphaHide());
        ObjectAnimator rightProgressHideAni = ObjectAnimator.ofPropertyValuesHolder(rightNum, alphaHide());

        ObjectAnimator leftNumHideAni = ObjectAnimator.ofPropertyValuesHolder(leftCheck, alphaHide());
        ObjectAnimator rightNumHideAni = ObjectAnimator.ofPropertyValuesHolder(rightCheck, alphaHide());

        ObjectAnimator leftCheckHideAni = ObjectAnimator.ofPropertyValuesHolder(leftProgress, alphaHide(), scaleXHide());
        ObjectAnimator rightCheckHideAni = ObjectAnimator.ofPropertyValuesHolder(rightProgress, alphaHide(), scaleXHide());

        ObjectAnimator thunderAni = ObjectAnimator.ofPropertyValuesHolder(voteThunder, alphaHide(), translationXExit(-leftProgress.getWidth()));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(leftOptionAlphaAni, rightOptionAlphaAni, leftBtnShowAni, rightBtnShowAni, leftProgressHideAni, rightProgressHideAni, leftNumHideAni, rightNumHideAni, leftCheckHideAni, rightCheckHideAni, thunderAni);
        set.setDuration(300L);
        set.setInterpolator(new DecelerateInterpolator());
        // Once the animation ends, updateView redraws from voteInfo and resets the alpha, scale
        // and translation left behind by the animators.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                updateView(voteInfo);
            }
        });
        set.start();
    }

    @Override
    public void onUpdateVote(VoteInfo voteInfo) {
        voteNote.setText(getVoteNoteStr(voteInfo));
        leftNum.setText(String.valueOf(voteInfo.options.get(0).voteNum));
        rightNum.setText(String.valueOf(voteInfo.options.get(1).voteNum));
        int[] progressWidth = updateProgress(voteInfo.options.get(0), voteInfo.options.get(1));
        leftProgress.setPivotX(0);
        // Uses the width computed by updateProgress, since the bar's laid-out width does not yet
        // reflect the new weights.
        rightProgress.setPivotX(progressWidth[1]);

        setGroupVisibility(result, View.VISIBLE);
        // Every branch here treats a non-left choice as the right one, so the right check is shown
        // whenever the left option is not the user's.
        if (voteInfo.options.get(0).isUserOption) {
            leftCheck.setAlpha(0f);
            leftCheck.setVisibility(View.VISIBLE);
            rightCheck.setVisibility(View.GONE);
        } else {
            rightCheck.setAlpha(0f);
            rightCheck.setVisibility(View.VISIBLE);
            leftCheck.setVisibility(View.GONE);
        }

        ObjectAnimator checkShowAni;
        ObjectAnimator leftOptionAlphaAni;
        ObjectAnimator rightOptionAlphaAni;
        if (voteInfo.options.get(0).isUserOption) {
            checkShowAni = ObjectAnimator.ofPropertyValuesHolder(leftCheck, alphaShow());
            leftOptionAlphaAni = ObjectAnimator.ofFloat(leftOption, "alpha", leftOption.getAlpha(), 1.0f);
            rightOptionAlphaAni = ObjectAnimator.ofFloat(rightOption, "alpha", rightOption.getAlpha(), 0.5f);
        } else {
            checkShowAni = ObjectAnimator.ofPropertyValuesHolder(rightCheck, alphaShow());
            leftOptionAlphaAni = ObjectAnimator.ofFloat(leftOption, "alpha", leftOption.getAlpha(), 0.5f);
            rightOptionAlphaAni = ObjectAnimator.ofFloat(rightOption, "alpha", rightOption.getAlpha(), 1.0f);
        }

        ObjectAnimator leftBtnHideAni = ObjectAnimator.ofPropertyValuesHolder(leftBtn, alphaHide());
        ObjectAnimator rightBtnHideAni = ObjectAnimator.ofPropertyValuesHolder(rightBtn, alphaHide());

        ObjectAnimator leftProgressShowAni = ObjectAnimator.ofPropertyValuesHolder(leftNum, alphaShow());
        ObjectAnimator rightProgressShowAni = ObjectAnimator.ofPropertyValuesHolder(rightNum, alphaShow());

        ObjectAnimator leftCheckShowAni = ObjectAnimator.ofPropertyValuesHolder(leftProgress, alphaShow(), scaleXShow());
        ObjectAnimator rightCheckShowAni = ObjectAnimator.ofPropertyValuesHolder(rightProgress, alphaShow(), scaleXShow());

        // Passes the negated left bar width to the base class's translation helper for the thunder
        // icon's entry.
        ObjectAnimator thunderAni = ObjectAnimator.ofPropertyValuesHolder(voteThunder, alphaShow(), translationXEnter(-progressWidth[0]));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(checkShowAni, leftOptionAlphaAni, rightOptionAlphaAni, leftBtnHideAni, rightBtnHideAni, leftProgressShowAni, rightProgressShowAni, leftCheckShowAni, rightCheckShowAni, thunderAni);
        set.setDuration(300L);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                updateView(voteInfo);
            }
        });
        set.start();
    }

    @Override
    public void updateView(VoteInfo voteInfo) {
        title.setText(voteInfo.title);

        voteNote.setText(getVoteNoteStr(voteInfo));

        final VoteOption leftVote = voteInfo.options.get(0);
        GlideUtil.with(context).load(leftVote.img).apply(OptionsUtil.sDefault1x1Options).into(leftImg);
        leftText.setText(leftVote.text);
        leftNum.setText(String.valueOf(leftVote.voteNum));

        final VoteOption rightVote = voteInfo.options.get(1);
        GlideUtil.with(context).load(rightVote.img).apply(OptionsUtil.sDefault1x1Options).into(rightImg);
        rightText.setText(rightVote.text);
        rightNum.setText(String.valueOf(rightVote.voteNum));

        // Option taps pass the option index, 0 or 1, to the base class handler.
        leftOption.setOnClickListener(v -> {
            onOptionClick(0);
        });

        rightOption.setOnClickListener(v -> {
            onOptionClick(1);
        });

        // A vote past its deadline gets a dimmed title color and a section at 0.7 alpha.
        if (isDeadLine(voteInfo)) {
            title.setTextColor(getModeTextColor(false));
            voteSection.setAlpha(0.7f);
        } else {
            title.setTextColor(getModeTextColor(true));
            voteSection.setAlpha(1f);
        }
        voteNote.setTextColor(getModeTextColor(false));

        // Results show after the deadline or once the user has voted. In both cases the buttons
        // are hidden and the bars are sized.
        boolean showResult = isDeadLine(voteInfo) || voteInfo.isVoted;
        leftBtn.setAlpha(showResult ? 0f : 1f);
        rightBtn.setAlpha(showResult ? 0f : 1f);
        leftNum.setAlpha(1f);
        rightNum.setAlpha(1f);
        leftCheck.setAlpha(1f);
        rightCheck.setAlpha(1f);
        leftProgress.setAlpha(1f);
        leftProgress.setScaleX(1f);
        rightProgress.setAlpha(1f);
        rightProgress.setScaleX(1f);
        voteThunder.setAlpha(1f);
        voteThunder.setTranslationX(0f);
        if (showResult) {
            updateProgress(leftVote, rightVote);
            setGroupVisibility(result, View.VISIBLE);
        } else {
            setGroupVisibility(result, View.GONE);
        }

        // The chosen side keeps full alpha and bold text and shows its check, while the other side
        // is dimmed to 0.5. With no choice, both sides stay at full alpha and neither check is
        // shown.
        if (leftVote.isUserOption) {
            leftOption.setAlpha(1f);
            rightOption.setAlpha(0.5f);

            leftText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rightText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            leftCheck.setVisibility(View.VISIBLE);
            rightCheck.setVisibility(View.GONE);
        } else if (rightVote.isUserOption) {
            leftOption.setAlpha(0.5f);
            rightOption.setAlpha(1f);

            leftText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rightText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            leftCheck.setVisibility(View.GONE);
            rightCheck.setVisibility(View.VISIBLE);
        } else {
            leftOption.setAlpha(1f);
            rightOption.setAlpha(1f);

            leftText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rightText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            leftCheck.setVisibility(View.GONE);
            rightCheck.setVisibility(View.GONE);
        }
    }
}

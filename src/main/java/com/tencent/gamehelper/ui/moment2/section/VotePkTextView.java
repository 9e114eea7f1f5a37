/*
 * Shows a two-option head-to-head vote with a split result bar. intView inflates the layout,
 * caches the child views and clones the section's constraints into a ConstraintSet. updateView
 * binds a VoteInfo: title, note, option texts and counts, deadline dimming and the chosen side's
 * highlight. updateProgress splits the available width between the two bars by editing that shared
 * ConstraintSet, and it waits for onLayout when the width is still unknown. onUpdateVote and
 * onUpdateCancelVote run 300 ms animations, then call updateView with the same VoteInfo. Options 0
 * and 1 are read as left and right, so the list needs at least two entries or get(1) throws.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.ui.moment.model.VoteOption;

public class VotePkTextView extends VoteBaseView {
    public static final String TAG = "VotePkTextView";

    private ConstraintLayout voteSection;
    /**
     * Working copy of voteSection's constraints. updateProgress changes only the two bar weights
     * on it and applies it back, so every other constraint stays as inflated.
     */
    private ConstraintSet constraintSet;

    private TextView title;
    private TextView voteNote;

    /**
     * Group of the result widgets (bars, counts, thunder). It is visible only once the vote has
     * closed or the user has voted.
     */
    private Group result;
    /**
     * Moves and fades with the bars in both animations; updateView resets its alpha and
     * translation.
     */
    private ImageView voteThunder;

    private Group leftOption;
    private TextView leftText;
    private TextView leftBtn;
    private ImageView leftProgress;
    private TextView leftNum;
    private ImageView leftCheck;

    private Group rightOption;
    private TextView rightText;
    private TextView rightBtn;
    private ImageView rightProgress;
    private TextView rightNum;
    private ImageView rightCheck;

    /**
     * The shorter constructors pass false for any flag not given and 1 as the module to the base
     * constructor.
     */
    public VotePkTextView(Context context) {
        super(context, false, false, 1);
    }

    public VotePkTextView(Context context, boolean isAnchor) {
        super(context, isAnchor, false, 1);
    }

    public VotePkTextView(Context context, boolean isAnchor, boolean isVotePanel) {
        super(context, isAnchor, isVotePanel, 1);
    }

    public VotePkTextView(Context context, boolean isAnchor, boolean isVotePanel, int module) {
        super(context, isAnchor, isVotePanel, module);
    }

    @Override
    public void intView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.feed_vote_pk_text_view, this, true);
        title = findViewById(R.id.vote_title);
        title.setOnLongClickListener(v -> {
            if (mVoteListener != null) {
                mVoteListener.onVoteTitleLongCLick();
            }
            // Returning true consumes the long press, so the click listener below does not fire.
            return true;
        });

        title.setOnClickListener(v -> {
            if (mVoteListener != null) {
                mVoteListener.onVoteTitleClick();
            }
        });
        // The clone has to come after inflation so that it copies the inflated section's
        // constraints rather than empty ones.
        voteSection = findViewById(R.id.vote_section);
        constraintSet = new ConstraintSet();
        constraintSet.clone(voteSection);
        voteNote = findViewById(R.id.vote_note);
        result = findViewById(R.id.vote_result);
        voteThunder = findViewById(R.id.vote_thunder);
        leftOption = findViewById(R.id.pk_left_option);
        leftText = findViewById(R.id.pk_left_text);
        leftBtn = findViewById(R.id.pk_left_btn);
        leftProgress = findViewById(R.id.vote_left);
        leftNum = findViewById(R.id.vote_left_num);
        leftCheck = findViewById(R.id.vote_left_check);
        rightOption = findViewById(R.id.pk_right_option);
        rightText = findViewById(R.id.pk_right_text);
        rightBtn = findViewById(R.id.pk_right_btn);
        rightProgress = findViewById(R.id.vote_right);
        rightNum = findViewById(R.id.vote_right_num);
        rightCheck = findViewById(R.id.vote_right_check);
    }

    /**
     * 总进度条宽度
     */
    private int totalProgressWidth = 0;

    /**
     * 文字、勾选项 之间的间隔
     */
    private int voteNumMargin = 0;

    /**
     * 勾选项的宽度
     */
    private int checkWidth = 0;

    /**
     * Options whose split was requested before the first layout, applied once the width is known
     */
    private VoteOption pendingLeft;
    /**
     * Always set and cleared together with pendingLeft; onLayout checks only pendingLeft to decide
     * whether to replay the split.
     */
    private VoteOption pendingRight;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Measures once. totalProgressWidth stays 0 until the first layout with a size, then
        // becomes the view width minus four padding units. For example, 1080 px wide with 40 px
        // padding gives 1080 - 160 = 920. Later layouts never recompute it.
        super.onLayout(changed, left, top, right, bottom);
        if (totalProgressWidth == 0) {
            totalProgressWidth = getWidth() - Math.round(getResources().getDimension(R.dimen.feed_vote_padding)) * 4;
            checkWidth = Math.round(getResources().getDimension(R.dimen.feed_vote_check_size));
            voteNumMargin = Math.round(getResources().getDimension(R.dimen.feed_vote_num_margin));
            // Replays a split that updateView or onUpdateVote requested before the width was
            // known, now with the real width, then clears the request so it runs only once.
            if (pendingLeft != null) {
                updateProgress(pendingLeft, pendingRight);
                pendingLeft = null;
                pendingRight = null;
            }
        }
    }

    /**
     * Rebinds every part from voteInfo. It also restores full alpha, scale 1 and zero translation
     * on every widget the animations touch, so it can follow either animation or be called on a
     * view in any state.
     */
    @Override
    public void updateView(VoteInfo voteInfo) {
        // 标题
        title.setText(voteInfo.title);
        // 投票备注
        voteNote.setText(getVoteNoteStr(voteInfo));
        // 选项
        VoteOption left = voteInfo.options.get(0);
        leftText.setText(left.text);
        leftNum.setText(String.valueOf(left.voteNum));
        VoteOption right = voteInfo.options.get(1);
        rightText.setText(right.text);
        rightNum.setText(String.valueOf(right.voteNum));
        // Indices 0 and 1 match the get(0) and get(1) reads above, so a click reports the side the
        // user tapped.
        setGroupOnClickListener(leftOption, v -> onOptionClick(0));
        setGroupOnClickListener(rightOption, v -> onOptionClick(1));
        // 是否截止
        if (isDeadLine(voteInfo)) {
            title.setTextColor(getModeTextColor(false));
            voteSection.setAlpha(0.7f);
        } else {
            title.setTextColor(getModeTextColor(true));
            voteSection.setAlpha(1f);
        }
        voteNote.setTextColor(getModeTextColor(false));
        // 已截止或已投票时显示结果
        boolean showResult = isDeadLine(voteInfo) || voteInfo.isVoted;
        // The buttons are hidden through alpha instead of visibility, so the two animations can
        // fade them in and out.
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
            updateProgress(left, right);
            setGroupVisibility(result, View.VISIBLE);
        } else {
            setGroupVisibility(result, View.GONE);
        }
        // 是否被选中
        if (left.isUserOption) {
            leftText.setTextColor(getResources().getColor(R.color.CgBlue_600));
            leftText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rightText.setTextColor(getResources().getColor(R.color.Black_A45));
            rightText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            leftCheck.setVisibility(View.VISIBLE);
            rightCheck.setVisibility(View.GONE);
        } else if (right.isUserOption) {
            leftText.setTextColor(getResources().getColor(R.color.Black_A45));
            leftText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rightText.setTextColor(getResources().getColor(R.color.CgRed_600));
            rightText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            leftCheck.setVisibility(View.GONE);
            rightCheck.setVisibility(View.VISIBLE);
        } else {
            leftText.setTextColor(getResources().getColor(R.color.Black_A85));
            rightText.setTextColor(getResources().getColor(R.color.Black_A85));
            leftText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rightText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            leftCheck.setVisibility(View.GONE);
            rightCheck.setVisibility(View.GONE);
        }
    }


    /**
     * Returns {leftWeight, rightWeight}, which also become the bars' horizontal weights. When the
     * counts differ, the two add up to totalProgressWidth exactly. With equal counts each side
     * gets width / 2, which drops one pixel on odd widths.
     */
    private int[] updateProgress(VoteOption left, VoteOption right) {
        int leftWeight;
        int rightWeight;
        int total = left.voteNum + right.voteNum;
        // With no width yet, the options are recorded for onLayout. The weights below are still
        // computed from the zero width and applied in the meantime.
        if (totalProgressWidth == 0) {
            pendingLeft = left;
            pendingRight = right;
        }
        if (left.voteNum > right.voteNum) {
            // 票数少的一侧至少要放得下票数和勾选项
            rightNum.measure(0, 0);
            int rightWidth = rightNum.getMeasuredWidth() + voteNumMargin + (right.isUserOption ? checkWidth : 0);
            // Multiplying before dividing keeps precision, and total is positive here because one
            // side has more votes. For width 900, left 30 and right 10, the right share is 900 *
            // 10 / 40 = 225. If the count text plus margin is narrower than that, right gets 225
            // and left gets 675.
            rightWidth = Math.max(rightWidth, totalProgressWidth * right.voteNum / total);
            rightWeight = rightWidth;
            leftWeight = totalProgressWidth - rightWeight;
        } else if (left.voteNum < right.voteNum) {
            // Mirror of the branch above, with the left side as the smaller one.
            leftNum.measure(0, 0);
            int leftWidth = leftNum.getMeasuredWidth() + voteNumMargin + (left.isUserOption ? checkWidth : 0);
            leftWidth = Math.max(leftWidth, totalProgressWidth * left.voteNum / total);
            leftWeight = leftWidth;
            rightWeight = totalProgressWidth - leftWeight;
        } else {
            // Equal counts, including 0 to 0, give each side half the width without dividing by total.
            leftWeight = totalProgressWidth / 2;
            rightWeight = totalProgressWidth / 2;
        }

        constraintSet.setHorizontalWeight(R.id.vote_left, leftWeight);
        constraintSet.setHorizontalWeight(R.id.vote_right, rightWeight);

        // Applying pushes the new weights into the live layout; setting them on the ConstraintSet
        // alone changes nothing on screen.
        constraintSet.applyTo(voteSection);

        return new int[]{leftWeight, rightWeight};
    }

    @Override
    public void onUpdateCancelVote(VoteInfo voteInfo) {
        // The left bar shrinks toward its left edge and the right bar toward its right edge, using
        // the right bar's current width as its pivot.
        leftProgress.setPivotX(0);
        rightProgress.setPivotX(rightProgress.getWidth());
        ObjectAnimator leftTextAni = ObjectAnimator.ofObject(leftText, "textColor", new ArgbEvaluator(),
                leftText.getCurrentTextColor(),
                getResources().getColor(R.color.Black_A85));
        ObjectAnimator rightTextAni = ObjectAnimator.ofObject(rightText, "textColor", new ArgbEvaluator(),
                rightText.getCurrentTextColor(),
                getResources().getColor(R.color.Black_A85));
        ObjectAnimator leftBtnAni = ObjectAnimator.ofPropertyValuesHolder(leftBtn, alphaShow());
        ObjectAnimator rightBtnAni = ObjectAnimator.ofPropertyValuesHolder(rightBtn, alphaShow());
        ObjectAnimator leftNumAni = ObjectAnimator.ofPropertyValuesHolder(leftNum, alphaHide());
        ObjectAnimator rightNumAni = ObjectAnimator.ofPropertyValuesHolder(rightNum, alphaHide());
        ObjectAnimator leftCheckAni = ObjectAnimator.ofPropertyValuesHolder(leftCheck, alphaHide());
        ObjectAnimator rightCheckAni = ObjectAnimator.ofPropertyValuesHolder(rightCheck, alphaHide());
        ObjectAnimator leftProgressAni = ObjectAnimator.ofPropertyValuesHolder(leftProgress, alphaHide(), scaleXHide());
        ObjectAnimator rightProgressAni = ObjectAnimator.ofPropertyValuesHolder(rightProgress, alphaHide(), scaleXHide());
        // The thunder fades out while sliding left by the left bar's current width.
        ObjectAnimator thunderAni = ObjectAnimator.ofPropertyValuesHolder(voteThunder, alphaHide(), translationXExit(-leftProgress.getWidth()));
        AnimatorSet exitSet = new AnimatorSet();
        exitSet.playTogether(leftTextAni, rightTextAni, leftBtnAni, rightBtnAni,
                leftNumAni, rightNumAni, leftCheckAni, rightCheckAni,
                leftProgressAni, rightProgressAni, thunderAni);
        exitSet.setDuration(300);
        exitSet.setInterpolator(new DecelerateInterpolator());
        exitSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the fade-out finishes, the rebind from voteInfo restores alpha, scale and
                // translation, and it hides the result group if the vote is no longer marked
                // voted.
                updateView(voteInfo);
            }
        });
        exitSet.start();
    }

    @Override
    public void onUpdateVote(VoteInfo voteInfo) {
        // The new counts go in before updateProgress because it measures the count text to size
        // the smaller side.
        voteNote.setText(getVoteNoteStr(voteInfo));
        VoteOption left = voteInfo.options.get(0);
        leftNum.setText(String.valueOf(left.voteNum));
        VoteOption right = voteInfo.options.get(1);
        rightNum.setText(String.valueOf(right.voteNum));
        // The split is computed and applied first, so the bars already have their final weights
        // when they grow in.
        int[] weight = updateProgress(left, right);
        leftProgress.setPivotX(0);
        // The right bar scales from a pivot at its right-side weight, while the left bar grows
        // from its left edge.
        rightProgress.setPivotX(weight[1]);
        setGroupVisibility(result, View.VISIBLE);
        // Anything other than a left pick is treated as the right side. The check starts at alpha
        // 0 before being made visible, so it fades in instead of flashing.
        if (voteInfo.options.get(0).isUserOption) {
            // 左侧选中
            leftCheck.setAlpha(0);
            leftCheck.setVisibility(View.VISIBLE);
            rightCheck.setVisibility(View.GONE);
        } else {
            // 右侧选中
            rightCheck.setAlpha(0);
            rightCheck.setVisibility(View.VISIBLE);
            leftCheck.setVisibility(View.GONE);
        }

        ObjectAnimator leftTextAni;
        ObjectAnimator rightTextAni;
        ObjectAnimator checkAni;
        if (voteInfo.options.get(0).isUserOption) {
            checkAni = ObjectAnimator.ofPropertyValuesHolder(leftCheck, alphaShow());
            leftTextAni = ObjectAnimator.ofObject(leftText, "textColor", new ArgbEvaluator(),
                    leftText.getCurrentTextColor(),
                    getResources().getColor(R.color.CgBlue_600));
            rightTextAni = ObjectAnimator.ofObject(rightText, "textColor", new ArgbEvaluator(),
                    rightText.getCurrentTextColor(),
                    getResources().getColor(R.color.Black_A45));
        } else {
            checkAni = ObjectAnimator.ofPropertyValuesHolder(rightCheck, alphaShow());
            leftTextAni = ObjectAnimator.ofObject(leftText, "textColor", new ArgbEvaluator(),
                    leftText.getCurrentTextColor(),
                    getResources().getColor(R.color.Black_A45));
            rightTextAni = ObjectAnimator.ofObject(rightText, "textColor", new ArgbEvaluator(),
                    rightText.getCurrentTextColor(),
                    getResources().getColor(R.color.CgRed_600));
        }
        // The buttons fade out as the counts and bars fade in, which is the reverse of the cancel
        // animation.
        ObjectAnimator leftBtnAni = ObjectAnimator.ofPropertyValuesHolder(leftBtn, alphaHide());
        ObjectAnimator rightBtnAni = ObjectAnimator.ofPropertyValuesHolder(rightBtn, alphaHide());
        ObjectAnimator leftNumAni = ObjectAnimator.ofPropertyValuesHolder(leftNum, alphaShow());
        ObjectAnimator rightNumAni = ObjectAnimator.ofPropertyValuesHolder(rightNum, alphaShow());
        ObjectAnimator leftProgressAni = ObjectAnimator.ofPropertyValuesHolder(leftProgress, alphaShow(), scaleXShow());
        ObjectAnimator rightProgressAni = ObjectAnimator.ofPropertyValuesHolder(rightProgress, alphaShow(), scaleXShow());
        // The thunder slides in from an offset of minus the left weight while fading in.
        ObjectAnimator thunderAni = ObjectAnimator.ofPropertyValuesHolder(voteThunder, alphaShow(), translationXEnter(-weight[0]));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(checkAni, leftTextAni, rightTextAni, leftBtnAni, rightBtnAni,
                leftNumAni, rightNumAni, leftProgressAni, rightProgressAni, thunderAni);
        set.setDuration(300);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The final rebind sets the static colours, typefaces and visibility for the voted
                // state and resets animated properties to their resting values.
                updateView(voteInfo);
            }
        });
        set.start();
    }
}

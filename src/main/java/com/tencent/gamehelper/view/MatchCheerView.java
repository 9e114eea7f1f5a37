/*
 * Draws a horizontal tug-of-war bar showing how support splits between two sides of a match, with
 * a thumbnail marker at the meeting point. init inflates the layout and applies drawables and
 * sizes from XML attributes. updateView turns the two support counts into progress in thousandths,
 * then splits the bar through the layout weights of its left and right parts. The marker shows
 * only for a split strictly between the ends. Its position is computed from the width in the
 * view's own layout params, so updateView expects those params to hold a pixel width.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Match;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MatchCheerView extends FrameLayout {
    /**
     * Fallback sizes that are used directly as pixel counts, not converted from dp.
     */
    private static final int DEFAULT_BAR_HEIGHT = 20;
    private static final int DEFAULT_THUMBNAIL_WIDTH = 56;
    private static final int DEFAULT_THUMBNAIL_HEIGHT = 40;

    private Context mContext;
    private Match mMatch;

    /**
     * The thumbnail marker. Its drawable may animate, and it sits on the split point between the
     * two bar parts.
     */
    ImageView mKnife;
    View mProgressFrame;
    View mProgressLeft;
    View mProgressRight;

    private Drawable pbLeftDrawable; // progress bar left background
    private Drawable pbRightDrawable; // progress bar right background
    private Drawable thumbnailDrawable; // thumbnail
    private int barHeight; // progress bar height
    private int thumbnailWidth; // thumbnail width
    private int thumbnailHeight; // thumbnail height

    public MatchCheerView(@NonNull Context context) {
        super(context);
        mContext = context;
        // The MatchCheerView styleable array is passed as the set of attributes to read. With null
        // attrs, only theme values and the defaults apply.
        init(null, R.styleable.MatchCheerView);
    }

    public MatchCheerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs, R.styleable.MatchCheerView);
    }

    private void init(AttributeSet attrs, int[] defStyle) {
        LayoutInflater.from(mContext).inflate(R.layout.match_cheer_layout, this);
        mProgressFrame = findViewById(R.id.progress_frame);
        mProgressLeft = findViewById(R.id.progress1);
        mProgressRight = findViewById(R.id.progress2);
        mKnife = (ImageView) findViewById(R.id.dao);

        TypedArray ta = mContext.obtainStyledAttributes(attrs, defStyle);
        pbLeftDrawable = ta.getDrawable(R.styleable.MatchCheerView_progressLeftDrawable);
        pbRightDrawable = ta.getDrawable(R.styleable.MatchCheerView_progressRightDrawable);
        barHeight = ta.getDimensionPixelSize(R.styleable.MatchCheerView_barHeight, DEFAULT_BAR_HEIGHT);
        thumbnailWidth = ta.getDimensionPixelSize(R.styleable.MatchCheerView_thumbnailWidth, DEFAULT_THUMBNAIL_WIDTH);
        thumbnailHeight = ta.getDimensionPixelSize(R.styleable.MatchCheerView_thumbnailHeight, DEFAULT_THUMBNAIL_HEIGHT);
        thumbnailDrawable = ta.getDrawable(R.styleable.MatchCheerView_thumbnailDrawable);
        ta.recycle();

        // The sizes are written into the params that the inflated layout already gives these
        // views, so those views must have params in the layout file.
        ViewGroup.LayoutParams lp = mKnife.getLayoutParams();
        lp.width = thumbnailWidth;
        lp.height = thumbnailHeight;
        mKnife.setLayoutParams(lp);
        if (thumbnailDrawable != null) {
            mKnife.setImageDrawable(thumbnailDrawable);
        }

        lp = mProgressLeft.getLayoutParams();
        lp.height = barHeight;
        mProgressLeft.setLayoutParams(lp);
        if (pbLeftDrawable != null) {
            mProgressLeft.setBackground(pbLeftDrawable);
        }

        lp = mProgressRight.getLayoutParams();
        lp.height = barHeight;
        mProgressRight.setLayoutParams(lp);
        if (pbRightDrawable != null) {
            mProgressRight.setBackground(pbRightDrawable);
        }
    }

    public void updateView(Match match) {
        if (match == null) {
            return;
        }

        mMatch = match;
        int progress = 0;
        // When both sides have support, the ratio is side A's share. For example, a = 1 and b = 3
        // give 0.25; on a 400-pixel width with a 56-pixel marker, the clamp range is 0.07 to 0.93,
        // so 0.25 stays and progress becomes 250.
        if (mMatch.aSupNum > 0 && mMatch.bSupNum > 0) {
            double ratio = (mMatch.aSupNum * 1.0d) / (mMatch.aSupNum + mMatch.bSupNum);
            // The width comes from the layout params, not from the measured width.
            float layoutWidth = getLayoutParams().width;
            int thumbHalfWidth = thumbnailWidth / 2;
            // The clamp keeps the marker's centre at least half its width from either end of the
            // bar.
            double minProgress = (thumbHalfWidth * 1.0f) / layoutWidth;
            double maxProgress = (layoutWidth - thumbHalfWidth) * 1.0f / layoutWidth;
            if (ratio < minProgress) {
                ratio = minProgress;
            } else if (ratio > maxProgress) {
                ratio = maxProgress;
            }

            BigDecimal b = new BigDecimal(ratio);
            // RoundingMode.UP rounds away from zero, so a ratio near 0.2501 becomes 0.251 before
            // scaling to thousandths.
            ratio = b.setScale(3, RoundingMode.UP).doubleValue();
            progress = (int) (ratio * 1000);
        } else if (mMatch.aSupNum > 0 && mMatch.bSupNum <= 0) {
            // Only side A has support, so the bar is entirely side A's.
            progress = 1000;
        } else if ((mMatch.aSupNum > 0 && mMatch.bSupNum <= 0)
                || (mMatch.aSupNum <=0 && mMatch.bSupNum > 0)) {
            // Reached when only side B has support, giving a bar that is entirely side B's.
            progress = 0;
        } else {
            // Neither side has any support.
            progress = -1;
        }

        // If the marker's drawable is a frame animation, it is started again on each update.
        if (mKnife.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) mKnife.getDrawable();
            animationDrawable.start();
        }

        // With no support anywhere, the bar draws the same as the all-A case, with the left part
        // filling it and the marker hidden.
        if (progress < 0) {
            // no support on either side
            mProgressFrame.setVisibility(VISIBLE);
            mKnife.setVisibility(INVISIBLE);

            // Weights are changed only when the bar parts sit in a LinearLayout; otherwise their
            // size stays as it was.
            if (mProgressLeft.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mProgressLeft.getLayoutParams();
                llp.weight = 1f;
                mProgressLeft.setLayoutParams(llp);
            }

            if (mProgressRight.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mProgressRight.getLayoutParams();
                llp.weight = 0f;
                mProgressRight.setLayoutParams(llp);
            }
        } else {
            // visible
            mProgressFrame.setVisibility(VISIBLE);
            // A progress of 0 gives the whole bar to the right part.
            if (progress == 0) {
                // set to right
                mKnife.setVisibility(INVISIBLE);
                if (mProgressLeft.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mProgressLeft.getLayoutParams();
                    llp.weight = 0f;
                    mProgressLeft.setLayoutParams(llp);
                }

                if (mProgressRight.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mProgressRight.getLayoutParams();
                    llp.weight = 1f;
                    mProgressRight.setLayoutParams(llp);
                }
            } else if (progress >= 1000) {
                // set to left
                mKnife.setVisibility(INVISIBLE);
                if (mProgressLeft.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mProgressLeft.getLayoutParams();
                    llp.weight = 1f;
                    mProgressLeft.setLayoutParams(llp);
                }

                if (mProgressRight.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mProgressRight.getLayoutParams();
                    llp.weight = 0f;
                    mProgressRight.setLayoutParams(llp);
                }
            } else {
                // A partial split uses progress as a fraction: 250 becomes 0.25, giving weights of
                // 0.25 on the left and 0.75 on the right.
                mKnife.setVisibility(VISIBLE);
                float newProgress = progress*1.0f/1000;
                if (mProgressLeft.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mProgressLeft.getLayoutParams();
                    llp.weight = newProgress;
                    mProgressLeft.setLayoutParams(llp);
                }

                if (mProgressRight.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mProgressRight.getLayoutParams();
                    llp.weight = 1-newProgress;
                    mProgressRight.setLayoutParams(llp);
                }

                // update knife layout
                if (mKnife.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mKnife.getLayoutParams();
                    // Centres the marker on the split point. With progress 0.25, a 400-pixel width
                    // and a 56-pixel marker, the left margin is 0.25 * 400 - 28 = 72.
                    rlp.leftMargin = (int) (newProgress * getLayoutParams().width - thumbnailWidth / 2);
                }
            }
        }
    }
}

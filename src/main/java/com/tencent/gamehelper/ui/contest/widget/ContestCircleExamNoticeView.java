/*
 * Shows the notice screen before a contest circle quiz: a fixed title picture, a title, and a tip
 * in which the required correct-answer count is highlighted. Callers should set the count before
 * the tip, because setTip searches the tip text for whatever count is stored at that moment.
 * Tapping start opens the exam activity with the stored exam data. Both the start and exit buttons
 * send a report event and then pass the click to the listener given through setOnClickListener.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contest.activity.ContestCircleExamActivity;
import com.tencent.gamehelper.ui.contest.data.ContestCircleDataMgr;

/**
 * 赛事圈子答题须知，点击开始答题进入答题页
 */
public class ContestCircleExamNoticeView extends FrameLayout {

    private ImageView   mTitlePicView      = null;
    private TextView    mNoticeTitleView   = null;
    private TextView    mNoticeTipView     = null;
    private TextView    mStartAnswerBtn    = null;
    /**
     * The number setTip looks for and highlights; it stays 0 until setNeedCorrectCount is called.
     */
    private int         mNeedCorrectCount  = 0;
    /**
     * Passed as an intent extra when the quiz starts; if setExamData was never called, null is put
     * in the extra.
     */
    private ContestCircleDataMgr.CircleExam mExamData = null;
    /**
     * Holds the listener given to setOnClickListener; it is never attached to the frame itself and
     * only runs after either button's own handling.
     */
    private OnClickListener mOutSetClickListener = null;
    private TextView mExitBtn = null;

    public ContestCircleExamNoticeView(@NonNull Context context) {
        super(context);
        init();
    }

    public ContestCircleExamNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestCircleExamNoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Inflates with attach set to true, so the layout's views become children of this frame
        // before the lookups below.
        LayoutInflater.from(getContext()).inflate(R.layout.view_join_contest_circle_notice, this, true);
        mTitlePicView    = (ImageView) findViewById(R.id.title_pic);
        mNoticeTipView   = (TextView) findViewById(R.id.notice_tip);
        mNoticeTitleView = (TextView) findViewById(R.id.notice_title);
        mStartAnswerBtn  = (TextView) findViewById(R.id.start_answer_btn);
        mExitBtn         = (TextView) findViewById(R.id.exit_btn);
        mTitlePicView.setImageResource(R.drawable.cg_icon_chicken_exam);
        mStartAnswerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ContestCircleExamActivity.class);
                // Reads the exam data at tap time, so setExamData only needs to be called before
                // the user taps, not before init.
                intent.putExtra(ContestCircleExamActivity.KEY_EXAM_DATA, mExamData);
                getContext().startActivity(intent);
                //答题打点
                DataReportManager.reportModuleLogData(102010, 200431, 2, 2, 33, null);
                // Runs after the activity is started and the event reported, and it receives the
                // start button as v, not this view.
                if (mOutSetClickListener != null) {
                    mOutSetClickListener.onClick(v);
                }
            }
        });
        mExitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出答题打点
                DataReportManager.reportModuleLogData(102010, 200432, 2, 2, 33, null);
                // The outer listener gets the same callback for exit as for start; it can tell
                // them apart only by the view passed in.
                if (mOutSetClickListener != null) {
                    mOutSetClickListener.onClick(view);
                }
            }
        });
    }

    public void setExamData(ContestCircleDataMgr.CircleExam data) {
        mExamData = data;
    }

    public void setNeedCorrectCount(int correctCount){
        mNeedCorrectCount = correctCount;
    }

    /**
     * Overridden so a listener set on the whole view is stored instead of making the frame
     * clickable; taps reach it only through the two buttons.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        mOutSetClickListener = listener;
    }

    public void setTip(String tip){
        if (mNoticeTipView == null) {
            return;
        }
        // Matching is plain text and only the first occurrence is styled, e.g. with count 3 and
        // tip "Need 3 of 5, 3 to pass", only the first 3 is highlighted.
        String str = Integer.toString(mNeedCorrectCount);
        int index = tip.indexOf(str);
        if (index != -1) {
            TextAppearanceSpan textSpan = new TextAppearanceSpan(getContext(), R.style.A24);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.CgOrange_600));
            SpannableString spannableString = new SpannableString(tip);
            // The spans cover exactly the count's digits, from index up to index plus the digit
            // count; the inclusive flags let text inserted at either edge take the style too.
            spannableString.setSpan(textSpan, index, index + str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(colorSpan, index, index + str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mNoticeTipView.setText(spannableString);
        } else {
            // If the count does not appear in the tip, the tip is shown unstyled.
            mNoticeTipView.setText(tip);
        }
    }

    public void setTitle(String title){
        // Guards against the title view being absent from the inflated layout; in that case the
        // title is ignored.
        if (mNoticeTitleView != null) {
            mNoticeTitleView.setText(title);
        }
    }
}

/*
 * Runs a timed multiple-choice quiz over exam data passed in the intent and, when enough answers
 * are right, sends a join request for the contest circle. onPgCreate reads the serializable exam
 * and closes the screen if it is absent; otherwise init connects an ExamView to an adapter that
 * reads questions, choices, answers and time limits from it. ExamView listener callbacks switch
 * the next-question button between a grey disabled look and an enabled look through the shared
 * nextBtnEnable flag. When the exam ends, showExamFinishResult scores it, reports every answer,
 * and either offers a retry or calls enterCircle, whose outcome fills the result panel.
 */
package com.tencent.gamehelper.ui.contest.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.common.ui.ExamView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contest.data.ContestCircleDataMgr;
import com.tencent.gamehelper.ui.contest.scene.ContestJoinCircleScene;
import com.tencent.gamehelper.ui.contest.widget.ContestCircleNoticeView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;

import org.json.JSONObject;

public class ContestCircleExamActivity extends BaseActivity{
    //传递的参数key
    public static String KEY_EXAM_DATA = "key_exam_data";

    //组件
    private ContestCircleDataMgr.CircleExam mExamData = null;
    private ImageView mBackBtn = null;
    private ExamView mExamView = null;
    private TextView mNextQuestionBtn = null;
    private FrameLayout mExamResultLayout = null;
    private ContestCircleNoticeView mResultView = null;
    /**
     * Set only once an answer has been picked for the current question, and cleared on every new
     * question and on retry. The next button reads it to choose between advancing and showing a
     * "finish this question first" toast.
     */
    private boolean nextBtnEnable = false;

    /**
     * Sends ContestJoinCircleScene through SceneCenter. Success requires both result and errorType
     * to be zero; anything else shows the failure panel, whose button repeats this same request.
     */
    private void enterCircle() {
        BaseNetScene scene = new ContestJoinCircleScene();
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int result, int errorType, String errorMsg, JSONObject returnJson, Object obj) {
                // Posting to the main looper keeps the panel updates on the UI thread, whichever
                // thread delivers onNetEnd.
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0 && errorType == 0) {
                            showEnterSuccess();
                        }
                        else {
                            showEnterFail();
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void init() {
        mExamView = (ExamView)findViewById(R.id.exam_view);
        mNextQuestionBtn = (TextView) findViewById(R.id.exam_next_question_btn);
        mBackBtn = (ImageView)findViewById(R.id.back_btn);
        mExamResultLayout = (FrameLayout)findViewById(R.id.exam_result_layout);
        mResultView = (ContestCircleNoticeView)findViewById(R.id.exam_result);

        // The screen starts with the result panel hidden and the next button styled as disabled,
        // because nothing has been answered yet.
        mExamResultLayout.setVisibility(View.GONE);
        mNextQuestionBtn.setBackground(getResources().getDrawable(R.drawable.radius2_black_a4_bg));
        mNextQuestionBtn.setTextColor(getResources().getColor(R.color.Black_A25));
        nextBtnEnable = false;

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mNextQuestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nextBtnEnable) {
                    mExamView.nextQuestion();
                }
                else {
                    TGTToast.showToastCenter("请先完成本题", Toast.LENGTH_SHORT);
                }
            }
        });

        mExamView.setAdapter(new ExamView.ExamAdapter() {
            @Override
            public int getCorrectAnswer(int questionIndex) {
                if (mExamData == null) {
                    return -1;
                }
                try {
                    String correctAnswer = mExamData.questions.get(questionIndex).answer;
                    for (int i = 0; i < mExamData.questions.get(questionIndex).selections.size(); ++i) {
                        if (TextUtils.equals(correctAnswer, mExamData.questions.get(questionIndex).selections.get(i))) {
                            return i;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return -1;
            }

            @Override
            public int getCountDownTime(int questionIndex) {
                if (mExamData == null) {
                    return 0;
                }
                try {
                    // An out-of-range question index is caught here and falls through to a time of
                    // 0.
                    return (int)mExamData.questions.get(questionIndex).answerTime;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            public String getQuestion(int questionIndex) {
                if (mExamData == null) {
                    return null;
                }
                try {
                    // Without exam data this returns null, while a failed lookup falls through to
                    // an empty string.
                    return mExamData.questions.get(questionIndex).question;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public int getQuestionCount() {
                if (mExamData == null) {
                    return 0;
                }
                return mExamData.questions.size();
            }

            @Override
            public ArrayList<String> getSelections(int questionIndex) {
                if (mExamData == null) {
                    return null;
                }
                try {
                    return mExamData.questions.get(questionIndex).selections;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        mExamView.setExamListener(new ExamView.ExamListener() {
            @Override
            public void onAnswerSelected(int questionIndex, int answerIndex) {
                mNextQuestionBtn.setBackground(getResources().getDrawable(R.drawable.radius2_g_brand_bg));
                mNextQuestionBtn.setTextColor(getResources().getColor(R.color.Black_A85));
                nextBtnEnable = true;
            }

            @Override
            public void onExamFinish() {
                showExamFinishResult();
            }

            @Override
            public void onNextQuestion(int questionIndex) {
                mNextQuestionBtn.setBackground(getResources().getDrawable(R.drawable.radius2_black_a4_bg));
                mNextQuestionBtn.setTextColor(getResources().getColor(R.color.Black_A25));
                nextBtnEnable = false;
                if (questionIndex == mExamData.questions.size()-1){
                    mNextQuestionBtn.setText("完成测试");
                }else{
                    mNextQuestionBtn.setText("下一题");
                }
            }
        });

        // The first question appears at once, but its countdown starts 500 ms later through the
        // main looper.
        mExamView.showQuestion();
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                mExamView.startCountDown();
            }
        }, 500);
    }

    /**
     * Clears any sub tip left over from the exam result and rebuilds the buttons, so that the only
     * button retries enterCircle.
     */
    private void showEnterFail() {
        mExamResultLayout.setVisibility(View.VISIBLE);
        mResultView.setSubTip("");
        mResultView.setMainTip("加入圈子失败，请重试");
        mResultView.setTitle("加入失败");
        mResultView.clearButton();
        mResultView.addButton("确定", getResources().getColor(R.color.CgLink_600), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterCircle();
            }
        });
    }

    /**
     * Keeps the title and tips already set by showExamFinishResult and only replaces the buttons
     * with one that hides the panel and closes the activity.
     */
    private void showEnterSuccess() {
        mExamResultLayout.setVisibility(View.VISIBLE);
        mResultView.clearButton();
        mResultView.addButton("确定", getResources().getColor(R.color.CgLink_600), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExamResultLayout.setVisibility(View.GONE);
                finish();
            }
        });
    }

    /**
     * Counts correct answers across all questions and reports each one as its index plus "1" or
     * "0". It then builds the result text, highlights the count, and chooses the buttons by
     * comparing the count with needCorrectCount.
     */
    private void showExamFinishResult() {
        if (mResultView == null) {
            return;
        }
        mResultView.setTitlePic(R.drawable.cg_icon_chicken_exam);
        int correctCount = 0;
        String mainTip = "";
        String subTip = "";
        String wrongs = "";
        for (int i = 0; i < mExamData.questions.size(); ++i) {
            if (mExamView.isAnswerCorrect(i)) {
                ++correctCount;
                DataReportManager.reportModuleLogData(102010, 400038, 4, 2, 33,
                    null, DataReportManager.getCommonParam(Integer.toString(i), "1", null, null, null));
            }
            else {
                DataReportManager.reportModuleLogData(102010, 400038, 4, 2, 33,
                    null, DataReportManager.getCommonParam(Integer.toString(i), "0", null, null, null));
                // Wrong question numbers are 1-based and each is followed by "、". For example,
                // wrong answers at indexes 1 and 3 build "2、4、".
                wrongs += String.format("%d、", i+1);
            }
        }
        mResultView.setTitle("测试结果");
        // The failure wording needs both at least one wrong answer and fewer correct answers than
        // needCorrectCount.
        if (!TextUtils.isEmpty(wrongs) && mExamData.needCorrectCount > correctCount) {
            mainTip = String.format("您答对了 %d 道题目\n未能成功加入PEL赛事圈", correctCount);
        }
        else {
            mainTip = String.format("您答对了 %d 道题目\n成功加入PEL赛事圈", correctCount);
        }
        //高亮
        String key = Integer.toString(correctCount);
        // The first occurrence of the count's digits gets the A24 text style and an orange colour.
        // For "您答对了 3 道题目…" the key "3" is found at index 5, so the span covers 5 to 6.
        int keyPos = mainTip.indexOf(key);
        if (keyPos != -1) {
            TextAppearanceSpan span = new TextAppearanceSpan(this, R.style.A24);
            ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.CgOrange_600));
            SpannableString ss = new SpannableString(mainTip);
            ss.setSpan(span, keyPos, keyPos + key.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(span1, keyPos, keyPos + key.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mResultView.setMainTip(ss);
        }
        else {
            mResultView.setMainTip(mainTip);
        }

        mResultView.clearButton();

        // The panel is made visible here only when some answer was wrong. With every answer
        // correct it stays hidden until the join request returns and showEnterSuccess or
        // showEnterFail shows it.
        if (!TextUtils.isEmpty(wrongs)) {
            mExamResultLayout.setVisibility(View.VISIBLE);
            // Drops the trailing "、": "2、4、" becomes "2、4", giving the sub tip "错误题目: 第2、4题".
            wrongs = wrongs.substring(0, wrongs.length()-1);
            subTip = String.format("错误题目: 第%s题", wrongs);
            mResultView.setSubTip(subTip);
        }
        else {
            mResultView.setSubTip("");
        }
        // Buttons depend only on the count threshold. Below needCorrectCount the user gets exit
        // and retry buttons; otherwise a pass is reported and the join request is sent.
        if (mExamData.needCorrectCount > correctCount) {
            mResultView.addButton("退出", getResources().getColor(R.color.Black_A85), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mResultView.addButton("再试一次", getResources().getColor(R.color.CgLink_600), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry restores the state init sets up (disabled button labelled "下一题",
                    // hidden panel) before resetting ExamView. The countdown then restarts at
                    // once, without the 500 ms delay.
                    mNextQuestionBtn.setBackground(getResources().getDrawable(R.drawable.radius2_black_a4_bg));
                    mNextQuestionBtn.setTextColor(getResources().getColor(R.color.Black_A25));
                    nextBtnEnable = false;
                    mNextQuestionBtn.setText("下一题");
                    mExamResultLayout.setVisibility(View.GONE);
                    mExamView.reset();
                    mExamView.startCountDown();
                }
            });
        } else {
            DataReportManager.reportModuleLogData(102010, 400037, 4, 2, 33,
                null);

            enterCircle();
        }
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_circle_exam);
        hideInternalActionBar();

        // Without exam data the activity finishes and init never runs. That is why the adapter and
        // listeners can rely on mExamData being non-null.
        mExamData = (ContestCircleDataMgr.CircleExam)getIntent().getSerializableExtra(KEY_EXAM_DATA);
        if (mExamData == null) {
            finish();
        }
        else {
            init();
        }
    }
}

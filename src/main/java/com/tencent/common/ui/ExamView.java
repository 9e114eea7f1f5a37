/*
 * Runs a timed multiple-choice quiz: an ExamAdapter supplies questions, options, correct answers
 * and per-question seconds. The view shows one question at a time with a row of progress bars and
 * a tappable option list. Callers set the adapter and listener, then call showQuestion (or reset)
 * and startCountDown. Each tick comes from a PGTimer task keyed by the current index; it
 * decrements remainingMillis and calls nextQuestion at zero, which cancels that key and then
 * either finishes the exam or shows and times the next question. Tapped answers are stored per
 * index in answerResults and read back by isAnswerCorrect.
 */
package com.tencent.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.PGTimer;

import java.util.ArrayList;

public class ExamView extends FrameLayout {

    public interface ExamListener {
        void onAnswerSelected(int index, int selection);
        void onNextQuestion(int index);
        void onExamFinish();
    }

    /**
     * getCountDownTime is in seconds (multiplied by 1000 for remainingMillis); getCorrectAnswer is
     * compared with the zero-based position in getSelections.
     */
    public static abstract class ExamAdapter {
        public abstract int getQuestionCount();
        public abstract String getQuestion(int index);
        public abstract int getCountDownTime(int index);
        public abstract ArrayList<String> getSelections(int index);
        public abstract int getCorrectAnswer(int index);
    }

    public ExamView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ExamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ExamView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private TextView countDownText = null;
    private TextView countDownTip = null;
    private LinearLayout progressContainer = null;
    private LinearLayout selectionLayout = null;
    private TextView questionText = null;
    private ArrayList<View> progressViews = new ArrayList<>();
    private ExamListener examListener = null;
    private ExamAdapter adapter = null;
    /**
     * Milliseconds left on the current question; each tick subtracts 1000.
     */
    private long remainingMillis = 0;
    /**
     * Zero-based question on screen; it also forms the timer key, so the timer has to be cancelled
     * before this changes.
     */
    private int currentIndex = 0;
    private ArrayList<OptionView> optionViews = new ArrayList<>();
    /**
     * Per question index: 0 once its countdown starts, 1 if the last tap was correct, -1 if wrong;
     * absent if the question was never timed or tapped.
     */
    private SparseArray<Integer> answerResults = new SparseArray<>();
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_exam, this, true);
        countDownText = findViewById(R.id.question_second);
        countDownTip = findViewById(R.id.count_down_tip);
        progressContainer = findViewById(R.id.question_color_flag);
        selectionLayout = findViewById(R.id.selection_layout);
        questionText = findViewById(R.id.question_title);
    }

    /**
     * Runs only while no bars exist, so the count is fixed by the first showQuestion and reset
     * does not rebuild them. Example: 3 questions give bar, 2 dp gap, bar, 2 dp gap, bar, each bar
     * with weight 1.
     */
    private void buildProgressBars(int questionCount) {
        if (progressContainer == null) {
            return;
        }
        if (progressViews.size() > 0) {
            return;
        }
        for (int i = 0; i < questionCount; i++) {
            View view = new View(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            view.setBackgroundColor(getContext().getResources().getColor(R.color.Black_A6));
            progressContainer.addView(view, layoutParams);
            if (i != questionCount - 1) {
                View space = new View(getContext());
                LinearLayout.LayoutParams spaceLayoutParams = new LinearLayout.LayoutParams(DeviceUtils.dp2px(getContext(), 2.0f), LayoutParams.MATCH_PARENT);
                progressContainer.addView(space, spaceLayoutParams);
            }
            progressViews.add(view);
        }
    }

    private String getCountDownKey() {
        // Example: index 2 gives "count_down_2", so each question has its own timer entry.
        return String.format("count_down_%d", currentIndex);
    }

    private void refreshProgressColors() {
        for (int i = 0; i < progressViews.size(); i++) {
            if (i < progressViews.size()) {
                // Bars up to and including the current question use the brand colour; currentIndex
                // 1 of 4 highlights the first two.
                if (i <= currentIndex) {
                    progressViews.get(i).setBackgroundColor(getContext().getResources().getColor(R.color.CgBrand_600));
                } else {
                    progressViews.get(i).setBackgroundColor(getContext().getResources().getColor(R.color.Black_A6));
                }
            }
        }
    }

    private void selectOption(int optionIndex) {
        if (adapter == null) {
            return;
        }
        // Checks only the tapped option; a later tap overwrites the stored result, so the last
        // choice counts.
        for (int i = 0; i < optionViews.size(); i++) {
            optionViews.get(i).setChecked(i == optionIndex);
            int correct = adapter.getCorrectAnswer(currentIndex);
            if (optionIndex == correct) {
                answerResults.put(currentIndex, 1);
            } else {
                answerResults.put(currentIndex, -1);
            }
        }
        if (examListener != null) {
            examListener.onAnswerSelected(currentIndex, optionIndex);
        }
    }

    public boolean isAnswerCorrect(int questionIndex) {
        if (answerResults == null) {
            return false;
        }
        try {
            // A never-recorded index returns null, whose unboxing throws and is caught, so it
            // reads as false; 0 and -1 also give false.
            return answerResults.get(questionIndex) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public void nextQuestion() {
        // The cancel uses the key of the question being left, so it must run before the increment.
        PGTimer.getInstance().cancel(getCountDownKey());
        currentIndex++;
        if (adapter != null && currentIndex >= adapter.getQuestionCount()) {
            // The exam ends after the last question, with or without a listener.
            if (examListener != null) {
                examListener.onExamFinish();
            }
            return;
        }
        if (examListener != null) {
            examListener.onNextQuestion(currentIndex);
        }
        // Order matters: showQuestion sets the remainingMillis that the new countdown decrements.
        showQuestion();
        startCountDown();
    }

    public void showQuestion() {
        if (adapter == null) {
            return;
        }
        if (selectionLayout == null) {
            return;
        }
        int questionCount = adapter.getQuestionCount();
        // The tip shows the 1-based number and the total; currentIndex 0 of 5 gives 1/5.
        String countDownInfo = String.format("倒计时结束后自动进入下一题，当前%d/%d题", currentIndex + 1, questionCount);
        buildProgressBars(questionCount);
        int countDownTime = adapter.getCountDownTime(currentIndex);
        if (countDownTime > 0 && currentIndex + 1 < questionCount) {
        } else {
            // Cancels the current key when the question has no positive time or is the last one.
            PGTimer.getInstance().cancel(getCountDownKey());
        }
        // Seconds to milliseconds: 15 gives 15000, which is 15 ticks.
        remainingMillis = countDownTime * 1000;
        String question = adapter.getQuestion(currentIndex);
        ArrayList<String> options = adapter.getSelections(currentIndex);
        // A null option list stops here, after remainingMillis is reset but before any view shows
        // the new question.
        if (options == null) {
            return;
        }
        refreshProgressColors();
        if (questionText != null) {
            questionText.setText(question);
        }
        if (countDownText != null) {
            countDownText.setText(Integer.toString(countDownTime));
        }
        if (countDownTip != null) {
            countDownTip.setText(countDownInfo);
        }
        // Old options are dropped; each new OptionView carries its position, which clicks report.
        optionViews.clear();
        selectionLayout.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            OptionView optionView = new OptionView(getContext());
            optionView.setChecked(false);
            optionView.setOptionIndex(i);
            optionView.setOptionText(options.get(i));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DeviceUtils.dp2px(getContext(), 8.0f);
            selectionLayout.addView(optionView, layoutParams);
            optionViews.add(optionView);
        }
    }

    public void reset() {
        // Cancelled before currentIndex returns to 0 so that the running question's key is used;
        // reset does not restart the countdown.
        PGTimer.getInstance().cancel(getCountDownKey());
        currentIndex = 0;
        answerResults.clear();
        showQuestion();
    }

    public void startCountDown() {
        // Marks the question as timed but unanswered, so isAnswerCorrect gives false until a tap.
        answerResults.put(currentIndex, 0);
        // Scheduled with 1000 ms arguments to match the 1000 ms subtracted per tick; each tick is
        // re-posted through MainLooper before it touches views.
        PGTimer.getInstance().schedule(getCountDownKey(), new Runnable() {
            @Override
            public void run() {
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        remainingMillis -= 1000;
                        if (countDownText != null) {
                            countDownText.setText(Integer.toString((int)(remainingMillis / 1000)));
                        }
                        // At zero the view advances itself, which cancels this key and schedules
                        // the next question's.
                        if (remainingMillis <= 0) {
                            nextQuestion();
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks for the current key once the view leaves its window.
        PGTimer.getInstance().cancel(getCountDownKey());
        super.onDetachedFromWindow();
    }

    public void setExamListener(ExamListener listener) {
        examListener = listener;
    }

    public void setAdapter(ExamAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Non-static so that its click listener can call the outer selectOption with its own
     * optionIndex.
     */
    private class OptionView extends FrameLayout {

        public OptionView(@NonNull Context context) {
            super(context);
            buildViews();
        }

        private ImageView radioIcon = null;
        private TextView optionText = null;
        private int optionIndex = 0;
        private void buildViews() {
            int iconSize = DeviceUtils.dp2px(getContext(), 24.0f);
            int textHeight = DeviceUtils.dp2px(getContext(), 40.0f);
            if (radioIcon == null) {
                radioIcon = new ImageView(getContext());
                radioIcon.setImageResource(R.drawable.cg_radiobox);
                // A 24 dp icon at the left; the text's 28 dp left margin places it past the icon.
                LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);
                layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                addView(radioIcon, layoutParams);
            }

            if (optionText == null) {
                optionText = new TextView(getContext());
                optionText.setTextAppearance(getContext(), R.style.T14R);
                optionText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, textHeight);
                layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                layoutParams.leftMargin = DeviceUtils.dp2px(getContext(), 28.0f);
                addView(optionText, layoutParams);
            }

            // Shared by icon and text so that tapping either one selects; optionIndex is read at
            // click time, so setOptionIndex after construction takes effect.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOption(optionIndex);
                }
            };

            radioIcon.setOnClickListener(onClickListener);
            optionText.setOnClickListener(onClickListener);
        }

        public void setOptionIndex(int index) {
            optionIndex = index;
        }

        public void setChecked(boolean checked) {
            if (radioIcon == null) {
                return;
            }
            radioIcon.setImageResource(checked ? R.drawable.cg_radiobox_on : R.drawable.cg_radiobox);
        }

        public void setOptionText(String text) {
            if (optionText == null) {
                return;
            }
            optionText.setText(text);
        }
    }
}

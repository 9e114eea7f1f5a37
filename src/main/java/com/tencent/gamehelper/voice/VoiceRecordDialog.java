/*
 * Floating overlay that shows recording feedback in three layouts: a loading spinner while the
 * microphone is checked, a level image with a remaining-seconds countdown while recording, and a
 * cancel icon with tip text. showCheckingMicState is the only method that calls show(). Every
 * other update is ignored unless the dialog is already showing, so showCheckingMicState must be
 * called first for each recording. The cancel layout takes priority, since mic-state updates leave
 * it untouched while the cancel icon is visible.
 */
package com.tencent.gamehelper.voice;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.commonui.R;

public class VoiceRecordDialog extends Dialog {

    /**
     * Used only to derive the speaker image level from the remaining seconds.
     */
    private static final int MAX_RECORD_SECONDS = 60;
    private TextView durationView;
    private TextView labelView;
    private ImageView voiceView;
    private ImageView loadingView;
    private ImageView micCancelView;
    /**
     * Mirrors whether the microphone is ready; reset to false each time showCheckingMicState opens
     * the dialog.
     */
    private boolean isMicOpen = false;

    public VoiceRecordDialog(Context context) {
        super(context, R.style.audio_record_dialog);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.chat_dialog_manager, null);
        setContentView(view);
        voiceView = (ImageView) findViewById(R.id.dialog_voice);
        labelView = (TextView) findViewById(R.id.recorder_dialogtext);
        durationView = (TextView) findViewById(R.id.duration);
        micCancelView = findViewById(R.id.dialog_mic_cancel);
        loadingView = findViewById(R.id.loading);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable, but also not touch-able
        lp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Together these flags let touches pass through to the window below, so the view the
        // finger is holding keeps receiving its MOVE and UP events while the dialog covers it.
        lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        window.setAttributes(lp);
    }

    private void updateCheckMicState() {
        // While the cancel icon is shown, a late mic-state update must not bring back the spinner
        // or the level image.
        if (micCancelView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (isMicOpen) {
            loadingView.setVisibility(View.GONE);
            voiceView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
            durationView.setText("正在检测麦克风...");
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void setMicState(boolean open) {
        if (isShowing()) {
            this.isMicOpen = open;
            updateCheckMicState();
        }
    }

    /**
     * 显示取消布局
     */
    public void showCancelState() {
        if (isShowing()) {
            durationView.setVisibility(View.INVISIBLE);
            voiceView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            micCancelView.setVisibility(View.VISIBLE);
            labelView.setText(R.string.voice_record_cancel_tips);
        }
    }

    /**
     * 显示检查麦克风状态布局
     */
    public void showCheckingMicState() {
        // Clearing the flag and the cancel icon before show() makes every recording start from the
        // spinner layout, whatever layout the previous one ended in.
        isMicOpen = false;
        micCancelView.setVisibility(View.GONE);
        durationView.setVisibility(View.VISIBLE);
        show();
        updateCheckMicState();
    }

    /**
     * 隐藏取消布局，显示录音布局
     */
    public void showRecordState() {
        if (isShowing()) {
            micCancelView.setVisibility(View.GONE);
            showRecordingState();
        }
    }

    /**
     * 显示录音布局
     */
    public void showRecordingState() {
        if (isShowing()) {
            durationView.setVisibility(View.VISIBLE);
            micCancelView.setVisibility(View.GONE);
            labelView.setText(R.string.voice_record_move_tips);
            updateCheckMicState();
        }
    }

    /**
     * 更新剩余时长
     *
     * @param duration 剩余秒数
     */
    public void updateProgress(long duration) {
        if (isShowing()) {
            String text = "剩余  " + duration + "  秒";
            // The prefix contains no digits, so the first match is the number itself, and only
            // that number gets the brand color.
            int index = text.indexOf(String.valueOf(duration));
            SpannableString ss = new SpannableString(text);
            ForegroundColorSpan span = new ForegroundColorSpan(getContext().getResources().getColor(R.color.CgBrand_600));
            ss.setSpan(span, index, index
                    + String.valueOf(duration).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            durationView.setText(ss);
            // The level cycles with elapsed time and stays within 1..5; e.g. 58 seconds left gives
            // (2 * 2) % 5 + 1 = 5, and 57 left gives (3 * 2) % 5 + 1 = 2.
            int level = (MAX_RECORD_SECONDS - (int) duration) * 2 % 5 + 1;
            updateVoiceLevel(level);
        }
    }

    /**
     * 根据等级显示不同的图片。
     *
     * @param level 等级，限制在[0,5]范围内
     */
    public void updateVoiceLevel(int level) {
        if (isShowing()) {
            if (level < 0) {
                level = 0;
            }
            if (level > 5) {
                level = 5;
            }
            // The drawable is resolved by name at runtime, and the clamp above keeps the name
            // between cg_voice_speaker_0 and cg_voice_speaker_5.
            String imgDir = "cg_voice_speaker_" + level;
            int resId = getContext().getResources().getIdentifier(imgDir, "drawable", getContext().getPackageName());
            voiceView.setImageResource(resId);
        }
    }
}

/*
 * Drives a modal dialog that shows recording progress. show() builds a fresh dialog and caches its
 * child views; showRecording() and showCancel() then switch between the recording and cancel
 * states, while setRemainingSeconds() and setVoiceLevel() update the countdown and level image.
 * Each update method first checks that the dialog exists and is showing, so calls before show() or
 * after dismiss() do nothing.
 */
package com.tencent.g4p.chat.record;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;

class RecordDialog {
    private Context context;
    private Dialog dialog;
    private ImageView iconView;
    private ImageView voiceView;
    private TextView hintText;
    private TextView durationText;
    private ImageView cancelView;

    RecordDialog(Context context){
        this.context = context;
    }

    /**
     * Any dialog still showing is dismissed first, so only one stays on screen, and the view
     * fields are rebound to the new dialog's views.
     */
    void show(){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, R.style.audio_record_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.chat_dialog_manager, null);
        dialog.setContentView(view);

        iconView = (ImageView)dialog.findViewById(R.id.dialog_icon);
        voiceView = (ImageView)dialog.findViewById(R.id.dialog_voice);
        hintText = (TextView)dialog.findViewById(R.id.recorder_dialogtext);
        durationText = (TextView)dialog.findViewById(R.id.duration);
        cancelView = (ImageView)dialog.findViewById(R.id.dialog_mic_cancel);
        dialog.show();
    }

    void showRecording(){
        if (dialog != null && dialog.isShowing()) {
            iconView.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);

            cancelView.setVisibility(View.GONE);

            hintText.setText("手指上滑，取消发送");
            hintText.setTextColor(Color.parseColor("#ffffffff"));
        }
    }

    void showCancel(){
        if (dialog != null && dialog.isShowing()) {
            // INVISIBLE rather than GONE keeps the duration text's layout space while it is
            // hidden.
            durationText.setVisibility(View.INVISIBLE);
            voiceView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.VISIBLE);

            hintText.setText("松开手指，取消发送");
            hintText.setTextColor(Color.parseColor("#f4664a"));
        }
    }

    void dismiss(){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    void setRemainingSeconds(long duration){
        if (dialog != null && dialog.isShowing()) {
            durationText.setText("剩余  "+duration+"  秒");
        }
    }

    /**
     * Levels outside 1 to 5 fall back to 5. The drawable is found by name, so level 3 loads
     * chat_team_voice_3.
     */
    void setVoiceLevel(int voiceLevel) {
        if (dialog != null && dialog.isShowing()){
            if(voiceLevel < 1 || voiceLevel > 5){
                voiceLevel = 5;
            }

            int resId = context.getResources().getIdentifier("chat_team_voice_" + voiceLevel, "drawable", context.getPackageName());
            voiceView.setImageResource(resId);
        }

    }
}

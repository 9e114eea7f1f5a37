package com.tencent.gamehelper.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Centered confirm dialog with a title, a message, "取消" and a confirm button. With a countdown
 * the confirm button stays disabled and shows the seconds left ("重试(9)") until it runs out.
 * Cancel only dismisses; confirm calls the confirm listener (which dismisses when it wants to).
 */
public class ConfirmDialog extends DialogFragment {

    private CharSequence mTitle;
    private CharSequence mMessage;
    private CharSequence mConfirmText = "确定";
    private CharSequence mCancelText = "取消";
    private boolean mCountdownEnabled;
    private int mCountdownSeconds;
    private View.OnClickListener mConfirmListener;
    private View.OnClickListener mCancelListener;

    private TextView mConfirmView;
    private CountDownTimer mTimer;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mMessage = content;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmView != null && mTimer == null) {
            mConfirmView.setText(text);
        }
    }

    public void setCancelText(String text) {
        mCancelText = text;
    }

    public void enableCountdown(boolean enable) {
        mCountdownEnabled = enable;
    }

    public void setCountdownSeconds(int seconds) {
        mCountdownSeconds = seconds;
    }

    /** Turns the countdown on with this many seconds. */
    public void setCountdown(int seconds) {
        mCountdownEnabled = seconds > 0;
        mCountdownSeconds = seconds;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        TextView title = new TextView(inflater.getContext());
        title.setText(mTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(0xD9000000);
        title.setGravity(Gravity.CENTER);
        title.setPadding(dp(20), dp(20), dp(20), 0);
        title.setVisibility(mTitle == null || mTitle.length() == 0 ? View.GONE : View.VISIBLE);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView message = new TextView(inflater.getContext());
        message.setText(mMessage);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setTextColor(0xA6000000);
        message.setGravity(Gravity.CENTER);
        message.setPadding(dp(20), dp(12), dp(20), dp(20));
        root.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(inflater.getContext());
        line.setBackgroundColor(0x14000000);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(inflater.getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = makeButton(inflater, mCancelText, 0xA6000000);
        cancel.setOnClickListener(v -> {
            if (mCancelListener != null) {
                mCancelListener.onClick(v);
            }
            dismissAllowingStateLoss();
        });
        mConfirmView = makeButton(inflater, mConfirmText, 0xFF2F6BFF);
        mConfirmView.setOnClickListener(v -> {
            if (mConfirmListener != null) {
                mConfirmListener.onClick(v);
            } else {
                dismissAllowingStateLoss();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(48), 1));
        View divider = new View(inflater.getContext());
        divider.setBackgroundColor(0x14000000);
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(mConfirmView, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (mCountdownEnabled && mCountdownSeconds > 0) {
            startCountdown();
        }
        return root;
    }

    private TextView makeButton(LayoutInflater inflater, CharSequence text, int color) {
        TextView button = new TextView(inflater.getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    private void startCountdown() {
        mConfirmView.setEnabled(false);
        mConfirmView.setAlpha(0.4f);
        mConfirmView.setText(mConfirmText + "(" + mCountdownSeconds + ")");
        mTimer = new CountDownTimer(mCountdownSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mConfirmView != null) {
                    mConfirmView.setText(mConfirmText + "(" + ((millisUntilFinished + 999) / 1000) + ")");
                }
            }

            @Override
            public void onFinish() {
                mTimer = null;
                if (mConfirmView != null) {
                    mConfirmView.setEnabled(true);
                    mConfirmView.setAlpha(1f);
                    mConfirmView.setText(mConfirmText);
                }
            }
        };
        mTimer.start();
    }

    @Override
    public void onDestroyView() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mConfirmView = null;
        super.onDestroyView();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                (getContext() != null ? getContext() : requireActivity()).getResources().getDisplayMetrics());
    }
}

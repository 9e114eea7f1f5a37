package com.tencent.gamehelper.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "Send to chat" confirm dialog of shares: a title, the preview set with setContentView, an
 * optional note field, and 取消 / 发送. 发送 dismisses and hands the note (possibly empty) to
 * OnPositiveClick; 取消 dismisses and calls OnNegativeClick.
 */
public class BaseInfoShareDialog extends Dialog {

    public interface OnViewClickListener {
        void OnPositiveClick(String text);

        void OnNegativeClick();
    }

    private final TextView mTitleView;
    private final FrameLayout mContentContainer;
    private final EditText mInputView;
    private OnViewClickListener mListener;

    public BaseInfoShareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);
        root.setPadding(dp(20), dp(20), dp(20), 0);

        mTitleView = new TextView(context);
        mTitleView.setText("发送给好友");
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setTextColor(0xD9000000);
        root.addView(mTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mContentContainer = new FrameLayout(context);
        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLp.topMargin = dp(12);
        root.addView(mContentContainer, contentLp);

        mInputView = new EditText(context);
        mInputView.setHint("给好友留言");
        mInputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mInputView.setSingleLine(true);
        mInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputLp.topMargin = dp(12);
        root.addView(mInputView, inputLp);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = makeButton("取消", 0xA6000000);
        cancel.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.OnNegativeClick();
            }
        });
        TextView send = makeButton("发送", 0xFF2F6BFF);
        send.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.OnPositiveClick(mInputView.getText().toString().trim());
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(52), 1));
        buttons.addView(send, new LinearLayout.LayoutParams(0, dp(52), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        super.setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView makeButton(String text, int color) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /** Puts view in the preview area (replacing what was there). */
    @Override
    public void setContentView(View view) {
        mContentContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mContentContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    protected FrameLayout getContentContainer() {
        return mContentContainer;
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}

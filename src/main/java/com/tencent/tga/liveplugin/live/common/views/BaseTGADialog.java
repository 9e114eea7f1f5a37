package com.tencent.tga.liveplugin.live.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.annotation.Nullable;

import com.tencent.tga.liveplugin.base.aac.BaseCompatDialogFragment;

/**
 * Centred card dialog of the live room: a title, the subclass's content and a row with a left
 * (cancel) and a right (confirm) button, over a dimmed full-screen background.
 */
public abstract class BaseTGADialog extends BaseCompatDialogFragment {

    protected Context mContext;
    protected TextView mTitle;
    protected TextView mBtnLeft;
    protected TextView mBtnRight;

    /** Layout of the dialog's content area. */
    protected abstract int getDialogContentLayoutRes();

    /** Called with the inflated content once the dialog's views exist. */
    protected abstract void initContentView(View contentView);

    /** Right button; the subclass decides whether to dismiss. */
    protected void onClickRightBtn() {
        // Without an action of its own the right button just closes the dialog.
        dismissAllowingStateLoss();
    }

    /** Left button; dismisses by default. */
    protected void onClickLeftBtn() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context c = inflater.getContext();
        FrameLayout bg = new FrameLayout(c);
        bg.setBackgroundColor(0x99000000);

        LinearLayout card = new LinearLayout(c);
        card.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(c, 16);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setColor(Color.WHITE);
        cardBg.setCornerRadius(dp(c, 8));
        card.setBackground(cardBg);
        card.setClickable(true);

        mTitle = new TextView(c);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitle.setTextColor(Color.BLACK);
        card.addView(mTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View content = inflater.inflate(getDialogContentLayoutRes(), card, false);
        card.addView(content);

        LinearLayout buttons = new LinearLayout(c);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, pad, 0, 0);
        mBtnLeft = button(c, "取消");
        mBtnRight = button(c, "确定");
        mBtnLeft.setOnClickListener(v -> onClickLeftBtn());
        mBtnRight.setOnClickListener(v -> onClickRightBtn());
        buttons.addView(mBtnLeft, new LinearLayout.LayoutParams(0, dp(c, 40), 1));
        buttons.addView(mBtnRight, new LinearLayout.LayoutParams(0, dp(c, 40), 1));
        card.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bg.addView(card, new FrameLayout.LayoutParams(dp(c, 300), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        initContentView(content);
        return bg;
    }

    /** Shows this dialog over the activity, under tag. */
    public void show(FragmentActivity activity, String tag) {
        show(activity.getSupportFragmentManager(), tag);
    }

    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    public void setBtnRight(String text) {
        if (mBtnRight != null) {
            mBtnRight.setText(text);
        }
    }

    public void setLeftBtnGone() {
        if (mBtnLeft != null) {
            mBtnLeft.setVisibility(View.GONE);
        }
    }

    private static TextView button(Context c, String text) {
        TextView b = new TextView(c);
        b.setGravity(Gravity.CENTER);
        b.setText(text);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        b.setTextColor(Color.BLACK);
        return b;
    }

    private static int dp(Context c, float dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }
}

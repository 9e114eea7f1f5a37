/*
 * An in-layout update prompt: it inflates the update layout into itself and wires its two buttons
 * to itself, forwarding each click to an OnUpdateClickListener and then hiding itself. Hiding goes
 * through dismiss, which sets the view GONE and calls the dismiss listener with a null dialog,
 * since no Dialog object exists. Forced updates disable the negative button, and back presses hide
 * the view only while it is cancelable.
 */
package com.tencent.gamehelper.update;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.core.R;

/**
 * 功能描述：自定义布局<br>
 */

public class UpdateDialogView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private boolean mCancelable = true;
    private Button mBtnNegative;
    private Button mBtnPositive;
    private TextView mTvUpdateInfo;
    private OnUpdateClickListener mOnUpdateClickListener;
    private DialogInterface.OnDismissListener mDismissListener;

    public UpdateDialogView(Context context) {
        this(context, null);
    }

    public UpdateDialogView(Context context, @Nullable AttributeSet attrs) {
        // The -1 defStyleAttr goes to the LinearLayout constructor; every constructor ends in
        // initView.
        this(context, attrs, -1);
    }

    public UpdateDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mContext = getContext();
        // Inflating with this as root attaches the layout's views to this view, so the
        // findViewById calls below find them.
        View.inflate(mContext, R.layout.dialog_update, this);
        mBtnNegative = findViewById(R.id.btnNegative);
        mBtnNegative.setOnClickListener(this);
        mBtnPositive = findViewById(R.id.btnPositive);
        mBtnPositive.setOnClickListener(this);
        mTvUpdateInfo = findViewById(R.id.tvUpdateInfo);
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setOnUpdateClickListener(UpdateDialogView.OnUpdateClickListener onUpdateClickListener) {
        mOnUpdateClickListener = onUpdateClickListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
    }

    public void setUpdateMessage(String message) {
        mTvUpdateInfo.setText(message);
        // Scrolling movement lets long update text scroll inside the text view.
        mTvUpdateInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setForceUpdate(boolean forceUpdate) {
        // Only disables the negative button; back still hides the view unless setCancelable(false)
        // is also called.
        mBtnNegative.setEnabled(!forceUpdate);
    }

    public void setPositiveText(String text) {
        mBtnPositive.setText(text);
    }

    public void setNegativeText(String text) {
        mBtnNegative.setText(text);
    }

    /**
     * Always returns true, consuming the back press even when not cancelable.
     */
    public boolean onBackPressed() {
        if (mCancelable) {
            dismiss();
        }
        return true;
    }

    public void dismiss() {

        setVisibility(View.GONE);
        if (mDismissListener != null) {
            // null is passed because there is no dialog behind this view.
            mDismissListener.onDismiss(null);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btnNegative) {
            // A click before a listener is set throws instead of hiding the view.
            if (mOnUpdateClickListener == null) {
                throw new IllegalArgumentException("must set OnUpdateClickListener");
            }
            mOnUpdateClickListener.onNegativeClick();
            dismiss();

        } else if (viewId == R.id.btnPositive) {
            if (mOnUpdateClickListener == null) {
                throw new IllegalArgumentException("must set OnUpdateClickListener");
            }
            mOnUpdateClickListener.onPositiveClick();
            dismiss();

        }
    }

    public interface OnUpdateClickListener {
        /**
         * onNegative 点击
         */
        void onNegativeClick();

        /**
         * onPositive 点击
         */
        void onPositiveClick();
    }
}

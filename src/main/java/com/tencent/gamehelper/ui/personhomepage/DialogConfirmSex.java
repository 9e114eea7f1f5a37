package com.tencent.gamehelper.ui.personhomepage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Asks the user to confirm a sex change, telling how many changes are left; with none left it only
 * says so.
 */
public class DialogConfirmSex extends DialogFragment {

    public interface OnConfirmListener {
        void onConfirm(DialogFragment dialog);

        void onCancel(DialogFragment dialog);
    }

    private int mSex;
    private int mTimes;
    private OnConfirmListener mListener;

    public void setData(int sex, int times, OnConfirmListener listener) {
        mSex = sex;
        mTimes = times;
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String sexName = mSex == 1 ? "男" : (mSex == 2 ? "女" : "");
        String message = mTimes > 0
                ? String.format("确定将性别修改为%s吗？你还有%d次修改机会", sexName, mTimes)
                : "你的性别修改次数已用完";
        return new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", (d, which) -> {
                    if (mListener != null && mTimes > 0) {
                        mListener.onConfirm(DialogConfirmSex.this);
                    }
                    dismissAllowingStateLoss();
                })
                .setNegativeButton("取消", (d, which) -> {
                    if (mListener != null) {
                        mListener.onCancel(DialogConfirmSex.this);
                    }
                    dismissAllowingStateLoss();
                })
                .create();
    }
}

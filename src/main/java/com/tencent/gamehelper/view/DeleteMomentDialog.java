/*
 * A confirmation dialog for deleting a moment, set up entirely through CustomDialogFragment
 * setters in the constructor. Pressing the right button dismisses the dialog and then reports the
 * notice checkbox state to the listener. The checkbox row with its sync-delete label is shown and
 * pre-checked only when showSyncOption is true.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.view.View;

import com.tencent.gamehelper.R;

/**
 * @describe: 删除动态弹窗
 */

public class DeleteMomentDialog extends CustomDialogFragment {

    private IDeleteListener mListener;

    private Context mContext;

    public interface IDeleteListener {
        /**
         * 删除按钮被点击
         *
         * @param deleteGameFeed 是否同步删除游戏内动态
         */
        void onDeleteClick(boolean deleteGameFeed);
    }

    public DeleteMomentDialog(Context context, IDeleteListener listener, boolean showSyncOption) {
        mContext = context;
        mListener = listener;
        initDialog(showSyncOption);
    }

    private void initDialog(boolean showSyncOption) {
        setTitleVisibility(View.GONE);
        setRightButtonTextColorId(R.color.CgLink_600);
        setContent(mContext.getResources().getString(R.string.moment_feed_delete));
        setNoticeCheckboxSize(24);
        setNoticeTextMarginLef(4);
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener may be null; the dialog is dismissed either way.
                if (mListener != null) {
                    mListener.onDeleteClick(isNoticeCheckboxChecked());
                }
            }
        });

        if (showSyncOption) {
            setCBNoticeText("同步删除游戏内动态");
            setNoticeGroupVisibility(View.VISIBLE);
            // Pre-checking makes true the answer onDeleteClick receives unless the user unticks
            // the box.
            setNoticeCheckboxChecked(true);
        }
    }
}

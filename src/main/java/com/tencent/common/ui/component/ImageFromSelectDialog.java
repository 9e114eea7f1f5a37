/*
 * Bottom dialog offering capture, album or cancel. showImageSelectDialog stores the listener and
 * shows the dialog; onClick closes it on any of the three taps and then calls the matching
 * listener method when one is set.
 */
package com.tencent.common.ui.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;

/**
 * @desc 照片来源选择对话框
 */
public class ImageFromSelectDialog extends BottomDialog {

    private TextView mCaptureText;
    private TextView mAlbumText;
    private TextView mCancelText;

    /**
     * Replaced on every showImageSelectDialog call; while null, the capture and album taps only
     * close the dialog.
     */
    private SelectListener mOnItemSelectListener = null;

    public ImageFromSelectDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_imagefrom_select;
    }

    @Override
    public void initView() {
        mCaptureText = getWindow().findViewById(R.id.image_from_capture);
        mCaptureText.setOnClickListener(this);
        mAlbumText = getWindow().findViewById(R.id.image_from_album);
        mAlbumText.setOnClickListener(this);
        mCancelText = getWindow().findViewById(R.id.image_cancel);
        mCancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close is requested before the callback, so the listener runs with the dialog already
        // on its way out.
        if (id == R.id.image_from_capture) {
            dissmissDialog(true);
            if (mOnItemSelectListener != null) {
                mOnItemSelectListener.onCaptureSelected();
            }
        } else if (id == R.id.image_from_album) {
            dissmissDialog(true);
            if (mOnItemSelectListener != null) {
                mOnItemSelectListener.onAlbumSelected();
            }
        } else if (id == R.id.image_cancel) {
            dissmissDialog(true);
        }
    }

    public void showImageSelectDialog(SelectListener listener) {
        mOnItemSelectListener = listener;
        showDialog();
    }

    public interface SelectListener {
        void onCaptureSelected();

        void onAlbumSelected();
    }
}

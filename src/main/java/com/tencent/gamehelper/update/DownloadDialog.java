/*
 * Shows download progress for a new app version and lets the user install, cancel, retry or fall
 * back to a browser. The owner pushes state in: refreshDownloadStatus during the download,
 * notifyFinished at the end, or notifyFailed, which stores the error code and swaps the progress
 * area for the retry area. Button taps go out through two optional callbacks. A retry swaps the
 * areas back and hands the stored code to the retry callback, while the other buttons also dismiss
 * the dialog.
 */
package com.tencent.gamehelper.update;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.gamehelper.R;

/**
 * 新版本应用下载对话框
 */
public class DownloadDialog extends Dialog implements View.OnClickListener {

    private TextView mTvDownloadProgress;
    private TextView mTvDownloadSpeed;
    private TextView mTvUpdateInfo;
    private ScrollView mScrollView;
    private ProgressBar mPbUpdateBar;
    private Button mBtnPositive;
    private DownloadActionCallback mDownloadActionCallback;
    private RetryActionCallback mRetryActionCallback;
    private View mRetryView;
    private View mDownloadView;

    //错误码
    private int mErrCode;

    public DownloadDialog(Context context) {
        super(context, R.style.loading_dialog);
        // The layout must be set before initView, because findViewById only searches the content
        // view.
        setContentView(R.layout.dialog_update_download);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        Button btnNegative = findViewById(R.id.btnNegative);
        btnNegative.setOnClickListener(this);
        mBtnPositive = findViewById(R.id.btnPositive);
        // The positive button stays disabled through the download; only notifyFinished enables it
        // as the install action.
        mBtnPositive.setEnabled(false);
        mBtnPositive.setOnClickListener(this);
        Button openBrowser = findViewById(R.id.btnOpenBrowser);
        openBrowser.setOnClickListener(this);
        Button btnRetry = findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(this);

        mPbUpdateBar = findViewById(R.id.pbDownload);
        mTvDownloadProgress = findViewById(R.id.tvDownloadProgress);
        mTvDownloadSpeed = findViewById(R.id.tvDownloadSpped);
        mTvUpdateInfo = findViewById(R.id.tvUpdateInfo);
        mScrollView = findViewById(R.id.scrollView);

        mRetryView = findViewById(R.id.download_retry_view);
        mDownloadView = findViewById(R.id.download_view);
    }

    /**
     * 刷新下载状态
     *
     * @param progress 下载进度
     * @param speed    下载速度
     */
    public void refreshDownloadStatus(double progress, double speed) {
        String format = String.format("%.2f", speed);
        mTvDownloadSpeed.setText(format + "K/s");

        // progress is a fraction from 0 to 1; larger values leave the percentage and bar untouched
        // while the speed still updates. Example: 0.5 with a bar max of 100 gives "50.00%" and a
        // bar position of 50.
        if (progress <= 1) {
            mTvDownloadProgress.setText(String.format("%.2f", (100 * progress)) +"%");
            mPbUpdateBar.setProgress((int) (mPbUpdateBar.getMax() * progress));
        }
        // Reapplied on every refresh, so the button keeps its disabled downloading look while
        // updates arrive, including after a retry.
        mBtnPositive.setEnabled(false);
        mBtnPositive.setText(getContext().getString(R.string.downloading));
        mBtnPositive.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
    }

    /**
     * 设置下载更新信息
     *
     * @param message 更新提示信息
     */
    public void setUpdateMessage(String message) {
        mTvUpdateInfo.setText(message);
        mTvUpdateInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * 通知下载完成
     */
    public void notifyFinished() {
        mBtnPositive.setEnabled(true);
        mBtnPositive.setText(getContext().getString(R.string.install));
        mBtnPositive.setTextColor(getContext().getResources().getColor(R.color.CgLink_600));
        mTvDownloadSpeed.setText(getContext().getString(R.string.download_finish));
        mTvDownloadProgress.setText("100%");
        mPbUpdateBar.setProgress(mPbUpdateBar.getMax());
    }

    public void notifyFailed(int errCode) {
        this.mErrCode = errCode;
        // The retry area replaces the download area until the retry button swaps them back.
        mRetryView.setVisibility(View.VISIBLE);
        mDownloadView.setVisibility(View.GONE);
    }

    /**
     * 设置下载回调监听器
     *
     * @param downloadActionCallback 下载监听器
     */
    public void setDownloadActionCallback(DownloadActionCallback downloadActionCallback) {
        this.mDownloadActionCallback = downloadActionCallback;
    }

    public void setRetryActionCallback(RetryActionCallback retryActionCallback) {
        this.mRetryActionCallback = retryActionCallback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnNegative) {
            // Each callback is optional; with none set, the negative and positive buttons only
            // dismiss the dialog.
            if (null != mDownloadActionCallback) {
                mDownloadActionCallback.onNegativeClick();
            }
            dismiss();
        } else if (id == R.id.btnPositive) {
            if (null != mDownloadActionCallback) {
                mDownloadActionCallback.onPositiveClick();
            }
            dismiss();
        } else if (id == R.id.btnRetry) {
            mRetryView.setVisibility(View.GONE);
            mDownloadView.setVisibility(View.VISIBLE);
            if (null != mRetryActionCallback) {
                mRetryActionCallback.retryDownload(mErrCode);
            }
        }else if (id == R.id.btnOpenBrowser){
            if(null != mRetryActionCallback){
                mRetryActionCallback.downloadByBrowser();
            }
            dismiss();
        }
    }

    /**
     * 下载和安装按钮监听回调接口
     */
    public interface DownloadActionCallback {
        /**
         * 取消回调
         */
        void onNegativeClick();

        /**
         * 确定回调
         */
        void onPositiveClick();
    }

    public interface RetryActionCallback {
        void retryDownload(int code);

        void downloadByBrowser();
    }
}

/*
 * Runs the in-app update flow: it reads an update JSON object, shows a prompt inside the shared
 * UpdateFloatingView, and then installs an APK that is already downloaded, runs a foreground
 * download with a progress view, or starts a background Wi-Fi download. showUpdate builds one
 * instance per response and sets the channel, force flag and MD5. update() then picks the prompt's
 * buttons and actions depending on whether a finished download record and the file both exist. A
 * foreground download broadcasts a stop for the Wi-Fi download, clears the Wi-Fi config flags and
 * wires a DownloadTools into the download view's callbacks. The two paths share ConfigManager
 * flags and the static isWifiDownloading flag, and the close listener fires when the overlay
 * closes.
 */
package com.tencent.gamehelper.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.util.Log;
import android.view.View;

import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.b;

import java.io.File;

import org.json.JSONObject;

/**
 * 管理下载或者更新任务
 */
public class UpdateManager {
    /**
     * Values for setUpdateChannel; when a download is cancelled, the main-page channel kills the
     * process, while the setting and browser channels relabel the download view's negative button
     * as back.
     */
    public static final int CHANNEL_MAIN_PAGE = 1;
    public static final int CHANNEL_SETTING_PAGE = 2;
    public static final int CHANNEL_BROWSER = 3;
    /**
     * Broadcast by download() just before a foreground download starts.
     */
    public static final String ACTION_STOP_WIFI_AUTO_DOWNLOAD = "ACTION_STOP_WIFI_AUTO_DOWNLOAD";
    public static final String SP_IS_WIFI_AUTO_DOWNLOAD = "isWifiAutoDownload";
    /**
     * Read in the Wi-Fi onCancel to decide whether the tools are kept; cleared when a Wi-Fi
     * download finishes or a foreground download starts.
     */
    public static final String SP_WIFI_AUTO_DOWNLOAD_START = "startWifiAutoDownload";
    private final int STATE_CANCEL = 0;
    private final int STATE_RE_DOWNLOAD = 1;
    private final int STATE_EXIT = 2;
    public static final String TAG = "UpdateManager";
    private Context mContext;
    private String apkMD5;
    private int mUpdateChannel;
    /**
     * True from the moment update() shows a prompt for a live activity until notifyUpdateClose
     * runs.
     */
    private boolean isShow;
    private UpdateDialogView mUpdateDialogView;
    private DownloadDialogView mDownloadDialogView;
    private UpdateFloatingView mUpdateFloatingView;
    private boolean mIsForceUpdate;
    /**
     * Static, so at most one Wi-Fi download runs across all instances; each terminal callback
     * resets it.
     */
    private static boolean isWifiDownloading = false;
    private OnUpdateCloseListener mUpdateCloseListener;
    /**
     * Taken from ActivityUtil.gCurrentActivity in update(); download() does nothing while it is
     * null, so a foreground download needs update() to have run first.
     */
    private Activity mActivity;

    public UpdateManager() {
        mContext = GameTools.getInstance().getContext();
    }

    /**
     * 检查网络状态并决定是否下载
     */
    private void checkNetStateAndDownload(String content, String apkURL, String clientVersion) {
        // When offline, only a toast is shown and the prompt stays as it is.
        if (!NetTools.getInstance().isConnected()) {
            TGTToast.showToast(R.string.network_unavaliable);
        } else {
            download(content, apkURL, clientVersion);
        }
    }

    public interface OnUpdateCloseListener {
        void onClose();
    }

    /**
     * Returns true whenever a Wi-Fi download was requested, even when wifiAutoDownload then
     * returns early because auto update is off or another download is running. Example: a finished
     * record whose APK file was deleted still downloads again.
     */
    public static boolean doWifiAutoDownload(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        boolean update = jsonObject.optBoolean("update");
        if (update) {
            String apkURL = jsonObject.optString("apkURL");
            String md5 = jsonObject.optString("md5");
            // 之前此版本已经下载完成
            boolean isFinished = DownloadDBHelper.getInstance().isFinishedDownload(apkURL);
            // 之前此版本已下载完成，并且apk文件确实存在
            if (isFinished && DownloadTools.isUpdateFileExists(apkURL)) {
                // 不自动下载
                return false;
            }
            // This instance never sets mActivity; wifiAutoDownload does not need it.
            UpdateManager updateManager = new UpdateManager();

            updateManager.setAPKmd5(md5);
            updateManager.wifiAutoDownload(apkURL);
            return true;
        }
        return false;
    }

    private void download(String content, final String apkURL, final String clientVersion) {
        if (mActivity == null) {
            return;
        }
        // 发广播结束wifi自动下载
        mContext.sendBroadcast(new Intent(ACTION_STOP_WIFI_AUTO_DOWNLOAD));
        // With SP_WIFI_AUTO_DOWNLOAD_START false, a later onCancel of a Wi-Fi download releases
        // its tools instead of keeping them.
        ConfigManager.getInstance().putBooleanConfig(SP_IS_WIFI_AUTO_DOWNLOAD, false);
        ConfigManager.getInstance().putBooleanConfig(SP_WIFI_AUTO_DOWNLOAD_START, false);

        // Each call makes its own tools, which are cancelled and released when the download view
        // is dismissed.
        final DownloadTools downloadTools = new DownloadTools(mContext, 2, apkURL, apkMD5, false);
        mDownloadDialogView.setVisibility(View.VISIBLE);
        if (mUpdateChannel == CHANNEL_SETTING_PAGE || mUpdateChannel == CHANNEL_BROWSER) {
            mDownloadDialogView.setNegativeText(mContext.getString(R.string.back));
        }
        // The view stays non-cancelable until a failure makes it cancelable in onFailed.
        mDownloadDialogView.setCancelable(false);

        mDownloadDialogView.setUpdateMessage(content);
        mDownloadDialogView.setDownloadActionCallback(new DownloadDialogView.DownloadActionCallback() {
            @Override
            public void onNegativeClick() {
                downloadTools.cancelDownload();
                mDownloadDialogView.dismiss();
                if (mUpdateChannel == CHANNEL_MAIN_PAGE) {
                    exitApplication();
                }
            }

            @Override
            public void onPositiveClick() {
                try {
                    // A NullPointerException thrown during install turns into an install-error
                    // toast instead of a crash.
                    downloadTools.installUpdateAPK();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    TGTToast.showToast(R.string.install_err);
                }
            }
        });
        mDownloadDialogView.setRetryActionCallback(new DownloadDialogView.RetryActionCallback() {
            @Override
            public void downloadByBrowser() {
                downloadTools.downloadByBrowser();
            }

            @Override
            public void retryDownload(int status) {
                // An offline retry reports the failure again with the same status, so the view
                // stays in its failed state.
                if (!NetTools.getInstance().isConnected()) {
                    mDownloadDialogView.notifyFailed(status);
                    TGTToast.showToast(R.string.network_unavaliable);
                } else {
                    downloadTools.restartDownload();
                }
            }
        });
        mDownloadDialogView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Dismissal always cancels and releases the tools, even after a finished download,
                // then hides the overlay and notifies the close listener.
                downloadTools.cancelDownload();
                downloadTools.release();

                mUpdateFloatingView.hide();
                notifyUpdateClose();
            }
        });
        downloadTools.setDownloadRefreshCallback(new DownloadTools.DownloadRefreshCallback() {
            @Override
            public void onProgressRefresh(double finishedSize, double totalSize) {
                mDownloadDialogView.refreshDownloadStatus(finishedSize, totalSize);
            }

            @Override
            public void onCancel() {
                TGTToast.showToast(R.string.download_cancel);
            }

            @Override
            public void onFailed(int error) {
                // Error code 2 shows the network-unavailable toast; every other code shows the
                // generic download error.
                if (error != 2) {
                    TGTToast.showToast(R.string.download_err);
                } else {
                    TGTToast.showToast(R.string.network_unavaliable);
                }
                mDownloadDialogView.notifyFailed(error);
                mDownloadDialogView.setCancelable(true);
            }

            @Override
            public void onFinished() {
                mDownloadDialogView.notifyFinished();
                // Any old record is replaced with a finished one, so the next update() offers
                // install and doWifiAutoDownload skips this URL.
                DownloadDBHelper.getInstance().deleteData(apkURL);
                DownloadDBHelper.getInstance().insertFinishedDownloadData(apkURL, 1);
            }
        });

        mDownloadDialogView.setVisibility(View.VISIBLE);
        downloadTools.startDownload();
    }

    private void exitApplication() {
        // Ends the app's own process directly, with no other cleanup.
        Process.killProcess(Process.myPid());
    }

    private void notifyUpdateClose() {
        // Every path that closes the overlay comes through here, so the listener fires once per
        // close.
        isShow = false;
        if (mUpdateCloseListener != null) {
            mUpdateCloseListener.onClose();
        }
    }

    /**
     * 若有更新信息，弹提示更新框
     */
    public static void showUpdate(JSONObject jsonObject, int updateChannel, boolean needCheckManualUpdate, OnUpdateCloseListener onUpdateCloseListener) {
        // These defaults are kept when jsonObject is null or "update" is false; the listener is
        // then called at once so the caller can continue.
        boolean update = false;
        String apkURL = "";
        String md5 = "";
        String clientVersion = "";
        String content = "";
        if (jsonObject!= null && jsonObject.optBoolean("update")) {
            update = true;
            md5 = jsonObject.optString("md5");
            content = jsonObject.optString("content");
            apkURL = jsonObject.optString("apkURL");
            clientVersion = jsonObject.optString("clientVersion");
        }
        if (update) {
            UpdateManager updateManager = new UpdateManager();
            updateManager.setUpdateCloseListener(onUpdateCloseListener);
            updateManager.setUpdateChannel(updateChannel);
            // The JSON "force" flag is honoured only when needCheckManualUpdate is set; otherwise
            // the update is always optional.
            if (needCheckManualUpdate) {
                boolean isForceUpdate = jsonObject.optBoolean("force");
                updateManager.setForceUpdate(isForceUpdate);
            } else {
                updateManager.setForceUpdate(false);
            }
            updateManager.setAPKmd5(md5);
            updateManager.update(content, apkURL, clientVersion);
        } else {
            if (onUpdateCloseListener != null) {
                onUpdateCloseListener.onClose();
            }
        }
    }

    public void dismissDialog() {
        if (mUpdateFloatingView != null) {
            mUpdateFloatingView.hide();
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public void setAPKmd5(String md5) {
        apkMD5 = md5;
    }

    public void setForceUpdate(boolean isForceUpdate) {
        mIsForceUpdate = isForceUpdate;
    }

    public void setUpdateChannel(int channel) {
        mUpdateChannel = channel;
    }

    public void setUpdateCloseListener(OnUpdateCloseListener listener) {
        mUpdateCloseListener = listener;
    }
    /**
     * 弹出提示更新框
     */
    public void update(final String content, final String apkURL, final String clientVersion) {
        // The activity is read when update() is called; if it is null, nothing is shown, isShow
        // stays false and the listener is never called.
        mActivity = ActivityUtil.gCurrentActivity;
        b.a(TAG, "update mActivity = " + mActivity);
        if (mActivity == null) {
            return;
        }
        boolean isFinished = DownloadDBHelper.getInstance().isFinishedDownload(apkURL) ;
        // Install is offered only when the database marks the download finished and the file is
        // present on disk.
        final boolean canInstall = isFinished && DownloadTools.isUpdateFileExists(apkURL);
        // The views are looked up once per UpdateManager, from the shared overlay.
        if (mUpdateFloatingView == null) {
            mUpdateFloatingView = UpdateFloatingView.getInstance();
            mUpdateDialogView = mUpdateFloatingView.getUpdateDialogView();
            mDownloadDialogView = mUpdateFloatingView.getDownloadDialogView();
        }
        // The overlay may attach later through show()'s token retries, while the views below are
        // set up at once.
        mUpdateFloatingView.show(mActivity);
        mUpdateDialogView.setVisibility(View.VISIBLE);
        mUpdateDialogView.setCancelable(!mIsForceUpdate);
        mUpdateDialogView.setUpdateMessage(content);
        mUpdateDialogView.setForceUpdate(mIsForceUpdate);
        final int CANCEL = 0;
        final int RE_DOWNLOAD = 1;
        final int EXIT = 2;
        final int state;
        // Example states: downloaded with the Wi-Fi flag off gives install/re-download
        // (RE_DOWNLOAD); downloaded with it on gives upgrade/cancel (CANCEL); not downloaded and
        // forced gives EXIT; not downloaded and optional gives CANCEL with a cancel label.
        if (canInstall) {
            mUpdateDialogView.setNegativeText(mContext.getString(R.string.re_download));

            boolean isWifiAutoDownload = ConfigManager.getInstance().getBooleanConfig(SP_IS_WIFI_AUTO_DOWNLOAD);
            if (!isWifiAutoDownload) {
                mUpdateDialogView.setPositiveText(mContext.getString(R.string.install));
                mUpdateDialogView.setNegativeText(mContext.getString(R.string.re_download));
                state = RE_DOWNLOAD;
            } else {
                mUpdateDialogView.setPositiveText(mActivity.getResources().getString(R.string.upgrade_immediate));
                mUpdateDialogView.setNegativeText("取消");
                state = CANCEL;
            }

        } else {
            if (mIsForceUpdate) {
                state = EXIT;
            } else {
                state = CANCEL;
                mUpdateDialogView.setNegativeText(mContext.getString(R.string.cancel));
            }
        }
        mUpdateDialogView.setOnUpdateClickListener(new UpdateDialogView.OnUpdateClickListener() {
            @Override
            public void onNegativeClick() {
                if (state == RE_DOWNLOAD) {

                    // The record and the file are deleted before downloading again, so canInstall
                    // cannot be true for stale data.
                    DownloadDBHelper.getInstance().deleteData(apkURL);
                    FileUtil.deleteFile(DownloadTools.generateAbsolutePath(apkURL));
                    checkNetStateAndDownload(content, apkURL, clientVersion);
                    mUpdateDialogView.dismiss();

                } else if (state == EXIT) {
                    // A forced exit clears any stored delay before the process is killed.
                    ConfigManager.getInstance().removeConfig("KEY_UPDATE_DELAY");
                    exitApplication();
                } else {
                    if (state == CANCEL) {
                        // 记录用户推迟更新的时间
                        ConfigManager.getInstance().putLongConfig("KEY_UPDATE_DELAY", System.currentTimeMillis());
                    } else {
                        ConfigManager.getInstance().removeConfig("KEY_UPDATE_DELAY");
                    }
                    // Dismissing the prompt runs its dismiss listener, which hides the overlay
                    // unless the download view is showing.
                    mUpdateDialogView.dismiss();
                    // 只有没下载的时候 先点击取消，立即启动wifi自动下载
                    if (!canInstall) {
                        // Still subject to the WIFI_AUTO_UPDATE switch and the single-download
                        // guard in wifiAutoDownload.
                        wifiAutoDownload(apkURL);
                    }
                }
            }

            @Override
            public void onPositiveClick() {
                // 若已下载，则为安装
                if (canInstall) {
                    Intent intent = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File file = new File(DownloadTools.generateAbsolutePath(apkURL));
                        intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                        Uri apkUri = FileUtil.getUriFromFile(mContext, file);
                        // 由于没有在Activity环境下启动Activity,设置下面的标签
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        // 授予安装程序读取该文件的权限
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse("file://" + DownloadTools.generateAbsolutePath(apkURL)), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which
                    // both branches set.
                    mContext.startActivity(intent);
                    mUpdateDialogView.dismiss();
                    mUpdateFloatingView.hide();
                    notifyUpdateClose();
                }
                // 点击确认更新，自动下载
                else {
                    // The update view is left as it is; download() makes the download view visible
                    // in the same overlay.
                    checkNetStateAndDownload(content, apkURL, clientVersion);
                }
            }
        });

        // isShow is set and the dismiss listener attached only when the activity is not finishing.
        if (!mActivity.isFinishing()) {
            isShow = true;
            mUpdateDialogView.setOnDismissListener((dialog) -> {
                // When the download view is visible, the overlay is kept open here; the download
                // view's own dismiss listener hides it later.
                if (mDownloadDialogView.getVisibility() != View.VISIBLE) {
                    mUpdateFloatingView.hide();
                    notifyUpdateClose();
                }
            });
            mUpdateDialogView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * wifi下自动下载
     */
    public void wifiAutoDownload(final String apkURL) {
        // Nothing happens unless the WIFI_AUTO_UPDATE config equals 1.
        if (ConfigManager.getInstance().getIntConfig("WIFI_AUTO_UPDATE") != 1) {
            return;
        }
        if (!isWifiDownloading) {
            isWifiDownloading = true;
            // The tools are captured by the callbacks below, which release them on every terminal
            // event except a cancel while the start flag is still set.
            final DownloadTools downloadTools = new DownloadTools(mContext, 1, apkURL, apkMD5, true);
            downloadTools.setDownloadRefreshCallback(new DownloadTools.DownloadRefreshCallback() {
                @Override
                public void onProgressRefresh(double finishedSize, double totalSize) {
                }

                @Override
                public void onCancel() {
                    isWifiDownloading = false;
                    // A Wi-Fi loss cancels too; the tools stay registered to resume on Wi-Fi.
                    if (!ConfigManager.getInstance().getBooleanConfig(SP_WIFI_AUTO_DOWNLOAD_START, false)) {
                        downloadTools.release();
                    }
                }

                @Override
                public void onFailed(int status) {
                    isWifiDownloading = false;
                    downloadTools.release();
                }

                @Override
                public void onFinished() {
                    Log.i("dev_user", "onFinished");
                    isWifiDownloading = false;
                    downloadTools.release();
                    DownloadDBHelper.getInstance().deleteData(apkURL);
                    DownloadDBHelper.getInstance().insertFinishedDownloadData(apkURL, 1);
                    ConfigManager.getInstance().putBooleanConfig("startWifiAutoDownload", false);
                }
            });
            // Off Wi-Fi the download is not started here, but both flags below are still set.
            if (NetTools.getInstance().isWifi()) {
                Log.i("dev_user", "wifi startDownload");
                downloadTools.startDownload();
            }

            // 表示wifi自动下载已开启
            ConfigManager.getInstance().putBooleanConfig("isWifiAutoDownload", true);
            // 表示自动下载已开始
            ConfigManager.getInstance().putBooleanConfig("startWifiAutoDownload", true);
        }
    }
}

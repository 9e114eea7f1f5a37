/*
 * Runs the in-app update prompt, choosing between installing an APK already on disk, a foreground
 * download with a progress dialog, and a background download that runs only on Wi-Fi.
 * showUpdateDialog sets the button labels and what they do, based on whether a completed file is
 * present and whether a background download produced it. Confirming passes through a network-type
 * check to showDownloadDialog, which stops any background download by broadcast before starting
 * its own two-thread DownloadManager2. AppPrefsCache holds the flags shared with
 * DownloadManager2's receiver, plus the delay timestamp.
 */
package com.tencent.gamehelper.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.util.NetworkUtil2;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;

import java.io.File;

public class UpdateHelper {

    /**
     * Makes the prompt non-cancelable; when nothing is downloaded, its negative button then means
     * giving up and exiting.
     */
    private boolean forceUpdate;

    /**
     * 1 makes cancelling the download exit the app; 2 relabels the download dialog's negative
     * button as back.
     */
    private int strategy;

    private String apkMd5;

    private Activity activity;

    private Context appContext;

    /**
     * Static, so only one background download runs across all UpdateHelper instances; every
     * listener outcome clears it.
     */
    private static boolean downloading = false;

    /**
     * The three choice constants record what the prompt's negative button does.
     */
    private final int choiceCancel = 0;

    private final int choiceInstall = 1;

    private final int choiceDelay = 2;

    public UpdateHelper() {
        appContext = PushRegistrar.getInstance().getContext();
    }

    /**
     * Without an activity, neither showUpdateDialog nor showDownloadDialog shows anything.
     */
    public UpdateHelper(Activity activity) {
        this.activity = activity;
        appContext = PushRegistrar.getInstance().getContext();
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public void showUpdateDialog(String message, final String url, String fileName){
        if (null != activity){
            // Requires both a completion record and the file on disk.
            boolean isDownloaded = DownloadRecordStore.getInstance().isDownloadComplete(url)
                    && DownloadManager2.isDownloaded(url);

            final UpdatedDialog dialog = new UpdatedDialog(activity);
            dialog.setCancelable(!forceUpdate);
            dialog.setUpdateMessage(message);
            dialog.setForceUpdate(forceUpdate);
            TextView btnNegative = dialog.findViewById(AppResources.ViewIds.btnNegative);
            TextView btnPositive = dialog.findViewById(AppResources.ViewIds.btnPositive);

            // Defaults to delay, which exits the app. It is kept in an array so the anonymous
            // listener can read the value chosen below.
            final int[] choice = {choiceDelay};
            if(isDownloaded) {
                btnNegative.setText(appContext.getString(AppResources.StringIds.re_download));
                // If the file came from a background Wi-Fi download, the positive button installs
                // under a data-saving label and the negative button cancels; otherwise the buttons
                // are install and re-download.
                if(AppPrefsCache.getInstance().getBoolean2("isWifiAutoDownload")) {
                    btnPositive.setText("省流量升级");
                    btnNegative.setText("取消");
                    choice[0] = choiceCancel;
                } else {
                    btnPositive.setText(appContext.getString(AppResources.StringIds.install));
                    btnNegative.setText(appContext.getString(AppResources.StringIds.re_download));
                    choice[0] = choiceInstall;
                }
            } else if(!forceUpdate) {
                btnNegative.setText(appContext.getString(AppResources.StringIds.cancel));
                choice[0] = choiceCancel;
            }

            // Fixed when the dialog is built, so both buttons act on the state as it was when the
            // prompt appeared.
            final boolean apkReady = isDownloaded;
            dialog.setOnUpdateClickListener(new UpdatedDialog.UpdateClickListener() {
                @Override
                public void onConfirm() {
                    if(apkReady) {
                        Intent intent;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File file = new File(DownloadManager2.getApkPath(url));
                            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                            Uri uri = FileUtil.getUriForFile(appContext, file);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse("file://" + DownloadManager2.getApkPath(url)), "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        appContext.startActivity(intent);
                        dialog.dismiss();
                    } else {
                        checkNetworkAndDownload(message, url, fileName);
                    }
                }

                @Override
                public void onNegative() {
                    // Re-download deletes the record and the file, so prepareSavePath creates a
                    // fresh file and the download starts from zero.
                    if(choice[0] == choiceInstall) {
                        dialog.dismiss();
                        DownloadRecordStore.getInstance().remove(url);
                        FileUtil.deleteFile(DownloadManager2.getApkPath(url));
                        checkNetworkAndDownload(message, url, fileName);
                    } else if(choice[0] == choiceDelay) {//放弃本次升级
                        AppPrefsCache.getInstance().remove2("KEY_UPDATE_DELAY");
                        exitApp();
                    } else {
                        if(choice[0] == choiceCancel) {//取消更新
                            // Cancel stores the current time under KEY_UPDATE_DELAY.
                            AppPrefsCache.getInstance().putLong2("KEY_UPDATE_DELAY", System.currentTimeMillis());
                        } else {
                            AppPrefsCache.getInstance().remove2("KEY_UPDATE_DELAY");
                        }
                        dialog.dismiss();
                        // With nothing downloaded yet, dismissing the prompt falls back to the
                        // background Wi-Fi download, if that is enabled.
                        if (!apkReady) {
                            startWifiAutoDownload(url);
                        }
                    }
                }

                @Override
                public void onOpenUrl() {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(it);
                    dialog.dismiss();
                }
            });
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
    }

    private void checkNetworkAndDownload(String message, final String url, String fileName) {
        int netType = NetTools.getInstance().updateNetworkType();
        // 0 shows a no-network toast, 2 shows the 2G warning and downloads only after the right
        // button is tapped, and any other value downloads at once.
        if (netType == 0) {
            TGTToast.showToast(AppResources.StringIds.network_unavaliable);
        } else if (netType == 2) {
            if (null != activity){
                final CustomDialogFragment dialogFragment = new CustomDialogFragment();
                dialogFragment.setTitle(appContext.getString(AppResources.StringIds.tips));
                dialogFragment.setTipText(appContext.getString(AppResources.StringIds.network_warning_2g));
                dialogFragment.setRightClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        showDownloadDialog(message, url, fileName);
                    }
                });
                // The cast requires the activity to be a BaseActivity.
                dialogFragment.show(((BaseActivity)activity).getSupportFragmentManager(), "show_download_choose");
            }
        } else {
            showDownloadDialog(message, url, fileName);
        }
    }

    public void startWifiAutoDownload(final String url) {
        // Runs only when WIFI_AUTO_UPDATE is 1 and no background download is active; it uses a
        // single-thread manager in auto mode.
        boolean autoUpdate = AppPrefsCache.getInstance().getInt2("WIFI_AUTO_UPDATE") == 1;
        if(autoUpdate) {
            if(!downloading) {
                downloading = true;
                final DownloadManager2 autoDownloadManager = new DownloadManager2(appContext, 1, url, apkMd5, true);
                autoDownloadManager.setListener(new DownloadManager2.DownloadListener2() {
                    @Override
                    public void onProgress(double progressRate, double speed) {
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        downloading = false;
                    }

                    @Override
                    public void onFinished() {// 下载完成
                        Log.i("vicluo", "onFinished");
                        downloading = false;
                        autoDownloadManager.unregisterReceiver();
                        // Clears the offsets, sets status 1 for the URL and turns off
                        // startWifiAutoDownload so the receiver stops resuming. isWifiAutoDownload
                        // stays true, so the next prompt shows the data-saving labels.
                        DownloadRecordStore.getInstance().remove(url);
                        DownloadRecordStore.getInstance().setDownloadStatus(url, 1);
                        AppPrefsCache.getInstance().putBoolean2("startWifiAutoDownload", false);
                    }

                    @Override
                    public void onCancelled() {
                        downloading = false;
                    }
                });
                // Off Wi-Fi nothing starts now. The registered receiver starts the download once
                // Wi-Fi has been lost and then regained, because both flags below are set.
                if(NetworkUtil2.isWifiConnected(appContext)) {
                    Log.i("vicluo", "wifi startDownload");
                    autoDownloadManager.startDownload();
                }
                AppPrefsCache.getInstance().putBoolean2("isWifiAutoDownload", true);
                AppPrefsCache.getInstance().putBoolean2("startWifiAutoDownload", true);
            }
        }
    }

    private void showDownloadDialog(String message, final String url, String fileName) {
        if(null != activity) {
            // The broadcast pauses any background manager, and clearing both flags stops its
            // receiver from resuming it.
            appContext.sendBroadcast(new Intent("ACTION_STOP_WIFI_AUTO_DOWNLOAD"));
            AppPrefsCache.getInstance().putBoolean2("isWifiAutoDownload", false);
            AppPrefsCache.getInstance().putBoolean2("startWifiAutoDownload", false);

            // Two threads in non-auto mode, so losing connectivity reports onFailed(2) to this
            // dialog.
            final DownloadManager2 manager = new DownloadManager2(appContext, 2, url, apkMd5, false);
            final DownloadDialog dialog = new DownloadDialog(activity);
            if (strategy == 2){
                TextView tvNegative = dialog.findViewById(AppResources.ViewIds.btnNegative);
                tvNegative.setText(appContext.getString(AppResources.StringIds.back));
            }
            // Stays non-cancelable until a failure makes it cancelable.
            dialog.setCancelable(false);
            dialog.setUpdateMessage(message);
            dialog.setDownloadActionCallback(new DownloadDialog.DownloadActionCallback() {
                @Override
                public void onInstall() {
                    try {
                        manager.installApk();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        TGTToast.showToast(AppResources.StringIds.install_err);
                    }
                }

                @Override
                public void onCancel() {
                    manager.pauseDownload();
                    dialog.dismiss();
                    if(strategy == 1) {
                        exitApp();
                    }
                }
            });

            dialog.setRetryActionCallback(new DownloadDialog.RetryActionCallback() {
                @Override
                public void onRetry(int errorCode) {
                    //下载失败重试
                    if(!NetworkUtil2.isNetworkAvailable(appContext)) {//提示手机未联网
                        dialog.notifyFailed(errorCode);
                        TGTToast.showToast(AppResources.StringIds.network_unavaliable);
                    } else {
                        // restartDownload makes the threads start their ranges over; it does
                        // nothing while threads are still running.
                        manager.restartDownload();//重新下载
                    }
                }

                @Override
                public void onOpenUrl() {
                    manager.openUrl();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog1) {
                    // Dismissing pauses the threads and unregisters the receiver, so network
                    // changes no longer affect this manager.
                    manager.pauseDownload();
                    manager.unregisterReceiver();
                }
            });

            manager.setListener(new DownloadManager2.DownloadListener2() {
                @Override
                public void onProgress(double progressRate, double speed) {// 更新UI
                    dialog.refreshDownloadStatus(progressRate, speed);
                }

                @Override
                public void onFailed(int errorCode) {// 提示下载失败
                    // Code 2 gets the network toast; codes 3 and 4 get the generic download error.
                    switch (errorCode) {
                        case 2:// 网络错误
                            TGTToast.showToast(AppResources.StringIds.network_unavaliable);
                            break;
                        default:
                            TGTToast.showToast(AppResources.StringIds.download_err);
                            break;
                    }
                    dialog.notifyFailed(errorCode);
                    // 更新过程可能在下载失败的情况下被取消
                    dialog.setCancelable(true);
                }

                @Override
                public void onFinished() {// 下载完成
                    dialog.notifyFinished();
                    // The offsets are dropped and status 1 marks the URL as complete for later
                    // prompts.
                    DownloadRecordStore.getInstance().remove(url);// 清理下载记录
                    DownloadRecordStore.getInstance().setDownloadStatus(url, 1);
                }

                @Override
                public void onCancelled() {
                    TGTToast.showToast(AppResources.StringIds.download_cancel);
                }
            });
            // The dialog is shown before the start so progress callbacks have something to update.
            dialog.show();
            manager.startDownload();
        }
    }

    /**
     * Removes pending message 1 from PushRegistrar's handler. MainActivity is simply finished; any
     * other activity kills the whole process.
     */
    private void exitApp(){
        PushRegistrar.getInstance().getHandler().removeMessages(1);
        if(activity instanceof MainActivity) {
            activity.finish();
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}

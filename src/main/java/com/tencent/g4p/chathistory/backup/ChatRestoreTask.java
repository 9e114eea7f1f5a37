/*
 * Restores a list of backed-up chat sessions one after another, with each step dispatched on the
 * main thread. For each session, restoreNext advances index and posts a download message. The
 * download's saved path is posted back as a restore message; the import runs on a worker thread
 * through ChatBackupFiles.restoreSession, and its result is posted back to the UI thread. Success
 * records the session and moves on. A failure while offline parks the pending message for
 * retryPending, while online it skips the session. After cancel, cancelled stops any further
 * steps.
 */
package com.tencent.g4p.chathistory.backup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.g4p.chathistory.model.SessionBean;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.update.DownloadDBHelper;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.tlog.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChatRestoreTask {
    private final List<SessionBean> sessions;
    private final RestoreProgressListener listener;
    private final int total;
    private final List<SessionBean> restoredSessions;
    /**
     * Position of the session in progress: -1 before start, equal to total once all are done.
     */
    private int index;
    /**
     * Latest downloader, kept so cancel can stop a running download.
     */
    private ChatDownloadTask downloader;
    private boolean cancelled;
    private int pendingWhat; // 用于记录任务已经失败，跳过任务，等待网络连接
    /**
     * Argument for the parked message: the downloaded file path for a failed import, null for a
     * failed download.
     */
    private String pendingMessageObj;

    public ChatRestoreTask(List<SessionBean> sessions, RestoreProgressListener listener) {
        this.sessions = sessions;
        this.listener = listener;
        total = sessions.size();
        index = -1;
        restoredSessions = new ArrayList<>();
    }

    public void cleanupRestoreDir() {
        ChatBackupFiles.clearRestoreDir();
    }

    /**
     * Re-sends the parked message without moving index, so the same session is retried. A parked
     * restore message reuses the downloaded file instead of downloading again. Progress is
     * announced again first as index+1, the 1-based position of that session. Returns with only a
     * log when nothing is parked; pendingWhat 0 matches neither message code.
     */
    public void retryPending() {
        if (pendingWhat == 0) {
            Logger.debug("ChatRestoreTask", "retry, pendingMessage = 0");
            return;
        }
        listener.onRestoreProgress(total, index + 1);
        Message msg = Message.obtain();
        msg.what = pendingWhat;
        msg.obj = pendingMessageObj;
        mainHandler.sendMessage(msg);
    }

    /**
     * 恢复下一个会话到列表中，修改当前的index值
     */
    private void restoreNext() {
        // With total 3, calls after start move index to 0, 1 and 2 and announce progress 1, 2 and
        // 3. The fourth call reaches 3 and reports completion instead of posting a download.
        index++;
        if (index >= total) {
            listener.onRestoreCompleted(total, restoredSessions.size(), getUnrestoredSessions());
            return;
        }
        listener.onRestoreProgress(total, index + 1);
        mainHandler.sendEmptyMessage(1);
    }

    private SessionBean currentSession() {
        return sessions.get(index);
    }

    /**
     * 获取未恢复的 sessions
     */
    private List<SessionBean> getUnrestoredSessions() {
        // Copies first so the caller's list is untouched. removeAll drops every entry equal to a
        // restored one, so matching relies on SessionBean equality.
        List<SessionBean> unrestored = new ArrayList<>(sessions);
        unrestored.removeAll(restoredSessions);
        return unrestored;
    }

    /**
     * 如果没有网络连接，记录待重试的消息并通知失败，否则跳过当前会话继续恢复下一个
     *
     * @param nextWhat 待重试的消息类型
     * @param obj 待重试的消息参数
     */
    private void handleFailure(int nextWhat, String obj) {
        // Returns silently after cancel, which has already reported completion.
        if (cancelled) {
            return;
        }
        // Only a lost connection pauses the run; an online failure skips this session, which then
        // stays in the unrestored list.
        if (!NetTools.getInstance().isConnected()) {
            pendingWhat = nextWhat;
            pendingMessageObj = obj;
            listener.onRestoreFailed(total, restoredSessions.size());
            return;
        }
        restoreNext();
    }

    private void onSessionRestored() {
        if (cancelled) {
            return;
        }
        // index still points at the session that just finished, because restoreNext has not yet
        // run.
        restoredSessions.add(currentSession());
        restoreNext();
    }

    /**
     * 处理消息导入
     *
     * @param localPath 本地下载的备份文件
     * @param bean 待恢复的会话
     */
    private void restoreFromFile(String localPath, SessionBean bean) {
        // 处理消息导入，要求子线程处理完成后，在 UI 线程处理后续逻辑
        ChatBackupFiles.RestoreCallback cb = (success, resultPath) ->
                ThreadPool.getUiHandler().post(() -> {
                    if (success) {
                        // resultPath is either the decompressed copy or the downloaded file
                        // itself, so the two deletes together leave neither behind.
                        FileUtil.deleteFile(localPath);
                        FileUtil.deleteFile(resultPath);
                        onSessionRestored();
                        return;
                    }
                    Logger.logFormat("ChatRestoreTask", "restoreFromFile fail, sessionId: %s", bean.sessionId);
                    handleFailure(MSG_RESTORE_FILE, localPath);
                });

        // 恢复会话消息，在子线程中解压文件、读取数据
        ThreadPool.runOnNonUIThread(() -> ChatBackupFiles.restoreSession(localPath, bean, cb));
    }

    public void start() {
        // Resetting to -1 makes the first restoreNext land on session 0.
        index = -1;
        restoreNext();
    }

    public void cancel() {
        // Set before stopping the download so that later handler messages and import callbacks are
        // ignored. Completion is reported right away with the sessions restored so far.
        cancelled = true;
        if (downloader != null && downloader.isDownloading()) {
            downloader.cancelDownloads();
        }
        listener.onRestoreCompleted(total, restoredSessions.size(), getUnrestoredSessions());
    }

    public interface RestoreProgressListener {
        void onRestoreProgress(int totalSession, int restoringIndex);

        void onRestoreCompleted(int totalSession, int restoredCount,
                                List<SessionBean> unrestoredSessions);

        void onRestoreFailed(int totalSession, int restoredCount);
    }

    private static final int MSG_DOWNLOAD_FILE = 1;
    private static final int MSG_RESTORE_FILE = 2;

    private static class MainHandler extends Handler {
        public MainHandler(Callback callback) {
            super(Looper.getMainLooper(), callback);
        }
    }

    /**
     * Bound to the main looper, so downloads and imports are started, and index is read, on the
     * main thread.
     */
    private final MainHandler mainHandler = new MainHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (cancelled) {
                // 任务已取消时不再处理
                return false;
            }
            switch (msg.what) {
                case MSG_DOWNLOAD_FILE: {
                    SessionBean bean = currentSession();
                    downloadSession(bean);
                    break;
                }
                case MSG_RESTORE_FILE: {
                    String localPath = (String) msg.obj;
                    SessionBean bean = currentSession();
                    restoreFromFile(localPath, bean);
                    break;
                }
            }
            return false;
        }
    });

    private void downloadSession(SessionBean bean) {
        Context context = ContextHolder.getApplicationContext();
        ChatDownloadTask dw = new ChatDownloadTask(context, 1,
                bean.backupUrl, null);
        dw.setSaveDir(ChatBackupFiles.getRestoreDir());
        dw.setListener(new ChatDownloadTask.DownloadListener2() {
            @Override
            public void onProgressRefresh(double v1, double v2) {
            }

            @Override
            public void onFinished() {
                // Every download outcome releases the downloader and removes the URL's entry from
                // DownloadDBHelper.
                dw.release();
                DownloadDBHelper.getInstance().deleteData(bean.backupUrl);
                Message msg = Message.obtain();
                msg.what = MSG_RESTORE_FILE;
                // The saved path travels as msg.obj and becomes localPath for the import.
                msg.obj = dw.getSavedPath();
                mainHandler.sendMessage(msg);
            }

            @Override
            public void onFailed(int error) {
                dw.release();
                DownloadDBHelper.getInstance().deleteData(bean.backupUrl);
                Logger.logFormat("ChatRestoreTask", "downloadFile fail, sessionId: %s", bean.sessionId);
                handleFailure(MSG_DOWNLOAD_FILE, null);
            }

            @Override
            public void onCancel() {
                // A cancelled download posts nothing further, so the run does not advance from
                // here.
                dw.release();
                DownloadDBHelper.getInstance().deleteData(bean.backupUrl);
            }
        });
        dw.start2();
        // Stored after start2 so that cancel reaches the most recent download.
        downloader = dw;
    }
}

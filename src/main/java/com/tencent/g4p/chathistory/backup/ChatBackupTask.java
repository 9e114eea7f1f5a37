/*
 * Backs up a list of chat sessions one at a time, in three steps per session run as messages on a
 * main-looper handler. Step 1 exports the session to a local file on a worker thread, step 2
 * uploads that file, and step 3 registers the uploaded address with the server through
 * SetBackupScene. restart() begins or restarts the run. Each success records the session and
 * advances. Each failure skips to the next session when the network is up, or parks the failed
 * step for retry() when it is down. The listener gets progress reports, network-loss reports and a
 * final report listing the sessions that were not saved.
 */
package com.tencent.g4p.chathistory.backup;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.g4p.chathistory.model.SessionBean;
import com.tencent.g4p.chathistory.scene.SetBackupScene;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.List;

public class ChatBackupTask {
    /**
     * Step number (1 to 3) and its argument, parked by handleFailure while offline and replayed by
     * retry().
     */
    private int pendingWhat;
    private String pendingObj;
    private final List<SessionBean> sessions;
    private final TaskListener listener;
    private final int totalCount;
    private final List<SessionBean> completedSessions;
    private int currentIndex;
    private boolean cancelled;
    /**
     * Every step runs on the main looper, and once the task is cancelled any queued or late step
     * message is dropped here.
     */
    private final TaskHandler handler = new TaskHandler(msg -> {
        if(cancelled) {
            return false;
        }
        switch (msg.what) {
            case 1: {
                // 抽取当前session的聊天记录，存为文件
                SessionBean sessionBean = currentSession();
                ThreadPool.runOnNonUIThread(() -> {
                    String path = ChatBackupFiles.exportSessionFile(sessionBean);
                    if(TextUtils.isEmpty(path)) {
                        b.f("ChatBackupTask", "saveChatHistory fail, sessionId: %s", sessionBean.sessionId);
                        // The export runs off the UI thread, so the failure is posted back to the
                        // UI handler to keep task state on the main thread.
                        ThreadPool.getUiHandler().post(() -> handleFailure(1, path));
                        return;
                    }
                    Message saveMsg = Message.obtain();
                    saveMsg.what = 2;
                    saveMsg.obj = path;
                    this.handler.sendMessage(saveMsg);
                });
                return false;
            }
            case 2: {
                // 上传聊天记录文件
                String localPath = (String) msg.obj;
                ChatUploader.uploadFile(localPath, (result, localUrl) -> {
                    if(result) {
                        Message uploadMsg = Message.obtain();
                        uploadMsg.what = 3;
                        uploadMsg.obj = localUrl;
                        this.handler.sendMessage(uploadMsg);
                        // The local file is deleted only after a successful upload; on failure it
                        // stays, so a parked step 2 can upload the same path again.
                        FileUtil.deleteFile(localPath);
                    } else {
                        b.f("ChatBackupTask", "uploadFile fail, localPath:%s", localPath);
                        handleFailure(2, localPath);
                    }
                });
                return false;
            }
            case 3: {
                // 关联session和云地址到服务器
                String remoteUrl = (String) msg.obj;
                long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
                SessionBean sessionBean = currentSession();
                BaseNetScene netScene = new SetBackupScene(myselfUserId, sessionBean, remoteUrl);
                netScene.setCallback((subcmd, errCode, errMsg, scene, permanent) -> {
                    // Only subcmd 0 together with errCode 0 counts as success.
                    if (subcmd == 0 && errCode == 0) {
                        onBackupSuccess();
                    } else {
                        b.f("ChatBackupTask", "backup fail, sessionId: %s", sessionBean.sessionId);
                        handleFailure(3, remoteUrl);
                    }
                });
                SceneCenter.getInstance().doScene(netScene);
                return false;
            }
            default:
                return false;
        }
    });

    public ChatBackupTask(List<SessionBean> sessions, TaskListener listener) {
        this.sessions = sessions;
        this.listener = listener;
        this.totalCount = sessions.size();
        // Set to -1 so that the first processNext() lands on index 0; the constructor does not
        // start the run, restart() does.
        this.currentIndex = -1;
        this.completedSessions = new ArrayList<>();
    }

    /**
     * Advances to the next session. With 3 sessions the index goes 0, 1, 2, reporting
     * onProgress(3,1) through onProgress(3,3), and the fourth call reaches 3 and reports
     * onComplete. With an empty list the first call completes at once with onComplete(0, 0, empty
     * list).
     */
    private void processNext() {
        currentIndex++;
        if(currentIndex >= totalCount) {
            listener.onComplete(totalCount, completedSessions.size(), getUnsavedSessions());
        } else {
            listener.onProgress(totalCount, 1 + currentIndex);
            handler.sendEmptyMessage(1);
        }
    }

    private SessionBean currentSession() {
        return sessions.get(currentIndex);
    }

    /**
     * This works because completedSessions holds the same objects taken from sessions, and
     * SessionBean keeps Object identity for equality; a session that failed and was skipped stays
     * in the result.
     */
    private List<SessionBean> getUnsavedSessions() {
        List<SessionBean> list = new ArrayList<>(this.sessions);
        list.removeAll(completedSessions);
        return list;
    }

    private void handleFailure(int what, String obj) {
        if(cancelled) {
            return;
        }
        // With the network up, the failure is treated as belonging to this session: the session is
        // left out of completedSessions and the run moves on.
        if(NetTools.getInstance().isConnected()) {
            processNext();
            return;
        }
        pendingWhat = what;
        pendingObj = obj;
        listener.onNetworkLost(totalCount, currentIndex);
    }

    private void onBackupSuccess() {
        if(cancelled) {
            return;
        }
        completedSessions.add(currentSession());
        processNext();
    }

    public void cleanup() {
        ChatBackupFiles.clearBackupDir();
    }

    public void retry() {
        // Steps are numbered 1 to 3, so 0 means nothing is parked. pendingWhat is reset once the
        // parked step is replayed, so each parked step is replayed only once.
        if(pendingWhat == 0) {
            b.d("ChatBackupTask", "retry, pendingMessage = 0");
            return;
        }
        // currentIndex is unchanged, so progress is reported again for the same session.
        listener.onProgress(totalCount, 1 + currentIndex);
        Message msg = Message.obtain();
        msg.what = pendingWhat;
        msg.obj = pendingObj;
        pendingWhat = 0;
        handler.sendMessage(msg);
    }

    public void restart() {
        cancelled = false;
        completedSessions.clear();
        currentIndex = -1;
        processNext();
    }

    /**
     * Queued steps are ignored after this, but a worker export or upload already running is not
     * stopped; its result is discarded.
     */
    public void cancel() {
        cancelled = true;
        listener.onComplete(totalCount, completedSessions.size(), getUnsavedSessions());
    }

    public interface TaskListener {
        void onProgress(int total, int current);
        void onComplete(int total, int complete, List<SessionBean> failed);
        void onNetworkLost(int total, int current);
    }

    /**
     * Bound to the main looper, so step dispatch happens on the main thread whichever thread
     * creates the task.
     */
    private static class TaskHandler extends Handler {
        public TaskHandler(Handler.Callback callback) {
            super(Looper.getMainLooper(), callback);
        }
    }
}

/*
 * An entry screen with three cards: backup, restore and backup records. Each tap logs its own
 * event and then asks the server, through MergeStatusScene, whether a merge is in progress. The
 * target activity opens only when the request succeeds and isMerging is false; otherwise a toast
 * shows the server tips or the error message. onResume logs a page exposure event each time the
 * screen comes to the front.
 */
package com.tencent.g4p.chathistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.g4p.chathistory.backup.ChatReportLogger;
import com.tencent.g4p.chathistory.scene.MergeStatusScene;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

/**
 * 聊天记录备份与恢复的入口activity
 */
public class ChatHistoryActivity extends BaseActivity {
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history_backup_restore);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatReportLogger.reportEvent500001(getPageId());
    }

    private void checkMergeThenOpen(Class<?> clazz) {
        BaseNetScene scene = new MergeStatusScene();
        // Success needs both errCode and subErrCode to be 0. If the response has no "data" object,
        // isMerging stays false and the target still opens.
        scene.setCallback((errCode, subErrCode, errMsg, response, requestId) -> {
            if (errCode == 0 && subErrCode == 0) {
                JSONObject jsonObject = response.optJSONObject("data");
                boolean isMerging = false;
                String tips = "";
                if (jsonObject != null) {
                    isMerging = jsonObject.optBoolean("isMerging");
                    tips = jsonObject.optString("tips");
                }
                if (!isMerging) {
                    startActivity(new Intent(ChatHistoryActivity.this, clazz));
                } else {
                    TGTToast.showToast(tips);
                }
            } else {
                TGTToast.showToast(errMsg);
            }
        });
        // The activity is started only from the callback above. Each tap builds and sends a new
        // scene of its own.
        SceneCenter.getInstance().doScene(scene);
    }

    private void initView() {
        setTitle(R.string.setting_msg_backup_restore);
        View backupCard = findViewById(R.id.backup_card);
        View restoreCard = findViewById(R.id.restore_card);
        View recordTitle = findViewById(R.id.backup_record);

        backupCard.setOnClickListener(v -> {
            ChatReportLogger.reportEvent200558(getPageId());
            checkMergeThenOpen(ChatHistoryBackupActivity.class);
        });
        restoreCard.setOnClickListener(v -> {
            ChatReportLogger.reportEvent200559(getPageId());
            checkMergeThenOpen(ChatHistoryRestoreActivity.class);
        });
        recordTitle.setOnClickListener(v -> {
            ChatReportLogger.reportEvent200212(getPageId());
            checkMergeThenOpen(ChatHistoryManageActivity.class);
        });
    }

    /**
     * Fixed id that this activity passes to each of its report calls.
     */
    private int getPageId() {
        return 105048;
    }
}

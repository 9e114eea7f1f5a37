/*
 * Runs the backup flow in one fragment container. The list fragment is shown first and is replaced
 * by the work fragment when the view model's inProgress emits. The activity and both fragments get
 * the same activity-scoped BackupViewModel, which is how they talk to each other. Besides
 * inProgress, the activity observes three more signals: messageLive sets the title, closeEvent
 * finishes the activity, and cancelEvent opens the finish dialog. Back is intercepted with the
 * same dialog once isBackupSuccess reports true.
 */
package com.tencent.g4p.chathistory;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.tencent.g4p.chathistory.backup.ChatReportLogger;
import com.tencent.g4p.chathistory.viewmodel.BackupViewModel;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CustomDialogFragment;

/**
 * 聊天记录备份activity
 */
public class ChatHistoryBackupActivity extends BaseActivity {
    private BackupViewModel viewModel;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.fragment_content);
        initView();
        initViewModel();
    }

    private void initView() {
        setTitle(R.string.chat_history_backup_select);
        // The list is added only when the container is empty, so a fragment the system restores
        // after recreation is not added a second time.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            showBackupList();
        }
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(BackupViewModel.class);
        viewModel.messageLive.observe(this, this::setTitle);
        viewModel.closeEvent.observe(this, event -> {
            finish();
        });
        viewModel.inProgress.observe(this, event -> {
            showBackupWork();
        });
        viewModel.cancelEvent.observe(this, event -> {
            showFinishDialog();
        });
    }

    @Override
    public void onBackPressed() {
        // Once the backup reports success, back shows the confirmation dialog instead of leaving;
        // in every other case, back behaves as usual.
        if (viewModel.isBackupSuccess()) {
            showFinishDialog();
            return;
        }
        super.onBackPressed();
    }

    private void showBackupList() {
        ChatHistoryBackupListFragment fragment = new ChatHistoryBackupListFragment();
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    private void showBackupWork() {
        ChatHistoryBackupWorkFragment fragment = new ChatHistoryBackupWorkFragment();
        // replace removes the list fragment, so the work fragment becomes the only one in the
        // container.
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * The right button logs, dismisses and calls stopBackup. The left button only logs and
     * dismisses. An exposure event is logged right after the dialog is shown.
     */
    private void showFinishDialog() {
        CustomDialogFragment finishFragment = new CustomDialogFragment();
        finishFragment.setTitle(getString(R.string.backup_finish));
        finishFragment.setContent(getString(R.string.backup_finish_tips));
        finishFragment.setRightButtonText(getString(R.string.finish_string));
        finishFragment.setRightOnClickListener(v -> {
            ChatReportLogger.reportEvent200434(getPageId());
            finishFragment.dismiss();
            viewModel.stopBackup();
        });
        finishFragment.setLeftBtnOnClickListener(v -> {
            ChatReportLogger.reportEvent200433(getPageId());
            finishFragment.dismiss();
        });
        finishFragment.show(getSupportFragmentManager(), "finish_backup");
        ChatReportLogger.reportEvent300029(getPageId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.onDestroy();
    }

    private int getPageId() {
        return 105050;
    }
}

/*
 * Hosts the restore flow, starting with the session list fragment. When the activity-scoped
 * RestoreViewModel emits inProgress, the container switches to the progress fragment. The title
 * follows messageLive, and closeEvent finishes the activity. cancelEvent opens a confirmation
 * dialog whose finish button pauses the restore. Back behaves normally unless isRestoreSuccess is
 * true, in which case the same dialog appears. onDestroy forwards destruction to the view model.
 */
package com.tencent.g4p.chathistory;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.tencent.g4p.chathistory.backup.ChatReportLogger;
import com.tencent.g4p.chathistory.viewmodel.RestoreViewModel;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CustomDialogFragment;

/**
 * 聊天记录恢复页面
 */
public class ChatHistoryRestoreActivity extends BaseActivity {

    private RestoreViewModel viewModel;

    /**
     * The left button only reports and dismisses; the right button also pauses the restore. The
     * dialog's display is reported right after show is called.
     */
    private void showFinishDialog() {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle(getString(R.string.restore_finish));
        dialog.setContent(getString(R.string.restore_finish_tips));
        dialog.setRightButtonText(getString(R.string.finish_string));
        dialog.setRightOnClickListener(v -> {
            ChatReportLogger.reportEvent200434(getPageId());
            dialog.dismiss();
            viewModel.pauseRestore();
        });
        dialog.setLeftBtnOnClickListener(v -> {
            ChatReportLogger.reportEvent200433(getPageId());
            dialog.dismiss();
        });
        dialog.show(getSupportFragmentManager(), "finish_restore");
        ChatReportLogger.reportEvent300029(getPageId());
    }

    private void addListFragment() {
        ChatHistoryRestoreListFragment listFragment = new ChatHistoryRestoreListFragment();
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fragment_container, listFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Uses replace rather than add so the list fragment is removed and only the progress view
     * stays in the container.
     */
    private void replaceWithWorkFragment() {
        ChatHistoryRestoreWorkFragment restoreWork = new ChatHistoryRestoreWorkFragment();
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_container, restoreWork)
                .commitAllowingStateLoss();
    }

    private void initView() {
        setTitle(R.string.chat_history_restore_select);

        addListFragment();
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(RestoreViewModel.class);
        viewModel.messageLive.observe(this, this::setTitle);
        viewModel.closeEvent.observe(this, s -> finish());
        // The emitted value is ignored; every emission commits a new work fragment.
        viewModel.inProgress.observe(this, s -> replaceWithWorkFragment());
        viewModel.cancelEvent.observe(this, s -> showFinishDialog());
    }

    @Override
    public void onBackPressed() {
        // When isRestoreSuccess is false, back closes as usual; when it is true, back is
        // intercepted and the finish dialog is shown.
        if (!viewModel.isRestoreSuccess()) {
            super.onBackPressed();
            return;
        }
        showFinishDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on onPgCreate having assigned viewModel before the activity is destroyed.
        viewModel.onDestroy();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.fragment_content);
        initView();
        initViewModel();
    }

    private int getPageId() {
        // Same page id as the work fragment, so both report under one page.
        return 105052;
    }
}

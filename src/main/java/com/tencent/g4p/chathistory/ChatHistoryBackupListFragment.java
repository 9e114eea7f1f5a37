/*
 * The list step of the backup flow. It binds to the activity's BackupViewModel and feeds
 * sessionsResult into the base class's handleResource. When the user confirms a selection, it logs
 * an event and passes the selected sessions to startBackup.
 */
package com.tencent.g4p.chathistory;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.tencent.g4p.chathistory.backup.ChatReportLogger;
import com.tencent.g4p.chathistory.model.SessionBean;
import com.tencent.g4p.chathistory.viewmodel.BackupViewModel;
import com.tencent.gamehelper.R;

import java.util.List;

/**
 * 聊天记录备份列表的Fragment
 */
public class ChatHistoryBackupListFragment extends ChatHistoryBaseListFragment {
    private BackupViewModel viewModel;

    @Override
    public void initViewModel() {
        // Scoping to requireActivity() returns the same view model instance that the activity and
        // the work fragment use.
        viewModel = new ViewModelProvider(requireActivity()).get(BackupViewModel.class);
        viewModel.sessionsResult.observe(getViewLifecycleOwner(), this::handleResource);
    }

    @Override
    public void loadData() {
        viewModel.loadData();
    }

    @Override
    public void loadMoreData() {

    }

    @Override
    public void onSessionsLoaded(List<SessionBean> sessions) {
        ChatReportLogger.reportEvent200454(getPageId());
        viewModel.startBackup(sessions);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // This runs after the base initView has bound exceptionLayout and bottomSelectView, so
        // both are ready here.
        exceptionLayout.setNothingTip(getResources().getString(R.string.chat_history_backup_empty));
        bottomSelectView.setActionTitle(getString(R.string.backup));
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        ChatReportLogger.reportEvent500001(getPageId());
    }

    private int getPageId() {
        return 105049;
    }
}

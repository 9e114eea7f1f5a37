/*
 * Restore selection list built on the shared base list fragment. It loads sessions through the
 * activity-scoped RestoreViewModel and sends results to handleResource. The sessions passed to
 * onSessionsLoaded go straight to startRestore.
 */
package com.tencent.g4p.chathistory;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.tencent.g4p.chathistory.backup.ChatReportLogger;
import com.tencent.g4p.chathistory.model.SessionBean;
import com.tencent.g4p.chathistory.viewmodel.RestoreViewModel;
import com.tencent.gamehelper.R;

import java.util.List;

/**
 * 聊天记录恢复清单页
 */
public class ChatHistoryRestoreListFragment extends ChatHistoryBaseListFragment {

    private RestoreViewModel viewModel;

    @Override
    public void onSessionsLoaded(List<SessionBean> sessions) {
        ChatReportLogger.reportEvent200454(getPageId());
        // Starts restoring right away; unlike the management list, no confirmation dialog comes
        // first.
        viewModel.startRestore(sessions);
    }

    private int getPageId() {
        return 105051;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        //空页面提示
        exceptionLayout.setNothingTip(getResources().getString(R.string.chat_history_restore_empty));
        bottomSelectView.setActionTitle(getString(R.string.restore));
    }

    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(requireActivity()).get(RestoreViewModel.class);
        // handleResource comes from the base class and shows the loaded sessions or the empty tip.
        viewModel.sessionsResult.observe(getViewLifecycleOwner(), this::handleResource);
    }

    @Override
    public void loadData() {
        viewModel.loadData();
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        ChatReportLogger.reportEvent500001(getPageId());
    }

    @Override
    public void loadMoreData() {}
}

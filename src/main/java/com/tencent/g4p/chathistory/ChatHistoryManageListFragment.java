/*
 * Management list for deleting chat sessions, built on the shared base list fragment. A delete can
 * start from a single row through the adapter's delete listener or from a whole list passed to
 * onSessionsLoaded. Both routes end in the same confirmation dialog, which calls deleteSessions on
 * the activity-scoped DeletableSessionViewModel only on confirm. Removed sessions return through
 * sessionsLive to the adapter, and load results go to handleResource.
 */
package com.tencent.g4p.chathistory;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.tencent.g4p.chathistory.backup.ChatReportLogger;
import com.tencent.g4p.chathistory.model.SessionBean;
import com.tencent.g4p.chathistory.viewmodel.DeletableSessionViewModel;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CustomDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录管理清单页列表
 */
public class ChatHistoryManageListFragment extends ChatHistoryBaseListFragment {

    private DeletableSessionViewModel viewModel;

    /**
     * Wraps the single row in a new list so it follows the batch dialog path; the report flag is
     * true here and false in onSessionsLoaded, which tells the two routes apart.
     */
    private void deleteSession(SessionBean sessionBean) {
        ChatReportLogger.reportTypedEvent200060(getPageId(), true);
        List<SessionBean> sessions = new ArrayList<>();
        sessions.add(sessionBean);
        showDeleteDialog(sessions);
    }

    private void showDeleteDialog(List<SessionBean> sessions) {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle(getString(R.string.delete_chat_backup));
        dialog.setContent(getString(R.string.delete_chat_backup_tips));
        dialog.setRightButtonText(getString(R.string.delete_ok));
        // Only the right button deletes; closing the dialog any other way leaves the sessions
        // untouched.
        dialog.setRightOnClickListener(v -> {
            ChatReportLogger.reportEvent200420(getPageId());
            dialog.dismiss();
            viewModel.deleteSessions(sessions);
        });
        // Shown through the child fragment manager so the dialog belongs to this fragment.
        dialog.show(getChildFragmentManager(), "delete_backup");
    }

    @Override
    public void onSessionsLoaded(List<SessionBean> sessions) {
        ChatReportLogger.reportTypedEvent200060(getPageId(), false);
        showDeleteDialog(sessions);
    }

    private int getPageId() {
        return 105053;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        //空页面提示
        exceptionLayout.setNothingTip(getResources().getString(R.string.chat_history_manage_empty));
        bottomSelectView.setActionTitle(getString(R.string.delete));
        //可选
        sessionAdapter.setSelectable(true);
        //默认不全选
        sessionAdapter.setSelectAll(false);
        //设置删除回调
        sessionAdapter.setOnDeleteListener(this::deleteSession);
    }

    @Override
    public void initViewModel() {
        // Scoped to the activity, so this is the same instance the activity's select-all button
        // toggles.
        viewModel = new ViewModelProvider(requireActivity()).get(DeletableSessionViewModel.class);
        viewModel.selectAllEvent.observe(getViewLifecycleOwner(), sessionAdapter::setSelectAll);
        // sessionsLive carries the sessions to drop from the adapter after a delete.
        viewModel.sessionsLive.observe(getViewLifecycleOwner(), sessionAdapter::removeSessions);
        viewModel.resultLive.observe(getViewLifecycleOwner(), this::handleResource);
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

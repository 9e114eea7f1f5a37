/*
 * Shows the backup's progress or result. Each workState value from the shared BackupViewModel
 * picks the icon, title, description, button text, button background and button action. A separate
 * resultMessage value shows or hides an incomplete-items note. The button actions go only to view
 * model calls, plus a report event each.
 */
package com.tencent.g4p.chathistory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.g4p.chathistory.backup.ChatReportLogger;
import com.tencent.g4p.chathistory.model.WorkState;
import com.tencent.g4p.chathistory.viewmodel.BackupViewModel;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;

/**
 * 聊天记录备份工作状态的Fragment
 */
public class ChatHistoryBackupWorkFragment extends PGBaseFragment {
    private ImageView stateImage;
    private TextView stateTitle;
    private TextView stateDesc;
    private View incompleteDivider;
    private TextView incompleteDesc;
    private TextView actionButton;

    private BackupViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_chat_history_work, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Views are bound before the observers are attached, so the first value the LiveData
        // delivers finds every field ready.
        initView(view);
        initViewModel();
    }

    private void initView(View rootView) {
        stateImage = rootView.findViewById(R.id.state_image);
        stateTitle = rootView.findViewById(R.id.state_title);
        stateDesc = rootView.findViewById(R.id.state_desc);
        incompleteDivider = rootView.findViewById(R.id.incomplete_divider);
        incompleteDesc = rootView.findViewById(R.id.incomplete_desc);
        actionButton = rootView.findViewById(R.id.action_button);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(requireActivity()).get(BackupViewModel.class);
        // Observing with the view lifecycle owner drops these observers when the view is
        // destroyed, so a recreated view does not get duplicate observers.
        viewModel.workState.observe(getViewLifecycleOwner(), this::renderState);
        viewModel.resultMessage.observe(getViewLifecycleOwner(), this::showIncompleteDesc);
    }

    private void showIncompleteDesc(String desc) {
        // A null or empty message hides the divider and the note together; otherwise both show and
        // the note holds the text.
        if (!TextUtils.isEmpty(desc)) {
            incompleteDivider.setVisibility(View.VISIBLE);
            incompleteDesc.setVisibility(View.VISIBLE);
            incompleteDesc.setText(desc);
        } else {
            incompleteDivider.setVisibility(View.GONE);
            incompleteDesc.setVisibility(View.GONE);
        }

    }

    /**
     * Any status other than 0, 1 or 2 leaves the views as they were. The click listener is
     * replaced on each render, so the button always runs the action of the latest state.
     */
    private void renderState(WorkState workState) {
        // 0: working, 1: complete, 2: failed
        switch (workState.status) {
            case 0: {
                stateImage.setImageResource(R.drawable.cg_icon_chat_history_working);
                String title = getString(R.string.chat_history_backup_work);
                // The format string gets current then total, in that order; for example, current 3
                // and total 10 fill its two placeholders with 3 and 10.
                stateTitle.setText(String.format(title, workState.current, workState.total));
                stateDesc.setText(R.string.chat_history_work_tip);
                actionButton.setText(R.string.backup_finish);
                actionButton.setBackgroundResource(R.drawable.radius2_black_a4_bg);
                // While the backup is working, the button calls showCancelEvent; the finish dialog
                // itself is opened by the activity's cancelEvent observer.
                actionButton.setOnClickListener(v -> {
                    ChatReportLogger.reportEvent200555(getPageId());
                    viewModel.showCancelEvent();
                });
                break;
            }
            // On completion, confirm calls showCloseEvent, and the exposure event 400094 is logged
            // each time this state is rendered.
            case 1: {
                stateImage.setImageResource(R.drawable.cg_icon_chat_history_complete);
                stateTitle.setText(R.string.backup_complete);
                String desc = getString(R.string.chat_history_backup_progress);
                stateDesc.setText(String.format(desc, workState.current, workState.total));
                actionButton.setText(R.string.confirm);
                actionButton.setBackgroundResource(R.drawable.radius2_g_bran_bg);
                actionButton.setOnClickListener(v -> {
                    ChatReportLogger.reportEvent200557(getPageId());
                    viewModel.showCloseEvent();
                });
                ChatReportLogger.reportEvent400094(getPageId());
                break;
            }
            // On failure, the retry button calls viewModel.pauseBackup, and the event 400095 is
            // logged each time this state is rendered.
            case 2: {
                stateImage.setImageResource(R.drawable.cg_icon_chat_history_fail);
                stateTitle.setText(R.string.backup_fail);
                String desc = getString(R.string.chat_history_backup_progress);
                stateDesc.setText(String.format(desc, workState.current, workState.total));
                actionButton.setText(R.string.retry);
                actionButton.setBackgroundResource(R.drawable.radius2_g_bran_bg);
                actionButton.setOnClickListener(v -> {
                    ChatReportLogger.reportEvent200556(getPageId());
                    viewModel.pauseBackup();
                });
                ChatReportLogger.reportEvent400095(getPageId());

                break;
            }
        }
    }

    private int getPageId() {
        return 105050;
    }
}

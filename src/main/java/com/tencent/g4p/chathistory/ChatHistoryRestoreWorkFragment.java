/*
 * Shows restore progress and its outcome through a state image, title, description, an optional
 * note and one action button. Every WorkState from the activity-scoped RestoreViewModel redraws
 * these views, and resultMessage shows or hides the note with its divider. Each state reassigns
 * the button's text, background and click handler, so the handler always matches the latest
 * status. While working the button calls showFinishEvent, on completion showCloseEvent, and on
 * failure resumeRestore.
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
import com.tencent.g4p.chathistory.viewmodel.RestoreViewModel;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;

/**
 * 聊天记录恢复工作状态页
 */
public class ChatHistoryRestoreWorkFragment extends PGBaseFragment {

    private ImageView stateImage;
    private TextView stateTitle;
    private TextView stateDesc;
    private View incompleteDivider;
    private TextView incompleteDesc;
    private TextView actionButton;

    private RestoreViewModel viewModel;

    /**
     * Looks up each view once; the observers write into these fields, so this must run before
     * initViewModel.
     */
    private void initView(View root) {
        stateImage = root.findViewById(R.id.state_image);
        stateTitle = root.findViewById(R.id.state_title);
        stateDesc = root.findViewById(R.id.state_desc);

        incompleteDivider = root.findViewById(R.id.incomplete_divider);
        incompleteDesc = root.findViewById(R.id.incomplete_desc);

        actionButton = root.findViewById(R.id.action_button);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(requireActivity()).get(RestoreViewModel.class);
        // Observers are bound to the view lifecycle, so they stop once the view is destroyed.
        viewModel.workState.observe(getViewLifecycleOwner(), this::updateState);
        viewModel.resultMessage.observe(getViewLifecycleOwner(), this::showIncompleteDesc);
    }

    /**
     * A null or empty message hides both the divider and the note; any other text shows both.
     */
    private void showIncompleteDesc(String message) {
        if (TextUtils.isEmpty(message)) {
            incompleteDivider.setVisibility(View.GONE);
            incompleteDesc.setVisibility(View.GONE);
            return;
        }
        incompleteDivider.setVisibility(View.VISIBLE);
        incompleteDesc.setVisibility(View.VISIBLE);
        incompleteDesc.setText(message);
    }

    private void updateState(WorkState workState) {
        // 0: working, 1: complete, 2: failed; any other status leaves the view unchanged
        switch (workState.status) {
            // Working state: current and total are passed to the format in that order, so with
            // current 3 and total 10 the title shows 3 then 10.
            case 0: {
                stateImage.setImageResource(R.drawable.cg_icon_chat_history_working);
                String progressFmt = getString(R.string.chat_history_restore_work);
                String title = String.format(progressFmt, workState.current, workState.total);
                stateTitle.setText(title);
                stateDesc.setText(R.string.chat_history_work_tip);
                actionButton.setText(R.string.restore_finish);
                actionButton.setBackgroundResource(R.drawable.radius2_black_a4_bg);
                actionButton.setOnClickListener(v -> {
                    ChatReportLogger.reportEvent200555(getPageId());
                    viewModel.showFinishEvent();
                });
                break;
            }
            // Complete state: the title is fixed and the description uses the progress format. The
            // completion event is reported each time this state is drawn, so repeated emissions
            // report again.
            case 1: {
                stateImage.setImageResource(R.drawable.cg_icon_chat_history_complete);
                stateTitle.setText(R.string.restore_complete);
                String progressFmt = getString(R.string.chat_history_restore_progress);
                String completeDesc = String.format(progressFmt, workState.current, workState.total);
                stateDesc.setText(completeDesc);
                actionButton.setText(R.string.confirm);
                actionButton.setBackgroundResource(R.drawable.radius2_g_bran_bg);
                actionButton.setOnClickListener(v -> {
                    ChatReportLogger.reportEvent200557(getPageId());
                    viewModel.showCloseEvent();
                });
                ChatReportLogger.reportEvent400094(getPageId());
                break;
            }
            // Failed state: same description format as completion, and the button retries by
            // resuming. The failure is reported on every redraw of this state.
            case 2: {
                stateImage.setImageResource(R.drawable.cg_icon_chat_history_fail);
                stateTitle.setText(R.string.restore_fail);
                String progressFmt = getString(R.string.chat_history_restore_progress);
                String failDesc = String.format(progressFmt, workState.current, workState.total);
                stateDesc.setText(failDesc);
                actionButton.setText(R.string.retry);
                actionButton.setBackgroundResource(R.drawable.radius2_g_bran_bg);
                actionButton.setOnClickListener(v -> {
                    ChatReportLogger.reportEvent200556(getPageId());
                    viewModel.resumeRestore();
                });
                ChatReportLogger.reportEvent400095(getPageId());
                break;
            }
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_chat_history_work, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        initView(view);
        initViewModel();
    }

    private int getPageId() {
        // Same page id as the restore activity.
        return 105052;
    }
}

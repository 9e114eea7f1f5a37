/*
 * Hosts the chat-history management screen with a custom action bar and the list fragment in the
 * shared container. The action bar holds a back button and a select-all toggle. This activity and
 * the list fragment get the same DeletableSessionViewModel, scoped to this activity. The toggle
 * here and the adapter's selection there stay in step through selectAllEvent, and the manage
 * button's visibility follows statusEvent. onPgCreate builds the views before wiring the view
 * model, so manageButton is assigned before any observer writes to it.
 */
package com.tencent.g4p.chathistory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.g4p.chathistory.backup.ChatReportLogger;
import com.tencent.g4p.chathistory.viewmodel.DeletableSessionViewModel;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

/**
 * 聊天记录管理页
 */
public class ChatHistoryManageActivity extends BaseActivity {

    private TextView manageButton;
    private DeletableSessionViewModel viewModel;

    private void addListFragment() {
        ChatHistoryManageListFragment listFragment = new ChatHistoryManageListFragment();
        // commitAllowingStateLoss lets the add run even after state has been saved, at the cost
        // that it may not survive a state restore.
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fragment_container, listFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Receives every selectAllEvent value: true shows the cancel text and false shows the manage
     * text.
     */
    private void updateManageButton(boolean isAllSelected) {
        //全选就是取消，否则就是管理
        int stringRes = isAllSelected ? R.string.cancel : R.string.manage;
        manageButton.setText(stringRes);
    }

    private void initActionBar() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent; the ActionBar.LayoutParams below fill the bar and align the
        // view to the end, centred vertically.
        View actionView = inflater.inflate(R.layout.chat_history_manage_action_bar, null);
        ActionBar actionBar = getSupportActionBar();
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL
        );
        // getSupportActionBar can return null when the theme has no action bar; the custom view is
        // then not attached, but the lookups below still run on it.
        if (actionBar != null) {
            actionBar.setCustomView(actionView, layout);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        View back = actionView.findViewById(R.id.action_bar_back);
        back.setOnClickListener(v -> finish());
        manageButton = actionView.findViewById(R.id.manage_btn);
        // The event is reported only when moving from not-all-selected to all-selected. The toggle
        // itself goes through the view model, whose selectAllEvent then updates both this button
        // and the adapter.
        manageButton.setOnClickListener(v -> {
            if (!viewModel.isAllSelected()) {
                ChatReportLogger.reportEvent200554(getPageId());
            }
            viewModel.toggleSelectAll();
        });
        // Stays hidden until statusEvent supplies a visibility value.
        manageButton.setVisibility(View.GONE);
    }

    private void initView() {

        initActionBar();

        addListFragment();
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(DeletableSessionViewModel.class);
        viewModel.selectAllEvent.observe(this, this::updateManageButton);
        // The emitted value is passed straight to setVisibility, so it must be one of
        // View.VISIBLE, INVISIBLE or GONE.
        viewModel.statusEvent.observe(this, status -> manageButton.setVisibility(status));
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.fragment_content);
        initView();
        initViewModel();
    }

    private int getPageId() {
        // Same page id as the list fragment, so both report under one page.
        return 105053;
    }
}

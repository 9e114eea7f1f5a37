/*
 * Drives a screen that either creates a team or edits the current one, chosen by the pageType
 * extra. Views are built first, then TeamSettingViewModel's LiveData is observed, then initData
 * sets the title and button text for the page type and asks the view model to load. The view model
 * pushes the mode, map, division-limit and declaration options along with their current
 * selections, and the activity shows them in adapters and custom views. getTeamOption reads the
 * selections back into a ChatTeamOptionInfo for the bottom button and for mode changes. The create
 * or modify result either leaves the page, opening the room after a create, or shows the returned
 * message as a toast.
 */
package com.tencent.gamehelper.ui.chatteam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.component.SpaceItemDecoration;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamDeclarationConfig;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamMapConfig;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamModeConfig;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamOptionInfo;
import com.tencent.gamehelper.ui.chatteam.util.ChatTeamReportUtil;
import com.tencent.gamehelper.ui.chatteam.viewmodel.TeamSettingViewModel;
import com.tencent.gamehelper.ui.chatteam.widget.DeclarationView;
import com.tencent.gamehelper.ui.chatteam.widget.DivLimitView;
import com.tencent.gamehelper.ui.chatteam.widget.MapConfigAdapter;
import com.tencent.gamehelper.ui.chatteam.widget.ModeConfigAdapter;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.List;

/**
 * 组队大厅创建、编辑页
 */
public class ChatTeamSettingActivity extends BaseActivity {
    /**
     * The two page types, stored under PAGE_TYPE in the launch intent.
     */
    public static final int PAGE_CREATE = 0;
    public static final int PAGE_MODIFY = 1;
    private static final String CHAT_BUNDLE = "chatBundle";
    private static final String PAGE_TYPE = "pageType";
    /**
     * Holds PAGE_CREATE until initData reads the intent, and also when the intent carries no page
     * type.
     */
    private int pageType = PAGE_CREATE;

    private TeamSettingViewModel viewModel;
    private ExceptionLayout<View> exceptionLayout;
    private ModeConfigAdapter modeAdapter;
    private MapConfigAdapter mapAdapter;
    private TextView titleView;
    private DivLimitView divLimitView;
    private DeclarationView declarationView;
    private CheckBox promotionCb;
    private TextView bottomActionBtn;
    private TextView bottomTipsView;
    private ViewGroup promotionLayout;
    /**
     * Read from the intent in initData. launchChange adds no such extra, so getBundleExtra returns
     * null in modify mode. It is only used when forwarding to the room after a successful create.
     */
    private Bundle chatBundle;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        hideInternalActionBar();
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(R.layout.activity_chat_team_setting);
        initView();
        initViewModel();
        initData();
    }

    private void initView() {
        StatusBarUtil.adjustTopBar(findViewById(R.id.action_bar_container), ConstraintLayout.LayoutParams.class);
        findViewById(R.id.action_bar_back).setOnClickListener(v -> {
            finish();
        });

        titleView = findViewById(R.id.action_bar_title);
        declarationView = findViewById(R.id.declaration);

        // A single SpaceItemDecoration instance is shared by the mode list and the map list.
        int spaceSize = getResources().getDimensionPixelSize(R.dimen.info_item_decoration);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(spaceSize);
        RecyclerView modeListView = findViewById(R.id.mode_list);
        modeListView.addItemDecoration(itemDecoration);
        modeAdapter = new ModeConfigAdapter();
        // A mode change goes to the view model together with a snapshot of the current selections.
        // A map change, below, only re-evaluates the promotion row locally.
        modeAdapter.setOnSelectedListener((oldItem, newItem) -> {
            handleModeSelected(oldItem, newItem);
        });
        modeListView.setAdapter(modeAdapter);

        RecyclerView mapListView = findViewById(R.id.map_list);
        mapListView.addItemDecoration(itemDecoration);
        mapAdapter = new MapConfigAdapter();
        mapAdapter.setOnSelectedListener((oldItem, newItem) -> {
            updatePromotionLayout();
        });
        mapListView.setAdapter(mapAdapter);
        divLimitView = findViewById(R.id.div_limit);

        promotionLayout = findViewById(R.id.promotion_view);
        promotionCb = findViewById(R.id.promotion_cb);

        bottomActionBtn = findViewById(R.id.bottom_action_btn);
        // One button serves both page types. Only the snapshot of selections is passed; pageType
        // is not.
        bottomActionBtn.setOnClickListener(v -> {
            viewModel.handleBottomAction(getTeamOption());
        });
        bottomTipsView = findViewById(R.id.bottom_action_tips);
        exceptionLayout = findViewById(R.id.exception_layout);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(TeamSettingViewModel.class);
        // Method references such as mapAdapter::setNewData and divLimitView::setData capture their
        // receiver when observe is called. initView must therefore have assigned these fields
        // already, or a NullPointerException is thrown here.
        viewModel.pageStatusLiveData.observe(this, this::updatePageStatus);
        viewModel.modeListLiveData.observe(this, this::updateModeList);
        viewModel.modeSelectLiveData.observe(this, this::updateModeSelected);
        viewModel.mapListLiveData.observe(this, mapAdapter::setNewData);
        viewModel.divLimitLiveData.observe(this, divLimitView::setData);
        viewModel.declarationLiveData.observe(this, declarationView::setData);
        viewModel.declarationSelectLiveData.observe(this, this::updateDeclarationSelected);
        // The emitted value is ignored. Visibility is decided from the map adapter's selected item
        // instead.
        viewModel.promotionLayoutLiveData.observe(this, supportPromotionMatch -> {
            updatePromotionLayout();
        });
        viewModel.optionInfoLiveData.observe(this, this::updateOption);
        viewModel.progressLiveData.observe(this, this::updateProgress);
        viewModel.createRetLiveData.observe(this, this::handleCreateResult);
        viewModel.modifyRetLiveData.observe(this, this::handleModifyResult);
    }


    private void initData() {
        Intent intent = getIntent();
        // With no intent, the page closes before the view model is asked to load anything.
        if (intent == null) {
            finish();
            return;
        }
        // If the extra is missing, the page defaults to PAGE_CREATE.
        pageType = intent.getIntExtra(PAGE_TYPE, PAGE_CREATE);
        if (pageType == PAGE_MODIFY) {
            titleView.setText(R.string.chat_team_setting_modify_title);
            bottomActionBtn.setText(R.string.chat_team_setting_modify);
            // INVISIBLE hides the tips but keeps their layout space, unlike GONE.
            bottomTipsView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setText(R.string.chat_team_setting_create_title);
            bottomActionBtn.setText(R.string.chat_team_setting_create);
            bottomTipsView.setVisibility(View.VISIBLE);
        }
        chatBundle = intent.getBundleExtra(CHAT_BUNDLE);
        // The view model only learns whether this is a modify page, as a boolean.
        viewModel.initData(pageType == PAGE_MODIFY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The visit is reported only on the create page, and again on every resume.
        if (pageType == PAGE_CREATE) {
            ChatTeamReportUtil.reportCreatePageVisit();
        }
    }

    private void handleModeSelected(ChatTeamModeConfig oldItem, ChatTeamModeConfig newItem) {
        viewModel.handleModeSelected(getTeamOption(), oldItem, newItem);
    }

    private void handleCreateResult(DataResource<Integer> result) {
        // On status 30000, the creation is reported, the room screen opens with the bundle
        // received at launch, and this page closes. Any other status just shows result.message as
        // a toast.
        if (result.status == 30000) {
            ChatTeamReportUtil.reportCreateSuccess();
            // ChatTeamSettingActivity.this is an Activity, so launch adds no NEW_TASK flag.
            ChatTeamRoomActivity.launch(ChatTeamSettingActivity.this, chatBundle);
            finish();
        } else {
            TGTToast.showToast(result.message);
        }
    }

    private void handleModifyResult(DataResource<Integer> result) {
        // On status 30000, a fixed success string is shown and the page closes. Any other status
        // keeps the page open and shows the returned message.
        if (result.status == 30000) {
            TGTToast.showToast(getString(R.string.chat_team_setting_modify_suc));
            finish();
        } else {
            TGTToast.showToast(result.message);
        }
    }

    /**
     * Only 30000, 10000 and 40000 change the layout. Any other value leaves the current state on
     * screen.
     */
    private void updatePageStatus(int status) {
        switch (status) {
            case 30000:
                exceptionLayout.showResult();
                break;
            case 10000:
                exceptionLayout.showLoading();
                break;
            case 40000:
                exceptionLayout.showNetError();
                break;
        }
    }

    private void updateDeclarationSelected(ChatTeamDeclarationConfig declarationConfig) {
        declarationView.setSelectedItem(declarationConfig);
    }

    private void updateModeList(List<ChatTeamModeConfig> list) {
        // changeMode receives whatever the adapter reports as selected after the new list is set,
        // so the other options follow that mode.
        modeAdapter.setNewData(list);
        // 更新玩法选中时其他项的设置
        viewModel.changeMode(modeAdapter.getSelectedItem());
    }

    private void updateModeSelected(ChatTeamModeConfig modeConfig) {
        // The same changeMode call as in updateModeList, here with the mode the view model chose.
        modeAdapter.setSelectedItem(modeConfig);
        // 更新玩法选中时其他项的设置
        viewModel.changeMode(modeConfig);
    }

    private void updateOption(ChatTeamOptionInfo optionInfo) {
        // The checkbox is set even when the chosen map hides the promotion row. getTeamOption only
        // counts it while the row is visible.
        mapAdapter.setSelectedItem(optionInfo.mapCfg);
        divLimitView.setSelectedItem(optionInfo.divLimitCfg);
        declarationView.setSelectedItem(optionInfo.declarationCfg);
        promotionCb.setChecked(optionInfo.isPromotionMatch);
        updatePromotionLayout();
    }

    private void updatePromotionLayout() {
        ChatTeamMapConfig mapConfig = mapAdapter.getSelectedItem();
        // The row shows only for a selected map whose supportPromotionMatch is exactly 1. No
        // selection, or any other value, hides it.
        if (mapConfig != null && mapConfig.supportPromotionMatch == 1) {
            promotionLayout.setVisibility(View.VISIBLE);
        } else {
            promotionLayout.setVisibility(View.GONE);
        }
    }

    private void updateProgress(boolean show) {
        if (show) {
            // The progress indicator is shown with an empty message.
            showProgress("");
        } else {
            hideProgress();
        }
    }

    private ChatTeamOptionInfo getTeamOption() {
        // Builds a new snapshot from the widgets' current selections on every call.
        ChatTeamOptionInfo info = new ChatTeamOptionInfo();
        info.modeCfg = modeAdapter.getSelectedItem();
        info.mapCfg = mapAdapter.getSelectedItem();
        info.divLimitCfg = divLimitView.getSelectedItem();
        info.declarationCfg = declarationView.getSelectedItem();
        // isPromotionMatch is set true only when the row is visible and the box is checked. For
        // example, a checked box with a map whose supportPromotionMatch is 0 hides the row, so
        // nothing is set.
        if (promotionLayout.getVisibility() == View.VISIBLE && promotionCb.isChecked()) {
            info.isPromotionMatch = true;
        }
        return info;
    }

    public static void launchCreate(Context activity) {
        // Delegates with a null bundle.
        launchCreate(activity, null);
    }

    public static void launchCreate(Context activity, Bundle bundle) {
        Intent intent = new Intent(activity, ChatTeamSettingActivity.class);
        intent.putExtra(PAGE_TYPE, PAGE_CREATE);
        intent.putExtra(CHAT_BUNDLE, bundle);
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * Unlike launchCreate, this puts no CHAT_BUNDLE extra.
     */
    public static void launchChange(Context activity) {
        Intent intent = new Intent(activity, ChatTeamSettingActivity.class);
        intent.putExtra(PAGE_TYPE, PAGE_MODIFY);
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }
}

/*
 * Lets the user arrange note widget cards and save the layout to the server. onCreate marks the
 * result cancelled, reads the widget ID, then fetches the saved slot; the fetch callback fills the
 * GridEditorView, records that slot as the unchanged baseline and only then enables Save. Grid
 * change callbacks call syncAddedState, which keeps the selector's added flags in step with the
 * grid. Saving sends the generated slot, and only a successful reply refreshes widgets, returns
 * RESULT_OK with the widget ID and closes; back navigation compares against the baseline and asks
 * before discarding changes.
 */
package com.tencent.gamehelper.appWidget.stickynote;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteCardItem;
import com.tencent.gamehelper.appWidget.stickynote.view.CardSelectorAdapter;
import com.tencent.gamehelper.appWidget.stickynote.view.GridEditorView;
import com.tencent.gamehelper.appWidget.stickynote.view.GridSpacingItemDecoration;
import com.tencent.gamehelper.appWidget.stickynote.view.NoteWidgetPreviewView;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 随手记小组件配置页
 *
 * 页面布局（从上到下三大区域）：
 *   1. 顶部导航栏：返回按钮 + 保存按钮
 *   2. 中间预览区域：可编辑的格子预览
 *   3. 底部卡片选择区：2列网格卡片列表
 */
@Route(path = "/widget/note/configure")
public class NoteWidgetConfigureActivity extends AppCompatActivity {

    private static final String TAG = "NoteWidgetConfigAct";

    /**
     * Stays 0 when the activity is opened without extras, for example through WidgetRouter, and is
     * sent back to the widget host on a successful save.
     */
    private int mAppWidgetId = 0;
    private GridEditorView mGridEditor;
    private CardSelectorAdapter mCardSelectorAdapter;
    private TextView mBtnSave;

    // 初始 slot 字符串，用于判断用户是否有修改
    private String mInitialSlot = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_widget_configure);

        // 默认结果为取消，确保用户返回时不会创建小组件
        setResult(RESULT_CANCELED);

        // 获取小组件 ID
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Falls back to INVALID_APPWIDGET_ID when the extras carry no widget ID.
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID
            );
        }

        // 上报：配置页访问
        NoteWidgetReportUtil.reportPageVisit();
        // 上报：开始页面停留时长上报
        NoteWidgetReportUtil.startReportPageStay();

        // Views must exist before loadExistingSlot, because its callback writes to mGridEditor and
        // mBtnSave.
        initViews();

        // 加载已有配置（如果已经添加过）
        loadExistingSlot();
    }

    private void initViews() {
        // 返回按钮 -- 如果有未保存的修改，弹阻断弹框
        findViewById(R.id.btn_back).setOnClickListener(v -> {
            NoteWidgetReportUtil.reportBackClick();
            // Goes through onBackPressed rather than finish so the unsaved-change check also
            // applies to the toolbar button.
            onBackPressed();
        });

        // 预览区
        NoteWidgetPreviewView previewView = findViewById(R.id.widget_preview);
        mGridEditor = previewView.getGridEditor();
        mGridEditor.setOnGridChangeListener(new GridEditorView.OnGridChangeListener() {
            @Override
            public void onCardRemoved(NoteCardItem card) {
                // Removing a card may free a type in the selector, so its added flags are
                // recomputed.
                syncAddedState();
            }

            @Override
            public void onGridChanged() {
                // 格子变化后同步底部列表的添加状态
                syncAddedState();
            }

            @Override
            public void onRemoveLastCard() {
                // Only informs the user; the grid's own state is left to GridEditorView.
                Toast.makeText(NoteWidgetConfigureActivity.this,
                        "至少保留一个哦~", Toast.LENGTH_SHORT).show();
            }
        });

        // 卡片选择器
        RecyclerView rvCardSelector = findViewById(R.id.card_selector_list);
        rvCardSelector.setLayoutManager(new GridLayoutManager(this, 2));
        // viewType 0 的回收池上限设为 10
        rvCardSelector.getRecycledViewPool().setMaxRecycledViews(0, 10);

        // 设置网格间距
        int spacing = (int) (12 * getResources().getDisplayMetrics().density);
        // With a density of 2.625 the 12dp gap is 31.5 and is truncated to 31 pixels; the
        // decoration uses the same 2 columns as the layout manager.
        rvCardSelector.addItemDecoration(new GridSpacingItemDecoration(2, spacing, false));

        mCardSelectorAdapter = new CardSelectorAdapter();
        mCardSelectorAdapter.setOnCardAddListener(card -> {
            // 上报：添加模块点击
            NoteWidgetReportUtil.reportAddModuleClick(card.getWidgetType());
            // 创建一个新的 NoteCardItem 并添加到格子中
            NoteCardItem newCard = new NoteCardItem(card.getWidgetType(), true);
            // A fresh item is created so the grid does not hold the selector's own instance; a
            // false return, meaning the card does not fit, only triggers the toast here.
            boolean added = mGridEditor.addCard(newCard);
            if (!added) {
                Toast.makeText(NoteWidgetConfigureActivity.this,
                        "空间不足啦，请删除某个模块后再添加", Toast.LENGTH_SHORT).show();
            }
        });
        rvCardSelector.setAdapter(mCardSelectorAdapter);

        // 保存按钮
        mBtnSave = findViewById(R.id.btn_save);
        // Save stays disabled and dimmed until the fetch callback in loadExistingSlot runs, so a
        // save cannot be sent before the existing layout has been loaded.
        mBtnSave.setEnabled(false);
        mBtnSave.setAlpha(0.5f);
        mBtnSave.setOnClickListener(v -> onSaveClick());
    }

    /**
     * 加载已有的小组件配置
     */
    private void loadExistingSlot() {
        // The same config key is read again at save time.
        long roleId = ConfigManager.getInstance().getLongConfig("key_current_roleid");

        BaseNetScene getWidgetScene = new GetNoteWidgetScene(roleId);
        // The result is posted to the UI thread before any view is touched.
        getWidgetScene.setCallback((errType, errCode, errMsg, responseJson, requestJsonCache) -> runOnUiThread(() -> {
            if (errType == 0 && errCode == 0 && responseJson != null) {
                JSONObject data = responseJson.optJSONObject("data");
                if (data != null) {
                    String slot = data.optString("slot");
                    if (!TextUtils.isEmpty(slot)) {
                        // Example: a slot that SlotParser.flatten turns into [3, 5] yields two
                        // cards of types 3 and 5, handed to the grid in that order.
                        List<Integer> widgetTypes = SlotParser.flatten(slot);
                        List<NoteCardItem> cards = new ArrayList<>();
                        for (int type : widgetTypes) {
                            cards.add(new NoteCardItem(type, true));
                        }
                        mGridEditor.setCards(cards);
                        if (GlobalData.gDebug) {
                            Log.d(TAG, "loadExistingSlot from server: " + slot);
                        }
                    }
                }
            } else {
                Log.w(TAG, "getWidgets failed: result=" + errType + ", returnCode=" + errCode);
            }
            // Runs on success and failure alike, so the selector, the baseline and the Save button
            // are set up even when nothing was loaded; on failure the baseline is whatever the
            // grid shows by default.
            syncAddedState();
            // 记录初始 slot，用于后续判断用户是否有修改
            mInitialSlot = mGridEditor.generateSlot();
            // 数据就绪，启用保存按钮
            enableSaveButton();
        }));
        SceneCenter.getInstance().doScene(getWidgetScene);
    }

    /**
     * 保存按钮点击：将当前格子编排转为 slot 字符串，调用保存接口，保存成功后回调到 AppWidget 框架
     */
    private void onSaveClick() {
        // 上报：保存按钮点击
        NoteWidgetReportUtil.reportSaveClick();

        // 1. 将当前格子编排转为 slot 字符串
        String slot = mGridEditor.generateSlot();
        if (GlobalData.gDebug) {
            Log.d(TAG, "onSaveClick slot = " + slot);
        }

        // 2. 获取当前角色 ID
        long roleId = ConfigManager.getInstance().getLongConfig("key_current_roleid");

        // 3. 发起保存请求
        BaseNetScene editScene = new EditNoteWidgetScene(roleId, slot);
        // Success needs both the error type and the return code to be 0; anything else keeps the
        // page open with RESULT_CANCELED still set.
        editScene.setCallback((errType, errCode, errMsg, responseJson, requestJsonCache) -> {
            if (GlobalData.gDebug) {
                Log.d(TAG, "editWidgets result=" + errType + ", returnCode=" + errCode);
            }
            if (errType == 0 && errCode == 0) {
                // 保存成功：刷新所有小组件视图
                NoteWidgetProvider.refreshAllWidgets(this);
                // 设置小工具ID，告诉桌面组件给编辑后的组件设置为当前组件;
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                setResult(Activity.RESULT_OK, resultValue);
                // 关闭
                finish();
            } else {
                Log.w(TAG, "editWidgets failed: result=" + errType + ", returnCode=" + errCode);
                // 保存失败，提示用户稍后重试
                Toast.makeText(this, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
        SceneCenter.getInstance().doScene(editScene);
    }

    /**
     * 启用保存按钮
     */
    private void enableSaveButton() {
        mBtnSave.setEnabled(true);
        mBtnSave.setAlpha(1.0f);
    }

    /**
     * 判断用户是否有修改（当前 slot 与初始 slot 不同）
     */
    private boolean hasSlotChanged() {
        String currentSlot = mGridEditor.generateSlot();
        // Before the fetch callback runs, the baseline is still the empty string it was
        // initialised with.
        return !android.text.TextUtils.equals(mInitialSlot, currentSlot);
    }

    /**
     * 同步底部选择器的已添加状态
     */
    private void syncAddedState() {
        // A set collapses duplicates: grid types [3, 3, 5] give {3, 5}.
        Set<Integer> addedTypes = new HashSet<>();
        for (NoteCardItem card : mGridEditor.getCards()) {
            addedTypes.add(card.getWidgetType());
        }
        mCardSelectorAdapter.updateAddedState(addedTypes);
    }

    @Override
    public void onBackPressed() {
        // Confirming calls finish directly instead of super, so the check is not repeated, and the
        // cancelled result set in onCreate still applies; Cancel only dismisses the dialog.
        if (hasSlotChanged()) {
            // 有未保存的修改，弹窗阻断
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("你编辑的内容尚未保存，确定要退出吗？")
                    .setPositiveButton("确定", (dialog, which) -> {
                        // 上报：退出编辑确认页点击
                        NoteWidgetReportUtil.reportExitConfirmClick();
                        finish();
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with startReportPageStay in onCreate, so the stay timing spans the whole life of
        // the page.
        super.onDestroy();
        // 上报：停止页面停留上报
        NoteWidgetReportUtil.stopReportPageStay();
    }
}

/*
 * Shows a read-only preview of the user's current note widget and a tutorial section of example
 * cases. onCreate wires the buttons and the case list once; onResume refetches the saved slot each
 * time the page becomes visible and loads it into the non-editable GridEditorView, while onResume
 * and onPause start and stop page-stay reporting. The edit button routes to the configuration
 * page, and the tutorial button and every case card open the same tutorial page after reporting a
 * type number.
 */
package com.tencent.gamehelper.appWidget.stickynote;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteCardItem;
import com.tencent.gamehelper.appWidget.stickynote.model.WidgetCaseItem;
import com.tencent.gamehelper.appWidget.stickynote.view.GridEditorView;
import com.tencent.gamehelper.appWidget.stickynote.view.GridSpacingItemDecoration;
import com.tencent.gamehelper.appWidget.stickynote.view.NoteWidgetPreviewView;
import com.tencent.gamehelper.appWidget.stickynote.view.WidgetGuideCaseAdapter;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的小组件引导页
 * <p>
 * 功能点：
 * 1. 顶部返回按钮：点击直接返回上一页
 * 2. 预览区域：只读展示用户当前小组件样式
 * 3. 编辑按钮：点击后跳转至随手记小组件配置页
 * 4. 新增玩法教程板块：
 * - "去添加同款小组件"按钮与两列案例列表
 * - 按钮与案例点击均跳转外链教程页
 */
@Route(path = "/widget/note/guide")
public class NoteWidgetGuideActivity extends AppCompatActivity {

    private static final String TAG = "NoteWidgetGuideAct";

    // Views
    private GridEditorView mGridEditor;

    // Adapter
    private WidgetGuideCaseAdapter mCaseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_widget_guide);

        // 上报：引导页访问
        NoteWidgetGuideReportUtil.reportPagePV();

        initViews();
        setupCaseList();
    }

    private void initViews() {
        // 返回按钮：点击直接返回上一页
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        // 预览区域：不可编辑
        NoteWidgetPreviewView previewView = findViewById(R.id.widget_preview);
        mGridEditor = previewView.getGridEditor();
        // setEditable(false) is applied here, before loadPreviewData fills the grid in onResume.
        mGridEditor.setEditable(false);

        // 编辑按钮：点击跳转至随手记小组件配置页
        findViewById(R.id.btn_edit).setOnClickListener(v -> {
            // 上报：编辑按钮点击
            NoteWidgetGuideReportUtil.reportEditClick();

            // Navigates by the literal path, which must match the @Route on
            // NoteWidgetConfigureActivity; no extras are passed, so that page opens without a
            // widget ID.
            ARouter.getInstance()
                    .build("/widget/note/configure")
                    .navigation();
        });

        // 新增玩法按钮：点击跳转外链
        findViewById(R.id.btn_add_tutorial).setOnClickListener(v -> {
            // 上报：去添加按钮点击
            NoteWidgetGuideReportUtil.reportAddTutorialClick(1);
            openH5Page("https://test.campaign.example/camp/tool/smallComponents");
        });
    }

    private void setupCaseList() {
        RecyclerView rvCases = findViewById(R.id.rv_case_list);
        rvCases.setLayoutManager(new GridLayoutManager(this, 2));

        // 添加网格间距（案例卡片之间间距12dp）
        int spacing = (int) (12 * getResources().getDisplayMetrics().density);
        // Same 12dp, two-column spacing as the configuration page's card selector.
        rvCases.addItemDecoration(new GridSpacingItemDecoration(2, spacing, false));

        mCaseAdapter = new WidgetGuideCaseAdapter();
        mCaseAdapter.setItems(getCaseItems());
        mCaseAdapter.setOnCaseClickListener(item -> {
            // 上报：案例卡片点击，widgetType 字段按规范映射
            NoteWidgetGuideReportUtil.reportAddTutorialClick(getWidgetTypeFromCaseName(item.getName()));
            openH5Page("https://test.campaign.example/camp/tool/smallComponents");
        });
        rvCases.setAdapter(mCaseAdapter);
    }

    /**
     * 根据案例名称获取 widgetType
     * 规范：2=联系人, 3=战绩卡片, 4=家园工具, 5=加速启动游戏, 其他=1
     */
    private int getWidgetTypeFromCaseName(String name) {
        // Names must match those in getCaseItems exactly, or the case reports 1; a null name would
        // throw from the string switch.
        switch (name) {
            case "联系人":
                return 2;
            case "战绩卡片":
                return 3;
            case "家园工具":
                return 4;
            case "加速启动游戏":
                return 5;
            default:
                return 1;
        }
    }

    private void openH5Page(String url) {
        TGTUtils.openUrl(this, "", url);
    }

    /**
     * 获取玩法教程案例列表
     */
    private List<WidgetCaseItem> getCaseItems() {
        // Builds the list in display order; the names double as keys for
        // getWidgetTypeFromCaseName.
        List<WidgetCaseItem> items = new ArrayList<>();
        items.add(new WidgetCaseItem("联系人", "随时查看好友最新动态", R.drawable.icon_haoyou, ""));
        items.add(new WidgetCaseItem("战绩卡片", "随时查看最近对局战绩", R.drawable.icon_zhanji, ""));
        items.add(new WidgetCaseItem("家园工具", "今天海货价格上涨了吗?", R.drawable.icon_jiayuan, ""));
        items.add(new WidgetCaseItem("加速启动游戏", "一键加速游戏", R.drawable.icon_jiasuqi, ""));
        return items;
    }

    /**
     * 从服务端加载预览数据并填充到 GridEditorView
     */
    private void loadPreviewData() {
        // The role ID is read on every call, so a role switch is picked up on the next resume.
        long roleId = ConfigManager.getInstance().getLongConfig("key_current_roleid");

        BaseNetScene scene = new GetNoteWidgetScene(roleId);
        // On failure or an empty slot the grid keeps whatever it showed before, including data
        // from a previous resume.
        scene.setCallback((errType, errCode, errMsg, responseJson, requestJsonCache) -> runOnUiThread(() -> {
            if (errType == 0 && errCode == 0 && responseJson != null) {
                JSONObject data = responseJson.optJSONObject("data");
                if (data != null) {
                    String slot = data.optString("slot");
                    if (!TextUtils.isEmpty(slot)) {
                        // Each type from SlotParser.flatten becomes one card in order, as on the
                        // configuration page.
                        List<Integer> widgetTypes = SlotParser.flatten(slot);
                        List<NoteCardItem> cards = new ArrayList<>();
                        for (int type : widgetTypes) {
                            cards.add(new NoteCardItem(type, true));
                        }
                        mGridEditor.setCards(cards);

                        if (GlobalData.gDebug) {
                            Log.d(TAG, "loadPreviewData: " + slot);
                        }
                    }
                }
            } else {
                Log.w(TAG, "loadPreviewData failed: result=" + errType + ", returnCode=" + errCode);
            }
        }));
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    protected void onResume() {
        // Running the fetch here rather than in onCreate means the first load also happens on this
        // path.
        super.onResume();
        // 页面可见时开始上报页面停留时长
        NoteWidgetGuideReportUtil.startReportPageStay();
        // 每次页面重新可见时刷新预览数据（用户可能从配置页返回）
        loadPreviewData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 页面不可见时停止上报页面停留时长
        NoteWidgetGuideReportUtil.stopReportPageStay();
    }
}

/*
 * Binds one game tool card in search results and handles its taps. The card shows the tool's name
 * and icon, then a row of mode icons, a description, or neither; tools of type battle get a
 * checkbox in place of the enter label. The checkbox reflects state kept elsewhere: the
 * accelerator tool follows GameAccManager's running state, and other battle tools use the shared
 * map from GameToolListAdapter, which handleBattleToolClick updates after sending the change. Taps
 * on the card, the more button and the checkbox act and then report, tagged with the search
 * session.
 */
package com.tencent.g4p.gametool.search;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.g4p.friend.search.util.SearchReporter;
import com.tencent.g4p.gametool.GameToolActivity;
import com.tencent.g4p.gametool.adapter.GameToolListAdapter;
import com.tencent.g4p.gametool.gameacc.GameAccManager;
import com.tencent.g4p.gametool.gameacc.GameStartActivity;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameToolItem;
import com.tencent.gamehelper.model.GameToolMode;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.netscene.ChangeGameToolsStateScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.search.GlobalSearchActivity;
import com.tencent.gamehelper.ui.search.SearchResultFragment;
import com.tencent.gamehelper.ui.search.SearchResultViewModel;
import com.tencent.gamehelper.ui.template.SearchBaseItemProvider;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索结果-大卡片-游戏工具栏-item
 */
public class GameToolItemProvider extends BaseItemProvider {
    private SearchResultFragment fragment;

    public GameToolItemProvider(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int viewType() {
        // View type the multi-type adapter uses to route rows here. convert casts each row's data
        // to BigCardGameToolItem, so only such rows may use this provider.
        return 150000;
    }

    @Override
    public int layout() {
        return R.layout.search_item_bigcard_gametool;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        SearchResultViewModel.BigCardGameToolItem item = (SearchResultViewModel.BigCardGameToolItem) data;
        GameToolItem gameTool = item.gameToolItem;
        helper.setText(R.id.tv_name, gameTool.getName());
        GlideUtil.with(mContext).load(gameTool.getIcon()).into((ImageView) helper.getView(R.id.iv_icon));
        // The more button opens the tool home page whichever tool this card shows, then reports
        // the tool id with the search session.
        helper.getView(R.id.more).setOnClickListener(v -> {
            gotoGameToolActivity();
            SearchReporter.reportSearchSign(113003, 5, String.valueOf(gameTool.getId()), SearchBaseItemProvider.getSessionId(fragment));
        });
        if (!gameTool.getGameMode().isEmpty()) {
            // In this holder setGone(id, true) makes the view visible and false hides it, so here
            // the mode icons show and the description is hidden.
            helper.setGone(R.id.mode_list, true).setGone(R.id.tv_desc, false);
            LinearLayout modeList = helper.getView(R.id.mode_list);
            // Recycled rows keep their previous tool's icons, so the container is emptied first.
            // Then one icon per mode is added, 16dp high with a 3dp end margin.
            modeList.removeAllViews();
            for (int i = 0; i < gameTool.getGameMode().size(); i++) {
                GameToolMode mode = gameTool.getGameMode().get(i);
                ImageView modeIc = new ImageView(mContext);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils.dp2px(mContext, 16));
                param.setMarginEnd(DeviceUtils.dp2px(mContext, 3));
                modeIc.setLayoutParams(param);
                GlideUtil.with(mContext).load(mode.getIcon()).into(modeIc);
                modeList.addView(modeIc);
            }
        } else if (!TextUtils.isEmpty(gameTool.getDesc())) {
            helper.setText(R.id.tv_desc, gameTool.getDesc()).setGone(R.id.tv_desc, true).setGone(R.id.mode_list, false);
        } else {
            helper.setGone(R.id.mode_list, false).setGone(R.id.tv_desc, false);
        }
        TextView tvName = helper.getView(R.id.tv_name);
        //战绩工具才有账号连接，其他工具只有进入工具主页
        if (gameTool.getType().equals("battle")) {
            helper.setGone(R.id.checkbox_layout, true).setGone(R.id.tv_enter, false);
            // The tips drawable marks battle tools. The else branch clears it because a recycled
            // row may have shown it.
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cg_toolstips, 0);
            //加速器工具单独处理
            if (GameAccManager.getInstance().isToolId(gameTool.getId())) {
                helper.setChecked(R.id.checkbox, GameAccManager.getInstance().isAccRunning());
            } else {
                // Boolean.TRUE.equals treats a tool id missing from the shared map as unchecked.
                helper.setChecked(R.id.checkbox, Boolean.TRUE.equals(GameToolListAdapter.Companion.getCheckedStates().get(gameTool.getId())));
            }
        } else {
            helper.setGone(R.id.checkbox_layout, false).setGone(R.id.tv_enter, true);
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        CheckBox checkBox = helper.getView(R.id.checkbox);
        // Cleared first so a recycled row that last showed a battle tool does not keep its toggle
        // handler.
        checkBox.setOnClickListener(null);
        if (gameTool.getType().equals("battle")) {
            checkBox.setOnClickListener(v -> {
                // The checkbox has already toggled when onClick runs, so isChecked is the new
                // state the user chose.
                handleBattleToolClick(gameTool.getId(), checkBox.isChecked());
            });
        }

        helper.getView(R.id.gametool_item).setOnClickListener(v -> handleToolItemClick(gameTool));
    }

    /**
     * 跳转至工具主页
     */
    private void gotoGameToolActivity() {
        Intent intent = new Intent(fragment.mContext, GameToolActivity.class);
        fragment.startActivity(intent);
    }

    /**
     * 开启/关闭战绩工具
     */
    private void handleBattleToolClick(int toolId, boolean isChecked) {
        // For the accelerator tool, checking the box while acceleration is not running opens
        // GameStartActivity with start mode 258 and this page's source id. In every other case
        // acceleration is stopped. The checkbox is not reset here; the next bind reads
        // isAccRunning again.
        if (GameAccManager.getInstance().isToolId(toolId)) {
            if (isChecked && !GameAccManager.getInstance().isAccRunning()) {
                Intent intent = new Intent(fragment.mContext, GameStartActivity.class);
                intent.putExtra("start_mode", 258);
                intent.putExtra("source_id", String.valueOf(113003));
                fragment.startActivity(intent);
            } else {
                GameAccManager.getInstance().stopAcc();
            }
        } else {
            // Other battle tools send the new state for the current role, 1 for on and 0 for off.
            // The state is also recorded in the shared map at once, so rebinding shows the choice
            // without waiting for the request.
            long roleId = AccountMgr.getInstance().getCurrentRoleId();
            ChangeGameToolsStateScene scene = new ChangeGameToolsStateScene(roleId, toolId, isChecked ? 1 : 0);
            SceneCenter.getInstance().doScene(scene);
            GameToolListAdapter.Companion.getCheckedStates().put(toolId, isChecked);
        }
        // Sent in both branches, with type 1 for checking and 2 for unchecking.
        reportBattleToolClick(toolId, isChecked);
    }

    /**
     * 处理工具点击，按工具的跳转链接跳转
     */
    private void handleToolItemClick(GameToolItem toolItem) {
        try {
            // An empty link does nothing and sends no report.
            if (!TextUtils.isEmpty(toolItem.getJumpUrl())) {
                String tJumpUrl = toolItem.getJumpUrl();
                // For jump type 1 the link is parsed as a JSON object and isPop true is added. If
                // the text does not parse, the exception is caught and neither navigation nor the
                // report happens.
                if (toolItem.getJumpType() == 1) {
                    JSONObject jsonObject = new JSONObject(toolItem.getJumpUrl());
                    jsonObject.put("isPop", true);
                    tJumpUrl = jsonObject.toString();
                }
                HomePageFunction function = new HomePageFunction(tJumpUrl);
                // Uses the application context rather than the fragment's. The report is sent only
                // after handleButtonClick returns without throwing.
                ButtonHandler.handleButtonClick(ContextHolder.getApplicationContext(), function);
                reportToolClick(toolItem.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报战绩工具开关点击
     */
    private void reportBattleToolClick(int toolId, boolean isChecked) {
        Map<String, String> customMap = new HashMap<>();
        customMap.put("type", isChecked ? "1" : "2");
        customMap.put("ext10", String.valueOf(toolId));
        // ext11 carries the current search_sign and sessionid the search session, the same fields
        // reportToolClick sends.
        customMap.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
        customMap.put("sessionid", SearchBaseItemProvider.getSessionId(fragment));
        DataReportManager.reportModuleLogData(113003, 400027, 4, 13, 34, customMap);
    }

    /**
     * 上报工具点击
     */
    private void reportToolClick(int toolId) {
        Map<String, String> customMap = new HashMap<>();
        customMap.put("ext10", String.valueOf(toolId));
        customMap.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
        customMap.put("sessionid", SearchBaseItemProvider.getSessionId(fragment));
        DataReportManager.reportModuleLogData(113003, 200388, 2, 13, 33, customMap);
    }
}

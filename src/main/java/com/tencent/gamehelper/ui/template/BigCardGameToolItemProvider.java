/*
 * Binds a search-result big card for one game tool: name, icon, either a row of mode icons or a
 * description, and, for tools of type battle, a checkbox that switches the tool on or off. The
 * checkbox state comes from GameAccManager for its own tool and from GameToolListAdapter's shared
 * checked-state map for the rest. A click writes back to the same source, so a later bind reads
 * what was written. Clicks open the tool, the tool list or the start screen, and each is reported
 * with the fragment's session id and the global search sign.
 */
package com.tencent.gamehelper.ui.template;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.g4p.friend.search.util.SearchReporter;
import com.tencent.g4p.gametool.GameToolActivity;
import com.tencent.g4p.gametool.adapter.GameToolListAdapter;
import com.tencent.g4p.gametool.gameacc.GameStartActivity;
import com.tencent.g4p.gametool.gameacc.GameAccManager;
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
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 大卡片网游工具视图适配
 */
public class BigCardGameToolItemProvider extends BaseItemProvider<Object, BaseViewHolder> {
    private SearchResultFragment mFragment;

    /**
     * The fragment starts activities and supplies the session id for reports.
     */
    public BigCardGameToolItemProvider(SearchResultFragment baseFragment) {
        mFragment = baseFragment;
    }

    @Override
    public int layout() {
        return R.layout.search_item_bigcard_gametool;
    }

    @Override
    public int viewType() {
        return 150000;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        // The cast expects every item routed to this provider to be a BigCardGameToolItem.
        SearchResultViewModel.BigCardGameToolItem item = (SearchResultViewModel.BigCardGameToolItem) data;
        GameToolItem gameToolItem = item.gameToolItem;

        helper.setText(R.id.tv_name, gameToolItem.getName());

        GlideUtil.with(mContext).load(gameToolItem.getIcon()).into((ImageView) helper.getView(R.id.iv_icon));

        // The more button opens the full tool list and reports the tool id with the session id.
        helper.getView(R.id.more).setOnClickListener(v -> {
            gotoGameToolActivity();

            SearchReporter.reportSearchSign(113003, 5, String.valueOf(gameToolItem.getId()),
                    SearchBaseItemProvider.getSessionId(mFragment));
        });

        // Mode icons take precedence over the description: with at least one mode the description
        // is hidden even if it is set, and with neither, both views are hidden. In BaseViewHolder,
        // setGone(id, true) shows a view and false removes it.
        if (!gameToolItem.getGameMode().isEmpty()) {
            helper.setGone(R.id.mode_list, true)
                    .setGone(R.id.tv_desc, false);

            LinearLayout modeList = helper.getView(R.id.mode_list);
            // The row is cleared first because the holder may be recycled from another tool, whose
            // icons would otherwise remain.
            modeList.removeAllViews();
            for (int i = 0; i < gameToolItem.getGameMode().size(); i++) {
                GameToolMode mode = gameToolItem.getGameMode().get(i);

                ImageView modeView = new ImageView(mContext);
                // Each icon is 16dp high, takes its width from the image, and has a 3dp gap after
                // it.
                final LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DeviceUtils.dp2px(mContext, 16));
                lp.setMarginEnd(DeviceUtils.dp2px(mContext, 3));
                modeView.setLayoutParams(lp);
                GlideUtil.with(mContext).load(mode.getIcon()).into(modeView);

                modeList.addView(modeView);
            }
        } else if (!TextUtils.isEmpty(gameToolItem.getDesc())) {
            helper.setText(R.id.tv_desc, gameToolItem.getDesc())
                    .setGone(R.id.tv_desc, true)
                    .setGone(R.id.mode_list, false);
        } else {
            helper.setGone(R.id.mode_list, false)
                    .setGone(R.id.tv_desc, false);
        }

        TextView nameTv = helper.getView(R.id.tv_name);
        // Battle tools show the checkbox instead of the enter label and get a tips icon right of
        // the name. Other tools clear that icon, because a recycled view may still carry it.
        if (gameToolItem.getType().equals("battle")) {
            helper.setGone(R.id.checkbox_layout, true)
                    .setGone(R.id.tv_enter, false);
            nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cg_toolstips, 0);

            // The acceleration tool's checkbox mirrors whether acceleration is running; other
            // battle tools read the shared map, where a missing entry counts as unchecked.
            if (GameAccManager.getInstance().isToolId(gameToolItem.getId())) {
                if (GameAccManager.getInstance().isAccRunning()) {
                    helper.setChecked(R.id.checkbox, true);
                } else {
                    helper.setChecked(R.id.checkbox, false);
                }
            } else {
                helper.setChecked(R.id.checkbox, Boolean.TRUE.equals(GameToolListAdapter.Companion.getCheckedStates().get(gameToolItem.getId())));
            }
        } else {
            helper.setGone(R.id.checkbox_layout, false)
                    .setGone(R.id.tv_enter, true);
            nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        CheckBox checkBox = helper.getView(R.id.checkbox);
        // The old listener is removed first, so a recycled checkbox never acts for the tool it
        // showed before.
        checkBox.setOnClickListener(null);
        if (gameToolItem.getType().equals("battle")) {
            checkBox.setOnClickListener((v) -> {
                // CheckBox toggles before calling its click listener, so this is the state the
                // user just chose.
                final boolean checked = checkBox.isChecked();

                handleBattleToolClick(gameToolItem.getId(), checked);
            });
        }

        helper.getView(R.id.gametool_item).setOnClickListener(v -> handleToolItemClick(gameToolItem));
    }

    /**
     * For the acceleration tool, unchecking, or checking while it already runs, stops
     * acceleration; only checking while it is stopped opens GameStartActivity. Other tools send
     * the new state to the server as 1 or 0 and store it in the shared map without waiting for a
     * reply. Both paths are then reported.
     */
    private void handleBattleToolClick(final int toolId, final boolean checked) {
        if (GameAccManager.getInstance().isToolId(toolId)) {
            if (!checked || GameAccManager.getInstance().isAccRunning()) {
                GameAccManager.getInstance().stopAcc();
            } else {
                Intent intent = new Intent(mFragment.mContext, GameStartActivity.class);
                intent.putExtra("start_mode", 258);
                intent.putExtra("source_id", "113003");
                mFragment.startActivity(intent);
            }
        } else {
            final long roleId = AccountMgr.getInstance().getCurrentRoleId();
            ChangeGameToolsStateScene netScene = new ChangeGameToolsStateScene(roleId, toolId, checked ? 1 : 0);
            SceneCenter.getInstance().doScene(netScene);

            GameToolListAdapter.Companion.getCheckedStates().put(toolId, checked);
        }

        reportBattleToolClick(toolId, checked);
    }

    /**
     * For jumpType 1, jumpUrl is parsed as JSON and gets isPop set to true before dispatch;
     * otherwise the URL is passed on unchanged. An empty jumpUrl does nothing, and a parse failure
     * is only logged, with no navigation and no report.
     */
    private void handleToolItemClick(GameToolItem gameToolItem) {
        try {
            if (!TextUtils.isEmpty(gameToolItem.getJumpUrl())) {
                String url = gameToolItem.getJumpUrl();
                if (gameToolItem.getJumpType() == 1) {
                    JSONObject jsonObject = new JSONObject(gameToolItem.getJumpUrl());
                    jsonObject.put("isPop", true);
                    url = jsonObject.toString();
                }

                HomePageFunction pageFunction = new HomePageFunction(url);
                ButtonHandler.handleButtonClick(ContextHolder.getApplicationContext(), pageFunction);
                // Reached only if dispatch did not throw.
                reportToolClick(gameToolItem.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void gotoGameToolActivity() {
        Intent intent = new Intent(mFragment.mContext, GameToolActivity.class);
        mFragment.startActivity(intent);
    }

    /**
     * type is 1 for switching on and 2 for switching off; ext10 holds the tool id.
     */
    private void reportBattleToolClick(final int toolId, final boolean checked) {
        Map<String, String> map = new HashMap<>();
        map.put("type", checked ? "1" : "2");
        map.put("ext10", String.valueOf(toolId));
        map.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
        map.put("sessionid", SearchBaseItemProvider.getSessionId(mFragment));

        DataReportManager.reportModuleLogData(113003, 400027, 4, 13, 34, map);
    }

    private void reportToolClick(final int toolId) {
        Map<String, String> map = new HashMap<>();
        map.put("ext10", String.valueOf(toolId));
        map.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
        map.put("sessionid", SearchBaseItemProvider.getSessionId(mFragment));

        DataReportManager.reportModuleLogData(113003, 200388, 2, 13, 33, map);
    }
}

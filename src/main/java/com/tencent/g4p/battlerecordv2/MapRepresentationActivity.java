package com.tencent.g4p.battlerecordv2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.g4p.battlerecordv2.net.EscapeMapPerformance;
import com.tencent.g4p.battlerecordv2.net.GetEscapeMapPerformanceReq;
import com.tencent.g4p.battlerecordv2.net.GetEscapeMapPerformanceRsp;
import com.tencent.g4p.battlerecordv2.widget.MapRepresentationItemView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.utils2.JsonUtils;

import org.json.JSONObject;

/**
 * 地图表现详情：一个赛季内全部地图的表现，MapRepresentationView 只展示其中最近四张。
 */
public class MapRepresentationActivity extends BaseActivity {
    private long targetUserId;
    private long targetAppRoleId;
    private long seasonId;
    private LinearLayout listLayout;
    private TextView emptyText;

    public static void start(Context context, long targetUserId, long targetAppRoleId, long seasonId, String seasonName) {
        Intent intent = new Intent(context, MapRepresentationActivity.class);
        intent.putExtra("targetUserId", targetUserId);
        intent.putExtra("targetAppRoleId", targetAppRoleId);
        intent.putExtra("seasonId", seasonId);
        intent.putExtra("seasonName", seasonName);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        Intent intent = getIntent();
        targetUserId = intent.getLongExtra("targetUserId", 0);
        targetAppRoleId = intent.getLongExtra("targetAppRoleId", 0);
        seasonId = intent.getLongExtra("seasonId", 0);
        String seasonName = intent.getStringExtra("seasonName");
        setTitle((seasonName == null ? "" : seasonName) + "地图表现");

        ScrollView scrollView = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DeviceUtils.dp2px(this, 16f);
        content.setPadding(padding, 0, padding, 0);
        emptyText = new TextView(this);
        emptyText.setPadding(0, padding, 0, padding);
        content.addView(emptyText);
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(listLayout);
        scrollView.addView(content);
        setContentView(scrollView);

        requestPerformance();
    }

    private void requestPerformance() {
        new PGSimpleAccess(6110) {
            @Override
            public void onRecvMsg(int code, String retMsg, JSONObject rsp) {
                final GetEscapeMapPerformanceRsp data = rsp == null ? null
                        : JsonUtils.fromJson(rsp.toString(), GetEscapeMapPerformanceRsp.class);
                runOnUiThread(() -> showPerformance(code, data));
            }
        }.sendMessage(JsonUtils.toJson(new GetEscapeMapPerformanceReq(
                AccountMgr.getInstance().getMyselfUserId(), seasonId, targetAppRoleId)));
    }

    private void showPerformance(int code, GetEscapeMapPerformanceRsp data) {
        if (isFinishing()) {
            return;
        }
        listLayout.removeAllViews();
        if (code != 0 || data == null) {
            emptyText.setText("加载失败，请稍后重试");
            return;
        }
        if (data.getLock() && targetUserId != AccountMgr.getInstance().getMyselfUserId()) {
            emptyText.setText("对方隐藏了地图表现信息");
            return;
        }
        if (data.getMaps() == null || data.getMaps().isEmpty()) {
            emptyText.setText("当前赛季暂无地图表现");
            return;
        }
        emptyText.setText("");
        int rowHeight = DeviceUtils.dp2px(this, 66f);
        for (EscapeMapPerformance performance : data.getMaps()) {
            MapRepresentationItemView itemView = new MapRepresentationItemView(this);
            itemView.setMapInfo(performance.getEscapeImage(), performance.getSmallText(), performance.getEscapeText());
            itemView.setMatchCount(performance.getMatchCount());
            itemView.setAverageIncome(performance.getAvgIncome());
            itemView.setMaxMatchIncome(performance.getMaxMatchIncome());
            itemView.setTotalIncome(performance.getTotalIncome());
            itemView.setAverageDiamond(performance.getAvgDiamondIncome());
            itemView.setMaxMatchDiamond(performance.getMaxMatchDiamondIncome());
            itemView.setTotalDiamond(performance.getTotalDiamondIncome());
            listLayout.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        }
    }
}

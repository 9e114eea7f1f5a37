/*
 * Header view for a battle-record list: it inflates its layout, keeps one mode number that picks
 * which title strip is shown, and binds header data to an empty-state view, a lock icon,
 * point-mode controls and the "all records" entry. Each show*Mode call stores a mode and refreshes
 * title visibility. setHeaderData wires the entry's click handler, so the entry does nothing until
 * data has been set once. The click reads both the stored header data and calModePosition when it
 * fires, so later setter calls change what the next click reports and opens.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.common.ui.CommonEmptyView;
import com.tencent.g4p.battlerecordv2.BattleRecordListActivity;
import com.tencent.g4p.battlerecordv2.data.BattleRecordListHeaderData;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;

public class RecentBattleRecordListHeaderView extends FrameLayout {

    private CommonEmptyView emptyView;
    /**
     * Mode codes used here are 1, 2, 3, 5, 6 and 7, each tied to one title layout. Any other
     * value, such as 4, hides every title. The initial 1 only takes effect after a show*Mode call,
     * because initViews never refreshes the titles.
     */
    private int mode = 1;
    private TextView allRecordView;
    private BattleRecordListHeaderData headerData = null;
    private ImageView lockImage;
    private ImageView pointArrowImage = null;
    private TextView pointCalModeText = null;
    private FrameLayout recentTitleLayout = null;
    private FrameLayout vsTeamTitleLayout = null;
    private FrameLayout moleTitleLayout = null;
    private FrameLayout subwayTitleLayout = null;
    private FrameLayout dadTitleLayout = null;
    private FrameLayout oasisTitleLayout = null;
    /**
     * Zero-based position of the point-calculation mode. It is sent as position + 1 in the click
     * report.
     */
    private int calModePosition;


    public RecentBattleRecordListHeaderView(@NonNull Context context) {
        super(context);
        initViews();
    }


    private void initViews() {
        // Attaching to this view with true makes the inflated layout this FrameLayout's child, so
        // the findViewById lookups below search that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_recent_record_header, this, true);
        allRecordView = findViewById(R.id.all_record_battle);
        emptyView = findViewById(R.id.empty_view_layout);
        lockImage = findViewById(R.id.battle_image_lock);
        pointCalModeText = findViewById(R.id.point_cal_mode);
        pointArrowImage = findViewById(R.id.point_arrow_view);
        recentTitleLayout = findViewById(R.id.recent_battle_title_layout);
        vsTeamTitleLayout = findViewById(R.id.recent_vsteam_battle_title_layout);
        moleTitleLayout = findViewById(R.id.recent_mole_battle_title_layout);
        subwayTitleLayout = findViewById(R.id.recent_subway_battle_title_layout);
        dadTitleLayout = findViewById(R.id.recent_dad_battle_title_layout);
        oasisTitleLayout = findViewById(R.id.recent_oasis_battle_title_layout);
        resetEmptyView();
    }

    private void resetEmptyView() {
        if (emptyView == null) {
            return;
        }
        // Clears the refresh button text and the click listener so the empty view starts with no
        // retry action.
        emptyView.setRefreshBtnText("");
        emptyView.setOnClickListener(null);
    }

    // Shows only the title layout matching the current mode
    private void updateTitleVisibility() {
        if (recentTitleLayout != null) {
            recentTitleLayout.setVisibility(this.mode == 1 ? VISIBLE : GONE);
        }
        if (vsTeamTitleLayout != null) {
            vsTeamTitleLayout.setVisibility(this.mode == 2 ? VISIBLE : GONE);
        }
        if (moleTitleLayout != null) {
            moleTitleLayout.setVisibility(this.mode == 3 ? VISIBLE : GONE);
        }
        if (subwayTitleLayout != null) {
            subwayTitleLayout.setVisibility(this.mode == 5 ? VISIBLE : GONE);
        }
        if (dadTitleLayout != null) {
            dadTitleLayout.setVisibility(this.mode == 6 ? VISIBLE : GONE);
        }
        if (oasisTitleLayout != null) {
            oasisTitleLayout.setVisibility(this.mode == 7 ? VISIBLE : GONE);
        }
    }


    public void showDadMode() {
        mode = 6;
        updateTitleVisibility();
    }

    public void showMoleMode() {
        mode = 3;
        updateTitleVisibility();
    }

    public void showRecentMode() {
        mode = 1;
        updateTitleVisibility();
    }


    public void showOasisMode() {
        mode = 7;
        updateTitleVisibility();
    }


    public void showSubwayMode() {
        mode = 5;
        updateTitleVisibility();
    }


    public void showVsTeamMode() {
        mode = 2;
        updateTitleVisibility();
    }


    /**
     * Only stores the value. It is read later, when the all-records entry is clicked.
     */
    public void setCalModePosition(int position) {
        this.calModePosition = position;
    }

    /**
     * A null argument returns before anything changes, so the previous data, icons and click
     * handler stay in place.
     */
    public void setHeaderData(BattleRecordListHeaderData data) {
        if (data == null) {
            return;
        }
        // 更新数据为空的状态
        if (!data.hasData) {
            // The empty view shows its nothing state when the data says there are no records, and
            // its result state otherwise.
            this.emptyView.showNothing();
        } else {
            this.emptyView.showResult();
        }

        if(data.isLock) {
            lockImage.setImageResource(R.drawable.cg_icon_locked);
        } else {
            lockImage.setImageResource(R.drawable.cg_icon_unlock);
        }

        //设置显示统计模式
        if (!data.isMySelf) {
            pointCalModeText.setVisibility(data.isLock ? GONE : VISIBLE);
            pointArrowImage.setVisibility(data.isLock ? GONE : VISIBLE);
        }

        String emptyDesc = data.emptyDesc;
        // A null or empty description falls back to a fixed default message.
        if (TextUtils.isEmpty(emptyDesc)) {
            emptyDesc = "最近还没有玩游戏";
        }
        if (emptyView != null) {
            emptyView.setEmptyText(emptyDesc);
        }

        // Stored so the click handler reads the latest data rather than what it held when the
        // listener was created.
        this.headerData = data;

        // A new listener replaces the previous one each time data is set.
        allRecordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> extraMap = new HashMap<>();
                // For example, calModePosition 2 is reported as type "3".
                extraMap.put("type", String.valueOf(calModePosition + 1));
                DataReportManager.reportModuleLogData(104001, 200210, 2, 4, 33, extraMap);
                DataReportManager.reportModuleLogData(104003, 500003, 5, 4, 6, null);
                // The analytics reports above are sent before this network check, so they are
                // logged even when the launch is blocked.
                if (!NetTools.getInstance().isConnected()) {
                    TGTToast.showToast(getContext().getResources().getString(R.string.network_unavaliable));
                    return;
                }
                // Only another user's locked record is blocked. The owner can always open their
                // own list, whether or not it is locked.
                if(!headerData.isMySelf && headerData.isLock) {
                    TGTToast.showToast(R.string.private_protect_tip);
                    return;
                }
                BattleRecordListActivity.launch(getContext(), headerData.roleId, headerData.userId);
            }
        });
    }

    /**
     * Does nothing if the layout had no point-mode text view.
     */
    public void setPointCalMode(String tip) {
        if (pointCalModeText == null) {
            return;
        }
        pointCalModeText.setText(tip);
    }

    public void setPointCalModeViewOnClickListener(OnClickListener listener) {
        if (pointCalModeText == null) {
            return;
        }
        pointCalModeText.setOnClickListener(listener);
    }


    /**
     * Every constructor runs initViews, so the child views are looked up however the view is
     * created, in code or from XML.
     */
    public RecentBattleRecordListHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecentBattleRecordListHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

}

package com.tencent.g4p.singlegamerecord;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.common.ui.AdjustPicSizeImageView;
import com.tencent.common.ui.CommonEmptyView;
import com.tencent.g4p.component.ScrollViewEx;
import com.tencent.g4p.singlegamerecord.data.RecoGroupInfo;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.g4p.singlegamerecord.widget.SingleGameBigWarTeamView;
import com.tencent.g4p.singlegamerecord.widget.SingleGameRecoGroupView;
import com.tencent.g4p.singlegamerecord.widget.SingleGameVSTeamStateView;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;

/**
 * Single-match record page for the big-war mode: a state header, one card per camp and an
 * optional recommended-group card.
 */
public class SingleBigWarGameRecordFragment extends BaseSingleGameRecordFragment {

    private AdjustPicSizeImageView backgroundImage = null;
    private ImageView backButton = null;
    private TextView titleView = null;
    private ConstraintLayout titleBar = null;
    private CommonEmptyView emptyView = null;
    private ScrollViewEx scrollView = null;
    private SingleGameVSTeamStateView stateView = null;
    private LinearLayout teamContainer = null;
    private SingleGameRecoGroupView recoGroupView = null;

    @Override
    public void onGroupInfoChanged() {
        if (!isAvailable()) {
            return;
        }
        if (presenter.isDataEmpty()) {
            return;
        }
        bindRecoGroup(presenter.getGroupInfo());
    }

    @Override
    public void onDataChanged() {
        if (!isAvailable()) {
            return;
        }
        if (presenter.isDataEmpty()) {
            //  没有数据
            emptyView.showNothing();
            return;
        }
        emptyView.showResult();
        bindData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_game_bigwar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backgroundImage = findViewById(R.id.single_game_bkg);
        backButton = findViewById(R.id.back_btn);
        titleView = findViewById(R.id.fragment_title);
        titleBar = findViewById(R.id.bar_container_float);
        emptyView = findViewById(R.id.empty_view);
        stateView = findViewById(R.id.game_state_view);
        teamContainer = findViewById(R.id.team_container);
        scrollView = findViewById(R.id.data_scrollview);
        recoGroupView = findViewById(R.id.reco_group_view);

        onScrollAnim(0);
        initEvent();
        initData();

        emptyView.setEmptyText(getContext().getResources().getString(R.string.neterror_tip));
        emptyView.setRefreshBtnText(getContext().getResources().getString(R.string.refresh));
        emptyView.setOperation(() -> {
            if (presenter == null) {
                return;
            }
            presenter.loadRecordDetail();
        });

        // 默认显示数据
        emptyView.showResult();
    }

    private void initEvent() {
        backButton.setOnClickListener(view -> {
            Context ctx = getContext();
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                if (!PGProtocol.getClipboardProtocol().isMainActivity(activity)) {
                    activity.finish();
                }
            }
        });

        // Percent of the first 112 dp scrolled, clamped in onScrollAnim.
        scrollView.setOnScrollChanged((int x, int y, int oldX, int oldY) -> {
            int pixelMax = DeviceUtils.dp2px(getContext(), 112);
            onScrollAnim(y * 100 / pixelMax);
        });
    }

    private void bindData() {
        RecordDetailModel.BigwarRecord bigwarRecord = presenter.getBigwarRecord();
        if (bigwarRecord == null) {
            return;
        }
        bindStateView(bigwarRecord);
        bindTeams(bigwarRecord);
        bindRecoGroup(presenter.getGroupInfo());
        if (backgroundImage != null) {
            backgroundImage.setImageUrl(bigwarRecord.bgImage);
        }
        if (titleView != null) {
            titleView.setText(presenter.getPageTitle());
        }
    }

    private void bindStateView(RecordDetailModel.BigwarRecord data) {
        if (stateView == null) {
            return;
        }
        // A record with a rank shows rank and player count; otherwise the result image.
        boolean hasRank = !TextUtils.isEmpty(data.rank);
        stateView.setRankLayoutVisible(hasRank);
        stateView.setResultImageVisible(!hasRank);
        stateView.setResultImage(data.resultIcon);
        stateView.setResultRank(data.rank);
        stateView.setTotalPlayerNum(data.playerNum);
        stateView.setBattleModeText(data.mapMode);
        stateView.clearHonors();
        if (data.isMvp) {
            stateView.addHonorImage(data.mvpIcon);
        }
    }

    private void bindTeams(RecordDetailModel.BigwarRecord data) {
        if (teamContainer == null) {
            return;
        }
        teamContainer.removeAllViews();
        int margin = DeviceUtils.dp2px(getContext(), 8);
        for (int i = 0; i < data.teams.size(); i++) {
            RecordDetailModel.BigwarTeam team = data.teams.get(i);
            if (team == null) {
                continue;
            }
            SingleGameBigWarTeamView teamView = new SingleGameBigWarTeamView(getContext());
            teamView.bindTeam(team);
            teamView.setEscapeNoticeVisible(data.escapeCheckup);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            teamContainer.addView(teamView, params);
        }
    }

    /**
     * Same "#AARRGGBB" scheme as the other record pages: progress 100 gives a fully opaque bar.
     */
    private void onScrollAnim(int progress) {
        if (progress > 100) {
            progress = 100;
        }
        if (progress < 0) {
            progress = 0;
        }
        String preStr = Integer.toHexString(progress * 255 / 100);
        if (preStr.length() == 1) {
            preStr = "0" + preStr;
        }
        if (titleView != null) {
            titleView.setAlpha(progress * 1.0f / 100);
        }
        if (titleBar != null) {
            titleBar.setBackgroundColor(Color.parseColor("#" + preStr + "2e4257"));
        }
    }

    private void bindRecoGroup(RecoGroupInfo data) {
        if (recoGroupView == null) {
            return;
        }
        if (data == null) {
            recoGroupView.setVisibility(View.GONE);
        } else {
            recoGroupView.setVisibility(View.VISIBLE);
            recoGroupView.setPageId(104017);
            recoGroupView.bindGroup(data);
        }
    }
}

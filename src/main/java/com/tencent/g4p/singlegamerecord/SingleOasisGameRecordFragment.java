/*
 * Renders a single-match record for a user-created mode. bindData reads everything from the
 * presenter's record: the match state, one team view built at runtime for each team, an optional
 * recommended-group view and a background image. onDataChanged chooses between the empty view and
 * a full bind. onGroupInfoChanged rebinds only the group view, so group info that arrives
 * separately updates without rebuilding the teams. The scroll offset fades in the title bar, and
 * sharing renders the data container to a bitmap with the group view left out.
 */
package com.tencent.g4p.singlegamerecord;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.common.media.BitmapUtils;
import com.tencent.common.ui.AdjustPicSizeImageView;
import com.tencent.common.ui.CommonEmptyView;
import com.tencent.g4p.component.ScrollViewEx;
import com.tencent.g4p.singlegamerecord.data.RecoGroupInfo;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.g4p.singlegamerecord.widget.SingleGameOasisStateView;
import com.tencent.g4p.singlegamerecord.widget.SingleGameOasisTeamView;
import com.tencent.g4p.singlegamerecord.widget.SingleGameRecoGroupView;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.permission.PermissionData;
import com.tencent.gamehelper.ui.share.ImageShareDialog2;
import com.tencent.gamehelper.ui.share.ShareConfig;
import com.tencent.gamehelper.ui.share.ShareUtil;

import java.util.ArrayList;

public class SingleOasisGameRecordFragment extends BaseSingleGameRecordFragment {

    private AdjustPicSizeImageView backgroundImage = null;
    private FrameLayout dataContainer = null;
    private ImageView backButton = null;
    private TextView titleView = null;
    private ImageView shareButton = null;
    private ConstraintLayout titleBar = null;
    private CommonEmptyView emptyView = null;
    private ScrollViewEx scrollView = null;
    private SingleGameOasisStateView stateView = null;
    private LinearLayout teamContainer = null;
    private SingleGameRecoGroupView recoGroupView = null;

    /**
     * Does nothing when the fragment is unavailable or the record is empty, so group info never
     * shows over the empty screen. Otherwise only the group view is rebound.
     */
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
        // This fragment shows no progress indicator, so there is none to hide on either path.
        if (presenter.isDataEmpty()) {
            //  没有数据
            emptyView.showNothing();
            return;
        }
        // 显示数据UI,隐藏exception UI
        emptyView.showResult();
        // bindData also rebinds the group view, so a full data change covers the group info as
        // well.
        bindData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_single_game_oasis, container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backgroundImage = findViewById(R.id.single_game_bkg);
        dataContainer = findViewById(R.id.scroll_data_container);
        backButton = findViewById(R.id.back_btn);
        titleView = findViewById(R.id.fragment_title);
        shareButton = findViewById(R.id.share_btn);
        titleBar = findViewById(R.id.bar_container_float);
        emptyView = findViewById(R.id.empty_view);
        stateView = findViewById(R.id.game_state_view);
        teamContainer = findViewById(R.id.team_container);
        scrollView = findViewById(R.id.oasis_scrollview);
        recoGroupView = findViewById(R.id.reco_group_view);

        // Starts with the title invisible and the bar fully transparent before any scroll event
        // arrives.
        onScrollAnim(0);
        initEvent();
        initData();

        emptyView.setEmptyText(getContext().getResources().getString(R.string.neterror_tip));
        emptyView.setRefreshBtnText(getContext().getResources().getString(R.string.refresh));
        // A click and the operation callback both reload the record, and each does nothing while
        // no presenter exists.
        emptyView.setOnClickListener(v -> {
            if (presenter == null) {
                return;
            }
            presenter.loadRecordDetail();
        });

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
                // Finishes the host activity unless the clipboard protocol reports it as the main
                // activity.
                if (!PGProtocol.getClipboardProtocol().isMainActivity(activity)) {
                    activity.finish();
                }
            }
        });

        shareButton.setOnClickListener(view -> {
            final ArrayList<View> views = new ArrayList<View>();
            views.add(dataContainer);
            // Keeps the group view out of the shared image. It is set to GONE, and dataContainer
            // is remeasured at its current exact width with unbounded height, so the capture uses
            // the shorter layout. The view is made visible again right after the bitmap is built.
            boolean isRecoShow = recoGroupView != null && recoGroupView.getVisibility() == View.VISIBLE;
            if (isRecoShow) {
                recoGroupView.setVisibility(View.GONE);
                dataContainer.measure(View.MeasureSpec.makeMeasureSpec(dataContainer.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            }
            Bitmap shareBitmap = BitmapUtils.mergeViewsToBitmap(getActivity(), null, views, null, true);
            if (isRecoShow) {
                recoGroupView.setVisibility(View.VISIBLE);
            }
            ShareConfig shareConfig = new ShareConfig();
            shareConfig.reportType = 5;
            shareConfig.reportArg = "单局战绩绿洲共创";
            // The dialog receives this callback, which asks for storage permission of the
            // share-image type.
            ImageShareDialog2.showDialog(getActivity(), shareBitmap, shareConfig, ShareUtil.ShareAction.SHARE_ACTION_BATTLE, "单局战绩绿洲共创", () -> {
                requestAccessExtStoragePermission(PermissionData.Storage.Companion.getTYPE_SHARE_IMAGE());
            });

        });

        scrollView.setOnScrollChanged((int x, int y, int oldX, int oldY) -> {
            // Maps the vertical offset to 0–100 over 112 dp. For example, at density 2 pixelMax is
            // 224, so y = 56 gives 25; offsets past pixelMax are clamped in onScrollAnim.
            int pixelMax = DeviceUtils.dp2px(getContext(), 112);
            int curPixels = y;
            onScrollAnim(curPixels * 100 / pixelMax);
        });
    }

    private void bindData() {
        // Copies the field to a local so the null check and the calls below use the same
        // presenter.
        RecordDetailModel presenter = this.presenter;
        if (presenter == null)
            return;
        RecordDetailModel.UgcmRecord ugcmRecord = presenter.getUgcmRecord();
        if (ugcmRecord == null) {
            return;
        }
        bindStateView(ugcmRecord);
        bindTeams(ugcmRecord);
        // Group info is bound here as well, so info that was already loaded appears on the first
        // full bind.
        bindRecoGroup(presenter.getGroupInfo());
        if (backgroundImage != null) {
            backgroundImage.setImageUrl(ugcmRecord.bgImage);
        }
    }

    private void bindTeams(RecordDetailModel.UgcmRecord data) {
        if (data == null || teamContainer == null) {
            return;
        }
        // Removes earlier team views first, so binding again does not duplicate teams.
        teamContainer.removeAllViews();
        for (int i = 0; i < data.teams.size(); i++) {
            RecordDetailModel.UgcmTeam team = data.teams.get(i);
            RecordDetailModel.PlayerBase playerData;
            boolean isSelfTeam = false;
            // isSelfTeam ends true only when some player's roleName equals the record's roleName,
            // because the loop breaks on the first match. A team with no players stays false. For
            // example, players A and B with record roleName B give true at j = 1.
            for (int j = 0; j < team.players.size(); j++) {
                playerData = team.players.get(j);
                isSelfTeam = TextUtils.equals(data.roleName, playerData.roleName);
                if (isSelfTeam) {
                    break;
                }
            }
            SingleGameOasisTeamView teamView = createTeamView(team, data, isSelfTeam);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each team view gets full width, its own height and 8 dp margins on every side.
            int margin = DeviceUtils.dp2px(getContext(), 8);
            params.setMargins(margin, margin, margin, margin);
            teamContainer.addView(teamView, params);
        }
    }

    private SingleGameOasisTeamView createTeamView(RecordDetailModel.UgcmTeam data, RecordDetailModel.UgcmRecord ugcmRecord, boolean isSelfTeam) {
        // A null team gives null instead of a view.
        if (data == null)
            return null;
        SingleGameOasisTeamView teamView = new SingleGameOasisTeamView(getContext());
        teamView.bindTeam(data, ugcmRecord, isSelfTeam);
        return teamView;
    }

    private void onScrollAnim(int progress) {
        int max = 100;
        if (progress > max) {
            progress = max;
        }
        if (progress < 0) {
            progress = 0;
        }
        // Scales the clamped progress to a 0–255 alpha and writes it as two hex digits in front of
        // a fixed RGB. For example, 100 gives 255, which is "ff" and "#ff2e4257", a fully opaque
        // bar with title alpha 1.0; 0 gives "00", a transparent bar.
        int curAlpha = progress * 255 / max;
        String preStr = Integer.toHexString(curAlpha);
        if (preStr.length() == 1) {
            preStr = "0" + preStr;
        }
        if (titleView != null) {
            titleView.setAlpha(progress * 1.0f / 100);
        }
        String colorStr = "#" + preStr + "2e4257";
        if (titleBar != null) {
            titleBar.setBackgroundColor(Color.parseColor(colorStr));
        }
    }

    private void bindStateView(RecordDetailModel.UgcmRecord data) {
        if (data == null || stateView == null) {
            return;
        }
        // isTDgame is checked first, so a record with both flags is shown as TD: the wave number
        // over totalWaveNum, passed as text through setTotalPlayerNum. Parkour shows the team rank
        // over teamNumText. Any other record hides the rank layout and shows resultIcon instead.
        if (data.isTDgame) {
            stateView.setRankLayoutVisible(true);
            stateView.setResultImageVisible(false);
            stateView.setWaveNumber(data.waveNum);
            stateView.setTotalPlayerNum(String.valueOf(data.totalWaveNum));
        } else if (data.isParkour) {
            stateView.setRankLayoutVisible(true);
            stateView.setResultImageVisible(false);
            stateView.setResultRank(data.teamRank);
            stateView.setTotalPlayerNum(data.teamNumText);
        } else {
            stateView.setRankLayoutVisible(false);
            stateView.setResultImageVisible(true);
            stateView.setResultImage(data.resultIcon);
        }
        // The mode name and id are set on every branch.
        stateView.setModeName(data.ugcmName);
        stateView.setModeId(data.ugcmId);
    }

    private void bindRecoGroup(RecoGroupInfo data) {
        if (recoGroupView == null) {
            return;
        }
        // Null group info hides the view, which also makes the share capture skip its
        // hide-and-remeasure step.
        if (data == null) {
            recoGroupView.setVisibility(View.GONE);
        } else {
            recoGroupView.setVisibility(View.VISIBLE);
            recoGroupView.setPageId(104057);
            recoGroupView.bindGroup(data);
        }
    }
}

/*
 * Shows one team-versus-team match record: onViewCreated binds the views, wires the buttons and
 * scroll listener, and leaves the empty view in its result state. The inherited presenter then
 * calls back through onDataChanged and onGroupInfoChanged, and refreshData pulls the record and
 * group info from it to fill the state header, one card per team, the recommended group and the
 * background. Scrolling fades in the title and the top bar together through onScrollAnim. Sharing
 * captures the data container as one bitmap, with the group recommendation temporarily hidden.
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
import com.tencent.g4p.singlegamerecord.widget.SingleGameRecoGroupView;
import com.tencent.g4p.singlegamerecord.widget.SingleGameVSTeamModeTeamView;
import com.tencent.g4p.singlegamerecord.widget.SingleGameVSTeamStateView;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.permission.PermissionData;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.share.ImageShareDialog2;
import com.tencent.gamehelper.ui.share.ShareConfig;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;
import java.util.List;

public class SingleVSTeamGameRecordFragment extends BaseSingleGameRecordFragment {

    private View rootView = null;

    private AdjustPicSizeImageView bkgImage = null;
    private FrameLayout scrollDataContainer = null;
    private ImageView backBtn = null;
    private TextView titleView = null;
    private ImageView shareBtn = null;

    private ConstraintLayout barContainer = null;

    private CommonEmptyView emptyView = null;
    private ScrollViewEx vsTeamScrollView = null;

    private SingleGameVSTeamStateView gameStateView = null;
    private LinearLayout teamContainer = null;

    private SingleGameRecoGroupView recoGroupView = null;

    private long roleId2 = 0;

    /**
     * Scans every role RoleManager knows and skips null entries. It returns false when the list is
     * null or no role id matches.
     */
    private boolean isOwnRole(long roleId) {
        List<Role> allRoles = RoleManager.getInstance().getAllRoleList();
        if (allRoles == null) {
            return false;
        }
        for (Role role : allRoles) {
            if (role == null) {
                continue;
            }
            if (roleId == role.f_roleId) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is attached by the fragment system, so attachToRoot is false; the view is
        // kept so findViewById lookups can reach it.
        rootView = inflater.inflate(R.layout.fragment_single_game_vsteam, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bkgImage = (AdjustPicSizeImageView) findViewById(R.id.single_game_bkg);
        scrollDataContainer = (FrameLayout) findViewById(R.id.scroll_data_container);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        titleView = (TextView) findViewById(R.id.fragment_title);
        shareBtn = (ImageView) findViewById(R.id.share_btn);

        barContainer = (ConstraintLayout) findViewById(R.id.bar_container_float);

        emptyView = (CommonEmptyView) findViewById(R.id.empty_view);
        gameStateView = (SingleGameVSTeamStateView) findViewById(R.id.game_state_view);
        teamContainer = (LinearLayout) findViewById(R.id.team_container);
        vsTeamScrollView = (ScrollViewEx) findViewById(R.id.vsteam_scrollview);
        recoGroupView = (SingleGameRecoGroupView) findViewById(R.id.reco_group_view);

        // Sets scroll progress to zero before any scroll, so the title starts transparent and the
        // bar background starts with alpha 00.
        onScrollAnim(0);

        initEvent();
        initData();

        // The retry click and the refresh operation both just reload the record detail, and both
        // do nothing while there is no presenter.
        emptyView.setEmptyText(getContext().getResources().getString(R.string.neterror_tip));
        emptyView.setRefreshBtnText(getContext().getResources().getString(R.string.refresh));
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter == null) return;
                presenter.loadRecordDetail();
            }
        });
        emptyView.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                if (presenter == null) return;
                presenter.loadRecordDetail();
            }
        });
        emptyView.showResult();
    }

    private void initEvent() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                // Finishes the host only when it is an Activity that PGProtocol does not report as
                // the main one, so back never closes the main screen.
                if (context instanceof Activity && !PGProtocol.getClipboardProtocol().isMainActivity((Activity) context)) {
                    ((Activity) context).finish();
                }
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<View> views = new ArrayList<View>();
                views.add(scrollDataContainer);

                // Leave the group recommendation out of the shared image
                boolean hasReco = recoGroupView != null && recoGroupView.getVisibility() == View.VISIBLE;
                // Hiding alone does not change the container's size until the next layout pass.
                // Re-measuring at its current exact width with an unspecified height lets the
                // capture use the shorter height without the group card.
                if (hasReco) {
                    recoGroupView.setVisibility(View.GONE);
                    int w = View.MeasureSpec.makeMeasureSpec(scrollDataContainer.getWidth(), View.MeasureSpec.EXACTLY);
                    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    scrollDataContainer.measure(w, h);
                }

                // Capture happens between the hide and the restore, while the group card is GONE.
                final Bitmap bitmap = BitmapUtils.mergeViewsToBitmap(getActivity(), null, views, null, true);

                // Restores the card right after capture, and only if it was visible before.
                if (hasReco) {
                    recoGroupView.setVisibility(View.VISIBLE);
                }

                ShareConfig config = new ShareConfig();
                // The same label string is used as the report argument and is passed again to the
                // dialog.
                config.reportType = 5;
                config.reportArg = "单局战绩团竞";
                ImageShareDialog2.showDialog(getActivity(), bitmap, config, ShareUtil.ShareAction.SHARE_ACTION_BATTLE, "单局战绩团竞",
                        () -> requestAccessExtStoragePermission(PermissionData.Storage.Companion.getTYPE_SHARE_IMAGE()));
            }
        });

        vsTeamScrollView.setOnScrollChanged(new ScrollViewEx.OnScrollChangedListener() {
            @Override
            public void onScroll(int x, int y, int oldx, int oldy) {
                // Maps scroll distance onto 0..100 over 112dp. For example, scrolled half of that
                // height gives y * 100 / totalH = 50; onScrollAnim clamps anything past 112dp to
                // 100.
                int totalH = DeviceUtils.dp2px(getContext(), 112f);
                onScrollAnim(y * 100 / totalH);
            }
        });
    }

    /**
     * Returns null only for a null team. A tubian record selects mode 2 and background state 2;
     * any other record selects 1 for both.
     */
    private SingleGameVSTeamModeTeamView createTeamView(RecordDetailModel.VsTeam vsTeam, boolean isTubian, boolean isEscaped, boolean isSelf) {
        if (vsTeam == null) {
            return null;
        }

        SingleGameVSTeamModeTeamView teamView = new SingleGameVSTeamModeTeamView(getContext());
        int gameMode = isTubian ? 2 : 1;
        teamView.setGameMode(gameMode);
        int teamState = !isTubian ? 1 : 2;
        teamView.setTeamBackground(vsTeam.color, teamState);
        teamView.setTeamDesc(vsTeam.resultDesc);
        teamView.setTeamPoint(vsTeam.score);
        teamView.setIsSelf(isSelf);
        teamView.setIsEscaped(isEscaped);
        teamView.setTeamList(vsTeam.players);
        return teamView;
    }

    private void refreshData() {
        // Returns without touching any view when there is no presenter or no VS-team record, so
        // earlier bindings stay on screen.
        if (presenter == null) return;
        RecordDetailModel.VsTeamRecord vsTeamRecord = presenter.getVsTeamRecord();
        if (vsTeamRecord == null) {
            return;
        }

        bindStateView(vsTeamRecord);

        fillTeamContainer(vsTeamRecord);

        bindRecoGroup(presenter.getGroupInfo());

        if (bkgImage != null) {
            bkgImage.setImageUrl(vsTeamRecord.bgImage);
        }
    }

    /**
     * Rebuilds the team list from scratch on each call, so repeated data callbacks don't stack
     * cards.
     */
    private void fillTeamContainer(RecordDetailModel.VsTeamRecord vsTeamRecord) {
        if (vsTeamRecord == null || teamContainer == null) {
            return;
        }

        teamContainer.removeAllViews();
        int mLeftRightMargin = DeviceUtils.dp2px(getContext(), 8f);
        int height = 0;
        // With escapeCheck set, cards get a fixed height from the screen height minus 180dp. A
        // tubian card takes nearly all of it; otherwise two cards share it. For example, with a
        // 1920px screen at density 3 (180dp = 540, margin = 24): (1920 - 540 - 96) / 2 = 642px
        // each. Without escapeCheck, height stays 0 and is unused because the card wraps its
        // content.
        if (vsTeamRecord.escapeCheck) {
            if (vsTeamRecord.isTubian) {
                height = DeviceUtils.getScreenHeight(getContext()) - DeviceUtils.dp2px(getContext(), 180f) - mLeftRightMargin;
            } else {
                height = (DeviceUtils.getScreenHeight(getContext()) - DeviceUtils.dp2px(getContext(), 180f) - (mLeftRightMargin * 4)) / 2;
            }
        }

        for (int i = 0; i < vsTeamRecord.teams.size(); ++i) {
            RecordDetailModel.VsTeam team = vsTeamRecord.teams.get(i);

            boolean isSelf = false;
            // A team is "self" when any player's roleName equals the record's roleName. The break
            // keeps that true value instead of letting a later player overwrite it.
            for (int j = 0; j < team.players.size(); ++j) {
                RecordDetailModel.VsTeamPlayer player = team.players.get(j);
                isSelf = TextUtils.equals(vsTeamRecord.roleName, player.roleName);
                if (isSelf) {
                    break;
                }
            }

            SingleGameVSTeamModeTeamView teamView = createTeamView(team, vsTeamRecord.isTubian, vsTeamRecord.escapeCheck, isSelf);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, vsTeamRecord.escapeCheck ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(mLeftRightMargin, mLeftRightMargin, mLeftRightMargin, mLeftRightMargin);
            teamContainer.addView(teamView, layoutParams);
        }
    }

    private void bindStateView(RecordDetailModel.VsTeamRecord vsTeamRecord) {
        if (vsTeamRecord == null || gameStateView == null) {
            return;
        }

        // The rank layout and the result image are mutually exclusive: tubian shows the rank, and
        // other modes show the result image.
        gameStateView.setRankLayoutVisible(vsTeamRecord.isTubian);
        gameStateView.setResultImageVisible(!vsTeamRecord.isTubian);
        gameStateView.setResultImage(vsTeamRecord.resultIcon);

        gameStateView.setBattleModeText(vsTeamRecord.mapMode);
        gameStateView.setResultRank(vsTeamRecord.rank);
        gameStateView.setTotalPlayerNum(vsTeamRecord.playerNum);

        // Clears honors first so a repeat bind does not add a second MVP or multi-kill honor.
        gameStateView.clearHonors();
        if (vsTeamRecord.isMvp) {
            gameStateView.addHonorImage(vsTeamRecord.mvpIcon);
        }

        // lianshaNum is a string. A value that does not parse as an int throws, which is caught
        // and logged, so the multi-kill honor is simply skipped; zero or a negative count also
        // shows nothing.
        try {
            int multiKillNum = Integer.valueOf(vsTeamRecord.lianshaNum);
            if (multiKillNum > 0) {
                gameStateView.setMultiKillHonor(multiKillNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindRecoGroup(RecoGroupInfo recoGroupInfo) {
        if (recoGroupView == null) {
            return;
        }

        if (recoGroupInfo == null) {
            recoGroupView.setVisibility(View.GONE);
        } else {
            recoGroupView.setVisibility(View.VISIBLE);
            // Uses the same page id that onResume reports under.
            recoGroupView.setPageId(104018);
            recoGroupView.bindGroup(recoGroupInfo);
        }
    }

    /**
     * Takes a 0..100 progress value and clamps it. The title alpha is point/100, and the bar
     * colour is a fixed RGB with an ARGB alpha byte of point*255/100. For example, 50 gives alpha
     * 127, hex "7f", so the colour is "#7f2e4257" and the title alpha is 0.5.
     */
    private void onScrollAnim(int point) {
        if (point > 100) {
            point = 100;
        }
        if (point < 0) {
            point = 0;
        }

        int alpha = point * 255 / 100;

        float percent = point * 1.0f / 100;
        String alphaStr = Integer.toHexString(alpha);
        // Color.parseColor needs exactly two alpha digits. For example, point 1 gives alpha 2, hex
        // "2", which is padded to "02".
        if (alphaStr.length() == 1) {
            alphaStr = "0" + alphaStr;
        }
        if (titleView != null) {
            titleView.setAlpha(percent);
        }

        String color = "#" + alphaStr + "2e4257";
        if (barContainer != null) {
            barContainer.setBackgroundColor(Color.parseColor(color));
        }
    }

    @Override
    public void onDataChanged() {
        // Skips the update once the fragment is no longer available, before any use of presenter
        // or views.
        if (!isAvailable()) {
            return;
        }

        if (presenter.isDataEmpty()) {
            emptyView.showNothing();
        } else {
            emptyView.showResult();
        }

        // Still runs after showNothing; refreshData itself returns early when there is no VS-team
        // record.
        refreshData();
    }

    @Override
    public void onGroupInfoChanged() {
        if (!isAvailable()) {
            return;
        }

        // Binds the group only once record data exists, so a group card is never bound over the
        // empty state.
        if (presenter.isDataEmpty()) {
            return;
        }

        bindRecoGroup(presenter.getGroupInfo());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The last ext param is "1" when roleId2 belongs to one of the user's own roles, otherwise
        // "2".
        DataReportManager.reportModuleLogData(104018, 500002, 5, 4, 6,
                DataReportManager.getExtParam(null, null, null, null, null, null, null, null, null, isOwnRole(roleId2) ? "1" : "2"));
    }
}

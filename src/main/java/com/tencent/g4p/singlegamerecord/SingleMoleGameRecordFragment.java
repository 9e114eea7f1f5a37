/*
 * Shows a single-match record screen for a mole-style mode. It inflates the layout, looks up its
 * views and wires the empty view to reload the record through the presenter. onDataChanged chooses
 * between the empty state and bindData, which splits the presenter's werewolf record into a state
 * view, two team views and a background image; onResume also runs it again once a presenter
 * exists. The scroll offset drives a fade-in of the title and the title bar's background. The
 * share button captures the data container into a bitmap after turning off player highlighting,
 * and a flag blocks overlapping shares.
 */
package com.tencent.g4p.singlegamerecord;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.common.media.BitmapUtils;
import com.tencent.common.ui.AdjustPicSizeImageView;
import com.tencent.common.ui.CommonEmptyView;
import com.tencent.g4p.component.ScrollViewEx;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.g4p.singlegamerecord.widget.SingleGameMoleStateView;
import com.tencent.g4p.singlegamerecord.widget.SingleGameMoleTeamView;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.permission.PermissionData;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.share.ImageShareDialog2;
import com.tencent.gamehelper.ui.share.ShareConfig;
import com.tencent.gamehelper.ui.share.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class SingleMoleGameRecordFragment extends BaseSingleGameRecordFragment {
    private View rootView = null;
    private AdjustPicSizeImageView backgroundImage = null;
    private FrameLayout dataContainer = null;
    private ImageView backButton = null;
    private TextView titleView = null;
    private ImageView shareButton = null;
    private ConstraintLayout titleBar = null;

    private CommonEmptyView emptyView = null;
    private ScrollViewEx scrollView = null;
    private SingleGameMoleStateView stateView = null;
    private SingleGameMoleTeamView moleTeamView = null;
    private SingleGameMoleTeamView soldierTeamView = null;
    // Guards against starting a second share while one is in progress
    private boolean sharing = false;

    @Override
    public void onGroupInfoChanged() {

    }

    /**
     * Does nothing when the fragment is unavailable. An empty presenter shows the nothing state,
     * and real data shows the result state before binding. The progress indicator started in
     * onViewCreated is hidden on both paths.
     */
    @Override
    public void onDataChanged() {
        if (!isAvailable()) {
            return;
        }
        if (presenter.isDataEmpty()) {
            hideProgress();

            //  没有数据
            emptyView.showNothing();
            return;
        }

        // 显示数据UI,隐藏exception UI
        emptyView.showResult();

        hideProgress();
        bindData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks whether this.roleId matches any role in the manager's full role list. The
        // report's last ext parameter is "1" when a match is found and "2" otherwise, and a null
        // or empty list counts as no match.
        List<Role> roles = RoleManager.getInstance().getAllRoleList();
        boolean bBinded = false;
        if (roles != null && !roles.isEmpty()) {
            for (int i = 0; i < roles.size(); i++) {
                Role role = roles.get(i);
                if (role != null && role.f_roleId == this.roleId) {
                    bBinded = true;
                    break;
                }
            }
        }
        DataReportManager.reportModuleLogData(104023, 500076, 5, 4, 27,
                DataReportManager.getExtParam(null, null, null, null, null, null, null, null, bBinded ? "1" : "2"));
        // onDataChanged dereferences presenter, so it is only called once a presenter exists.
        if (presenter == null) {
            return;
        }
        // Rebinds from the presenter's current data on every resume, not only when the presenter
        // reports a change.
        onDataChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_single_game_mole, container, false);
        return rootView;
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
        moleTeamView = findViewById(R.id.mole_team_view);
        soldierTeamView = findViewById(R.id.soldier_team_view);
        scrollView = findViewById(R.id.mole_scrollview);
        scrollView.setFocusable(false);

        // The progress indicator stays up until onDataChanged hides it, on either the empty or the
        // data path.
        showProgress("正在加载");
        // Starts with the title invisible and the bar fully transparent before any scroll event
        // arrives.
        onScrollAnim(0);
        initEvent();
        initData();

        emptyView.setEmptyText(getContext().getResources().getString(R.string.neterror_tip));
        emptyView.setRefreshBtnText(getContext().getResources().getString(R.string.refresh));
        // A click on the empty view and its operation callback both reload the record, and each
        // does nothing while no presenter has been set.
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
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context ctx = getContext();
                if (ctx instanceof Activity) {
                    Activity activity = (Activity) ctx;
                    // Finishes the host activity unless the clipboard protocol reports it as the
                    // main activity; a context that is not an Activity is ignored.
                    if (!PGProtocol.getClipboardProtocol().isMainActivity(activity)) {
                        activity.finish();
                    }
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharing) {
                    return;
                }
                sharing = true;
                final ArrayList<View> views = new ArrayList<View>();
                // Players are made unselectable and unhighlighted before the capture, so the image
                // shows plain rows. The three delayed posts then run in order: capture at 20 ms,
                // highlight restore at 60 ms and sharing-flag reset at 1000 ms.
                moleTeamView.setPlayersSelectable(false);
                soldierTeamView.setPlayersSelectable(false);
                moleTeamView.setPlayersHighlighted(false);
                soldierTeamView.setPlayersHighlighted(false);
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each delayed task checks isAvailable because the fragment may have been
                        // detached during the delay.
                        if (!isAvailable()) {
                            return;
                        }
                        // The list is filled only after the delay, so the bitmap is drawn from the
                        // container after it has had time to redraw without highlights.
                        views.add(dataContainer);
                        Bitmap shareBitmap = BitmapUtils.mergeViewsToBitmap(getActivity(), null, views, null, true);
                        ShareConfig shareConfig = new ShareConfig();
                        shareConfig.reportType = 5;
                        shareConfig.reportArg = "单局战绩内鬼";
                        ImageShareDialog2.showDialog(getActivity(), shareBitmap, shareConfig, ShareUtil.ShareAction.SHARE_ACTION_BATTLE, "单局战绩内鬼", () -> {
                            // The dialog receives this callback, which asks for storage permission
                            // of the share-image type.
                            requestAccessExtStoragePermission(PermissionData.Storage.Companion.getTYPE_SHARE_IMAGE());
                        });
                    }
                }, 20);
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAvailable()) {
                            return;
                        }
                        moleTeamView.setPlayersHighlighted(true);
                        soldierTeamView.setPlayersHighlighted(true);
                    }
                }, 60);
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs without an isAvailable check, so the flag is always released and a
                        // new share is blocked for about one second at most.
                        sharing = false;
                    }
                }, 1000);
            }
        });

        scrollView.setOnScrollChanged(new ScrollViewEx.OnScrollChangedListener() {
            @Override
            public void onScroll(int x, int y, int oldX, int oldY) {
                // Maps the vertical offset to a 0–100 progress over 112 dp. For example, at
                // density 3 pixelMax is 336, so y = 168 gives 50, and any y past 336 px gives more
                // than 100, which onScrollAnim clamps.
                int pixelMax = DeviceUtils.dp2px(getContext(), 112);
                int curPixels = y;
                onScrollAnim(curPixels * 100 / pixelMax);
            }
        });
    }

    private void bindData() {
        // Copies the field to a local so the null check and every call below use the same
        // presenter.
        RecordDetailModel presenter = this.presenter;
        if (presenter == null)
            return;
        RecordDetailModel.WerewolfRecord werewolfRecord = presenter.getWerewolfRecord();
        if (werewolfRecord == null) {
            return;
        }
        bindGameState(werewolfRecord.selfRecord);
        // campTwo feeds moleTeamView and campOne feeds soldierTeamView.
        bindMoleTeam(werewolfRecord.campTwo);
        bindSoldierTeam(werewolfRecord.campOne);
        if (backgroundImage != null) {
            backgroundImage.setImageUrl(werewolfRecord.bgImage);
        }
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
        // a fixed RGB, giving an #AARRGGBB string. For example, 50 gives 127, which is "7f" and
        // "#7f1e353d", and 2 gives 5, padded to "05". The title's alpha follows the same fraction,
        // so 50 gives 0.5.
        int curAlpha = progress * 255 / max;
        String preStr = Integer.toHexString(curAlpha);
        if (preStr.length() == 1) {
            preStr = "0" + preStr;
        }
        if (titleView != null) {
            titleView.setAlpha(progress * 1.0f / 100);
        }
        String colorStr = "#" + preStr + "1e353d";
        if (titleBar != null) {
            titleBar.setBackgroundColor(Color.parseColor(colorStr));
        }
    }

    private void bindMoleTeam(RecordDetailModel.WerewolfTeam data) {
        // Null data leaves whatever the view already shows; bindSoldierTeam and bindGameState
        // follow the same rule.
        if (data == null) {
            return;
        }
        if (moleTeamView != null) {
            moleTeamView.setData(data);
        }
    }

    private void bindSoldierTeam(RecordDetailModel.WerewolfTeam data) {
        if (data == null) {
            return;
        }
        if (soldierTeamView != null) {
            soldierTeamView.setData(data);
        }
    }

    private void bindGameState(RecordDetailModel.WerewolfSelf data) {
        if (data == null) {
            return;
        }
        if (stateView != null) {
            stateView.setMoleGameStateData(data);
        }
    }
}

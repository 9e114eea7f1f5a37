/*
 * Shows a hide-and-seek match record from the model shared by the hosting activity. The model's
 * peekaboo record fills a rank and honors header, the player's own stats, the player list and the
 * background image. Scrolling fades the title bar in over the first 112dp. The share button
 * captures the scroll container into a bitmap and opens a share dialog, ignoring repeat taps for
 * one second. onViewCreated finds the views, wires the events, calls initData and logs a report.
 * onResume rebinds the current data and logs another report.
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
import com.tencent.g4p.singlegamerecord.widget.SingleGameHideAndSeekMyDataView;
import com.tencent.g4p.singlegamerecord.widget.SingleGameHideAndSeekPlayerListView;
import com.tencent.g4p.singlegamerecord.widget.SingleGameVSTeamStateView;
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
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;
import java.util.List;

public class SingleHideAndSeekGameRecordFragment extends BaseSingleGameRecordFragment {
    private View contentView = null;

    private AdjustPicSizeImageView bkgImage = null;
    private FrameLayout scrollDataContainer = null;
    private ImageView backBtn = null;
    private TextView titleText = null;
    private ImageView shareBtn = null;
    private ConstraintLayout titleBar = null;
    private CommonEmptyView emptyView = null;

    private ScrollViewEx scrollView = null;
    private SingleGameVSTeamStateView stateView = null;
    private SingleGameHideAndSeekMyDataView myDataView = null;
    private SingleGameHideAndSeekPlayerListView playerListView = null;
    /**
     * Debounce flag: set on a share tap and cleared 1000 ms later, so taps in between are ignored.
     */
    private boolean isSharing = false;

    private void initEvent() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity)context;
                    // Back closes the activity, except when the hosting activity is the main
                    // activity as judged by the clipboard protocol.
                    if (!PGProtocol.getClipboardProtocol().isMainActivity(activity)) {
                        activity.finish();
                    }
                }
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSharing) {
                    return;
                }
                isSharing = true;
                // The bitmap capture and dialog run 20 ms after the tap on the main looper. The
                // dialog gets a callback that asks for storage permission.
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<View> viewsList = new ArrayList<>();
                        viewsList.add(scrollDataContainer);
                        Bitmap bmp = BitmapUtils.mergeViewsToBitmap(getActivity(), null, viewsList, null, true);
                        ShareConfig shareWrapper = new ShareConfig();
                        shareWrapper.reportType = 5;
                        shareWrapper.reportArg = "单局战绩躲猫猫";
                        ImageShareDialog2.showDialog(getActivity(), bmp, shareWrapper, ShareUtil.ShareAction.SHARE_ACTION_BATTLE, "单局战绩躲猫猫", () ->
                            requestAccessExtStoragePermission(PermissionData.Storage.Companion.getTYPE_SHARE_IMAGE())
                        );
                    }
                }, 20);
                // The flag is cleared on a timer, regardless of whether the dialog has opened or
                // closed.
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isSharing = false;
                    }
                }, 1000);
            }
        });

        scrollView.setOnScrollChanged(new ScrollViewEx.OnScrollChangedListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Turns the scroll offset into a percentage of 112dp using integer division. For
                // example, if 112dp is 336px, a scroll of t=168 gives 50; larger scrolls go above
                // 100 and onScrollAnim clamps them.
                int maxScroll = DeviceUtils.dp2px(getContext(), 112);
                int progress = t * 100 / maxScroll;
                onScrollAnim(progress);
            }
        });
    }

    /**
     * Linear scan of the user's roles by id. A null list, or no matching id, gives false.
     */
    private boolean isMyRole(long roleId) {
        List<Role> roleList = RoleManager.getInstance().getAllRoleList();
        if (roleList == null) {
            return false;
        }
        for (Role role : roleList) {
            if (role == null) {
                continue;
            }
            if (roleId == role.f_roleId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Honors are cleared before being added so that rebinding on resume does not stack icons.
     * lianshaNum is a string: null or non-numeric text throws inside the try and is caught, and
     * only a parsed value above 0 shows the multi-kill honor.
     */
    private void bindStateView(RecordDetailModel.PeekabooPlayer player) {
        if (player == null || stateView == null) {
            return;
        }

        stateView.setRankLayoutVisible(true);
        stateView.setResultImageVisible(false);
        stateView.setResultRank(player.rank);
        stateView.setBattleModeText(player.mapMode);
        stateView.setTotalPlayerNum(player.playerNum);
        stateView.clearHonors();
        if (player.isMvp2) {
            stateView.addHonorImage(player.mvpIcon2);
        }
        try {
            int lianshaNum = Integer.valueOf(player.lianshaNum);
            if (lianshaNum > 0) {
                stateView.setMultiKillHonor(lianshaNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindMyData(RecordDetailModel.PeekabooPlayer player) {
        if (player == null || myDataView == null) {
            return;
        }

        myDataView.setHideAndSeekStateData(player);
    }

    private void bindPlayerList(RecordDetailModel.PeekabooRecord peekabooRecord) {
        if (peekabooRecord == null || playerListView == null) {
            return;
        }
        playerListView.setGameData(peekabooRecord);
    }

    /**
     * All four bindings read from the model's current peekaboo record; each bind method skips its
     * part when its view or input is null.
     */
    private void bindData() {
        if (presenter == null) {
            return;
        }

        bindStateView(presenter.getPeekabooRecord().player);
        bindMyData(presenter.getPeekabooRecord().player);
        bindPlayerList(presenter.getPeekabooRecord());

        if (bkgImage != null) {
            bkgImage.setImageUrl(presenter.getPeekabooRecord().bgImage);
        }
    }

    // 滚动动画
    private void onScrollAnim(int number) {
        if (number > 100) {
            number = 100;
        }
        if (number < 0) {
            number = 0;
        }
        String alphaStr = Integer.toHexString((int) (255 * number / 100.0f));
        if (alphaStr.length() == 1) {
            alphaStr = "0" + alphaStr;
        }

        if (titleText != null) {
            titleText.setAlpha(1.0f * number / 100.0f);
        }

        String backgroundColor = "#" + alphaStr + "2e4257";

        if (titleBar != null) {
            titleBar.setBackgroundColor(Color.parseColor(backgroundColor));
        }

    }

    /**
     * Skips while the fragment is not available. Empty data switches the empty view to its nothing
     * state and skips binding.
     */
    @Override
    public void onDataChanged() {
        if (!isAvailable()) {
            return;
        }
        if (presenter.isDataEmpty()) {
            emptyView.showNothing();
            return;
        }
        emptyView.showResult();
        bindData();
    }

    @Override
    public void onGroupInfoChanged() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_single_game_hideandseek, container, false);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds from the model on every resume once a presenter has been set.
        if (presenter != null) {
            onDataChanged();
        }
        // Logged on every resume, with "1" when roleId is one of the user's roles and "2"
        // otherwise.
        DataReportManager.reportModuleLogData(
                104026, 500001, 5, 4, 6,
                DataReportManager.getExtParam(null, null, null, null, null, null, null, null, null,
                isMyRole(roleId) ? "1" : "2"));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = (ScrollViewEx) findViewById(R.id.hideandseek_scrollview);
        bkgImage = (AdjustPicSizeImageView)findViewById(R.id.single_game_bkg);
        scrollDataContainer = (FrameLayout) findViewById(R.id.scroll_data_container);
        stateView = (SingleGameVSTeamStateView) findViewById(R.id.game_state_view);
        myDataView = (SingleGameHideAndSeekMyDataView) findViewById(R.id.game_mydata_view);
        playerListView = (SingleGameHideAndSeekPlayerListView) findViewById(R.id.game_datalist_view);

        emptyView = (CommonEmptyView) findViewById(R.id.empty_view);
        emptyView.showResult();

        backBtn = (ImageView) findViewById(R.id.back_btn);
        titleText = (TextView) findViewById(R.id.fragment_title);
        shareBtn = (ImageView) findViewById(R.id.share_btn);
        titleBar = (ConstraintLayout) findViewById(R.id.bar_container_float);

        // Starts with a transparent bar and title, matching a scroll offset of zero.
        onScrollAnim(0);

        // initEvent must run after the lookups above, because it sets listeners on backBtn,
        // shareBtn and scrollView.
        initEvent();
        initData();

        emptyView.setRefreshBtnText(getContext().getResources().getString(R.string.refresh));
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter == null) {
                    return;
                }
                presenter.loadRecordDetail();
            }
        });

        emptyView.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                if (presenter == null) {
                    return;
                }
                presenter.loadRecordDetail();
            }
        });

        // Same own-role test as isMyRole, done inline; an empty or null role list gives false.
        boolean isMyRole = false;
        List<Role> roleList = RoleManager.getInstance().getAllRoleList();
        if (roleList == null || roleList.isEmpty()) {
            isMyRole = false;
        } else {
            for (int i = 0; i < roleList.size(); i++) {
                Role role = roleList.get(i);
                if (role == null) {
                    continue;
                }
                if (role.f_roleId == roleId) {
                    isMyRole = true;
                    break;
                }
            }
        }
        // Logged once each time the view is created, separately from the report logged in
        // onResume.
        DataReportManager.reportModuleLogData(
                104026, 500001, 5, 4, 27,
                DataReportManager.getExtParam(null, null, null, null, null, null, null, null,
                isMyRole ? "1" : "2"));
    }
}

/*
 * Shows the chest entry icon for the treasure box and daily tasks. Its state is driven entirely by
 * TreasureViewModel's page data. init adds the view to its container hidden, and initViewModel
 * subscribes to the page data, activity success, the show-dialog bus event and the shared interval
 * tick. Each interval tick asks the view model to update its timer, and the resulting bean redraws
 * the icon, countdown text and bubble and decides visibility. initViewModel must run before
 * update, because update uses viewModel.
 */
package com.tencent.tga.liveplugin.live.treasure;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.gamehelper.tga.R;
import com.tencent.tga.glide.TGAGlide;
import com.tencent.tga.liveplugin.base.aac.BaseViewProvider;
import com.tencent.tga.liveplugin.base.aac.view.AccRelativeLayout;
import com.tencent.tga.liveplugin.base.util.DeviceUtils;
import com.tencent.tga.liveplugin.live.bottom.chat.entrance.IEntrance;
import com.tencent.tga.liveplugin.live.bottom.chat.entrance.IEntranceCallback;
import com.tencent.tga.liveplugin.live.common.ConfigHelper;
import com.tencent.tga.liveplugin.live.common.livecomm.LiveCommViewModel;
import com.tencent.tga.liveplugin.live.common.util.Cxt;
import com.tencent.tga.liveplugin.live.common.util.LiveShareUitl;
import com.tencent.tga.liveplugin.live.player.playview.PlayView;
import com.tencent.tga.liveplugin.live.treasure.dialog.TreasureDialog;
import com.tencent.tga.liveplugin.networkutil.VersionUtil;
import com.tencent.tga.liveplugin.report.ReportManager;

public class TreasureEntranceView extends AccRelativeLayout implements IEntrance {

    /**
     * Null when built with the context-only or attribute constructors; init and onShowOrHide then
     * return without doing anything.
     */
    private IEntranceCallback callback;

    // 宝箱icon
    private ImageView ivImage;
    // countDown文字
    private TextView tvCountDown;
    // 气泡
    private TextView tvBubble;
    // 根view
    private View rootView;

    private TreasureViewModel viewModel;

    // 宝箱状态 1: 倒计时中 2: 不可领取 3: 可领取
    private int boxStatus = 2;

    public TreasureEntranceView(Context context) {
        super(context);
    }

    public TreasureEntranceView(Context context, IEntranceCallback callback) {
        super(context);
        this.callback = callback;
    }

    public TreasureEntranceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        if (callback == null) return;
        // The entry is added with the false flag and END gravity, then kept GONE until a page bean
        // marks it visible.
        callback.addToContainer(this, false, Gravity.END);
        setVisibility(View.GONE);
    }

    @Override
    public void update() {
        Log.e("scopetest", "enter treasureview update, viewModel->" + viewModel);
        // viewModel is only assigned in initViewModel; calling this earlier throws a
        // NullPointerException.
        viewModel.fetch();
    }

    @Override
    public View getView() {
        // Existing layout params are kept; otherwise the width wraps its content and the height is
        // 73dp converted to pixels.
        if (getLayoutParams() == null) {
            int width = LinearLayout.LayoutParams.WRAP_CONTENT;
            int height = DeviceUtils.dip2px(Cxt.INSTANCE.getAppContext(), 73);
            setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }
        return this;
    }

    @Override
    public void onConfigurationChanged(int newConfig) {
    }

    @Override
    public void release() {

    }

    @Override
    protected void initView(LayoutInflater inflater) {
        inflater.inflate(R.layout.tga_treasure_entrance, this);
        ivImage = findViewById(R.id.iv_image);
        tvCountDown = findViewById(R.id.tv_countdown);
        tvBubble = findViewById(R.id.tv_bubble);
        rootView = findViewById(R.id.root_view);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportManager.getInstance().report_UserBehaviorSingle(1602, "BoxStatus", boxStatus);
                // A tap counts as a manual open, so isAuto is false and the report Source becomes
                // "1".
                showTreasureDialog(false, PlayView.isFullscreen());
            }
        });
    }

    @Override
    protected void initViewModel(BaseViewProvider provider) {
        viewModel = provider.getViewModel(TreasureViewModel.class);
        Log.e("scopetest", "enter treasureview initViewModel, viewModel->" + viewModel);
        viewModel.pageLiveData.observe(provider, treasureEntryBean -> {
            if (treasureEntryBean == null) return;
            // 宝箱icon
            if (treasureEntryBean.isImageAmin) {
                String url = treasureEntryBean.imageUrl;
                if (TextUtils.isEmpty(url)) {
                    url = "file:///android_asset/icon_box_light.png";
                }
                Glide.with(getContext()).load(url).into(ivImage);
            } else {
                TGAGlide.INSTANCE.loadImage(ivImage, getContext(), treasureEntryBean.imageUrl, R.drawable.icon_box);
            }

            // countDown
            tvCountDown.setText(treasureEntryBean.text);
            tvCountDown.setTextColor(treasureEntryBean.textColor);

            // 气泡
            tvBubble.setVisibility(treasureEntryBean.bubbleNum > 0 ? VISIBLE : GONE);
            tvBubble.setText(String.valueOf(treasureEntryBean.bubbleNum));

            boxStatus = treasureEntryBean.boxStatus;

            // Checked before rootView's visibility is updated below, so report 1601 fires only
            // when the entry goes from GONE to visible.
            if(treasureEntryBean.isEntranceVisible && rootView.getVisibility() == GONE){
                ReportManager.getInstance().report_UserBehaviorSingle(1601, "Mcode", VersionUtil.getMachineCode(getContext()));
            }

            // 入口显示状态
            rootView.setVisibility(treasureEntryBean.isEntranceVisible ? VISIBLE : GONE);

            // onShow onHide 回调给view外层父容器处理
            boolean statusChanged = (getVisibility() == VISIBLE) != treasureEntryBean.isEntranceVisible;
            if (statusChanged) {
                onShowOrHide(treasureEntryBean.isEntranceVisible);
            }
        });

        viewModel.getActivitySuccessLiveData.observe(provider, o -> {
            // The dialog auto-opens only if the force switch config is on and the stored day
            // differs from getCurDay. The stored value is refreshed after showing, so later
            // successes that day skip this block.
            if (ConfigHelper.getInstance().getConfig("dailytask_force_switch")) {
                if (!TextUtils.equals(LiveShareUitl.getLiveBoxForce(getContext()), LiveShareUitl.getCurDay())) {
                    showTreasureDialog(true, PlayView.isFullscreen());
                    LiveShareUitl.saveLiveBoxForce(getContext());
                }
            }
        });

        LiveEventBus.get("daily_task_show_dialog").observe(provider, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // Full screen is left first by posting SWITCH_MODE true, then the dialog opens as
                // a manual show.
                checkOrientationStates();
                showTreasureDialog(false, PlayView.isFullscreen());
            }
        });

        LiveCommViewModel liveCommViewModel = provider.getViewModel(LiveCommViewModel.class);
        // The shared interval tick is what advances the chest countdown through updateTimer.
        liveCommViewModel.intervalLiveData.updateEvent.observe(provider, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long aLong) {
                viewModel.updateTimer();
            }
        });
    }

    /** 弹出宝箱或者游戏活动的dialog */
    /** Dismisses the treasure dialog if one is shown. */
    public void dismissDialog() {
        // The cast assumes the context is a FragmentActivity and throws if it is not.
        Object dialog = ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag(TreasureDialog.TAG);
        if (dialog instanceof TreasureDialog) {
            ((TreasureDialog) dialog).dismiss();
        }
    }

    private void showTreasureDialog(boolean isAuto, boolean isFullVideo) {
        try {
            TreasureDialog dialog = (TreasureDialog) ((FragmentActivity) getContext()).getSupportFragmentManager()
                    .findFragmentByTag(TreasureDialog.TAG);

            // A visible dialog is left alone; one that is found but not visible is dismissed and
            // replaced by a fresh instance.
            if (dialog != null) {
                if (dialog.isVisible()) return;
                dialog.dismiss();
            }
            dialog = new TreasureDialog();
            dialog.show((FragmentActivity) getContext(), TreasureDialog.TAG, isFullVideo);
            // Source is "2" for the automatic open and "1" for manual opens. Any exception,
            // including a failed cast, is printed and swallowed.
            ReportManager.getInstance().report_UserBehaviorSingle(1603, "Source", isAuto ? "2" : "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkOrientationStates() {
        // 如果是全屏 则修改为非全屏播放
        final boolean isFullScreen = PlayView.isFullscreen();
        if (isFullScreen) {
            LiveEventBus.get("SWITCH_MODE").post(true);
        }
    }

    /**
     * A visible entry is re-added with the true flag; a hidden one is removed from the container.
     */
    private void onShowOrHide(boolean isVisible) {
        if (callback == null) return;
        if (isVisible) {
            setVisibility(VISIBLE);
            callback.addToContainer(this, true, Gravity.END);
        } else {
            setVisibility(GONE);
            callback.removeFromContainer(this);
        }
    }
}

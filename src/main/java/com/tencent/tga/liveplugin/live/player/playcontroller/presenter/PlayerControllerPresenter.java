/*
 * Drives the player control panel: it toggles a channel list window, refreshing channel data over
 * the network before showing it, and decides when the full-screen team tab is shown. The tab is
 * visible only while isFullScreen and isMoreThanOne both hold, with onLock also requiring the
 * screen to be unlocked; switchMode, refreshTeamAngel and onLock each recompute visibility from
 * these shared flags. attach registers the presenter with the router and the event class, deAttach
 * cancels any pending channel request, and getModel lazily builds a model bound back to this
 * presenter.
 */
package com.tencent.tga.liveplugin.live.player.playcontroller.presenter;

import android.view.View;

import com.tencent.tga.liveplugin.base.aac.data.TGARepository;
import com.tencent.tga.liveplugin.base.mvp.BasePresenter;
import com.tencent.tga.liveplugin.base.routerCenter.TGARouter;
import com.tencent.tga.liveplugin.live.player.playcontroller.PlayerController;
import com.tencent.tga.liveplugin.live.player.playcontroller.event.PlayerControllerEvent;
import com.tencent.tga.liveplugin.live.player.playcontroller.modle.PlayerControllerModle;
import com.tencent.tga.liveplugin.live.room.RoomInfoManager;
import com.tencent.tga.liveplugin.live.teamangle.bean.ChannelResp;
import com.tencent.tga.liveplugin.networkutil.retrofit.observer.CommonObserver;
import com.tencent.tga.liveplugin.networkutil.retrofit.rx.Transformer;
import com.tencent.tga.liveplugin.networkutil.retrofit.service.LiveProxyService;
import com.tencent.tga.liveplugin.report.ReportUtil;

import io.reactivex.disposables.Disposable;

public class PlayerControllerPresenter extends BasePresenter<PlayerController, PlayerControllerModle> implements View.OnClickListener {

    private PlayerControllerModle modle;
    public boolean isFullScreen;
    private boolean isMoreThanOne;
    /**
     * Tracks whether the channel window is meant to be open; every clickChannelEntrance call flips
     * it, so the next click takes the opposite branch.
     */
    private boolean isShowingChannelWindow;
    /**
     * Subscription of the latest channel list request, kept so a closing click or deAttach can
     * cancel it before its callback opens the window.
     */
    private Disposable mDisposable;

    public PlayerControllerPresenter() {
    }

    @Override
    public void onClick(View v) {

    }

    private void showChannelListWindow() {
        // The window opens only while the controller is visible, but the entrance-click report
        // below is sent either way.
        if (getView().getVisibility() == View.VISIBLE) {
            getView().showChannelWindow();
        }

        ReportUtil.INSTANCE.channelEntranceClick();
    }

    /**
     * 从异步数据源更新频道列表数据
     */
    private void updateChannelData() {
        // The request runs through switchSchedulers, and both success and failure end by calling
        // showChannelListWindow; on failure the channel info RoomInfoManager already holds is what
        // gets shown.
        TGARepository.getInstance().mLiveHttpDataSource.create(LiveProxyService.class)
                .getChannelList()
                .compose(Transformer.switchSchedulers())
                .subscribe(new CommonObserver<ChannelResp>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {
                        super.doOnSubscribe(d);
                        mDisposable = d;
                    }

                    @Override
                    protected void onSuccess(ChannelResp data) {
                        // Channel info is stored before the window is opened.
                        RoomInfoManager.INSTANCE.updateChannelInfo(data);
                        showChannelListWindow();
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        //如果加载失败了，就显示缓存的信息
                        showChannelListWindow();
                    }
                });
    }

    public void cancelUpdateChannelData() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public void clickChannelEntrance() {
        // Opening stops the pending auto-hide of the panel, then fetches and shows; closing
        // cancels an in-flight fetch so its callback cannot reopen the window, then dismisses it.
        if (!isShowingChannelWindow) {
            //频道入口被点击之后，隐藏控制面板逻辑不需要执行
            getView().removeHideControlMsg();
            updateChannelData();
        } else {
            cancelUpdateChannelData();
            getView().dismissChannelWindow();
        }
        // The flag flips right away, before the fetch completes; e.g. a second click while the
        // request is pending takes the close branch and cancels it.
        isShowingChannelWindow = !isShowingChannelWindow;
    }

    /**
     * 处于锁屏状态的话，UI的处理逻辑
     */
    public void onLock(boolean isLocked) {
        // E.g. full screen with more than one angle and unlocked shows the tab, and locking hides
        // it; refreshTeamAngel and switchMode do not consider the lock state.
        getView().setTeamTabInFullScreenContainerVisibility(isFullScreen && isMoreThanOne && !isLocked);
    }

    @Override
    public void deAttach() {
        super.deAttach();
        cancelUpdateChannelData();
    }

    public void refreshTeamAngel(boolean isMoreThanOne) {
        // Stored so later onLock and switchMode calls use the current angle count result.
        this.isMoreThanOne = isMoreThanOne;
        getView().setTeamTabInFullScreenContainerVisibility(isFullScreen && isMoreThanOne);

    }

    /**
     * 控制面板展示时上报
     */
    public void reportControllerShowOrHide(boolean isShow) {
        // Only the show case is reported; a hide does nothing.
        if (isShow) {
            ReportUtil.INSTANCE.channelEntranceView();
        }
    }

    /**
     * 切换 全屏竖屏
     */
    public void switchMode(boolean isFullScreen) {
        // Stored so later onLock and refreshTeamAngel calls use the current mode.
        this.isFullScreen = isFullScreen;
        getView().setTeamTabInFullScreenContainerVisibility(isFullScreen && isMoreThanOne);
        //界面切换时，关闭所有打开的窗口
        getView().dismissWindows();
    }

    @Override
    public void attach(PlayerController view) {
        super.attach(view);
        // Registration failures are only printed, so attach still completes with the view
        // attached.
        try {
            TGARouter.Companion.getInstance().registerProvider(this);
            registeEvent(PlayerControllerEvent.class, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public PlayerControllerModle getModel() {
        // Created once and bound back to this presenter so the model's getPresenter returns it.
        if (modle == null) {
            modle = new PlayerControllerModle();
            modle.regPresenter(this);
        }
        return modle;
    }
}

/*
 * Plays one auto-play view at a time from an ordered list set by updateList. startList keeps or
 * resumes the remembered view if it is still listed and really visible, otherwise it takes the
 * first visible one. It then stops every other view and subscribes to the chosen view's events.
 * When the playing view sends event 7, playback moves to the next view, wrapping round to the
 * first. A network change to INVALID turns off any further starts.
 */
package com.tencent.gamehelper.video;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.tlog.b;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerViewPlayListHelper implements PurePlayerView.IPlayerEventListener, NetTools.OnNetworkChangedListener {

    private static final String TAG = "PlayerViewPlayListHelper";

    private static volatile PlayerViewPlayListHelper sInstance;

    /**
     * Ordered playlist. Copy-on-write lets stopList iterate over a snapshot while the list is
     * replaced, and getPlayerList hands out this live list itself.
     */
    private final CopyOnWriteArrayList<PlayerView> mPlayerList;
    /**
     * Mirrors mPlayerList as a set, used only to detect in updateList whether the members have
     * changed.
     */
    private final Set<PlayerView> mPlayerSet;
    /**
     * Held weakly, so a view that has been discarded reads as null and is treated as having no
     * current player.
     */
    private WeakReference<PlayerView> mNowPlayerViewRef;
    private boolean mListEnable = true;

    private PlayerViewPlayListHelper() {
        mPlayerList = new CopyOnWriteArrayList<>();
        mPlayerSet = new HashSet<>();
        mNowPlayerViewRef = null;
        NetTools.getInstance().registerNetworkChangeListener(this);
    }

    public static PlayerViewPlayListHelper getInstance() {
        if (sInstance == null) {
            synchronized (PlayerViewPlayListHelper.class) {
                if (sInstance == null) {
                    sInstance = new PlayerViewPlayListHelper();
                }
            }
        }
        return sInstance;
    }

    private PlayerView getNextPlayerView() {
        if (mPlayerList.isEmpty()) {
            return null;
        }

        PlayerView nowPlayerView = getNowPlayerView();
        int nextIndex;
        if (nowPlayerView == null) {
            nextIndex = 0;
        } else {
            // indexOf returns -1 when the remembered view has left the list, which gives index 0.
            // Example: with a size of 3 and the current view at index 2, (2+1)%3 = 0 wraps to the
            // first view.
            nextIndex = (mPlayerList.indexOf(nowPlayerView) + 1) % mPlayerList.size();
        }
        return mPlayerList.get(nextIndex);
    }

    private PlayerView getNowPlayerView() {
        if (mNowPlayerViewRef == null) {
            return null;
        }
        return mNowPlayerViewRef.get();
    }

    /**
     * 依次检查当前播放的PlayerView是否可用，如果不可用，则向后寻找一个可用的PlayerView
     */
    private PlayerView getStartPlayerView(PlayerView nowPlayer) {
        // 首先播放上次正在播放的
        if (nowPlayer != null && mPlayerList.contains(nowPlayer) && ViewUtil.isViewRealVisible(nowPlayer)) {
            return nowPlayer;
        }

        // 向后寻找第一个
        PlayerView curPlayer = null;
        // Goes through the list in order and returns the first view that is really visible,
        // logging each one it skips; it returns null when none is visible.
        for (int i = 0; i < mPlayerList.size(); i++) {
            PlayerView player = mPlayerList.get(i);
            if (!ViewUtil.isViewRealVisible(player)) {
                b.f(TAG, "startList, view is invisible, playerView=%s, %s",
                    player.hashCode(), player.getVideoLogInfo());
            } else {
                curPlayer = player;
                break;
            }
        }
        return curPlayer;
    }

    public List<PlayerView> getPlayerList() {
        return mPlayerList;
    }

    @Override
    public void onNetChange(NetTools.NetworkType networkType) {
        // Only sets the flag. Playback already running continues, and the flag stops only later
        // startList calls.
        setListEnable(networkType != NetTools.NetworkType.INVALID);
    }

    @Override
    public void onPlayerEvent(int event, Bundle bundle, Object player) {
        // Only views started through startList have this listener, and stopList removes it, so
        // only the active view can trigger an advance.
        if (event == 7) {
            startList(getNextPlayerView());
        }
    }

    public void setListEnable(boolean enable) {
        this.mListEnable = enable;
    }

    public void startList() {
        // Restarts from the remembered view. stopList never clears that reference, so calling
        // stopList() then startList() brings back the same view if it is still visible.
        startList(getNowPlayerView());
    }

    public void stopList() {
        // Passing null means no view is skipped, so every listed view is stopped.
        stopList(null);
    }

    /**
     * 更新播放列表，重新自动播放列表。
     * <p>
     * 如果现在正在播放的player不在新列表中，就停止播放
     */
    public void updateList(@NonNull List<PlayerView> playerViewList) {
        // 如果列表没有变化，就不更新播放列表
        if (mPlayerSet.size() == playerViewList.size()
                && mPlayerSet.containsAll(playerViewList)) {
            return;
        }

        // 保存新的播放列表
        mPlayerSet.clear();
        mPlayerSet.addAll(playerViewList);
        mPlayerList.clear();
        mPlayerList.addAll(playerViewList);

        // 如果当前播放的player不在新列表中，就停止播放
        PlayerView curPlayer = getNowPlayerView();
        // The old player is stopped and unsubscribed. getStartPlayerView then rejects it, because
        // it is no longer in the list.
        if (curPlayer != null && !mPlayerList.contains(curPlayer)) {
            curPlayer.removePlayerEventListener(this);
            curPlayer.stop();
        }

        // 开始正确的播放列表
        startList(curPlayer);
    }

    /**
     * 播放自动播放列表，优先播放nowPlayer
     */
    private void startList(PlayerView nowPlayer) {
        if (!mListEnable) {
            return;
        }

        // An empty list returns without clearing mNowPlayerViewRef.
        if (mPlayerList.isEmpty()) {
            return;
        }

        PlayerView startPlayer = getStartPlayerView(nowPlayer);
        if (startPlayer == null) {
            mNowPlayerViewRef = null;
            return;
        }

        mNowPlayerViewRef = new WeakReference<>(startPlayer);
        // The reference is updated before stopping the others, and the chosen view is skipped, so
        // it keeps playing while its siblings stop.
        stopList(startPlayer);

        // Resuming keeps a paused view's position; start is used only when the view is neither
        // paused nor playing, so a view that is already playing is left alone.
        if (startPlayer.isPausing()) {
            startPlayer.resume();
        } else if (!startPlayer.isPlaying()) {
            startPlayer.start();
        }
        startPlayer.addPlayerEventListener(this);
    }

    /**
     * 停止自动播放列表，跳过nowPlayer
     */
    public void stopList(PlayerView nowPlayer) {
        if (mPlayerList.isEmpty()) {
            return;
        }

        // 停止播放
        for (PlayerView playerView : mPlayerList) {
            if (playerView == null || playerView == nowPlayer) {
                continue;
            }

            // The listener is removed before stop, so events from a view being stopped cannot move
            // the playlist on.
            playerView.removePlayerEventListener(this);
            playerView.stop();
        }

    }
}

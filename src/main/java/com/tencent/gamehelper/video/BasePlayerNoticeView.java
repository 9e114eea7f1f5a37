/*
 * Abstract overlay base for player notices that listens to two sources: network changes from the
 * NetTools singleton and events from one attached PlayerView, both passed to abstract handlers a
 * subclass implements. Each constructor calls init() and then registers with NetTools. Attaching
 * to a window registers again, and detaching unregisters and drops the player. attachPlayerEvent
 * moves the subscription from an earlier player to the new one, so only one player is followed at
 * a time.
 */
package com.tencent.gamehelper.video;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;

public abstract class BasePlayerNoticeView extends FrameLayout implements NetTools.OnNetworkChangedListener , PurePlayerView.IPlayerEventListener {
    protected PlayerView mPlayerView = null;
    /**
     * Stays -1 until a subclass sets a notice type; getNowNoticeType returns it.
     */
    protected int mNowNoticeType = -1;
    protected Bundle mNoticeBundle;

    public BasePlayerNoticeView(@NonNull Context context) {
        super(context);
        // init() runs inside this superclass constructor, before the subclass's own field
        // initializers, so any value init() assigns to a subclass field that also has an
        // initializer is overwritten afterwards.
        init();
        NetTools.getInstance().registerNetworkChangeListener(this);
    }

    public BasePlayerNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        NetTools.getInstance().registerNetworkChangeListener(this);
    }

    public BasePlayerNoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        NetTools.getInstance().registerNetworkChangeListener(this);
    }

    protected abstract void init();

    public abstract void setOkOnClickListener(View.OnClickListener listener);

    public abstract void setRightOnClickListener(View.OnClickListener listener);


    public void attachPlayerEvent(PlayerView playerView) {
        if (playerView == null) {
            return;
        }
        if (mPlayerView != null && mPlayerView != playerView) {
            mPlayerView.removePlayerEventListener(this);
        }
        playerView.addPlayerEventListener(this);
        this.mPlayerView = playerView;
    }

    @Override
    public abstract void onPlayerEvent(int eventId, Bundle bundle, Object extra);

    @Override
    public abstract void onNetChange(NetTools.NetworkType type);

    public Bundle getNoticeBundle() {
        return mNoticeBundle;
    }

    public int getNowNoticeType() {
        return mNowNoticeType;
    }

    /**
     * Registers this view with NetTools again when it returns to the window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregistering first stops the constructor's registration and this one from both being
        // held while the view is attached.
        NetTools.getInstance().unRegNetworkChangeListener(this);
        NetTools.getInstance().registerNetworkChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPlayerView != null) {
            mPlayerView.removePlayerEventListener(this);
        }
        // Attaching again does not restore the player, so attachPlayerEvent must be called anew
        // after the view returns to a window.
        this.mPlayerView = null;
        NetTools.getInstance().unRegNetworkChangeListener(this);
    }
}

package com.tencent.tga.liveplugin.live.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.tencent.tga.liveplugin.live.common.util.LiveShareUitl;
import com.tencent.tga.liveplugin.live.player.playState.PlayerStateView;
import com.tencent.tga.liveplugin.live.player.playview.event.PlayViewEvent;

/**
 * Danmaku opacity slider of the danmaku settings, 0 to 255. Moving it applies the value to the
 * player at once and keeps it for the next start; setDanmuLevel shows the saved value again.
 */
public class DanmuSeekBar extends SeekBar {

    public DanmuSeekBar(Context context) {
        this(context, null);
    }

    public DanmuSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(255);
        setDanmuLevel();
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                PlayViewEvent.Companion.setDanmuAlpha(progress);
                PlayerStateView.Companion.setmDanmuAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LiveShareUitl.saveLiveDanmuAlpha(getContext(), seekBar.getProgress());
            }
        });
    }

    /** Shows the saved opacity. */
    public void setDanmuLevel() {
        setProgress(LiveShareUitl.getLiveDanmuAlpha(getContext()));
    }
}

/*
 * Inflates the wifi_hint_view layout as a black-backed prompt with play, don't-play and back
 * controls. Taps go to a VideoNetChangeListener as onPlayChoice(true), onPlayChoice(false) and
 * onBack.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.wegame.framework_videoplayer.R;
import com.tencent.wegame.videoplayer.common.VideoUtils;
import com.tencent.wegame.videoplayer.common.listener.VideoNetChangeListener;

public class VideoNetChangeHintView extends FrameLayout {
    private Context context;

    public VideoNetChangeHintView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout must contain tv_play, tv_no_play, net_hint_container and iv_back, since each
        // lookup result is used without a null check.
        inflate(getContext(), R.layout.wifi_hint_view, this);
        TextView play = (TextView) findViewById(R.id.tv_play);
        TextView noPlay = (TextView) findViewById(R.id.tv_no_play);
        findViewById(R.id.net_hint_container).setBackgroundColor(context.getResources().getColor(android.R.color.black));
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayChoice(true);
                }
            }
        });
        noPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onPlayChoice(false);
                }
            }
        });
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        int padding = (int) (VideoUtils.density * 16);
        back.setPadding(padding, (int) (padding * 0.65), 0, 0);
        // backClickListener is set by its field initializer before the constructor body runs, so
        // it is non-null here.
        back.setOnClickListener(backClickListener);

    }

    /**
     * Read at tap time, so it can be set after construction; taps are ignored while it is null.
     */
    private VideoNetChangeListener listener;

    public void setMobileVideoListener(VideoNetChangeListener listener) {
        this.listener = listener;

    }
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onBack();
            }
        }
    };
}

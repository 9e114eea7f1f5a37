package com.tencent.gamehelper.video;

import android.text.TextUtils;

import com.tencent.gamehelper.global.GameTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays a live room's on-demand sequence on one PlayerView: the play info list (a JSON array of
 * PlayInfo) is played in order, moving on when a video completes; resync starts the current
 * video again and stop halts the sequence.
 */
public class PlaySequenceManager {
    private final PlayerView mPlayerView;
    private final long mGroupId;
    private final List<PlayInfo> mPlayInfo = new ArrayList<>();
    private int mPlayIndex = 0;
    private boolean mStopped = true;

    public PlaySequenceManager(PlayerView playerView, long groupId) {
        mPlayerView = playerView;
        mGroupId = groupId;
    }

    public long getGroupId() {
        return mGroupId;
    }

    /**
     * Replaces the sequence and plays it from the first video. Malformed JSON gives an empty
     * sequence, which plays nothing.
     */
    public void startSequence(String playInfoJson) {
        mPlayInfo.clear();
        if (!TextUtils.isEmpty(playInfoJson)) {
            try {
                JSONArray array = new JSONArray(playInfoJson);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    PlayInfo info = PlayInfo.parse(object);
                    if (info != null) {
                        mPlayInfo.add(info);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mPlayIndex = 0;
        mStopped = false;
        play();
    }

    /**
     * Moves to the next video, wrapping to the first after the last.
     */
    public void playNext() {
        if (mStopped || mPlayInfo.isEmpty()) {
            return;
        }
        mPlayIndex = (mPlayIndex + 1) % mPlayInfo.size();
        play();
    }

    /**
     * Starts the current video of the sequence again.
     */
    public void resync() {
        if (mStopped || mPlayInfo.isEmpty()) {
            return;
        }
        play();
    }

    public void stop() {
        mStopped = true;
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                mPlayerView.stop();
            }
        });
    }

    private void play() {
        if (mPlayIndex >= mPlayInfo.size()) {
            return;
        }
        final PlayInfo playInfo = mPlayInfo.get(mPlayIndex);
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mStopped) {
                    return;
                }
                mPlayerView.videoSource(playInfo.source)
                        .videoUpdateUrl(playInfo.updateUrl)
                        .videoId(playInfo.vId)
                        .videoPlayUrl(playInfo.playUrl)
                        .videoSeekTo(playInfo.seekTo);
                mPlayerView.start();
            }
        });
    }
}

/*
 * Parses a JSON array string into a list of PlayInfo and drives one PlayerView through that list
 * by index. initialize parses the list and plays the given position. playNext advances cyclically.
 * Each play posts the player setup and start to the GameTools handler, so that work runs after the
 * call returns.
 */
package com.tencent.gamehelper.video;

import com.tencent.gamehelper.global.GameTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayGroupManager {
    /*
     * 播放器
     */
    private PlayerView mPlayerView;
    /**
     * 播放配置列表
     */
    List<PlayInfo> mPlayInfo = new ArrayList<>();
    /*
     * 播放位置
     */
    private int mPlayIndex = 0;

    public PlayGroupManager(PlayerView playerView) {
        mPlayerView = playerView;
    }

    /**
     * Clearing first makes each call replace the list. Bad JSON fails in the JSONArray constructor
     * and leaves the list empty. Entries that are not objects give null and are skipped.
     */
    private void parse(String info) {
        try {
            mPlayInfo.clear();
            JSONArray array = new JSONArray(info);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                PlayInfo playInfo = PlayInfo.parse(object);
                if (playInfo != null) {
                    mPlayInfo.add(playInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void play(int position) {
        // The entry is read now, so a later parse that clears the list does not change what this
        // posted run plays.
        final PlayInfo playInfo = mPlayInfo.get(position);
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                mPlayerView.videoSource(playInfo.source)
                        .videoUpdateUrl(playInfo.updateUrl)
                        .videoId(playInfo.vId)
                        .videoPlayUrl(playInfo.playUrl)
                        .videoSeekTo(playInfo.seekTo)
                        .videoRotation(playInfo.rotation)
                        .videoShowShare(playInfo.showShare)
                        .videoForcePlay(playInfo.forcePlay);

                mPlayerView.setSupportKingcard(true);

                mPlayerView.start();

                //只有一个视频播放,设置循环播放
                if(mPlayInfo.size() == 1) {
                    mPlayerView.setLoopback(true);
                }
            }
        });
    }

    public void initialize(String info, int position) {
        parse(info);

        mPlayIndex = position;
        // A position at or past the end, including on an empty list, plays nothing.
        if (mPlayIndex < mPlayInfo.size()) {
            play(mPlayIndex);
        }
    }

    public void playNext() {
        // With zero or one entries there is nothing to advance to. With three entries at index 2,
        // the index wraps to 0.
        if (mPlayInfo.size() <= 1) return;

        mPlayIndex++;
        if (mPlayIndex >= mPlayInfo.size()) {
            mPlayIndex = 0;
        }

        if (mPlayIndex < mPlayInfo.size()) {
            play(mPlayIndex);
        }
    }
}

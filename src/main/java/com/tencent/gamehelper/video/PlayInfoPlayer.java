/*
 * Holds a playlist of PlayInfo entries parsed from a JSON array and drives a single PlayerView
 * through it. loadAndPlay replaces the list and starts at the given index, and playNext advances
 * with wrap-around. Each playback step is posted to the handler from PushRegistrar, so the view is
 * configured and started later on that handler's thread rather than inside the calling method.
 */
package com.tencent.gamehelper.video;

import com.tencent.gamehelper.global.PushRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PlayInfoPlayer {
    /**
     * Rebuilt on every loadAndPlay and read by the posted playback tasks.
     */
    List<PlayInfo> playInfos = new ArrayList<>();
    /**
     * Only the upper bound is checked before playing, so a negative start index reaches
     * playInfos.get and throws.
     */
    private int currentIndex = 0;
    private PlayerView playerView;

    public PlayInfoPlayer(PlayerView playerView) {
        this.playerView = playerView;
    }

    //加载播放列表，并播放当前视频
    public void loadAndPlay(String jsonInfos, int startIndex) {
        parsePlayInfos(jsonInfos);
        currentIndex = startIndex;
        if (currentIndex < playInfos.size()) {
            playAt(currentIndex);
        }
    }

    private void parsePlayInfos(String jsonInfos) {
        try {
            // The list is cleared before parsing, so malformed JSON leaves an empty playlist and
            // nothing is played.
            playInfos.clear();
            JSONArray infos = new JSONArray(jsonInfos);
            for (int i = 0; i < infos.length(); ++i) {
                // Entries that are not objects, or that PlayInfo.parse rejects, are skipped, so
                // list positions can differ from JSON array positions.
                PlayInfo info = PlayInfo.parse(infos.optJSONObject(i));
                if (info != null) {
                    playInfos.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void playNext() {
        // With zero or one entry the index stays unchanged; otherwise it wraps, e.g. three entries
        // at index 2 go to index 0.
        if (playInfos.size() > 1) {
            ++currentIndex;
            if (currentIndex >= playInfos.size()) {
                currentIndex = 0;
            }

            if (currentIndex < playInfos.size()) {
                playAt(currentIndex);
            }
        }
    }

    private void playAt(int index) {
        // The entry is read now and captured as final, so the posted task plays this entry even if
        // the list is reloaded before it runs.
        final PlayInfo info = playInfos.get(index);
        PushRegistrar.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                //播放器设置信息payInfo
                playerView.setSource(info.source)
                        .setUpdateUrl(info.updateUrl)
                        .setVideoId(info.vId)
                        .setPlayUrl(info.playUrl)
                        .setSeekTo(info.seekTo)
                        .setRotation(info.rotation)//播放方向
                        .setShowShare(info.showShare)
                        .setForcePlay(info.forcePlay);
                playerView.setAllowDataTraffic(true);
                playerView.play();
                // A one-entry playlist is played muted once playback has been started.
                if (playInfos.size() == 1) {
                    playerView.setVideoMuted(true);
                }
            }
        });
    }
}

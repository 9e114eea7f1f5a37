/*
 * Adapts a player object to the VideoManager contract. getView builds the player view and the
 * player from ConfigVideo.f_source, then registers callbacks on that player. The playback calls
 * (seekTo, pause, resume, stop, release and the definition switches) drive the player, store a
 * MediaState in mediaState and post the same value to mediaStateData. The prepared, error and
 * loading callbacks are posted to the shared handler before they touch the VideoViewListener,
 * while the completion, seek and net-info callbacks run directly. getView must run first, since
 * the playback calls skip or throw while player is null, and release sets it back to null.
 */
package com.tencent.gamehelper.video.vicontroller;

import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.common.log.TLog;
import com.tencent.g4p.report.ActionReporter;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.VideoUrlParser;
import com.tencent.superplayer.a.a_2;
import com.tencent.superplayer.a.c_2;
import com.tencent.superplayer.a.f_2;
import com.tencent.superplayer.a.g;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuperPlayerVideoManager extends VideoManager {

    // order in which the available qualities are listed
    public static List<String> qualityOrder = new ArrayList<>();
    /**
     * queryItems reads this map; a definition with no entry puts null into the returned list.
     */
    public static Map<String, String> qualityNames = new HashMap<>();

    static {
        // onTVideoNetInfoUpdate rebuilds configVideo.qualityList in the order of this list, not in
        // the order the player reports.
        qualityOrder.add("");
        qualityOrder.add("");
        qualityOrder.add("");
        qualityOrder.add("");
        qualityOrder.add("");
        qualityOrder.add("");
        qualityOrder.add("");
        qualityOrder.add("");
        qualityOrder.add("");
        qualityOrder.add("");
        qualityOrder.add("");

        qualityNames.put("", "");
        qualityNames.put("", "");
        qualityNames.put("", "");
        qualityNames.put("", "");
        qualityNames.put("", "");
        qualityNames.put("", "");
        qualityNames.put("", "");
        qualityNames.put("", "");
        qualityNames.put("", "");
        qualityNames.put("", "");
        qualityNames.put("", "");
        qualityNames.put("", "");
    }

    private Context context;

    /**
     * This is null until getView runs and again after release, so most methods check it before
     * use.
     */
    private a_2 player;
    private com.tencent.superplayer.view.a_2 playerView;

    /**
     * Posted runnables may run after release, so they check player again before touching it.
     */
    private Handler handler = PushRegistrar.getInstance().getHandler();

    private ConfigVideo configVideo;

    /**
     * This holds the last state set by a playback call; onVideoPrepared reads it to decide whether
     * to call player.a() and whether to repeat the pause.
     */
    private MediaState mediaState = MediaState.NONE;
    /**
     * Updates arrive through postValue, so observers see them asynchronously; PREPARED, COMPLETE
     * and SEEK_FINISH are posted here without changing mediaState.
     */
    private MutableLiveData<MediaState> mediaStateData = new MutableLiveData<>();

    public SuperPlayerVideoManager(Context context, ConfigVideo configVideo) {
        this.context = context;
        this.configVideo = configVideo;
    }

    @Override
    public void setListener(VideoViewListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView() {
        // The view factory call is chosen by f_source 0 or 1. Any other value leaves playerView as
        // it was, yet a player is still created with it. A null config leaves player unset.
        if (configVideo != null) {
            if (configVideo.f_source == 0) {
                playerView = c_2.a(context);
            } else if (configVideo.f_source == 1) {
                playerView = c_2.a(context, false);
            }
            player = c_2.a(context, 0, playerView);
        }

        // The callbacks attach to the player just created, so every getView call needs this step
        // for events to reach listener and playerListener.
        bindPlayerListeners();

        return (View) playerView;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void start() {
        // Starting is a seekTo(0), so the media is opened again from the beginning rather than
        // continued.
        seekTo(0);
    }

    @Override
    public void seekTo(long time) {
        if (player == null) {
            return;
        }
        // An active player gets player.c() before the media is opened again at the requested time.
        if (isPlaying() || isPrepared()) {
            player.c();
        }
        // f_source 0 opens by video id with a tag, and f_source 1 opens by URL.
        if (configVideo.f_source == 0) {
            // setVideoUrl stores the last chosen definition in processTag, so that choice is
            // passed with the video id here.
            String tag = MainApplication.processTag;
            if (tag == "") {
                tag = "";
            }
            f_2 videoInfo;
            // For video type 1, player.e() is called first and the two-argument c_2.a overload is
            // used.
            if (configVideo.f_videoType == 1) {
                player.e();
                videoInfo = c_2.a(configVideo.f_videoId, "");
            } else {
                videoInfo = c_2.a(configVideo.f_videoId);
            }
            Log.i("scopetest", configVideo.f_videoId + "");
            videoInfo.c(tag);
            player.a(context, videoInfo, time);
        } else if (configVideo.f_source == 1) {
            // qualityList is refreshed from the config before a URL is picked;
            // onTVideoNetInfoUpdate may replace it later.
            configVideo.qualityList = VideoUrlParser.getQualityNames(configVideo);
            String currentPlayUrl = "";
            // Type 3 takes the favourite-quality URL and other types take the current play URL. An
            // empty result falls back to f_playUrl.
            if (configVideo.f_videoType == 3) {
                currentPlayUrl = VideoUrlParser.getFavoriteUrl(configVideo);
            } else {
                currentPlayUrl = VideoUrlParser.getCurrentPlayUrl(configVideo);
            }
            if (TextUtils.isEmpty(currentPlayUrl)) {
                currentPlayUrl = configVideo.f_playUrl;
            }
            // Listeners are told about the refreshed qualityList before the media opens.
            playerListener.onNetVideoInfo();
            f_2 videoInfo;
            // Type 1 is opened with 105 and other types with 104 as the second argument.
            // setVideoUrl and setDefinition use the same split.
            if (configVideo.f_videoType == 1) {
                videoInfo = c_2.a(currentPlayUrl, 105, "");
            } else {
                videoInfo = c_2.a(currentPlayUrl, 104, "");
            }
            player.a(context, videoInfo, time);
        }
        // The config's mute flag is applied again on every open. mediaState becomes START whatever
        // the source, even when neither branch ran.
        player.a(configVideo.mute);
        mediaState = MediaState.START;
        mediaStateData.postValue(mediaState);
    }

    @Override
    public void pause() {
        if (player != null) {
            player.b();
            if (configVideo.f_videoType == 1) {
                player.e();
            }
        }
        mediaState = MediaState.PAUSE;
        mediaStateData.postValue(mediaState);
    }

    @Override
    public void resume() {
        // Type 1 is not continued in place: start() opens it again from 0 and posts START, and
        // RESUME then overwrites that state.
        if (configVideo.f_videoType != 1) {
            if (player != null) {
                player.a();
            }
        } else {
            start();
        }
        mediaState = MediaState.RESUME;
        mediaStateData.postValue(mediaState);
    }

    @Override
    public void setConfig(ConfigVideo configVideo) {
        this.configVideo = configVideo;
        if (player != null) {
            if (this.configVideo.f_source == 0) {
                String tag = AppPrefsCache.getInstance().getString2("FAVORITE_VIDEO_QUALITY");
                f_2 videoInfo;
                if (this.configVideo.f_videoType == 1) {
                    player.e();
                    videoInfo = c_2.a(this.configVideo.f_videoId, "");
                } else {
                    videoInfo = c_2.a(this.configVideo.f_videoId);
                }
                videoInfo.c(tag);
                player.a(context, videoInfo, 0L);
            } else if (this.configVideo.f_source == 1) {
                String currentPlayUrl = "";
                if (this.configVideo.f_videoType == 3) {
                    currentPlayUrl = VideoUrlParser.getFavoriteUrl(this.configVideo);
                } else {
                    currentPlayUrl = VideoUrlParser.getCurrentPlayUrl(this.configVideo);
                }
                f_2 videoInfo = c_2.a(this.configVideo.f_playUrl, 105, "");
                player.a(context, videoInfo, 0L);
            }

            mediaState = MediaState.RESTART;
            mediaStateData.postValue(mediaState);
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.c();
            if (configVideo.f_videoType == 1) {
                player.e();
            }
        }
        mediaState = MediaState.STOP;
        mediaStateData.postValue(mediaState);
    }

    @Override
    public void release() {
        // Each callback set in bindPlayerListeners is cleared before player.d(), and player is
        // nulled, so a new getView is needed before playing again.
        if (player != null) {
            player.a((a_2.j)null);
            player.a((a_2.e)null);
            player.a((a_2.c_2)null);
            player.a((a_2.g)null);
            player.a((a_2.h)null);
            player.a((a_2.f_2)null);
            player.d();
            player = null;
        }
        mediaState = MediaState.RELEASE;
        mediaStateData.postValue(mediaState);
    }

    @Override
    public List<Object> queryItems(String definition) {
        // The result always holds exactly one element, which is null for an unknown definition.
        List<Object> qns = new ArrayList<>();
        qns.add(qualityNames.get(definition));
        return qns;
    }

    @Override
    public void setVideoUrl(String definition) {
        // f_source 0 passes the definition to player.a only while the player is prepared or
        // playing; otherwise the player is not called.
        if (configVideo.f_source == 0) {
            if (isPrepared() || isPlaying()) {
                player.a(definition);
            }
        }else if (configVideo.f_source == 1) {
            // For f_source 1 the media is opened again. Types 0, 2 and 3 pass player.h() as the
            // start time, and other types start at 0.
            String playUrl = VideoUrlParser.findUrlByDesc(definition, configVideo);
            long currentPosition = 0;
            if (configVideo.f_videoType == 0
                    || configVideo.f_videoType == 2
                    || configVideo.f_videoType == 3) {
                currentPosition = player.h();
            }
            // If the lookup finds no URL, playback is left as it was, yet the preference, reports,
            // callback and START below still happen.
            if (!TextUtils.isEmpty(playUrl)) {
                if (isPlaying() || isPrepared()) {
                    player.c();
                }
                f_2 videoInfo;
                if (configVideo.f_videoType == 1) {
                    videoInfo = c_2.a(configVideo.f_playUrl, 105, "");
                } else {
                    videoInfo = c_2.a(configVideo.f_playUrl, 104, "");
                }
                player.a(context, videoInfo, currentPosition);
            }
        }
        // These steps run for every source, so the chosen definition is saved and becomes
        // processTag for the next seekTo even if nothing was reopened.
        AppPrefsCache.getInstance().putString2("FAVORITE_VIDEO_QUALITY", definition);
        ActionReporter.getInstance().reportOnce(1, 15, 10115001, "");
        DataReportManager.reportEvent(101010, 10115001, 2, 1, 15, null);
        MainApplication.processTag = definition;
        playerListener.onSwitchDefinition(definition);
        mediaState = MediaState.START;
        mediaStateData.postValue(mediaState);
    }

    @Override
    public void setDefinition(String definition) {
        if (configVideo.f_source == 1) {
            String playUrl = VideoUrlParser.getPlayUrl(definition, configVideo);
            if (!TextUtils.isEmpty(playUrl)) {
                if (isPlaying() || isPrepared()) {
                    player.c();
                }
                f_2 videoInfo;
                if (configVideo.f_videoType == 1) {
                    videoInfo = c_2.a(configVideo.f_playUrl, 105, "");
                } else {
                    videoInfo = c_2.a(configVideo.f_playUrl, 104, "");
                }
                player.a(context, videoInfo, 0L);
            }
            mediaState = MediaState.START;
            mediaStateData.postValue(mediaState);
        }
    }

    @Override
    public boolean isPlaying() {
        // This is false whenever there is no player, so it can be called before getView or after
        // release.
        return player != null && player.k() ? true : false;
    }

    @Override
    public boolean isPrepared() {
        return player != null && player.l() ? true : false;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        if (player != null) {
            player.b(autoPlay);
        }
    }

    @Override
    public void setPosition(long time) {
        if (player != null) {
            player.a((int)time);
            mediaState = MediaState.START;
            mediaStateData.postValue(mediaState);
        }
    }

    @Override
    public void setMute(boolean audio) {
        if (player != null) {
            player.a(audio);
        }
    }

    @Override
    public boolean isCompleted() {
        // A missing player counts as completed, while getCurrentPosition and getDuration return 0
        // for it.
        return player != null ? player.f() : true;
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.g() : 0;
    }

    @Override
    public long getDuration() {
        return player != null ? player.h() : 0;
    }

    @Override
    public void setPlayerListener(PlayerEventListener listener) {
        this.playerListener = listener;
    }

    private void bindPlayerListeners() {
        player.a(new a_2.j() {
            @Override
            public void onVideoPrepared(final a_2 mediaPlayer) {
                // With no handler, the prepared event is dropped entirely.
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (player == null) {
                                return;
                            }
                            // A manager stopped or released during preparation neither notifies
                            // the listener nor calls player.a().
                            if (mediaState != MediaState.STOP && mediaState != MediaState.RELEASE) {
                                listener.hideNoticeInScreen();
                                listener.onPrepared();
                                mediaStateData.postValue(MediaState.PREPARED);
                                player.a();
                            }
                            // A positive configured rotation is applied to the view on every
                            // prepare, after player.a().
                            if (configVideo.rotation > 0) {
                                playerView.a(0);
                                playerView.b(configVideo.rotation);
                            }
                            // If pause() ran while preparing, player.b(), the call pause makes, is
                            // repeated 100 ms later so the pause holds after player.a() above.
                            if (mediaState == MediaState.PAUSE) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (player != null) {
                                            player.b();
                                        }
                                    }
                                }, 100);
                            }
                        }
                    });
                }
            }
        });

        player.a(new a_2.e() {
            @Override
            public boolean onError(a_2 mediaPlayer, final int i, final int errorCode, final int extra, final String s) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Codes 8 and 1101 get a notice chosen by video type. Code 1300074,
                            // and code 111002 for type 1, get fixed texts. Any other code is shown
                            // with its number.
                            if (errorCode == 8 || errorCode == 1101) {
                                if (configVideo.f_videoType == 1) {
                                    listener.showNoticeInScreen("");
                                } else {
                                    listener.showNoticeInScreen(2,  "" + errorCode + "");
                                }
                            } else if (errorCode == 1300074) {
                                listener.showNoticeInScreen("\u89c6\u9891\u65f6\u957f\u8fc7\u957f\uff0c\u8bf7\u7f29\u77ed\u65f6\u957f");
                            } else {
                                if (configVideo != null && configVideo.f_videoType == 1 && errorCode == 111002) {
                                    listener.showNoticeInScreen(2, "\u989d\uff0c\u6765\u665a\u4e00\u6b65\uff0c\u4e3b\u64ad\u5df2\u4e0b\u7ebf\u4e86~");
                                } else {
                                    listener.showNoticeInScreen(2, "" + errorCode + "");
                                }
                            }
                            // playerListener receives 2 in every case, not the player's code.
                            playerListener.onError(2);
                        }
                    });
                    // The log line is written at once, while the notice waits for the handler.
                    TLog.e("TVKManager", "onError i:" + i + "" + errorCode + "" + extra + "" + s);
                }
                return false;
            }
        });

        player.a(new a_2.c_2() {
            @Override
            public void a(a_2 mediaPlayer) {
                // This runs directly in the callback, not through the handler. It calls
                // player.c(), then notifies playerListener, observers and listener in that order,
                // and leaves mediaState unchanged.
                player.c();
                playerListener.onCompletion();
                mediaStateData.postValue(MediaState.COMPLETE);
                listener.onComplete();
            }
        });

        player.a(new a_2.g() {
            @Override
            public void a_(a_2 mediaPlayer) {
                playerListener.OnSeekComplete();
                mediaStateData.postValue(MediaState.SEEK_FINISH);
            }
        });

        player.a(new a_2.h() {
            @Override
            public void onTVideoNetInfoUpdate(a_2 mediaPlayer, g tVideoNetInfo) {
                // quality is overwritten with the value the player reports. qualityList keeps only
                // reported names that appear in qualityOrder, in qualityOrder's order. For
                // example, reported [X, Y] with qualityOrder [Y, X] gives [Y, X], and a reported
                // name absent from qualityOrder is dropped.
                configVideo.quality = tVideoNetInfo.a().a();
                ArrayList<g.a_2> lst = tVideoNetInfo.b();
                configVideo.qualityList.clear();
                for (String name : qualityOrder) {
                    for (g.a_2 item : lst) {
                        if (name.equals(item.a())) {
                            configVideo.qualityList.add(item.a());
                        }
                    }
                }
                playerListener.onNetVideoInfo();
            }
        });

        player.a(new a_2.f_2() {
            private Date loadStartDate;
            private long loadStartMillis;
            @Override
            public boolean onInfo(a_2 mediaPlayer, int what, long extra1, long extra2, Object extraData) {
                // what 21 shows the loading indicator and records the start time, what 22 hides
                // the notice, and other codes are ignored. false is returned in every case.
                switch (what) {
                    case 21:
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.showLoadingInScreen();
                            }
                        });
                        loadStartMillis = System.currentTimeMillis();
                        loadStartDate = Calendar.getInstance().getTime();
                        break;
                    case 22:
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.hideNoticeInScreen();
                            }
                        });
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public int getVideoWidth() {
        // Unlike the other getters, this reads player without a null check, so it needs a live
        // player from getView; getVideoHeight works the same way.
        return player.i();
    }

    @Override
    public int getVideoHeight() {
        return player.j();
    }

    @Override
    public MediaState getState() {
        // Only states set by playback calls appear here; PREPARED, COMPLETE and SEEK_FINISH reach
        // observers only through getStateLiveData.
        return mediaState;
    }

    @Override
    public MutableLiveData<MediaState> getStateLiveData() {
        return mediaStateData;
    }
}

/*
 * Drives a third-party player and its view behind the VideoManager contract. ConfigVideo's
 * f_source picks how each video loads: source 0 loads by f_videoId and source 1 by a play URL
 * resolved through VideoUrlHelper, with f_videoType choosing variants. getView must run first,
 * because it creates the view and player and registers the prepared, error, completion, seek,
 * net-info and buffer callbacks in setupPlayerListeners. Control methods issue player calls and
 * record a MediaState in both a field and a LiveData, while the callbacks turn player events into
 * VideoEventListener and PlayerStateListener notifications. A chosen quality carries into later
 * loads through GlobalConfig and MainApplication.cachedName.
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
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.VideoUrlHelper;
import com.tencent.superplayer.a.a_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TvkVideoManager extends VideoManager{

    /**
     * Used to build the view and player in getView and passed to every load request.
     */
    private Context context;
    /**
     * Main-thread handler that the prepared, error and buffer callbacks post their listener work
     * to; if it is null, the prepared and error callbacks do nothing.
     */
    private Handler mainHandler;

    //腾讯视频播放器
    private com.tencent.superplayer.view.a_2 playerView;
    private a_2 player;
    /**
     * Read on every call to pick the source and type branches; switchVideo replaces it, and
     * startAt and the net-info callback overwrite its qualityList and quality.
     */
    private ConfigVideo configVideo;

    /**
     * Last state set by a control method; PREPARED and COMPLETE are only posted to mediaStateLive
     * and never stored here, so getMediaState does not report them.
     */
    private MediaState mediaState;
    /**
     * Every change goes through postValue, so when two changes land before the main thread runs,
     * observers see only the later one.
     */
    private MutableLiveData<MediaState> mediaStateLive;
    public static Map<String, String> qualityNames = new HashMap<String, String>();
    /**
     * Insertion order is the ranking the net-info callback uses to order and filter the player's
     * qualities; both collections are static and shared by every instance.
     */
    public static List<String> qualityOrder = new ArrayList<String>();

    static {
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

    /**
     * No player exists yet; state starts at NONE until a control method changes it.
     */
    public TvkVideoManager(Context context, ConfigVideo video) {
        this.context = context;
        this.mainHandler = AppContext.getInstance().getMainHandler();
        this.mediaState = MediaState.NONE;
        this.mediaStateLive = new MutableLiveData<>();
        this.configVideo = video;
    }

    /**
     * The callbacks read this field when each event fires, so a listener set after getView still
     * receives later events.
     */
    @Override
    public void setEventListener(VideoEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Creates a fresh view and player on each call; f_source 0 and 1 use different view factory
     * overloads, and any other source reuses the previous playerView. Callbacks are registered
     * right away, so this must precede any playback call.
     */
    @Override
    public View getView() {
        //TVK
        if(configVideo!=null){
            if(configVideo.f_source == 0){
                playerView = com.tencent.superplayer.a.c_2.a(context);
            }else if(configVideo.f_source == 1){
                playerView = com.tencent.superplayer.a.c_2.a(context,false);
            }
            player = com.tencent.superplayer.a.c_2.a(context, 0, playerView);
        }
        setupPlayerListeners();
        return (View) playerView;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void play() {
        // Always starts from position 0; resume takes this path for f_videoType 1.
        startAt(0);
    }

    /**
     * Any current playback is first ended with c(), the same call stop() makes, before a new
     * request is loaded at startTime. Mute and START are applied afterwards for every source,
     * including one that loaded nothing.
     */
    @Override
    public void startAt(long startTime) {
        if(player != null){
            if(isPlaying() || isBuffering()){
                player.c();
            }
            if(configVideo.f_source == 0){
                String cachedName = com.tencent.gamehelper.MainApplication.cachedName;
                if(cachedName == ""){
                    cachedName = "";
                }
                com.tencent.superplayer.a.f_2 request;
                // Type 1 calls e() first, as pause and stop do for this type, and uses the
                // two-argument request form.
                if(configVideo.f_videoType == 1){
                    player.e();
                    request = com.tencent.superplayer.a.c_2.a(configVideo.f_videoId,"");
                }else{
                    request = com.tencent.superplayer.a.c_2.a(configVideo.f_videoId);
                }
                Log.i("scopetest",""+configVideo.f_videoId);
                // Carries the quality last chosen in switchQuality into the new request.
                request.c(cachedName);
                player.a(context, request, startTime);
            }else if(configVideo.f_source == 1){
                // Refreshed before the URL is resolved so the list matches the current
                // configVideo.
                configVideo.qualityList = VideoUrlHelper.getQualityList(configVideo);
                String playUrl;
                if(configVideo.f_videoType == 3){
                    playUrl = VideoUrlHelper.getFollowPlayUrl(configVideo);
                }else{
                    playUrl = VideoUrlHelper.getPlayUrl(configVideo);
                }
                if(TextUtils.isEmpty(playUrl)){
                    //fall back to the configured play url
                    playUrl = configVideo.f_playUrl;
                }
                // Fired after qualityList is rebuilt and before the load starts.
                stateListener.onNetInfoUpdated();
                com.tencent.superplayer.a.f_2 request;
                // The request constant is 105 for f_videoType 1 and 104 for every other type;
                // switchQuality and switchPlayUrl choose it the same way.
                if(configVideo.f_videoType == 1)
                    request = com.tencent.superplayer.a.c_2.a(playUrl, 105, "");
                else
                    request = com.tencent.superplayer.a.c_2.a(playUrl, 104, "");
                player.a(context,request,startTime);
            }
            player.a(configVideo.mute);
            mediaState = MediaState.START;
            // Posted before the player reports readiness; the prepared callback later posts
            // PREPARED.
            mediaStateLive.postValue(mediaState);
        }
    }

    /**
     * Records PAUSE even with no player, so a prepared callback that arrives later sees it and
     * repeats b() after 100 ms.
     */
    @Override
    public void pause() {
        if(player !=null){
            player.b();
            if(configVideo.f_videoType==1){
                player.e();
            }
        }
        mediaState = MediaState.PAUSE;
        mediaStateLive.postValue(mediaState);
    }

    @Override
    public void resume() {
        // Type 1 reloads from 0 through play() instead of continuing. play() posts START and this
        // then posts RESUME, so observers may receive only RESUME.
        if(configVideo.f_videoType!=1) {
            if (player != null) {
                player.a();

            }
        }else{
            play();
        }
        mediaState = MediaState.RESUME;
        mediaStateLive.postValue(mediaState);
    }

    /**
     * Replaces configVideo even without a player, but loads and posts RESTART only when one
     * exists. Source 0 takes its quality from the FAVORITE_VIDEO_QUALITY config that switchQuality
     * writes, not from MainApplication.cachedName.
     */
    @Override
    public void switchVideo(ConfigVideo video) {
        configVideo = video;
        if(player != null){
            if(configVideo.f_source == 0){
                final String cachedName = GlobalConfig.getInstance().getConfig("FAVORITE_VIDEO_QUALITY");
                com.tencent.superplayer.a.f_2 request;
                if(configVideo.f_videoType == 1){
                    player.e();
                    request = com.tencent.superplayer.a.c_2.a(configVideo.f_videoId,"");
                }else{
                    request = com.tencent.superplayer.a.c_2.a(configVideo.f_videoId);
                }
                request.c(cachedName);
                player.a(context, request,0L);
            }else if(configVideo.f_source == 1){
                // The helpers' return values are not used; the request below is built from
                // configVideo.f_playUrl with constant 105 for every type.
                if(configVideo.f_videoType == 3){
                    VideoUrlHelper.getFollowPlayUrl(configVideo);
                }else{
                    VideoUrlHelper.getPlayUrl(configVideo);
                }
                com.tencent.superplayer.a.f_2 request = com.tencent.superplayer.a.c_2.a(configVideo.f_playUrl,105,"");
                player.a(context,request,0L);
            }
            mediaState = MediaState.RESTART;
            mediaStateLive.postValue(mediaState);
        }
    }

    @Override
    public void stop() {
        // Mirrors pause but with c(), and records STOP so a late prepared callback neither
        // notifies nor calls a().
        if(player !=null){
            player.c();
            if(configVideo.f_videoType==1){
                player.e();
            }
        }
        mediaState = MediaState.STOP;
        mediaStateLive.postValue(mediaState);
    }


    /**
     * Detaches the same six callback types that setupPlayerListeners registers, then calls d() and
     * drops the reference. After this, isEnded returns true, getDuration returns 0, and getView
     * must run again before any playback.
     */
    @Override
    public void release() {
        if(player !=null){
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
        mediaStateLive.postValue(mediaState);
    }

    /**
     * Returns a one-element list holding qualityNames' entry for the argument, or null when the
     * key is absent.
     */
    @Override
    public List<Object> getValues(String videoId) {
        List<Object> values = new ArrayList<Object>();
        values.add(qualityNames.get(videoId));
        return values;
    }

    /**
     * For source 0, the player switches only while playing or buffering. For source 1, the URL is
     * rebuilt through applyQuality and reloaded, and an empty URL skips the reload. In every case
     * the quality is saved, reported and announced, and START is posted.
     */
    @Override
    public void switchQuality(String quality) {
        if(configVideo.f_source == 0){
            if(isBuffering() || isPlaying()){
                player.a(quality);
            }
        }else if(configVideo.f_source == 1){
            String playUrl = VideoUrlHelper.applyQuality(quality,configVideo);
            long startTime = 0;
            // Types 0, 2 and 3 resume at the position read here, before c() stops playback; type 1
            // restarts at 0.
            if(configVideo.f_videoType == 0 || configVideo.f_videoType == 2 || configVideo.f_videoType == 3){
                startTime = player.h();
            }
            if(!TextUtils.isEmpty(playUrl)){
                if(isPlaying() || isBuffering()){
                    player.c();
                }
                com.tencent.superplayer.a.f_2 request;
                if(configVideo.f_videoType == 1)
                    request = com.tencent.superplayer.a.c_2.a(configVideo.f_playUrl, 105, "");
                else
                    request = com.tencent.superplayer.a.c_2.a(configVideo.f_playUrl, 104, "");
                player.a(context,request,startTime);
            }
        }
        // Persisted even when nothing was reloaded, so the next startAt or switchVideo request
        // uses it.
        GlobalConfig.getInstance().setConfig("FAVORITE_VIDEO_QUALITY",quality);
        ActionReporter.getInstance().reportAction(1,0x0F, 10115001,"");
        com.tencent.gamehelper.MainApplication.cachedName = quality;
        stateListener.onQualityChosen(quality);
        mediaState = MediaState.START;
        mediaStateLive.postValue(mediaState);
    }

    @Override
    public void switchPlayUrl(String playUrl) {
        // Only source 1 is handled; other sources change no state. A non-empty URL from
        // applyPlayUrl restarts playback at 0, and START is posted either way.
        if(configVideo.f_source == 1){
            String url = VideoUrlHelper.applyPlayUrl(playUrl,configVideo);
            if(!TextUtils.isEmpty(url)){
                if(isPlaying() || isBuffering()){
                    player.c();
                }
                com.tencent.superplayer.a.f_2 request;
                if(configVideo.f_videoType == 1)
                    request = com.tencent.superplayer.a.c_2.a(configVideo.f_playUrl, 105, "");
                else
                    request = com.tencent.superplayer.a.c_2.a(configVideo.f_playUrl, 104, "");
                player.a(context,request,0L);
            }
            mediaState = MediaState.START;
            mediaStateLive.postValue(mediaState);
        }
    }

    @Override
    public boolean isPlaying() {
        return player!=null && player.k();
    }

    @Override
    public boolean isBuffering() {
        return player!=null && player.l();
    }

    @Override
    public void setMuted(boolean muted) {
        if(player!=null){
            player.b(muted);
        }
    }

    /**
     * The position is cast to int, so values above 2,147,483,647 ms wrap; for example,
     * 2,147,483,648 becomes -2,147,483,648.
     */
    @Override
    public void seekTo(long positionInMills) {
        if(player !=null){
            player.a((int)positionInMills);
            mediaState = MediaState.START;
            mediaStateLive.postValue(mediaState);
        }
    }

    @Override
    public void setLooping(boolean loop) {
        if(player != null){
            player.a(loop);
        }
    }

    /**
     * A missing player counts as ended, so this is true both before getView and after release.
     */
    @Override
    public boolean isEnded() {
        return player == null || player.f();
    }

    /**
     * Both this and getCurrentPosition report 0 without a player.
     */
    @Override
    public long getDuration() {
        return player!=null?player.g():0;
    }

    @Override
    public long getCurrentPosition() {
        return player!=null?player.h():0;
    }

    /**
     * Read at call time by startAt, switchQuality and the callbacks, so replacing it redirects
     * later events.
     */
    @Override
    public void setStateListener(PlayerStateListener playerStateListener) {
        this.stateListener = playerStateListener;
    }

    /**
     * Registers six callbacks on the current player. Prepared, error and buffer events are posted
     * to mainHandler, while completion, seek and net-info events call the listeners directly from
     * the player's callback.
     */
    private void setupPlayerListeners(){
        //准备完成监听器接口
        player.a(new a_2.j() {
            @Override
            public void onVideoPrepared(a_2 iMediaPlayer) {
                if(mainHandler != null){
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(player != null){
                                // If stop or release ran while loading, there is no notification
                                // and no a(), the call resume also uses; rotation and the pause
                                // check still run.
                                if(mediaState != MediaState.STOP &&
                                        mediaState != MediaState.RELEASE){
                                    eventListener.onBufferEnd();
                                    eventListener.onPrepared();
                                    mediaStateLive.postValue(MediaState.PREPARED);
                                    player.a();
                                }
                                if(configVideo.rotation>0){
                                    playerView.a(0);
                                    playerView.b(configVideo.rotation);
                                }
                                // A pause issued before preparation is honoured here: since a()
                                // above may have started playback, the same b() call pause() makes
                                // is repeated 100 ms later, but only if a player remains.
                                if(mediaState ==MediaState.PAUSE){
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(player != null){
                                                player.b();
                                            }
                                        }
                                    }, 100);
                                }
                            }
                        }
                    });
                }
            }
        });

        //播放错误监听器接口
        player.a(new a_2.e() {
            @Override
            public boolean onError(a_2 player, final int what, final int extra, final int what1, final String extra1) {
                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Codes 8 and 1101 become a message for type 1 and error code 2
                            // otherwise. Code 1300074, and 111002 for type 1, get fixed texts, and
                            // anything else goes to onError with code 2. Every path then reports
                            // onErrorState(2).
                            if (extra == 8 || extra == 1101) {
                                if (configVideo.f_videoType == 1) {
                                    eventListener.onMessage("");
                                } else {
                                    eventListener.onError(2,  "" + extra + "");
                                }
                            } else if (extra == 1300074) {
                                eventListener.onMessage("视频时长过长，请缩短时长");
                            } else if (configVideo != null && configVideo.f_videoType == 1 && extra == 111002) {
                                eventListener.onError(2, "额，来晚一步，主播已下线了~");
                            } else {
                                eventListener.onError(2, "" + extra + "");
                            }
                            stateListener.onErrorState(2);
                        }
                    });
                    // Logged only when mainHandler exists; false is returned in every case.
                    TLog.e("TVKManager", "onError i:" + what + "" + extra + "" + what1 + "" + extra1);
                }
                return false;
            }
        });

        //播放完成监听器接口
        player.a(new a_2.c_2() {
            @Override
            public void a(a_2 iMediaPlayer) {
                // Calls c() as stop() does, but leaves mediaState unchanged.
                player.c();
                stateListener.onFinished();
                mediaStateLive.postValue(MediaState.COMPLETE);
                eventListener.onComplete();
            }
        });

        player.a(new a_2.g() {
            @Override
            public void a_(a_2 player) {
                stateListener.onSeekComplete();
            }
        });

        //Quality Callback
        player.a(new a_2.h() {
            @Override
            public void onTVideoNetInfoUpdate(a_2 player, com.tencent.superplayer.a.g netInfo) {
                configVideo.quality = netInfo.a().a();
                ArrayList<com.tencent.superplayer.a.g.a_2> playerQualityList = netInfo.b();
                // Requires a non-null qualityList. The list is rebuilt in qualityOrder's order,
                // not the player's: qualityOrder [A, B, C] and a player list [C, A, D] give [A,
                // C], and D is dropped because it is absent from qualityOrder.
                configVideo.qualityList.clear();
                for(String qualityName:qualityOrder) {
                    for (com.tencent.superplayer.a.g.a_2 quality : playerQualityList) {
                        if(qualityName.equals(quality.a())){
                            configVideo.qualityList.add(quality.a());
                        }
                    }
                }
                stateListener.onNetInfoUpdated();
            }
        });

        //Buffer Callback
        player.a(new a_2.f_2() {
            // Shared between the start and end events of one buffering episode; each 21 event
            // overwrites them.
            private long bufferStartMillis;
            private Date bufferStartDate;

            @Override
            public boolean onInfo(a_2 player, int what, long extra, long extra1, Object object) {
                switch (what) {
                    case 21:
                        //buffering started
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                eventListener.onBufferStart();
                            }
                        });
                        bufferStartMillis = System.currentTimeMillis();
                        bufferStartDate = Calendar.getInstance().getTime();
                        break;
                    case 22:
                        //buffering ended
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                eventListener.onBufferEnd();
                            }
                        });
                        long bufferEndMillis = System.currentTimeMillis();
                        Date bufferEndDate = Calendar.getInstance().getTime();
                        // Integer division truncates: a start at 10,000 ms and an end at 12,900 ms
                        // give 2 seconds.
                        long seconds = (bufferEndMillis - bufferStartMillis) / 1000;
                        TLog.w("TVKManager Buffer", "start = " + bufferStartDate.toString() + ", end = " + bufferEndDate.toString()
                                + ", time = " + seconds + " seconds, vid = " + configVideo.f_videoId + ", url = " + configVideo.f_playUrl);
                        Map<String, String> dataMap = new HashMap<String, String>();
                        dataMap.put("start", "" + bufferStartMillis);
                        dataMap.put("end", "" + bufferEndMillis);
                        dataMap.put("startTime", "" + bufferStartDate);
                        dataMap.put("endTime", "" + bufferEndDate);
                        dataMap.put("time", "" + seconds);
                        dataMap.put("", "" + configVideo.f_videoId);
                        dataMap.put("url", "" + configVideo.f_playUrl);
                        // Sent once per end event, with raw millis, Date strings, whole seconds,
                        // video id and URL.
                        StatisticsReporter.reportMapEvent150000(dataMap);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public int getVideoWidth() {
        return player.i();
    }

    @Override
    public int getVideoHeight() {
        return player.j();
    }

    @Override
    public MediaState getMediaState() {
        return mediaState;
    }

    /**
     * The same instance for the manager's whole lifetime; release posts RELEASE to it rather than
     * clearing it.
     */
    @Override
    public MutableLiveData<MediaState> getMediaStateLive(){
        return mediaStateLive;
    }
}

/*
 * Drives a player object from the superplayer library through the VideoManager operations, for two
 * kinds of source picked by mConfigVideo.f_source: 0 builds playback info from f_videoId, 1 from a
 * URL resolved through ConfigParser. create() must run first, since it builds the view and the
 * player and registers the player callbacks in initVideoListener; before that, and after
 * release(), the methods that check mPlayer for null do nothing or return a default. Each control
 * call records a MediaState in mMediaState and posts it to mediaPlayStateLiveData. The player
 * callbacks post PREPARED, COMPLETE and SEEK_FINISH only to the LiveData, and the prepared
 * callback reads mMediaState to decide whether playback starts or is paused again.
 */
package com.tencent.gamehelper.video.vicontroller;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.video.ConfigParser;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.superplayer.a.a;
import com.tencent.superplayer.a.e_2;
import com.tencent.superplayer.a.j;
import com.tencent.superplayer.a.k;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TVKManager extends VideoManager {
    private static final String TAG = "TVKManager";

    private Context context;
    private a mPlayer;
    private com.tencent.superplayer.view.a mPlayerVideoView;
    private ConfigVideo mConfigVideo;
    /**
     * Ranking order shared by every instance; onTVideoNetInfoUpdate copies the player's reported
     * definitions into qualityList in this order, so the order of these adds is the order the
     * definitions are listed in.
     */
    public static List<String> mQualityList = new ArrayList<>();
    /**
     * Key-to-display-text table read by getVideoQuality; a key not present here yields null.
     */
    public static Map<String, String> mQualityTextMap = new HashMap<>();
    /**
     * Handler taken once at construction; the prepared, error and info callbacks post their
     * listener work onto it, and the prepared and error callbacks return early when it is null.
     */
    private Handler mHandler = GameTools.getInstance().getHandler();
    /**
     * Created in initVideoListener and kept as one instance so that abandonAudioFocus is handed
     * the same object that requestAudioFocus was; release() abandons it and clears it.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;
    /**
     * Last state set by a control call; PREPARED, COMPLETE and SEEK_FINISH are never stored here,
     * only posted to the LiveData.
     */
    private MediaState mMediaState = MediaState.NONE;
    /**
     * Written with postValue, so when several states are posted before the main thread runs,
     * observers may see only the latest one.
     */
    private MutableLiveData<MediaState> mediaPlayStateLiveData = new MutableLiveData<>();

    static {
        // 点播播放对应的视频码率
        mQualityList.add("msd");
        mQualityList.add("sd");
        mQualityList.add("hd");
        mQualityList.add("mp4");

        mQualityList.add("shd");
        mQualityList.add("fhd");

        // 直播播放的视频码率
        mQualityList.add("标清");
        mQualityList.add("标清");
        mQualityList.add("高清");

        mQualityList.add("超清");
        mQualityList.add("蓝光");

        // 点播定义视频清晰度
        mQualityTextMap.put("non", "未知");
        mQualityTextMap.put("msd", "标清");
        mQualityTextMap.put("sd", "标清");
        mQualityTextMap.put("hd", "高清");
        mQualityTextMap.put("mp4", "高清");
        mQualityTextMap.put("shd", "超清");
        mQualityTextMap.put("fhd", "蓝光");

        // 直播定义视频清晰度
        mQualityTextMap.put("标清", "标清");
        mQualityTextMap.put("标清", "标清");
        mQualityTextMap.put("高清", "高清");
        mQualityTextMap.put("超清", "超清");
        mQualityTextMap.put("蓝光", "蓝光");
    }

    /**
     * Only stores its arguments; no player or view exists until create() is called.
     */
    public TVKManager(Context context, ConfigVideo configVideo) {
        this.context = context;
        mConfigVideo = configVideo;
    }

    @Override
    public View create() {
        if(mConfigVideo != null) {
            if(mConfigVideo.f_source == 0) {
                mPlayerVideoView = e_2.b(context);
            } else if(mConfigVideo.f_source == 1) {
                mPlayerVideoView = e_2.c(context, true);
            }
            mPlayer = e_2.a(context, 0, mPlayerVideoView);
        }
        initVideoListener();

        return (View) mPlayerVideoView;
    }

    @Override
    public void setParams() {

    }

    @Override
    public int getBufferPercent() {
        // This getter and the four after it return 0 when there is no player, i.e. before create()
        // or after release().
        return mPlayer != null ? mPlayer.getBufferPercent() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPositionMs() : 0;
    }

    @Override
    public long getTotalVideoTime() {
        return mPlayer != null ? mPlayer.getDurationMs() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mPlayer != null ? mPlayer.getVideoHeight() : 0;
    }

    @Override
    public int getVideoWidth() {
        return mPlayer != null ? mPlayer.getVideoWidth() : 0;
    }

    @Override
    public boolean isPausing() {
        // Reports false without a player, so start() and the switch methods then skip their stop
        // step.
        return mPlayer != null && mPlayer.H();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public void pause() {
        if(mPlayer != null && mMediaState != MediaState.RELEASE) {
            mPlayer.pause();
        }
        mMediaState = MediaState.PAUSE;
        mediaPlayStateLiveData.postValue(mMediaState);
    }

    @Override
    public void release() {
        if(mPlayer != null) {
            mPlayer.O(null);
            mPlayer.p(null);
            mPlayer.v(null);
            mPlayer.f(null);
            mPlayer.B(null);
            mPlayer.m(null);
            mPlayer.release();
            mPlayer = null;
        }

        // Focus is abandoned only when the listener exists, which is the case once create() has
        // run.
        if (null != mAudioFocusChangeListener) {
            AudioManager aMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            aMgr.abandonAudioFocus(mAudioFocusChangeListener);
            mAudioFocusChangeListener = null;
        }

        mMediaState = MediaState.RELEASE;
        mediaPlayStateLiveData.postValue(mMediaState);
    }

    @Override
    public void reset() {
        mPlayer.reset();
    }

    @Override
    public void resume() {
        if(mConfigVideo.f_videoType != 1) {
            if(mPlayer != null) {
                mPlayer.start();
            }
        }else {
            start(getCurrentPosition());
        }
        mMediaState = MediaState.RESUME;
        mediaPlayStateLiveData.postValue(mMediaState);
    }

    @Override
    public void seekTo(long position) {
        if(mPlayer != null) {
            mPlayer.seekTo((int) position, 3);
            mediaPlayStateLiveData.postValue(mMediaState);
        }
    }

    @Override
    public void setLoopback(boolean isLoop) {
        if(mPlayer != null) {
            mPlayer.setLoopback(isLoop);
        }
    }

    @Override
    public void setOnVideoListener(OnVideoListener listener) {
        mListener = listener;
    }

    @Override
    public void setOutputMute(boolean isOutputMute) {
        if (null != mPlayer) {
            if (mAudioFocusChangeListener != null) {
                AudioManager aMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (isOutputMute == false) {
                    aMgr.requestAudioFocus(mAudioFocusChangeListener,
                            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                } else {
                    aMgr.abandonAudioFocus(mAudioFocusChangeListener);
                }
            }
            mPlayer.setOutputMute(isOutputMute);
        }
    }

    @Override
    public void setVideoActionCallback(VideoActionCallback callback) {
        mVideoActionCallback = callback;
    }

    @Override
    public void start() {
        start(0);
    }

    @Override
    public void start(long startPositionMs) {
        if(mPlayer == null) {
            return;
        }

        if(isPlaying() || isPausing()) {
            mPlayer.stop();
        }

        if(mConfigVideo.f_source == 0) {
            // switchDefinition writes memoryQuality, so a later start reuses the definition last
            // chosen; an empty value becomes "shd", while null is not replaced because
            // "".equals(null) is false.
            String quality = MainApplication.memoryQuality;
            if("".equals(quality)) {
                quality = "shd";
            }
            mPlayer.reset();
            // For source 0 the info is built from f_videoId, through e_2.e when f_videoType is 1
            // and e_2.d otherwise, and then given the quality before loading.
            j mPlayerInfo = mConfigVideo.f_videoType == 1 ?
                    e_2.e(mConfigVideo.f_videoId, "") :
                    e_2.d(mConfigVideo.f_videoId);
            Log.i(TAG, "vid->" + mConfigVideo.f_videoId);
            mPlayerInfo.y(quality);
            mPlayer.b(mPlayerVideoView);
            mPlayer.G(context, mPlayerInfo, startPositionMs);
        }
        else if (mConfigVideo.f_source == 1) {
            // qualityList is rebuilt from the config before the URL lookup; type 3 resolves its
            // URL from the video rep and the others through getTVKVideoUrl, and an empty result
            // falls back to f_playUrl.
            mConfigVideo.qualityList = ConfigParser.getQualityList(mConfigVideo);

            String url = mConfigVideo.f_videoType == 3 ?
                    ConfigParser.getTVKVideoUrlFromVideoRep(mConfigVideo) :
                    ConfigParser.getTVKVideoUrl(mConfigVideo);
            if(TextUtils.isEmpty(url)) {
                url = mConfigVideo.f_playUrl;
            }

            // Fires before loading whether or not a URL was found; mVideoActionCallback is
            // dereferenced without a check, so setVideoActionCallback must have been called before
            // a source 1 start.
            mVideoActionCallback.onNetVideoInfo();

            mPlayer.reset();
            if(!TextUtils.isEmpty(url)) {
                // f_videoType 1 and 0 both pass 201 and every other type passes 104.
                j mPlayerInfo = mConfigVideo.f_videoType == 1 ?
                        e_2.f(url, 201,"") :
                        ( mConfigVideo.f_videoType == 0 ? e_2.f(url, 201, "") : e_2.f(url, 104, ""));
                com.tencent.tlog.a.i(TAG,"title: " + mConfigVideo.title + " f_playerUrl: " + mConfigVideo.f_playUrl);
                mPlayer.b(mPlayerVideoView);
                mPlayer.G(context, mPlayerInfo, startPositionMs);
            }else  {
                com.tencent.tlog.a.d(TAG, "video url is empty!!");
            }
        }

        // Mute and the START state are applied even when the URL was empty or the source was
        // neither 0 nor 1, so START does not guarantee that anything was loaded.
        setOutputMute(mConfigVideo.mute);
        mMediaState = MediaState.START;
        mediaPlayStateLiveData.postValue(mMediaState);
    }

    @Override
    public void stop() {
        if(mPlayer != null) {
            mPlayer.stop();
            // Only f_videoType 1 is also reset, so resume() for that type goes through start() and
            // reloads.
            if (mConfigVideo.f_videoType == 1) {
                mPlayer.reset();
            }
        }
        mMediaState = MediaState.STOP;
        mediaPlayStateLiveData.postValue(mMediaState);
    }

    @Override
    public void restart(ConfigVideo configVideo) {
        mConfigVideo = configVideo;
        if(mPlayer == null) {
            return;
        }
        if(isPlaying() || isPausing()) {
            mPlayer.stop();
        }
        if(mConfigVideo.f_source == 0) {
            String quality = ConfigManager.getInstance().getStringConfig("FAVORITE_VIDEO_QUALITY");
            j mPlayerInfo;
            if(mConfigVideo.f_videoType == 1) {
                mPlayer.reset();
                mPlayerInfo = e_2.e(mConfigVideo.f_videoId, "");
            } else {
                mPlayerInfo = e_2.d(mConfigVideo.f_videoId);
            }
            mPlayerInfo.y(quality);
            mPlayer.G(context, mPlayerInfo, 0);
        } else if(mConfigVideo.f_source == 1) {
            String url;
            if(mConfigVideo.f_videoType == 3) {
                url = ConfigParser.getTVKVideoUrlFromVideoRep(mConfigVideo);
            }else {
                url = ConfigParser.getTVKVideoUrl(mConfigVideo);
            }
            if(!TextUtils.isEmpty(url)) {
                j mPlayerInfo = e_2.f(url, 201,"");
                mPlayer.G(context, mPlayerInfo, 0);
            } else {
                com.tencent.tlog.a.d(TAG, "video url is empty!!!");
            }
        }

        setOutputMute(mConfigVideo.mute);
        mMediaState = MediaState.RESTART;
        mediaPlayStateLiveData.postValue(mMediaState);
    }

    @Override
    public void switchRoute(String source) {
        if(mConfigVideo.f_source == 1) {
            String url = ConfigParser.getTVKVideoUrl(source, mConfigVideo);
            if (!TextUtils.isEmpty(url)) {
                if (isPlaying() || isPausing()) {
                    mPlayer.stop();
                    mPlayer.reset();
                }
                if (!TextUtils.isEmpty(url)) {
                    j mPlayerInfo = mConfigVideo.f_videoType == 1 ?
                            e_2.f(url, 201, "") :
                            e_2.f(url, 104, "");
                    mPlayer.G(context, mPlayerInfo, 0);
                } else {
                    com.tencent.tlog.a.d(TAG, "video url is empty!!!!!");
                }
            }
            mMediaState = MediaState.START;
            mediaPlayStateLiveData.postValue(mMediaState);
        }
    }

    @Override
    public void switchDefinition(String definition) {
        if(mConfigVideo.f_source == 0) {
            if(isPausing() || isPlaying()) {
                mPlayer.M(definition, 0);
            }
        }
        else if( mConfigVideo.f_source == 1) {
            String url = ConfigParser.getUrlByQuality(definition, mConfigVideo);
            long time = 0;
            // The position is kept for types 0, 2 and 3; for example, switching at 42,000 ms on a
            // type 0 video loads the new URL starting at 42,000 ms, while type 1 restarts at 0.
            if(mConfigVideo.f_videoType == 0 || mConfigVideo.f_videoType == 2 || mConfigVideo.f_videoType == 3) {
                time = mPlayer.getCurrentPositionMs();
            }
            if (!TextUtils.isEmpty(url)) {
                if (isPlaying() || isPausing()) {
                    mPlayer.stop();
                    mPlayer.reset();
                }
                if (!TextUtils.isEmpty(url)) {
                    j mPlayerInfo = mConfigVideo.f_videoType == 1 ?
                            e_2.f(url, 201,"") :
                            e_2.f(url, 104,"");
                    mPlayer.G(context, mPlayerInfo, time);
                } else  {
                    com.tencent.tlog.a.d(TAG, "video url is empty!!!!");
                }
            }
        }
        ConfigManager.getInstance().putStringConfig("FAVORITE_VIDEO_QUALITY",definition);
        DataReportManager.reportModuleLogData(101010, 10115001, 2, 1, 15,null);
        MainApplication.memoryQuality = definition;
        mVideoActionCallback.onSwitchDefinition(definition);
        mMediaState = MediaState.START;
        mediaPlayStateLiveData.postValue(mMediaState);
    }

    @Override
    public void updatePlayerView() {
        if(mPlayer != null && mPlayerVideoView != null) {
            mPlayer.b(mPlayerVideoView);
        }
    }

    /**
     * Must run after the player exists; it registers six callbacks through the same six setters
     * that release() clears with null.
     */
    private void initVideoListener() {
        mPlayer.O(new a.k() {
            @Override
            public void onVideoPrepared(a player) {
                if(mHandler == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mPlayer == null) {
                            return;
                        }

                        // A stop or release issued during preparation keeps the video from
                        // starting and suppresses onPrepared and PREPARED.
                        if (mMediaState != MediaState.STOP && mMediaState != MediaState.RELEASE) {
                            mListener.hideNoticeInScreen();
                            mListener.onPrepared();
                            mediaPlayStateLiveData.postValue(MediaState.PREPARED);
                            mPlayer.start();
                        }

                        // Rotation is applied whenever it is positive, even if playback was not
                        // started.
                        if (mConfigVideo.rotation > 0) {
                            mPlayerVideoView.setXYaxis(0);
                            mPlayerVideoView.setDegree(mConfigVideo.rotation);
                        }

                        // A pause requested during preparation is applied 100 ms after start,
                        // skipped when the player's j() returns 10.
                        if(mMediaState == MediaState.PAUSE){
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mPlayer != null && mPlayer.j() != 10) {
                                        mPlayer.pause();
                                    }
                                }
                            }, 100);
                        }
                    }
                });
            }
        });

        mPlayer.p(new a.e_2() {
            @Override
            public boolean onError(a player, final int module, final int errorType, final int errorCode, final String s) {
                if(mHandler == null) {
                    return false;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For f_videoType 1 the listed codes are only logged and still fall
                        // through to the generic notice; for other types 1300074 shows its own
                        // notice and returns. For example, errorType 500 shows "视频加载出错（错误码：500）",
                        // and onError(2) is called in every branch.
                        if(mConfigVideo.f_videoType == 1) {
                            if(errorType == 1101 || errorType == 8) {
                                Log.e(TAG, "原错误提示：直播已结束");
                            } else if(errorType == 111002) {
                                Log.e(TAG, "原错误提示：额，来晚一步，主播已下线了~");
                            }
                        } else {
                            if(errorType == 1300074) {
                                Log.e(TAG, "原错误提示：视频时长过长，请缩短时长");
                                mListener.showNoticeInScreen( "视频时长过长，请缩短时长");
                                mVideoActionCallback.onError(2);
                                return;
                            }
                        }
                        mListener.showNoticeInScreen(2,"视频加载出错（错误码：" + errorType + "）");
                        mVideoActionCallback.onError(2);
                    }
                });
                com.tencent.tlog.a.d(TAG, "onError i:" + module + ", i1:" + errorType + ", i2"+ errorCode + ", s:" + s);
                return false;
            }
        });

        mPlayer.v(new a.c_2() {
            @Override
            public void onCompletion(a player) {
                // Runs on the callback thread without going through mHandler, and leaves
                // mMediaState unchanged, so getMediaState() still reports the last control state
                // after completion.
                mPlayer.stop();
                mVideoActionCallback.onCompletion();
                mediaPlayStateLiveData.postValue(MediaState.COMPLETE);
                mListener.onComplete();
            }
        });

        mPlayer.f(new a.g_2() {
            @Override
            public void onSeekComplete(a player) {
                mVideoActionCallback.OnSeekComplete();
                mediaPlayStateLiveData.postValue(MediaState.SEEK_FINISH);
            }
        });

        mPlayer.B(new a.i() {
            @Override
            public void onTVideoNetInfoUpdate(a player, k videoInfo) {
                // The definitions the player reports are copied in mQualityList order without
                // duplicates; for example, reported b() values [fhd, sd, hd] give qualityList [sd,
                // hd, fhd], and values absent from mQualityList are dropped.
                mConfigVideo.quality = videoInfo.b().b();
                ArrayList<k.a> list = videoInfo.d();
                mConfigVideo.qualityList.clear();
                for (String q : mQualityList) {
                    for (k.a definition : list) {
                        if (q.equals(definition.b()) && !mConfigVideo.qualityList.contains(definition.b())) {
                            mConfigVideo.qualityList.add(definition.b());
                        }
                    }
                }
                mVideoActionCallback.onNetVideoInfo();
            }
        });

        mPlayer.m(new a.f_2() {
            private long startBuffer;
            private Date startTime;

            @Override
            public boolean onInfo(a player, int what, long arg1, long arg2, Object extra) {
                // Only codes 112, 113 and 105 are handled and every other code is ignored; the UI
                // work is posted to mHandler, and false is always returned.
                switch (what) {
                    //开始缓冲
                    case 112: {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.showLoadingInScreen();
                            }
                        });
                        startBuffer = System.currentTimeMillis();
                        startTime = Calendar.getInstance().getTime();
                        break;
                    }

                    //缓冲结束
                    case 113: {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                               mListener.hideNoticeInScreen();
                            }
                        });
                        break;
                    }

                    //视频第一帧开始渲染
                    case  105: {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onStartRendering();
                            }
                        });
                        break;
                    }
                }
                return false;
            }
        });

        // The listener is built only once, so it stays the same object across requests and
        // abandonment; its callback ignores focus changes.
        if (null == mAudioFocusChangeListener) {
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener(){
                @Override
                public void onAudioFocusChange(int focusChange) {
                }};
        }
    }

    @Override
    public boolean isOutputMute() {
        // Reports muted when there is no player.
        return mPlayer != null ? mPlayer.h() : true;
    }

    @Override
    public MediaState getMediaState() {
        return mMediaState;
    }

    @Override
    public MutableLiveData<MediaState> getMediaPlayStateLiveData() {
        return mediaPlayStateLiveData;
    }

    private int getVideoType(int manager) {
        // Maps 0, 2 and 3 to 2 and 1 to 1; any other value gives 0.
        switch (manager) {
            case 0:
                return 2;
            case 1:
                return 1;
            case 2:
            case 3:
                return 2;
        }
        return 0;
    }

    /**
     * 获取清晰度对应的显示名称
     */
    @Override
    public List<Object> getVideoQuality(String quality) {
        // Always a one-element list; for example, "shd" gives ["超清"], and an unknown key gives a
        // list holding null.
        List<Object> qualityList = new ArrayList<>();
        String type = mQualityTextMap.get(quality);
        qualityList.add(type);
        return qualityList;
    }
}

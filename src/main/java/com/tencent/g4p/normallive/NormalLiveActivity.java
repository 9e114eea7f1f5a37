/*
 * Plays an anchor's live stream. It reads the room's ids from a scheme link or from intent extras,
 * builds the player and the room fragment, then requests the live detail and starts the stream
 * from the response. The response fills one shared AnchorInfoInfoData that is posted through
 * EventCenter; eventProc receives it and a later contact lookup for the anchor's uid, and binds
 * both to the anchor info view. onPgCreate must call readIntentParams, initView and initData in
 * that order. The static build*Params methods build the extra fields attached to each
 * DataReportManager report.
 */
package com.tencent.g4p.normallive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.g4p.normallive.model.AnchorInfoInfoData;
import com.tencent.g4p.normallive.widget.NormalLiveAnchorInfoView;
import com.tencent.gamehelper.utils2.SchemeUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.AnchorLiveDetailScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.SchemeHandler;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.video.OnScreenChangeListener;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.SimpleClickListener;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.gamehelper.video.uicontroller.AndroidBug5497Workaround;
import com.tencent.gamehelper.video.uicontroller.OnAndroidBug5497WorkaroundListener;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tencent.tlog.b;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NormalLiveActivity extends BaseActivity implements PurePlayerView.IPlayerEventListener, IEventHandler {
    public static String TAG = NormalLiveActivity.class.getSimpleName();
    /**
     * The start methods, readIntentParams, the share bundle and the room fragment's arguments all
     * use these extra keys, so a renamed key must change in every one of them.
     */
    public static String LIVE_ID_KEY = "NORMAL_LIVE_ID_KEY";
    public static String LIVE_USER_ID_KEY = "NORMAL_LIVE_USER_ID_KEY";
    public static String PLAT_NAME_KEY = "NORMAL_LIVE_PLAT_NAME_KEY";
    public static String PARAM_KEY = "NORMAL_LIVE_PARAM_KEY";
    public static String ANCHOR_SEX_KEY = "NORMAL_LIVE_AUCHOR_SEX_KEY";
    public static String AVATAR_URL_KEY = "NORMAL_LIVE_AVATAR_URL_KEY";
    public static String NICK_NAME_KEY = "NORMAL_LIVE_NICK_NAME_KEY";
    /**
     * Used only for the room fragment's arguments.
     */
    public static String PID_KEY = "NORMAL_LIVE_PID";
    /**
     * Key under which the anchor info object travels in the event bundle that eventProc reads
     * back.
     */
    public static String ANCHOR_INFO_DATA_KEY = "NORMAL_LIVE_ANCHOR_INFO_DATA";

    private long liveId;
    private long liveUserId;
    private String livePlatName;
    /**
     * Created in onPgCreate and filled in place by the detail response. eventProc binds only the
     * event data that is this same instance.
     */
    private AnchorInfoInfoData anchorInfo;
    private NormalLiveAnchorInfoView anchorInfoView;
    private PlayerView playerView;
    private NormalLiveRoomViewPageFragment roomFragment;
    private EventRegProxy eventRegProxy;
    private String sessionId;
    private String pid;
    /**
     * Becomes true once the stream starts and false when onPause stops it. onResume restarts
     * playback only while it is false.
     */
    private boolean isPlaying;
    public int anchorSex;
    public String anchorNickName;
    public String anchorAvatarUrl;
    /**
     * A non-empty param means the anchor's sex, nickname and avatar came with the launch. Those
     * values then override the detail response and are forwarded again when sharing.
     */
    public String param;

    /**
     * Set just before the share sheet opens, so the pause that the sheet causes does not stop the
     * stream.
     */
    private boolean shareInProgress = false;


    /**
     * Reports the result of a follow ("0") or unfollow ("1") of the anchor; result is "1" on
     * success and "0" on failure.
     */
    public void reportFollowResult(String followType, String result) {
        // The result goes into ext6 and the follow type into ext5; followType "0" selects report
        // id 10901004 and any other value selects 200188.
        Map<String, String> ext = buildReportParamsWithExt(anchorAvatarUrl, result);
        ext.put("ext5", followType);
        DataReportManager.reportModuleLogData(109002, "0".equals(followType) ? 10901004 : 200188, 5, 9, 1, ext);
    }

    /**
     * Reports whether a barrage message was sent ("1") or not ("0").
     */
    public void reportBarrageResult(String barrageMsg, String result) {
        Map<String, String> ext = buildReportParamsWithExt(anchorAvatarUrl, result);
        // A null message is reported as an empty ext5 rather than omitted.
        ext.put("ext5", barrageMsg == null ? "" : barrageMsg);
        DataReportManager.reportModuleLogData(109002, 10901006, 5, 9, 1, ext);
    }

    /**
     * Gives a map with only the type and ext2 entries, because the null ext6 is skipped.
     */
    public static Map<String, String> buildReportParams(String anchorAvatarUrl) {
        return buildReportParamsWithExt(anchorAvatarUrl, null);
    }

    public static Map<String, String> buildReportParamsWithExt(String anchorAvatarUrl, String ext6) {
        return buildShareReportParams(anchorAvatarUrl, ext6, null);
    }

    /**
     * Builds a new map on each call: "type" comes from the anchor avatar lookup, ext2 is fixed,
     * and ext6 and ext1 are added only when supplied.
     */
    public static Map<String, String> buildShareReportParams(String anchorAvatarUrl, String ext6, ShareUtil.ShareSource ext1) {
        Map<String, String> ext = new HashMap<>();
        String hvUrl = ComNickNameGroup.getIcon(ContextHolder.getApplicationContext(), "vid", anchorAvatarUrl);
        // "type" is "1" when ComNickNameGroup returns a non-empty icon for the avatar and "vid",
        // otherwise "2".
        if(!TextUtils.isEmpty(hvUrl)) {
            ext.put("type", "1");
        } else {
            ext.put("type", "2");
        }
        // ext2 is "4" in every report this screen builds.
        ext.put("ext2", "4");
        // Empty or null ext6 values are left out of the map entirely, not stored as empty strings.
        if(!TextUtils.isEmpty(ext6)) {
            ext.put("ext6", ext6);
        }
        // Maps the share target to a number, e.g. SHARE_SOURCE_WX gives ext1 "3". Each of the four
        // in-app targets gives 6, and any source not listed gives 0.
        if(ext1 != null) {
            int type = 0;
            switch (ext1) {
                case SHARE_SOURCE_QQ:
                    type = 1;
                    break;
                case SHARE_SOURCE_QZONE:
                    type = 2;
                    break;
                case SHARE_SOURCE_WX:
                    type = 3;
                    break;
                case SHARE_SOURCE_PYQ:
                    type = 4;
                    break;
                case SHARE_SOURCE_GROUP:
                case SHARE_SOURCE_CONTACT:
                case SHARE_SOURCE_FRIENDS:
                case SHARE_SOURCE_OPEN_BLACK_GROUP:
                    type = 6;
                    break;
                case SHARE_SOURCE_MOMENT:
                    type = 5;
                    break;
                default:
                    break;

            }
            ext.put("ext1", String.valueOf(type));
        }
        return ext;
    }


    /**
     * Fields keep their defaults (0 or null) when a scheme link carries no parsable button data.
     */
    private void readIntentParams(Intent intent) {
        if(SchemeUtils.isSchemeIntent(intent)) {
            JSONObject scheme = SchemeHandler.getButtonParamData(intent.getData());
            if (scheme != null) {
                liveId = scheme.optLong("liveId");
                liveUserId = scheme.optLong("liveUserId");
                livePlatName = scheme.optString("livePlatName");
                // The scheme keys are read with the spelling "auchor…", so links must use those
                // exact names.
                anchorSex = scheme.optInt("auchorSex");
                anchorNickName = scheme.optString("auchorNickName");
                anchorAvatarUrl = scheme.optString("auchorAvatarUrl");
                // param becomes the whole scheme JSON text, which is never empty once an object
                // was parsed. Scheme launches therefore always take the anchor-override path in
                // initData and onShare.
                param = scheme.toString();
            }
        } else {
            // Missing extras read as 0 or null. A launch from startNormalLiveByUser therefore has
            // liveId 0 and a null param.
            liveId =  intent.getLongExtra(LIVE_ID_KEY, 0);
            liveUserId =  intent.getLongExtra(LIVE_USER_ID_KEY, 0);
            livePlatName = intent.getStringExtra(PLAT_NAME_KEY);
            param = intent.getStringExtra(PARAM_KEY);
            anchorSex = intent.getIntExtra(ANCHOR_SEX_KEY, 0);
            anchorAvatarUrl = intent.getStringExtra(AVATAR_URL_KEY);
            anchorNickName = intent.getStringExtra(NICK_NAME_KEY);
        }
    }

    public static void startNormalLive(Context context, long liveId, long liveUserId, String livePlatName, String param, int auchorSex, String auchorNickName, String auchorAvatarUrl) {
        // Does nothing without a user id and a platform name, since the detail request in initData
        // is keyed on both.
        if(liveUserId == 0 || TextUtils.isEmpty(livePlatName)) return;
        b.a(TAG, "liveId = " + liveId + " liveUserId = " + liveUserId + " livePlatName = " + livePlatName
                + " param = " + param + " auchorSex = " + auchorSex + " auchorNickName = " + auchorNickName + " auchorAvatarUrl = " + auchorAvatarUrl);
        Intent intent = new Intent(context, NormalLiveActivity.class);
        intent.putExtra(LIVE_ID_KEY, liveId);
        intent.putExtra(LIVE_USER_ID_KEY, liveUserId);
        intent.putExtra(PLAT_NAME_KEY, livePlatName);
        // Anchor extras are sent only together with param, matching the param checks that decide
        // whether they are used.
        if(!TextUtils.isEmpty(param)) {
            intent.putExtra(PARAM_KEY, param);
            intent.putExtra(ANCHOR_SEX_KEY, auchorSex);
            intent.putExtra(AVATAR_URL_KEY, auchorAvatarUrl);
            intent.putExtra(NICK_NAME_KEY, auchorNickName);
        }
        // NEW_TASK lets callers pass a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Unlike startNormalLive it checks no input and sends no liveId or anchor extras, so every
     * anchor field comes from the detail response.
     */
    public static void startNormalLiveByUser(Context context, long liveUserId, String livePlatName) {
        Intent intent = new Intent(context, NormalLiveActivity.class);
        intent.putExtra(LIVE_USER_ID_KEY, liveUserId);
        intent.putExtra(PLAT_NAME_KEY, livePlatName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Requests the live detail for liveUserId and livePlatName. On success it fills anchorInfo,
     * starts the contact lookup, then configures and starts the player on the UI thread.
     */
    private void initData() {
        BaseNetScene scene = new AnchorLiveDetailScene(liveUserId, livePlatName);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int resultType, int errorCode, String errorMsg, JSONObject responseData, Object userData) {
                // Only the success path is handled. A failed request leaves the screen with no
                // stream and a hidden anchor view.
                if (resultType == 0 && errorCode == 0) {
                    JSONObject data = responseData.optJSONObject("data");
                    JSONObject playInfo = data.optJSONObject("playInfo");
                    int stillOnline = data.optInt("stillOnline");
                    anchorInfo.InitAnchorInfoInfoData(data);
                    // Launch-provided anchor values replace the ones the detail response just
                    // wrote.
                    if(!TextUtils.isEmpty(param)) {
                        anchorInfo.mSex = anchorSex;
                        anchorInfo.mAvatarUrl = anchorAvatarUrl;
                        anchorInfo.mNickname = anchorNickName;
                    }
                    b.a(TAG, "mAnchorInfoInfoData.mUid = " + anchorInfo.mUid);
                    // The contact lookup runs only for a positive uid, the same condition
                    // eventProc checks before binding a contact.
                    if (anchorInfo.mUid > 0) {
                        requestAnchorContact(anchorInfo.mUid);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The response can arrive after the user has left; touching the player
                            // of a finished activity is skipped.
                            if(isFinishing() || isDestroyed()) return;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(ANCHOR_INFO_DATA_KEY, anchorInfo);
                            // Posted rather than bound directly, so eventProc updates the anchor
                            // view through the same path as other events.
                            EventCenter.getInstance().postEvent(EventId.ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS, bundle);

                            // pid is set only here, so onShare does nothing until the detail has
                            // loaded.
                            pid = data.optString("pid");

                            // For an anchor who is offline, the player is created with a notice
                            // message (event 16) but never started, and isPlaying stays false.
                            if(stillOnline == 0) {
                                playerView.videoSource(1);
                                playerView.createPlayer(true, true);
                                Bundle outBundle = new Bundle();
                                outBundle.putString("noticeMsg", "主播已下播");
                                playerView.notifyPlayerEvent(16, outBundle);
                                return;
                            }
                            // The same "streamInfo" value is read as text for the play URL and
                            // again below as an array for the quality label.
                            String streamUrl = playInfo.optString("streamInfo");
                            playerView.totalCount(data.optString("viewNum"));
                            playerView.videoTitle(data.optString("sTitle"));
                            playerView.videoSessionId(sessionId);
                            playerView.videoPlatId(livePlatName);
                            playerView.videoAuchorId(liveUserId + "");
                            playerView.setSupportKingcard(true);
                            // Each literal "u0026" in the text is replaced with "&" before the URL
                            // reaches the player.
                            playerView.videoPlayUrl(streamUrl.replace("u0026", "&")).videoSource(1);
                            playerView.createPlayer(true, true);
                            JSONArray streamArray = playInfo.optJSONArray("streamInfo");
                            // The quality label comes from the "desc" of the first stream entry
                            // only. When the array is absent, empty or unreadable, no quality is
                            // set.
                            if(streamArray != null && streamArray.length() > 0) {
                                try {
                                    JSONObject streamJson = streamArray.getJSONObject(0);
                                    String quality = streamJson.optString("desc");
                                    playerView.videoQuality(quality);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            playerView.addPlayerEventListener(NormalLiveActivity.this);
                            // Force play is turned on only when the user has a king card and is on
                            // a mobile network.
                            if(KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isMobile()) {
                                playerView.videoForcePlay(true);
                            }
                            playerView.start();
                            isPlaying = true;
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Finds the views, configures the player and its listeners, adds the room fragment and
     * registers the two events that eventProc handles.
     */
    private void initView() {
        ViewGroup videoContainer = (ViewGroup) findViewById(R.id.video_container);
        // Top padding equal to the status bar height keeps the video below the status bar.
        videoContainer.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
        anchorInfoView = findViewById(R.id.normal_live_anchor_info_view);
        playerView = findViewById(R.id.live_video);
        playerView.setOnShareListener(new SimpleClickListener(){

            @Override
            public void onShare() {
                // Sharing is ignored until initData has stored the pid from the detail response.
                if(TextUtils.isEmpty(pid)) return;
                String title = "";
                if(!TextUtils.isEmpty(anchorInfo.mTitle)) {
                    title = anchorInfo.mTitle;
                }
                String anchorName = "";
                if(!TextUtils.isEmpty(anchorInfo.mRoomAnnouncement)) {
                    anchorName = anchorInfo.mRoomAnnouncement;
                }

                Bundle bundle = new Bundle();
                bundle.putInt("KEY_SHARE_DATA_TYPE", 3);
                // The share bundle carries the same keys as the launch extras, so the live room
                // can be opened again from the shared data.
                if(!TextUtils.isEmpty(param)) {
                    bundle.putString(PARAM_KEY, param);
                    bundle.putInt(ANCHOR_SEX_KEY, anchorSex);
                    bundle.putString(AVATAR_URL_KEY, anchorAvatarUrl);
                    bundle.putString(NICK_NAME_KEY, anchorNickName);
                }
                bundle.putLong(LIVE_ID_KEY, liveId);
                bundle.putLong(LIVE_USER_ID_KEY, liveUserId);
                bundle.putString(PLAT_NAME_KEY, livePlatName);
                // Must be set before shareToContacts, because onPause reads it when the share UI
                // takes focus.
                shareInProgress = true;
                ShareUtil.getInstance().shareToContacts(NormalLiveActivity.this, title, anchorName, "live", "", bundle, 0L, new IUiListener(){

                    @Override
                    public void onComplete(Object object) {
                        // A completed share is reported only when ShareUtil knows the target. Each
                        // outcome resets the report state.
                        ShareUtil.ShareSource source = ShareUtil.getInstance().getShareSource();
                        if(source != null) {
                            DataReportManager.reportModuleLogData(109002, 10901003, 2, 9, 1,
                                    buildShareReportParams(anchorAvatarUrl, String.valueOf(liveUserId), source));
                        }
                        DataReportManager.resetReport();
                    }

                    @Override
                    public void onError(UiError uiError) {
                        DataReportManager.resetReport();
                    }

                    @Override
                    public void onCancel() {
                        DataReportManager.resetReport();
                    }

                    @Override
                    public void onWarning(int error) {
                        DataReportManager.resetReport();
                    }
                });
                // Sent when the share action starts, independent of the share's outcome.
                DataReportManager.reportModuleLogData(109004, 500032, 5, 9, 22,
                        buildReportParamsWithExt(anchorAvatarUrl, String.valueOf(liveUserId)));

                DataReportManager.startReportModuleLogData(109004, 100009, 1, 9, 22,
                        buildReportParamsWithExt(anchorAvatarUrl, String.valueOf(liveUserId)));
            }
        });
        playerView.setAutoResizeStatusBarMargin(false);
        playerView.needCenterAutoPlay(false);
        playerView.setActivity(this);
        playerView.totalCount("0");
        playerView.addOnScreenChangeListener(new OnScreenChangeListener() {
            @Override
            public void onVideoPrepared() {

            }

            @Override
            public void onEnterFullScreen() {
                DataReportManager.reportModuleLogData(109002, 200184, 2, 9, 33,
                        buildReportParamsWithExt(anchorAvatarUrl, String.valueOf(liveUserId)));
            }

            @Override
            public void onExitFullScreen() {

            }

            @Override
            public void onVideoStop() {

            }

            @Override
            public void onVideoRestart() {

            }

            @Override
            public void onVideoComplete() {

            }
        });
        // The listener turns AndroidBug5497Workaround on and off whenever the player asks.
        playerView.setOnAndroidBug5497WorkaroundListener(bug5497Listener);
        // Keeps the screen on while the live stream is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().hide();
        roomFragment = new NormalLiveRoomViewPageFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(LIVE_USER_ID_KEY, liveUserId);
        bundle.putString(PLAT_NAME_KEY, livePlatName);
        // This bundle is built before initData runs, so the pid passed here is the value it holds
        // at that moment.
        bundle.putString(PID_KEY, pid);
        bundle.putLong(LIVE_ID_KEY, liveId);
        roomFragment.setArguments(bundle);
        // commitAllowingStateLoss adds the fragment without throwing if the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().setReorderingAllowed(true).add(R.id.normal_live_room_viewpage_frame, roomFragment).commitAllowingStateLoss();
        eventRegProxy = new EventRegProxy();
        // Both registrations are released in onDestroy through unRegAll.
        eventRegProxy.reg(EventId.ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS, this);
        eventRegProxy.reg(EventId.ON_NORMAL_LIVEROOM_ANCHOR_HOME_INFO_SUCCESS, this);
    }

    private OnAndroidBug5497WorkaroundListener bug5497Listener = new OnAndroidBug5497WorkaroundListener() {
        @Override
        public void onEnable() {
            AndroidBug5497Workaround.assistActivity(NormalLiveActivity.this);
        }

        @Override
        public void onDisable() {
            AndroidBug5497Workaround.unAssistActivity();
        }
    };

    /**
     * Looks up the anchor's contact record and posts its "data" object, tagged with "uid", for
     * eventProc to bind.
     */
    public void requestAnchorContact(long anchorId) {
        AppContactManager.getInstance().requestAppContact(anchorId, (result, returnCode, returnMsg, responseData, userData) -> {
                b.a(TAG, "result = " + result + " returnCode = " + returnCode + " returnMsg = " + returnMsg);
                if(result == 0 && returnCode == 0) {
                    if(responseData != null) {
                        responseData = responseData.optJSONObject("data");
                        try {
                            // The callback's userData is copied into "uid" so eventProc can match
                            // the reply against anchorInfo.mUid.
                            responseData.put("uid", userData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Posted even when responseData is null; eventProc then drops it at its
                    // JSONObject check.
                    EventCenter.getInstance().postEvent(EventId.ON_NORMAL_LIVEROOM_ANCHOR_HOME_INFO_SUCCESS, responseData);
                }
            }, anchorId);
    }

    @Override
    public void eventProc(EventId eventId, Object data) {
        // Events can arrive on any thread, so all handling is moved onto the main looper before
        // views are touched.
        MainLooper.runOnUiThread(() -> {
            if(eventId == EventId.ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS) {
                if(!(data instanceof Bundle)) return;
                // Works on a copy of the event bundle so the posted original is not read or
                // changed here.
                Bundle bundle = new Bundle((Bundle) data);
                AnchorInfoInfoData anchorInfoInfoData = (AnchorInfoInfoData)bundle.get(ANCHOR_INFO_DATA_KEY);
                // The identity check binds the view only when the bundle holds this activity's own
                // anchorInfo, so events about other rooms are ignored.
                if(anchorInfoInfoData != null && anchorInfoInfoData == anchorInfo && anchorInfoView != null) {
                    anchorInfoView.setAnchorInfoInfoData(anchorInfoInfoData);
                    // A positive uid gets the full binding with stats; otherwise the stats are
                    // hidden.
                    if(anchorInfoInfoData.mUid > 0) {
                        anchorInfoView.bindAnchorInfo(anchorInfoInfoData);
                    } else {
                        anchorInfoView.bindAnchorInfoHideStats(anchorInfoInfoData);
                    }
                    anchorInfoView.setVisibility(View.VISIBLE);
                }
            } else if(eventId == EventId.ON_NORMAL_LIVEROOM_ANCHOR_HOME_INFO_SUCCESS) {
                if(!(data instanceof JSONObject)) return;
                JSONObject obj = (JSONObject)data;
                AppContact contact = AppContact.initFromJson(obj);
                if(contact == null) return;
                int uid = obj.optInt("uid");
                // A contact is bound only when its uid matches the current anchor's positive uid.
                if(anchorInfo != null && uid == anchorInfo.mUid && anchorInfo.mUid > 0 && anchorInfoView != null) {
                    runOnUiThread(() -> {
                        anchorInfoView.setVisibility(View.VISIBLE);
                        anchorInfoView.bindContact(contact);
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The full-screen view exists only while the video is full screen, so Back first leaves
        // full screen and closes the activity only on a later press.
        View view = findViewById(R.id.video_full_id);
        if(view != null) {
            playerView.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first stops posted events from reaching views that are being torn down.
        if(eventRegProxy != null) {
            eventRegProxy.unRegAll();
            eventRegProxy = null;
        }
        // The listener is removed before the player is destroyed, so the destroyed player calls no
        // callbacks here.
        playerView.removePlayerEventListener(this);
        playerView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause that a share causes is consumed here, keeping the stream playing; any other
        // pause mutes and stops it.
        if(!shareInProgress) {
            isPlaying = false;
            playerView.setOutputMute(true);
            playerView.stop();
        } else {
            shareInProgress = false;
        }
        DataReportManager.resetReport();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(R.layout.layout_g4p_normal_live);
        readIntentParams(getIntent());
        // anchorInfo must exist before initView and initData, which both read it, and it takes the
        // ids just read from the intent.
        anchorInfo = new AnchorInfoInfoData();
        anchorInfo.mLiveUserId = liveUserId;
        anchorInfo.mLivePlatName = livePlatName;
        // The low 24 bits of the current time in hex, then the instance hash in hex. For example,
        // 0x12ab34 and hash 0x1f give "12ab34_1f".
        sessionId = Long.toHexString(System.currentTimeMillis() & 0x0000000000ffffffL) + "_" + Integer.toHexString(hashCode());
        initView();
        // initData runs last because its callback uses playerView, which initView assigns.
        initData();
        DataReportManager.reportModuleLogData(109002, 500031, 5, 9, 27,
                buildReportParamsWithExt(anchorAvatarUrl, String.valueOf(liveUserId)));
    }

    @Override
    public void onPlayerEvent(int eventType, Bundle bundle, Object o) {
        // Sound is turned back on for player event types 1, 4 and 5, undoing the mute from
        // onPause.
        if(eventType == 1 || eventType == 4 || eventType == 5) {
            playerView.setOutputMute(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only a stream that onPause stopped. An uncreated player, or one that is still
        // playing, is left alone.
        if(!isPlaying && playerView != null && playerView.isCreated()) {
            playerView.setOutputMute(false);
            playerView.start();
        }
        DataReportManager.startReportModuleLogData(109002, 100001, 6, 9, 27,
                buildReportParamsWithExt(anchorAvatarUrl, String.valueOf(liveUserId)));
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

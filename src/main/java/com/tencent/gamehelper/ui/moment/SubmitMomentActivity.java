/*
 * Hosts the moment-publishing screen: static launchers pack intent extras, and onPgCreate reads
 * them to build a custom action bar and a SubmitMomentFragment, which then receives back presses
 * and activity results. LaunchInfo turns a FeedItem into the author, text, image and ids sent when
 * forwarding. The publish config is checked at start and again after GetMomentBackgroundScene
 * returns; it decides whether MOMENT_TYPE follows the current fragment's kind. changeFragment
 * swaps between the short and long fragment. The page closes on ON_CEE_EXIT, registered in
 * onPgCreate and removed in onDestroy.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetMomentBackgroundScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contest.activity.ContestCircleActivity;
import com.tencent.gamehelper.ui.moment.model.ButtonForm;
import com.tencent.gamehelper.ui.moment.model.PhotoForm;
import com.tencent.gamehelper.ui.moment.model.TextForm;
import com.tencent.gamehelper.ui.moment.model.VideoForm;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitMomentActivity extends BaseActivity implements IEventHandler {

    private static final String TAG = "devuser|" + SubmitMomentActivity.class.getSimpleName();

    /**
     * Keys for intent extras. In this class, FROM_CONTEST_CIRCLE, KEY_OLD_MOMENT_ID, the three
     * OASIS_ keys, HIDE_ARTICLE and PUBLISH_MODE are read at start, while PUBLISH_DATA and
     * TRANSFER_MOMENT_SAVE are only written by the launchers.
     */
    public static final String DEFAULT_TOPIC = "DEFAULT_TOPIC";
    public static final String DEFAULT_TOPIC_ID = "DEFAULT_TOPIC_ID";
    public static final String DEFAULT_LABLES = "DEFAULT_LABLES";
    public static final String TOPIC_ITEM = "TOPIC_ITEM";
    //需要展示的数据
    public static final String PUBLISH_DATA = "publishData";
    public static final String TRANSFER_MOMENT_SAVE = "transfer_moment_save";
    public static final String PUBLISH_MODE = "PUBLISH_MODE";
    public static final String HIDE_ARTICLE = "HIDE_ARTICLE";
    public static final String FROM_CONTEST_CIRCLE = "FROM_CONTEST_CIRCLE";
    public static final String FROM_SHARE = "FROM_SHARE";
    //图片、视频是否需要压缩
    public static final String NEED_COMPRESS = "NEED_COMPRESS";
    public static final String KEY_SUMMARY = "summary";
    public static final String KEY_ICON = "icon";
    public static final String KEY_OLD_MOMENT_ID = "old_moment_id";
    public static final String OASIS_TOPIC = "OASIS_TOPIC";
    public static final String OASIS_WORK_MODEL_ID = "OASIS_WORK_MODEL_ID";
    public static final String OASIS_MODEL_TYPE = "OASIS_MODEL_TYPE";

    private TextView momentTitleView, articleTitleView;

    //打开相机,拍照
    public static final int CAMERA_REQUEST_CODE = 0;
    //打开系统相册
    public static final int ALBUM_REQUEST_CODE = 1;
    //媒体预览
    public static final int PREVIEW_REQUEST_CODE = 2;
    //打开联系人
    public static final int SELECT_CONTACT_REQUEST_CODE = 6;
    //录制视频
    public static final int MOMENTVIDEO_REQUEST_CODE = 4;
    //选择本地视频
    public static final int MOMENTLOCALVIDEO_REQUEST_CODE = 5;
    //选择本地封面
    public static final int MOMENT_COVER_REQUEST_CODE = 8;
    //添加链接
    public static final int MOMENT_ADD_LINK_REQUEST_CODE = 9;
    //添加投票
    public static final int MOMENT_ADD_VOTE_REQUEST_CODE = 10;
    //跳转添加话题
    public static final int MOMENT_TOPIC_REQUEST_CODE = 7;
    public static final int MAX_LENGTH = 500;
    /**
     * Values of the PUBLISH_MODE extra, which falls back to PUBLISH_MODE_NORMAL when absent.
     * initTitleView treats BUTTON, EDIT and SHARE like a true HIDE_ARTICLE, and EDIT also selects
     * the edit-mode reports on resume and on the back button.
     */
    public static final int PUBLISH_MODE_NORMAL = 0;

    public static final int PUBLISH_MODE_BUTTON = 1;
    public static final int PUBLISH_MODE_EDIT = 6;
    public static final int PUBLISH_MODE_SHARE = 7;
    public static final int WHITE_MAX_LENGTH = 999;
    public static final int PERMISSION_PUBLIC = 1;
    public static final int PERMISSION_SECTION_PUBLIC = 2;
    public static final int PERMISSION_PRIVATE = 4;
    public static final int MAX_IMG_NUM = 9;
    //视频
    public static final int PUBLISH_MODE_VIDEO = 2;
    /**
     * launchFromForward always sends PUBLISH_MODE_MOMENT, whatever the forwarded feed's type.
     */
    public static final int PUBLISH_MODE_MOMENT = 3;
    public static final int PUBLISH_MODE_OUT_LINK = 4;
    public static final int PUBLISH_MODE_VIDEO_LINK = 5;

    /**
     * Read from the intent inside initTitleView, so it keeps its default 0 until onPgCreate has
     * run; onResume and the back button branch on it.
     */
    private int publishMode;
    /**
     * The fragment currently in fragment_container. Back presses and activity results are passed
     * to it, and changeFragment reassigns it to a new instance of the other kind.
     */
    private SubmitMomentBaseFragment fragment = null;
    private View actionBarView;

    /**
     * Data gathered from a FeedItem for launchFromForward. That method writes these fields into
     * the PUBLISH_DATA JSON and the sourceType extra, and starts the page with requestCode.
     */
    public static class LaunchInfo {
        private String url;
        private String author;
        private long authorUserId;
        private String content;
        private long forwardId;
        private int forwardType;
        private int sourceType;
        private int requestCode;
        /**
         * launchFromForward also marks the launch as coming from a contest circle when the calling
         * activity is a ContestCircleActivity, even while this stays false.
         */
        private boolean isFromContestCircle = false;

        /**
         * For f_type 7 the name is read from forwardFeed, which must then be non-null. Every other
         * type uses the item's own f_name.
         */
        private static String getForwardName(FeedItem item) {
            return 7 == item.f_type ? item.forwardFeed.f_name : item.f_name;
        }

        /**
         * Prefers the text of the item's content form and otherwise falls back to f_text. A null
         * form, an empty form text, or a form that is not a TextForm, PhotoForm or VideoForm all
         * give f_text. For example, a PhotoForm whose text is empty yields item.f_text.
         */
        public static String getForwardSummary(FeedItem item) {
            Object object = item.contentForm;
            if (null == object) {
                return item.f_text;
            }
            if (object instanceof TextForm) {
                TextForm textForm = (TextForm) object;
                if (!TextUtils.isEmpty(textForm.text)) {
                    return textForm.text.toString();
                }
            }
            if (object instanceof PhotoForm) {
                PhotoForm photoForm = (PhotoForm) object;
                if (!TextUtils.isEmpty(photoForm.text)) {
                    return photoForm.text.toString();
                }
            }
            if (object instanceof VideoForm) {
                VideoForm videoForm = (VideoForm) object;
                if (!TextUtils.isEmpty(videoForm.text)) {
                    return videoForm.text.toString();
                }
            }
            return item.f_text;
        }

        /**
         * For f_type 7 the summary is taken from forwardFeed, which must be non-null. This goes
         * only one level down: a forwardFeed that is itself of type 7 still gets its own summary.
         */
        private static String getForwardText(FeedItem item) {
            return 7 == item.f_type ? getForwardSummary(item.forwardFeed) : getForwardSummary(item);
        }

        /**
         * Starts from f_icon and replaces it by type. Type 3 returns the video thumbnail as given,
         * type 2 uses the photo thumbnail unless it is empty, type 6 takes the button icon as
         * given, and type 7 recurses into forwardFeed. Any other type keeps f_icon.
         */
        private static String getForwardUrl(FeedItem item) {
            String url = item.f_icon;
            switch (item.f_type) {
                case 3:
                    return VideoForm.getThumbnail(item);
                case 2:
                    String temp = PhotoForm.getThumbnail(item);
                    if (TextUtils.isEmpty(temp)) {
                        return url;
                    } else {
                        return temp;
                    }
                case 7:
                    //转发动态取被转发内容的图，取不到时用自身图标
                    if (null != item.forwardFeed) {
                        // The recursion follows forwardFeed through each chained type-7 feed and
                        // stops at the first feed whose type is not 7 or whose forwardFeed is
                        // null.
                        String forwardUrl = getForwardUrl(item.forwardFeed);
                        if (null == forwardUrl || forwardUrl.isEmpty()) {
                            return url;
                        } else {
                            return forwardUrl;
                        }
                    }
                    return url;
                case 6:
                    url = ButtonForm.getIcon(item);
                    break;
                default:
            }
            return url;
        }

        /**
         * Fills every field from the feed. For type-7 items, the forwarded feed's name, text and
         * image are used in place of the item's own.
         */
        public static LaunchInfo getLaunchInfo(FeedItem feedItem, int requestCode) {
            LaunchInfo launchInfo = new LaunchInfo();
            launchInfo.url = LaunchInfo.getForwardUrl(feedItem);
            launchInfo.author = LaunchInfo.getForwardName(feedItem);
            launchInfo.content = LaunchInfo.getForwardText(feedItem);
            launchInfo.authorUserId = feedItem.f_userId;
            launchInfo.forwardType = feedItem.f_type;
            launchInfo.sourceType = feedItem.f_sourceType;

            launchInfo.forwardId = feedItem.f_feedId;
            launchInfo.requestCode = requestCode;
            return launchInfo;
        }

        public void setIsFromContextCircle(boolean isFromContextCircle) {
            this.isFromContestCircle = isFromContextCircle;
        }

        /**
         * Variant with a caller-chosen image. The author is always the item's own f_name, even for
         * type 7, and authorUserId and forwardType stay 0, so launchFromForward sends 0 for both.
         */
        public static LaunchInfo getLaunchInfo(String url, FeedItem feedItem, int requestCode) {
            LaunchInfo launchInfo = new LaunchInfo();
            launchInfo.url = url;
            launchInfo.author = feedItem.f_name;
            launchInfo.content = LaunchInfo.getForwardText(feedItem);
            launchInfo.forwardId = feedItem.f_feedId;
            launchInfo.sourceType = feedItem.f_sourceType;
            launchInfo.requestCode = requestCode;
            return launchInfo;
        }
    }

    /**
     * Starts the page to forward a feed. The EDIT_MOMENT authority check runs before the null
     * test, so it runs even when launchInfo is null; either a failed check or a null launchInfo
     * ends the call without launching.
     */
    public static void launchFromForward(Activity activity, LaunchInfo launchInfo) {
        if (!LevelAuthorityManager.getInstance().checkAuth("EDIT_MOMENT", true)) {
            return;
        }
        if (null == launchInfo) {
            return;
        }
        JSONObject obj = new JSONObject();
        // A JSONException is only printed; the page still starts with whatever fields were added
        // before it.
        try {
            obj.put("url", launchInfo.url);//url
            obj.put("author", launchInfo.author);
            obj.put("authorUserId", launchInfo.authorUserId);
            obj.put("content", launchInfo.content);
            obj.put("forwardId", launchInfo.forwardId);
            obj.put("forwardType", launchInfo.forwardType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(activity, SubmitMomentActivity.class);
        intent.putExtra(PUBLISH_DATA, obj.toString());
        intent.putExtra("sourceType", launchInfo.sourceType);
        // MOMENT mode together with HIDE_ARTICLE makes initTitleView show 编辑动态, because mode 3 is
        // not EDIT.
        intent.putExtra(SubmitMomentActivity.PUBLISH_MODE, SubmitMomentActivity.PUBLISH_MODE_MOMENT);
        intent.putExtra(SubmitMomentActivity.HIDE_ARTICLE, true);
        if (activity instanceof ContestCircleActivity || launchInfo.isFromContestCircle) {
            intent.putExtra(SubmitMomentActivity.FROM_CONTEST_CIRCLE, true);
        }
        // The result returns to the calling activity's onActivityResult with the requestCode
        // stored in launchInfo.
        activity.startActivityForResult(intent, launchInfo.requestCode);

    }

    /**
     * Only KEY_OLD_MOMENT_ID is sent, so publishMode falls back to PUBLISH_MODE_NORMAL and the
     * title reads 发布动态. onPgCreate then passes the id to the fragment.
     */
    public static void launchFromEdit(Activity activity, long oldMomentId, int requestCode) {
        Intent intent = new Intent(activity, SubmitMomentActivity.class);
        intent.putExtra(KEY_OLD_MOMENT_ID, oldMomentId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * birth is written as the PUBLISH_MODE extra. context must be an Activity, because it is cast
     * to one to start for a result; any other Context throws ClassCastException.
     */
    public static void launchSubmitMomentActivityForResult(Context context, String publishData, String transferMomentSave, int birth, int requestCode) {
        Intent intent = new Intent(context, SubmitMomentActivity.class);
        intent.putExtra(SubmitMomentActivity.PUBLISH_DATA, publishData);
        intent.putExtra(SubmitMomentActivity.TRANSFER_MOMENT_SAVE, transferMomentSave);
        intent.putExtra(SubmitMomentActivity.PUBLISH_MODE, birth);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * The content view is set before initTitleView, which looks up action_title and also reads
     * publishMode from the intent, so publishMode is ready before onResume uses it.
     */
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        changePageAnimDirection(PageAnimType.Bottom_In_Out);
        super.onPgCreate(savedInstanceState);
        setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.fragment_main_content);
        //设置自定义标题栏
        initTitleView();

        // The first fragment is always the short SubmitMomentFragment. changeFragment copies these
        // same intent extras onto its new fragment, so any extra added here must be added there as
        // well.
        fragment = new SubmitMomentFragment();
        Intent intent = getIntent();
        boolean fromContestCircle = intent.getBooleanExtra(SubmitMomentActivity.FROM_CONTEST_CIRCLE, false);
        fragment.setFromContestCircle(fromContestCircle);
        // Defaults to 0 unless the page was started through launchFromEdit, the only launcher here
        // that sends this key.
        long oldMomentId = intent.getLongExtra(KEY_OLD_MOMENT_ID, 0);
        fragment.setOldMomentId(oldMomentId);
        String oasisTopic = intent.getStringExtra(SubmitMomentActivity.OASIS_TOPIC);
        String oasisWorkId = intent.getStringExtra(SubmitMomentActivity.OASIS_WORK_MODEL_ID);
        String oasisModType = intent.getStringExtra(SubmitMomentActivity.OASIS_MODEL_TYPE);
        fragment.setOasisUGCModId(oasisWorkId, oasisModType);
        fragment.setOasisModId(oasisTopic, oasisModType);

        // commitAllowingStateLoss still commits after the activity's state has been saved, where a
        // plain commit would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction()
            .setReorderingAllowed(true)
            .add(R.id.fragment_container, fragment).commitAllowingStateLoss();
        //标题适应
        updatePublishTitle();
        // The call above uses the config already stored; updatePublishConfig runs
        // updatePublishTitle again once the network scene ends.
        updatePublishConfig();
        // Paired with the unregEventProc call in onDestroy.
        EventCenter.getInstance().regEventProc(EventId.ON_CEE_EXIT, this);
    }

    /* 获取动态title config
     *
     */
    private void updatePublishConfig() {
        long mid = AccountMgr.getInstance().getMyselfUserId();
        int gameId = AccountMgr.getInstance().getCurrentGameId();
        BaseNetScene getMomentBackgroundScene = new GetMomentBackgroundScene(mid, mid, gameId, 0);
        // The callback ignores errType, errCode and data. On success or failure alike, it reruns
        // updatePublishTitle on the UI thread.
        getMomentBackgroundScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, final String errMsg, final JSONObject data, Object userData) {
                // Skipping a destroyed activity keeps resetTitleStatus from changing the window of
                // a page that is already gone.
                if (!ViewUtil.isDestroy(SubmitMomentActivity.this)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updatePublishTitle();
                        }
                    });
                }

            }
        });
        SceneCenter.getInstance().doScene(getMomentBackgroundScene);
    }

    /**
     * 设置标题
     **/
    private void initTitleView() {
        // Inflated with a null parent and set as the action bar's custom view. When there is no
        // support action bar it is not attached, but its back-button listener is still set.
        actionBarView = LayoutInflater.from(this).inflate(R.layout.nearby_submit_action_bar, null);
        ActionBar actionBar = getSupportActionBar();
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        if (null != actionBar) {
            actionBar.setCustomView(actionBarView, layoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        // Back goes through onBackPressed, so the fragment decides whether to leave. The edit-mode
        // report is sent after that call whether or not the page closes.
        actionBarView.findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubmitMomentActivity.this.onBackPressed();
                if (publishMode == PUBLISH_MODE_EDIT) {
                    DataReportManager.reportModuleLogData(103016, 200300, 2, 3, 33, null);
                }

            }
        });
        //顶部标题栏
        TextView actionTitle = findViewById(R.id.action_title);

        // EDIT shows forward_to_dynamic. BUTTON, SHARE or a true HIDE_ARTICLE shows 编辑动态. Any
        // other combination shows 发布动态.
        boolean hideArticle = getIntent().getBooleanExtra(SubmitMomentActivity.HIDE_ARTICLE, false);
        publishMode = getIntent().getIntExtra(PUBLISH_MODE, SubmitMomentActivity.PUBLISH_MODE_NORMAL);
        if (hideArticle || publishMode == PUBLISH_MODE_BUTTON || publishMode == PUBLISH_MODE_EDIT || publishMode == PUBLISH_MODE_SHARE) {
            if (publishMode == PUBLISH_MODE_EDIT) {
                actionTitle.setText(R.string.forward_to_dynamic);
            } else {
                actionTitle.setText("编辑动态");
            }
        } else {
            actionTitle.setText("发布动态");
        }
    }


    /**
     * 根据配置决定动态类型
     */
    private void updatePublishTitle() {
        // When long submission is off, MOMENT_TYPE is forced to moment and the soft input mode is
        // left unchanged. When it is on, both follow the current fragment's kind.
        if (checkIfEnableLongSubmit()) {
            resetTitleStatus();
        } else {
            ConfigManager.getInstance().putStringConfig("MOMENT_TYPE", "moment");
        }

    }

    /**
     * A SubmitLongMomentFragment gets longMoment and ADJUST_RESIZE, which resizes the window
     * around the keyboard. Every other fragment gets moment and ADJUST_PAN, which pans the window.
     */
    private void resetTitleStatus() {
        if (fragment instanceof SubmitLongMomentFragment) {
            ConfigManager.getInstance().putStringConfig("MOMENT_TYPE", "longMoment");
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            ConfigManager.getInstance().putStringConfig("MOMENT_TYPE", "moment");
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * True only when moment_config_params is JSON whose isRecArt is 1. An empty config, a missing
     * key or unparseable text all give false. For example, {"isRecArt":1} gives true and
     * {"isRecArt":0} gives false.
     */
    private boolean checkIfEnableLongSubmit() {
        boolean isRec = false;
        String configParams = ConfigManager.getInstance().getStringConfig("moment_config_params");
        if (!TextUtils.isEmpty(configParams)) {
            try {
                JSONObject configJo = new JSONObject(configParams);
                isRec = configJo.optInt("isRecArt", 0) == 1;
            } catch (Exception e) {
                //ignore
            }
        }
        return isRec;
    }

    /**
     * Switches between the short and long fragment. The old fragment's emoji container is hidden
     * first; then a fresh instance of the other kind gets the onPgCreate extras and replaces it.
     * Nothing typed into the old fragment is passed to the new one.
     */
    private void changeFragment() {
        fragment.hideEmojiContainer();
        if (fragment instanceof SubmitMomentFragment) {
            ConfigManager.getInstance().putStringConfig("MOMENT_TYPE", "longMoment");
            fragment = new SubmitLongMomentFragment();
        } else {
            ConfigManager.getInstance().putStringConfig("MOMENT_TYPE", "moment");
            fragment = new SubmitMomentFragment();
        }
        Intent intent = getIntent();
        boolean fromContestCircle = intent.getBooleanExtra(SubmitMomentActivity.FROM_CONTEST_CIRCLE, false);
        fragment.setFromContestCircle(fromContestCircle);
        long oldMomentId = intent.getLongExtra(KEY_OLD_MOMENT_ID, 0);
        fragment.setOldMomentId(oldMomentId);
        String oasisTopic = intent.getStringExtra(SubmitMomentActivity.OASIS_TOPIC);
        String oasisWorkId = intent.getStringExtra(SubmitMomentActivity.OASIS_WORK_MODEL_ID);
        String oasisModType = intent.getStringExtra(SubmitMomentActivity.OASIS_MODEL_TYPE);
        fragment.setOasisUGCModId(oasisWorkId, oasisModType);
        fragment.setOasisModId(oasisTopic, oasisModType);


        getSupportFragmentManager().beginTransaction()
            .setReorderingAllowed(true)
            .replace(R.id.fragment_container, fragment).commitAllowingStateLoss();

        // Runs after fragment has been reassigned, so MOMENT_TYPE and the soft input mode match
        // the new kind.
        resetTitleStatus();
    }

    /**
     * Posts ON_SUBMIT_PAGE_BACK every time the page stops, which includes another activity being
     * started on top of it, not only leaving the page.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventCenter.getInstance().postEvent(EventId.ON_SUBMIT_PAGE_BACK, null);

    }

    /**
     * super is not called, so back does not finish the page by itself; any closing is left to the
     * fragment. Before fragment is set, nothing happens.
     */
    @Override
    public void onBackPressed() {
        if (null != fragment) {
            fragment.onBackPressed();
        }
    }

    /**
     * Runs on every resume, so the report repeats after returning from any started activity. The
     * etiquette exam dialog is shown again each time isAcessEtiquetteExam still returns false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (publishMode == PUBLISH_MODE_EDIT) {
            DataReportManager.reportModuleLogData(103016, 500068, 5, 3, 27, null);
        } else {
            DataReportManager.startReportModuleLogData(103005, 500022, 1, 3, 27, null);
        }

        if (!CommentCheckManager.isAcessEtiquetteExam()) {
            CommentCheckManager.getInstance().showEtiquetteExamDialog(this, true);
        }


    }


    /**
     * Only ON_CEE_EXIT is registered, in onPgCreate, and it finishes the page.
     */
    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_CEE_EXIT:
                finish();
                break;
        }
    }

    /**
     * Results reach the current fragment before super. After changeFragment, that is the
     * replacement instance.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removes the handler added in onPgCreate so the event center stops calling this destroyed
     * page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregEventProc(EventId.ON_CEE_EXIT, this);
    }

    /**
     * Adds nothing beyond Activity.finish.
     */
    @Override
    public void finish() {
        super.finish();
    }
}

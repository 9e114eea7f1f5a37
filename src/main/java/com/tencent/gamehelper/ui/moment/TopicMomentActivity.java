/*
 * Hosts one topic's moment feed. onPgCreate resolves the topic from a serialized "topic" extra,
 * else from scheme URI button params, else from plain id and name extras. It then builds the title
 * bar, a TopicMomentFragment (reused when already attached) and the floating post entry. It
 * registers a local broadcast receiver and, on a fresh start, broadcasts its hash code and topic
 * id so other open instances of the same topic finish. Sharing stays blocked until setShareInfo
 * supplies counts and a URL. launch sends column types 1 and 2 to ColumnActivity instead.
 * FeedManager holds this topic id while the activity lives.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.gamehelper.utils2.SchemeUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.social.core.callback.SocialShareCallback;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.SchemeHandler;
import com.tencent.gamehelper.ui.column.ColumnActivity;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.moment.view.FloatSubmitMomentEntryView;
import com.tencent.gamehelper.ui.momentnew.TopicMomentFragment;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.view.MyShareUIListener;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.b;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicMomentActivity extends BaseActivity {

    private static final String TAG = "TopicMomentActivity";
    private TopicItem mTopicItem;
    private FloatSubmitMomentEntryView mMomentEntryView = null;
    private MyShareUIListener mMyUIListener = new MyShareUIListener();
    //是否已初始化分享基础信息
    private boolean mShareInfoInited = false;
    /**
     * mMomentCount, mViewCount and mShareURL are set only through setShareInfo. They feed the
     * share summary, the share URL and the resume report.
     */
    private int mMomentCount = 0;
    private int mViewCount = 0;
    private String mShareURL = "";
    /**
     * Serves both as the duplicate-close broadcast action and as the "uri" field of the share
     * button JSON.
     */
    private static final String KEY_CLOSE_ACTIVITY = "com.tencent.gamehelper.ui.moment.TopicMomentActivity";
    private static final String KEY_HASHCODE = "KEY_HASHCODE";
    private static final String KEY_ID = "KEY_ID";

    private TopicMomentFragment fragment;
    private FrameLayout mTopBarContent;

    /**
     * Builds the extras bundle for a share: a JSON "button" describing how to reopen this topic,
     * plus a source id and a content type. The button's "param" holds the id and stripped name,
     * and is itself stored as a JSON string. A JSONException leaves the bundle holding only what
     * was put before the failure.
     */
    private Bundle getShareExtra() {
        final Bundle extBundle = new Bundle();
        try {
            JSONObject button = new JSONObject();
            JSONObject param = new JSONObject();
            param.put("id", mTopicItem.id);
            // Drops the first and last character of the name, so "#abc#" becomes "abc". A name
            // shorter than two characters is used as is.
            param.put("name", stripTopicName(mTopicItem.name));
            button.put("param", param.toString());
            button.put("type", 10005);
            button.put("uri", KEY_CLOSE_ACTIVITY);
            button.put("controller", "WEGMomentTabDetailViewController");
            button.put("action", "show_native_controller");
            extBundle.putString("button", button.toString());
            extBundle.putInt("SHARE_SOURCE_ID", 103008);
            extBundle.putInt("SHARE_CONTENT_TYPE", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extBundle;
    }

    /**
     * A null name becomes an empty string, so callers never concatenate "null" into a title.
     */
    private static String stripTopicName(String name) {
        if (name == null) {
            return "";
        }
        return name.length() < 2 ? name : name.substring(1, name.length() - 1);
    }

    private void initParam() {
        Intent intent = getIntent();
        // getSerializableExtra gives null when the extra is absent, which lets the fallbacks below
        // run.
        mTopicItem = (TopicItem) intent.getSerializableExtra("topic");

        Uri uri = intent.getData();
        b.a(TAG, "uri = " + uri);
        // The scheme route is tried only when no serialized topic came with the intent.
        if (null == mTopicItem && SchemeUtils.isSchemeIntent(intent)) {
            JSONObject data = SchemeHandler.getButtonParamData(uri);
            if (null != data) {
                mTopicItem = new TopicItem();
                // optLong yields 0 and optString an empty string when the keys are missing.
                mTopicItem.id = data.optLong("id");
                mTopicItem.name = data.optString("name");
            }
        }

        // This is the last resort: the id defaults to 0 and the name may be null. After it,
        // mTopicItem is never null.
        if (null == mTopicItem) {
            mTopicItem = new TopicItem();
            mTopicItem.id = intent.getLongExtra("id", 0);
            mTopicItem.name = intent.getStringExtra("name");
        }

        // Share stays blocked until the fragment reports fresh counts and a URL through
        // setShareInfo.
        mShareInfoInited = false;
    }

    private void initTitleBar() {
        // The built-in action bar is hidden; the layout's own back and share buttons are wired
        // below.
        hideInternalActionBar();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_topic_moment_main);
        mMomentEntryView = findViewById(R.id.float_moment_submit_entry);
        initTitleBar();
        setTopicName(mTopicItem.name);
        setTitle(mTopicItem.name);
        // The topic id set here is cleared in onDestroy.
        FeedManager.getInstance().setTopicId(mTopicItem.id);
        // After recreation the fragment manager restores the fragment, so looking it up first
        // avoids adding a second copy. A new fragment gets the topic id, name and source doc id as
        // arguments.
        fragment = (TopicMomentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        if (fragment == null) {
            fragment = new TopicMomentFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("topicid", mTopicItem.id);
            bundle.putString("topicname", mTopicItem.name);
            bundle.putString("fromDocId", mTopicItem.fromDocId);
            fragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container_view, fragment)
                    .commitAllowingStateLoss();
        }

        mMomentEntryView.setTopic(mTopicItem.name);
        mMomentEntryView.setTopicId(mTopicItem.id);
        mMomentEntryView.setTagType(5);
        mMomentEntryView.setPageId(103008);

        mTopBarContent = findViewById(R.id.topic_moment_topbar_content);
        StatusBarUtil.adjustTopBar(mTopBarContent, FrameLayout.LayoutParams.class);

    }

    /**
     * Column type 1 or 2 opens ColumnActivity with the column id under "columdId" and the type.
     * Type 0 and every other value open this activity with the whole TopicItem.
     */
    public static void launch(Context context, TopicItem topicItem) {
        int columnType = topicItem.columnType;
        if (columnType == 0) {
            Intent intent = new Intent(context, TopicMomentActivity.class);
            intent.putExtra("topic", topicItem);
            context.startActivity(intent);
        } else if (columnType == 1) {
            Intent intent = new Intent(context, ColumnActivity.class);
            intent.putExtra("columdId", topicItem.columnId);
            intent.putExtra("columnType", topicItem.columnType);
            context.startActivity(intent);
        } else if (columnType == 2) {
            Intent intent = new Intent(context, ColumnActivity.class);
            intent.putExtra("columdId", topicItem.columnId);
            intent.putExtra("columnType", topicItem.columnType);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, TopicMomentActivity.class);
            intent.putExtra("topic", topicItem);
            context.startActivity(intent);
        }
    }

    /**
     * Packs loose fields into a TopicItem and goes through the same column-type dispatch.
     */
    public static void launch(Context context, long id, String name, int columnType, String columnId, String fromDocId) {
        TopicItem item = new TopicItem();
        item.id = id;
        item.name = name;
        item.columnId = columnId;
        item.columnType = columnType;
        item.fromDocId = fromDocId;
        launch(context, item);
    }

    private void share() {
        if(mTopicItem == null){
            return;
        }

        // Without share info a toast asks the user to retry, and no dialog is shown.
        if (!mShareInfoInited) {
            TGTToast.showToastWithoutQueue("请稍候再试");
            return;
        }
        int[] icons = {1, 2, 3, 4, 5};
        String topicName = mTopicItem.name;
        // The title uses the stripped name, so "#abc#" appears as abc.
        String title = "我在参与热议话题：" + stripTopicName(topicName) + "，邀你围观";
        String url = mShareURL;
        // With %s the int counts print as plain decimals, e.g. 120 and 3400.
        String summary = String.format("已有超过%s人热议，%s人围观", mMomentCount, mViewCount);
        ArrayList<String> urls = new ArrayList<>();
        if (fragment != null){
            String imgUrl = fragment.getTopicBgUrl();
            // The fragment's background image is attached only when it is non-empty and longer
            // than 10 characters. Otherwise the share carries no image.
            if (!TextUtils.isEmpty(imgUrl) && imgUrl.length() > 10) {
                urls.add(imgUrl);
            }
        }
        Bundle data = getShareExtra();
        ShareDialogV2 dialog = new ShareDialogV2(this);
        dialog.setShareInfo(
                new ShareUrlInfo()
                        .setTitle(title)
                        .setSummary(summary)
                        .setTargetUrl(url)
                        .setImgUrl(urls)
                        .setBundle(data)
                        .setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_TOPIC.getActionName(),"" + mTopicItem.id))
                        .setSupportShareTypes(icons),
                new SocialShareCallback() {
                    @Override
                    public void shareSuccess(int channel, BaseShareInfo shareInfo) {
                        // Only a successful share is reported, with the channel and topic id as
                        // extra parameters.
                        DataReportManager.reportModuleLogData(103008, 200068, 2, 3, 33,
                                DataReportManager.getExtParam(String.valueOf(channel), String.valueOf(mTopicItem.id)));
                    }
                }
        );
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finishes this instance when another instance announces the same topic id. Its own broadcast
     * is skipped by comparing hash codes, and an intent without extras reads 0 for both values.
     */
    private BroadcastReceiver mCloseDuplicateActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int hashCode = intent.getIntExtra(KEY_HASHCODE, 0);
            long id = intent.getLongExtra(KEY_ID, 0);
            if (!(TopicMomentActivity.this.hashCode() == hashCode) && id == mTopicItem.id) {
                finish();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the topic id that initView set, so FeedManager does not keep pointing at a closed
        // topic.
        FeedManager.getInstance().setTopicId(0);
        try {
            // Unregistering sits in a try so a failure is only logged and destroy still completes.
            LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).unregisterReceiver(mCloseDuplicateActivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        // The duplicate broadcast is sent only when there is no saved state.
        initParam();
        initView();
        // Registration happens before the send, so this instance also receives its own broadcast,
        // and the hash-code check ignores it.
        IntentFilter filter = new IntentFilter(KEY_CLOSE_ACTIVITY);
        LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).registerReceiver(mCloseDuplicateActivityReceiver, filter);
        if (savedInstanceState != null) {
            return;
        }
        // other open instances showing the same topic finish themselves on this broadcast
        Intent intent = new Intent();
        intent.setAction(KEY_CLOSE_ACTIVITY);
        intent.putExtra(KEY_HASHCODE, this.hashCode());
        intent.putExtra(KEY_ID, mTopicItem.id);
        LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any exception from reporting is swallowed so onResume always completes.
            DataReportManager.startReportModuleLogData(103008,10303001,1,3,3,DataReportManager.getCommonParam(null,null,null,"1",null),
                    DataReportManager.getExtParam(null,"5",null,null,null,null,null,null,String.valueOf(mMomentCount),String.valueOf(mTopicItem.id)));
        }catch(Exception e){}
    }

    public void setBarStyle(boolean isBallonStyle) {
        // true selects the *_dark back and share drawables, and false the plain ones.
        if (isBallonStyle) {
            ((ImageView) findViewById(R.id.iv_back)).setImageResource(R.drawable.cg_icon_back_dark);
            ((ImageView) findViewById(R.id.iv_share)).setImageResource(R.drawable.cg_icon_share_dark);
        } else {
            ((ImageView) findViewById(R.id.iv_back)).setImageResource(R.drawable.cg_icon_back);
            ((ImageView) findViewById(R.id.iv_share)).setImageResource(R.drawable.cg_icon_share);
        }
    }

    public void setShareInfo(int momentCount, int viewCount, String shareURL) {
        // Marks share info as ready, which lets share() open the dialog.
        mShareInfoInited = true;
        mMomentCount = momentCount;
        mViewCount = viewCount;
        mShareURL = shareURL;
    }

    public void setTitleAlpha(float alpha) {
        // Alpha is clamped to 0..1, then square-rooted so the bar fades in quickly at first. For
        // example, 0.25 gives 0.5 and 0.36 gives 0.6.
        float showAlpha = (float) Math.pow(Math.min(Math.max(alpha, 0), 1), 0.5f);
        View background = findViewById(R.id.title_background);
        TextView titleView = (TextView) findViewById(R.id.topic_name);
        background.setAlpha(showAlpha);
        titleView.setAlpha(showAlpha);
        // A shown alpha above 0.5 (input above 0.25) uses the plain icons. Exactly 0.5 or less
        // uses the dark ones.
        if (showAlpha > 0.5) {
            setBarStyle(false);
        } else {
            setBarStyle(true);
        }
    }

    public void setTopicName(String name) {
        TextView titleView = findViewById(R.id.topic_name);
        // The title view is looked up by id and skipped when the layout lacks it.
        if (null != titleView) {
            titleView.setText(name);
        }
    }

    public void updateCurrentTopicNum() {
        // TopicFocusMomentListAdapter calls this on the UI thread when a page carries a non-empty
        // totalDesc.
        if (null != fragment) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
}

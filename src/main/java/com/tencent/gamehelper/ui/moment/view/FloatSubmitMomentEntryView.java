/*
 * An image button that opens SubmitMomentActivity when tapped. On construction it starts loading
 * the level-authority configuration if none is cached yet. The setters only store values.
 * submitClick reads them all at tap time, so they must be set before the user taps. A tap passes
 * the role check and the posting-permission check, then builds the intent extras from the tag
 * type, topic, model id and origin, sends one report event, and starts the activity.
 */
package com.tencent.gamehelper.ui.moment.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedRightManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;

import java.util.HashMap;
import java.util.Map;

public class FloatSubmitMomentEntryView extends AppCompatImageView {
    //来自赛事圈
    public static final int FROM_TYPE_CONTEST_CIRCLE = 0x00001001;

    /**
     * 发布入口的类型，决定传给发布页的参数
     */
    private int mTagType = 1;

    /**
     * 话题名
     */
    private String mTopic = "";

    /**
     * Only FROM_TYPE_CONTEST_CIRCLE changes the intent. The default 0, or any other value, adds no
     * origin extra.
     */
    private int mFromType = 0;

    /**
     * OasisModId
     */
    private String mModId = "";

    /**
     * 话题Id
     */
    private long mTopicId;

    /**
     * PageId来源
     */
    private long mPageId;

    /**
     * 上报用的扩展数据
     */
    HashMap<String, String> columnReport = null;

    public FloatSubmitMomentEntryView(Context context) {
        super(context);
        init();
    }

    public FloatSubmitMomentEntryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatSubmitMomentEntryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The level-authority list is fetched only when it is empty, so that the later
     * checkAuth("EDIT_MOMENT") call has configuration to check against. Every constructor routes
     * here, so every instance gets the click listener.
     */
    private void init() {
        //先加载权限配置
        if (LevelAuthorityManager.getInstance().getDataList().isEmpty()) {
            LevelAuthorityManager.getInstance().GetAllLevelAuthorityInfo();
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitClick();
            }
        });
    }

    public void setColumnId(HashMap<String, String> columnId) {
        this.columnReport = columnId;
    }

    public void setFromType(int type) {
        mFromType = type;
    }

    /**
     * 设置OasisModId
     */
    public void setModId(String modId) {
        mModId = modId;
    }

    /**
     * 上报所使用的页面id
     */
    public void setPageId(int i) {
        // The int is widened into the long field, and submitClick compares it against 103008L and
        // 103001L to pick the report.
        mPageId = i;
    }

    /**
     * 设置发布入口的类型
     */
    public void setTagType(int type) {
        mTagType = type;
    }

    /**
     * 设置话题名
     */
    public void setTopic(String topic) {
        mTopic = topic;
    }

    /**
     * 设置话题Id
     */
    public void setTopicId(long topicId) {
        mTopicId = topicId;
    }

    public void submitClick() {
        // A true result from the role check ends the tap before any intent is built or any report
        // is sent.
        if (GameAuthChecker.checkAuthAndRole(true)) return;
        //发布动态限制权限判断
        if(!FeedRightManager.getInstance().getFeedRightBean(AccountMgr.getInstance().getMyselfUserId()).hasSubmitNoLevelLimit()){
            if(!LevelAuthorityManager.getInstance().checkAuth("EDIT_MOMENT", true))
                return;
        }

        Intent intent = new Intent(getContext(), SubmitMomentActivity.class);

        //指定模型并隐藏文章入口
        if (mTagType == 7) {
            intent.putExtra("OASIS_WORK_MODEL_ID", mModId);
            intent.putExtra("OASIS_MODEL_TYPE", "0");
            intent.putExtra("HIDE_ARTICLE", true);
        }

        //指定模型类型并隐藏文章入口
        if (mTagType == 10) {
            intent.putExtra("OASIS_MODEL_TYPE", "1");
            intent.putExtra("HIDE_ARTICLE", true);
        }

        //同时指定模型和话题
        if (mTagType == 6 && !TextUtils.isEmpty(mTopic)) {
            //已带#的话题直接使用，否则套用话题格式
            if (mTopic.contains("#")) {
                intent.putExtra("DEFAULT_TOPIC", mTopic);
            } else {
                // A topic such as "abc" has no '#', so it is wrapped by the title_my_topic format
                // string. A topic already containing '#' is passed through unchanged.
                intent.putExtra("DEFAULT_TOPIC", getContext().getString(R.string.title_my_topic, mTopic));
            }

            intent.putExtra("OASIS_MODEL_TYPE", "0");
            intent.putExtra("OASIS_TOPIC", mModId);

        }

        //指定话题并隐藏文章入口
        if (mTagType == 5 && !TextUtils.isEmpty(mTopic)) {
            if (mTopic.contains("#")) {
                intent.putExtra("DEFAULT_TOPIC", mTopic);
            } else {
                intent.putExtra("DEFAULT_TOPIC", getContext().getString(R.string.title_my_topic, mTopic));
            }
            intent.putExtra("HIDE_ARTICLE", true);
        }

        //来自赛事圈
        if (mFromType == FROM_TYPE_CONTEST_CIRCLE) {
            intent.putExtra("FROM_CONTEST_CIRCLE", true);
        }

        // The topic id is always sent and is 0 when setTopicId was never called.
        intent.putExtra("DEFAULT_TOPIC_ID", mTopicId);

        // Column report data takes precedence. Page-id reports are sent only when no column map
        // was set, and page ids other than the two checked send no report at all.
        if (columnReport != null) {
            DataReportManager.reportModuleLogData(103015, 10301010, 2,
                    3, 1, columnReport);
        }else {
            if (mPageId == 103008L) {
                //添加话题id字段
                Map<String, String> map = new HashMap<>();
                // For this page the topic id travels in the ext2 field of the report.
                map.put("ext2", String.valueOf(mTopicId));
                DataReportManager.reportModuleLogData(103008, 10301010, 2,
                        3, 28, map);
            } else if (mPageId == 103001L) {
                DataReportManager.reportModuleLogData(103001, 10301010, 2,
                        3, 1, null);
            }
        }
        getContext().startActivity(intent);

    }

}

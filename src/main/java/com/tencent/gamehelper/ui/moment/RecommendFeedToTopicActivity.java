/*
 * Hosts RecommendFeedToTopicFragment as the page for recommending a feed to a topic, in either a
 * normal or an implicit mode. Callers build a RecommendFragmentParamInfo from a FeedItem and pass
 * it, with a page type, through startActivity. onPgCreate keeps the page type for the title and
 * the fragment bundle. It also turns the action bar's function button into a confirm button that
 * calls the fragment's recommend(). The fragment switches that button on and off through its
 * IListener, and the button starts disabled.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.component.PGActivity;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.model.TopicItem;

import java.util.ArrayList;

public class RecommendFeedToTopicActivity extends PGActivity {
    /**
     * This is the intent and bundle key for the mode. Its value is one of the two constants below,
     * and RECOMMEND_FEED_TO_TOPIC is used when the key is absent.
     */
    public static final String PAGE_TYPE = "PAGE_TYPE";
    public static final int RECOMMEND_FEED_TO_TOPIC = 1;
    public static final int RECOMMEND_FEED_TO_TOPIC_IMPLICIT = 2;
    private int curType = RECOMMEND_FEED_TO_TOPIC;

    public static void startActivity(Context context, FragmentParamInfo fragmentParamInfo) {
        startActivity(context, fragmentParamInfo, RECOMMEND_FEED_TO_TOPIC);
    }

    public static void startActivity(Context context, FragmentParamInfo fragmentParamInfo, int pageType) {
        Intent intent = new Intent(context, RecommendFeedToTopicActivity.class);
        intent.putExtra("fragmentParamInfo", fragmentParamInfo);
        intent.putExtra(PAGE_TYPE, pageType);
        context.startActivity(intent);
    }

    /**
     * With a null feedItem this returns an info object whose topics list and ids are unset.
     * Otherwise the feed's topics are copied into a new list, so later changes to that list do not
     * reach feedItem.topicItems.
     */
    public static RecommendFragmentParamInfo getFragmentParamInfo(FeedItem feedItem) {
        RecommendFragmentParamInfo recommendFragmentParamInfo = new RecommendFragmentParamInfo();
        if (feedItem != null) {
            recommendFragmentParamInfo.topics = new ArrayList<>();
            recommendFragmentParamInfo.topics.addAll(feedItem.topicItems);
            recommendFragmentParamInfo.gameId = feedItem.f_gameId;
            recommendFragmentParamInfo.feedId = feedItem.f_feedId;
        }
        return recommendFragmentParamInfo;
    }

    /**
     * This variant also sets ugcId, zoneKey and topicName, but only when feedItem is non-null.
     * With a null feed those arguments are dropped.
     */
    public static RecommendFragmentParamInfo getFragmentParamInfo(FeedItem feedItem, String ugcId, String zoneKey, String topicName) {
        RecommendFragmentParamInfo recommendFragmentParamInfo = new RecommendFragmentParamInfo();
        if (feedItem != null) {
            recommendFragmentParamInfo.topics = new ArrayList<>();
            recommendFragmentParamInfo.topics.addAll(feedItem.topicItems);
            recommendFragmentParamInfo.gameId = feedItem.f_gameId;
            recommendFragmentParamInfo.feedId = feedItem.f_feedId;
            recommendFragmentParamInfo.ugcId = ugcId;
            recommendFragmentParamInfo.zoneKey = zoneKey;
            recommendFragmentParamInfo.topicName = topicName;
        }
        return recommendFragmentParamInfo;
    }

    /**
     * This variant is the same as the ugcId one but fills modId instead of ugcId and zoneKey. Its
     * arguments are likewise ignored when feedItem is null.
     */
    public static RecommendFragmentParamInfo getFragmentParamInfo(FeedItem feedItem, String modId, String topicName) {
        RecommendFragmentParamInfo recommendFragmentParamInfo = new RecommendFragmentParamInfo();
        if (feedItem != null) {
            recommendFragmentParamInfo.topics = new ArrayList<>();
            recommendFragmentParamInfo.topics.addAll(feedItem.topicItems);
            recommendFragmentParamInfo.gameId = feedItem.f_gameId;
            recommendFragmentParamInfo.feedId = feedItem.f_feedId;
            recommendFragmentParamInfo.modId = modId;
            recommendFragmentParamInfo.topicName = topicName;
        }
        return recommendFragmentParamInfo;
    }

    public static class RecommendFragmentParamInfo extends FragmentParamInfo {
        public int gameId;
        public long feedId;
        public ArrayList<TopicItem> topics;
        public String ugcId;
        public String zoneKey;
        public String modId;
        public String topicName;
    }

    @Override
    public PGBaseFragment getFragment() {
        return new RecommendFeedToTopicFragment();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        // The mode is read before super.onPgCreate runs, so getFragmentTitle and getFragmentBundle
        // report the requested mode from then on.
        curType = getIntent().getIntExtra(PAGE_TYPE, RECOMMEND_FEED_TO_TOPIC);
        super.onPgCreate(savedInstanceState);
        // The action bar's custom function button is sized to 64x32 dp and labelled so it can act
        // as the confirm button. Its click is passed on to the content fragment.
        TextView btnEnter = getSupportActionBar().getCustomView().findViewById(R.id.funcation);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnEnter.getLayoutParams();
        layoutParams.width = DeviceUtils.dp2px(this, 64);
        layoutParams.height = DeviceUtils.dp2px(this, 32);
        btnEnter.setText("确定");
        btnEnter.setVisibility(View.VISIBLE);
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RecommendFeedToTopicFragment) getContentFragment()).recommend();
            }
        });

        setLeftButtonText(R.string.cancel);
        setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((RecommendFeedToTopicFragment) getContentFragment()).setIListener(new RecommendFeedToTopicFragment.IListener() {
            @Override
            public void setEnterBtnEnable(boolean enable) {
                setBtnEnable(enable, btnEnter);
            }
        });
        // The button starts disabled and stays that way until the fragment enables it through
        // IListener.
        setBtnEnable(false, btnEnter);
    }

    /**
     * setClickable(false) is what blocks clicks. The colours only show the enabled or disabled
     * state.
     */
    private void setBtnEnable(boolean enable, TextView btnEnter) {
        if (enable) {
            btnEnter.setClickable(true);
            btnEnter.setTextColor(getResources().getColor(R.color.Black_A85));
            btnEnter.setBackgroundResource(R.color.CgBrand_600);
        } else {
            btnEnter.setClickable(false);
            btnEnter.setTextColor(getResources().getColor(R.color.Black_A25));
            btnEnter.setBackgroundResource(R.color.Black_A4);
        }
    }

    @Override
    public String getFragmentTitle() {
        if (curType == RECOMMEND_FEED_TO_TOPIC_IMPLICIT) {
            return "隐性推荐到话题";
        }
        return "推荐话题动态";
    }

    @Override
    public Bundle getFragmentBundle() {
        // PAGE_TYPE is added to the parent's bundle so the fragment can tell which mode it was
        // opened in.
        Bundle bundle = super.getFragmentBundle();
        bundle.putInt(PAGE_TYPE, curType);
        return bundle;
    }
}

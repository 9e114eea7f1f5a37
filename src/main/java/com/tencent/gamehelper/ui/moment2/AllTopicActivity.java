/*
 * Shows all topic categories as swipeable tabs, one fragment per tab, with a tab indicator above
 * the pager. onPgCreate wires the adapter and indicator to the pager and sends a classify request.
 * The callback parses "labelInfoList" into TopicParam entries, then on the UI thread rebuilds
 * mData as one fixed tab followed by the parsed entries. The adapter reads mData for its count,
 * titles and fragment arguments, so mData must only change on the UI thread and be followed by
 * notifyDataSetChanged on both adapter and indicator.
 */
package com.tencent.gamehelper.ui.moment2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetTopicClassifyScene;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment.TopicFragment;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllTopicActivity extends BaseActivity {
    private static final String TAG = AllTopicActivity.class.getSimpleName();
    private ViewPager mViewPager;
    private CenterTabPageIndicator mIndicator;
    private BaseFragmentPagerAdapter mFragmentAdapter;

    /**
     * Backing list shared by the adapter and the network callback; index i here is pager position
     * i.
     */
    private List<TopicParam> mData = new ArrayList<>();

    /**
     * One tab: display name, id string passed on as the fragment's tagId, and type, which chooses
     * the fragment class in createFragment.
     */
    public static final class TopicParam {
        public String name;
        public String id;
        public int type;

        /**
         * Missing keys give empty strings through optString. Type always starts at 0, so every
         * server-parsed entry gets a TopicTypeFragment.
         */
        public TopicParam(JSONObject obj) {
            this.name = obj.optString("name");
            this.id = obj.optString("id");
            this.type = 0;
        }

        /**
         * Returns null when the string is not a JSON object or is null, so callers may receive
         * null entries.
         */
        public static TopicParam get(String data) {
            try {
                JSONObject obj = new JSONObject(data);
                TopicParam param = new TopicParam(obj);
                return param;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    class TopicPagerFragmentAdapter extends BaseFragmentPagerAdapter {

        /**
         * Last fragment created per position, held weakly so the cache does not keep a fragment
         * alive after the FragmentManager drops it.
         */
        private Map<Integer, WeakReference<BaseContentFragment>> pagerAdapters = new HashMap<>();

        public TopicPagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Creates a fresh fragment for mData[position] and records it in the weak cache, replacing
         * any earlier entry for that position.
         */
        public BaseContentFragment createFragment(int position) {
            TopicParam param = mData.get(position);

            BaseContentFragment fragment = AllTopicActivity.createFragment(param);

            if (fragment != null) {
                WeakReference<BaseContentFragment> fragmentWeakReference = new WeakReference<>(fragment);
                pagerAdapters.put(position, fragmentWeakReference);
            }

            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            super.destroyItem(container, position, obj);
            b.j(TAG, "destroyitem, position:" + position + ", obj:" + obj);
        }

        @Override
        public int getCount() {
            // Zero before the first successful response, so the pager shows no pages while
            // loading.
            return mData.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A cached fragment is reused only if it is still reachable and not yet added. For
            // example, position 2 cached and added gives a new instance, and cached but collected
            // gives a new one through the null check below.
            BaseContentFragment fragment = null;
            if (pagerAdapters.containsKey(position)) {
                WeakReference<BaseContentFragment> fragmentWeakReference = pagerAdapters.get(position);
                if (fragmentWeakReference != null) {
                    fragment = fragmentWeakReference.get();
                    // a cached fragment that is already added is replaced by a new instance
                    if (fragment != null && fragment.isAdded()) {
                        fragment = createFragment(position);
                    }

                }
            }

            if (fragment == null) {
                fragment = createFragment(position);
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws if position is outside mData, so titles must only be requested for positions
            // within getCount.
            TopicParam param = mData.get(position);

            return param.name;
        }
    }


    public static void show(Context context) {
        if (context == null) {
            return;
        }

        Intent data = new Intent(context, AllTopicActivity.class);

        context.startActivity(data);
    }

    /**
     * Type 0 (server tabs) gets TopicTypeFragment, and any other type, such as the fixed tab's
     * 1008, gets TopicFragment. Both receive the same three arguments, with tagId converted from
     * the id string by DataUtil.optLong.
     */
    public static BaseContentFragment createFragment(TopicParam param) {
        PGBaseFragment fragment = null;
        if (param.type == 0) {
            fragment = new TopicTypeFragment();
        } else {
            fragment = new TopicFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putLong("tagId", DataUtil.optLong(param.id));
        bundle.putInt("tagType", param.type);
        bundle.putBoolean("showTitleBar", true);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Appends the fixed first tab with id "4" and type 1008, so it is built by TopicFragment
     * rather than TopicTypeFragment.
     */
    private void addAllTopicTab() {
        TopicParam param = new TopicParam(new JSONObject());
        param.name = "全部";
        param.id = "4";
        param.type = 1008;

        mData.add(param);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_all_layout);
        setTitle("全部话题");

        mViewPager = (ViewPager) findViewById(R.id.tgt_moment_viewpager);
        mIndicator = (CenterTabPageIndicator)findViewById(R.id.tgt_moment_indicator);
        mIndicator.setTabTextViewStyle(R.style.LeagueCustomTabPagerIndicator);
        mFragmentAdapter = new TopicPagerFragmentAdapter(getSupportFragmentManager());
        // The adapter is attached before any data arrives. Tabs appear only after the callback
        // fills mData and notifies.
        mViewPager.setAdapter((TopicPagerFragmentAdapter) mFragmentAdapter);
        mIndicator.setViewPager(mViewPager);

        sendGetTopicClassifyRequest();

        mExceptionLayout = (ExceptionLayout) findViewById(R.id.empty_view);
        // Retrying from the error view re-sends the same classify request.
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {

            @Override
            public void refresh() {
                sendGetTopicClassifyRequest();
            }
        });
        mExceptionLayout.showLoading();
    }

    private INetSceneCallback callback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseData, Object extraData) {
            // Only flag 0 with errCode 0 is treated as success. Any other result shows the
            // network-error view.
            if (flag == 0 && errCode == 0) {
                mExceptionLayout.showResult();
                // Filled on the network callback thread, then handed to the UI-thread runnable,
                // which is its only other user.
                final List dataList = new ArrayList<>();
                JSONObject data = responseData.optJSONObject("data");
                try {
                    if (data != null && data.optJSONArray("labelInfoList") != null) {
                        // Entered only when "labelInfoList" is an array, so getJSONArray does not
                        // throw here. Otherwise only the fixed tab is shown.
                        JSONArray labelInfoList = data.getJSONArray("labelInfoList");
                        if (labelInfoList != null && labelInfoList.length() > 0) {
                            for (int i = 0; i < labelInfoList.length(); i++) {
                                // Each array element is read as a string and re-parsed as a JSON
                                // object. An element that does not parse adds null.
                                TopicParam param = TopicParam.get(labelInfoList.optString(i));
                                dataList.add(param);
                            }
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing and re-adding keeps the fixed tab at position 0 on every
                            // successful response, including repeated refreshes.
                            mData.clear();
                            addAllTopicTab();
                            mData.addAll(dataList);
                            mFragmentAdapter.notifyDataSetChanged();
                            mIndicator.notifyDataSetChanged();

                            // With only the fixed tab (empty or missing list), the indicator is
                            // hidden because there is nothing to switch between.
                            if (mData.size() <= 1) {
                                mIndicator.setVisibility(View.GONE);
                            } else {
                                mExceptionLayout.showResult();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mExceptionLayout.showNetError();
            }
        }
    };

    private void sendGetTopicClassifyRequest() {
        // Without platform account info no request is made, so the callback is not invoked from
        // here.
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        if (info == null) {
            return;
        }

        BaseNetScene scene = new GetTopicClassifyScene(AccountMgr.getInstance().getCurrentGameId(), Long.valueOf(info.userId), info.token);
        scene.setCallback(callback);
        SceneCenter.getInstance().doScene(scene);
    }

    private ExceptionLayout mExceptionLayout;
}

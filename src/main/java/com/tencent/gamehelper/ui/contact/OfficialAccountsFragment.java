/*
 * Shows official accounts in a two-pane contact view: a category list on the left and the selected
 * category's targets on the right, both backed by state inherited from BaseContactFragment.
 * OfficialAccountsPresenter builds the category map and category list; setupData, setupListData,
 * setupContactListData and updateTargetListData turn them into adapter data, chosen by
 * mCategoryPosition. onViewCreated runs initView before initData so the adapters are attached
 * before data loads. Storage events and search text changes re-enter setupData or the search path,
 * and pull-to-refresh sends a network scene that reports back through mHandler.
 */
package com.tencent.gamehelper.ui.contact;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.OfficialAccountsInfoScene;
import com.tencent.gamehelper.view.PinnedHeaderListView;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 好友-官方账号Fragment
 */

public class OfficialAccountsFragment extends BaseContactFragment implements IEventHandler{
    private EventRegProxy mEventRegProxy = null;

    private ListView mCategoryListView = null;
    private PinnedHeaderListView mTargetListView = null;

    public OfficialAccountsFragment() {
        super();
        // The presenter supplies the category map and categories that every data method reads, so
        // it is set in the constructor before any view exists.
        this.mPresenter = new OfficialAccountsPresenter();
    }

    /**
     * An already filled category list keeps its selected position via setupData(false); an empty
     * one forces a rebuild that resets the selection to 0.
     */
    private void initData() {
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_STG_OFFICIAL_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_OFFICIAL_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_OFFICIAL_DEL, this);

        if (mCategoryData.size() > 0) {
            setupData(false);
        } else {
            setupData(true);
        }
    }

    @SuppressLint("NewApi")
    private void initView(View view) {
        mCategoryListView = (ListView)view.findViewById(R.id.contact_category_list);
        mCategoryListView.setAdapter(mCategoryAdapter);
        mCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Clicks are ignored while there are no categories, since get(mCategoryPosition)
                // would fail on an empty list.
                if (mCategoryData.size() == 0) {
                    return;
                }
                mCategoryPosition = position;
                mCategoryAdapter.notifyDataSetChanged();

                // Targets are cleared first because updateTargetListData only appends.
                mTargetData.clear();
                mTargetAdapter.notifyDataSetChanged();
                ContactCategory category = mCategoryData.get(mCategoryPosition);
                mPresenter.getBaseCateMap().get(category.type).setCategory(category);
                updateTargetListData();
            }
        });

        mTargetListView = (PinnedHeaderListView) view.findViewById(R.id.contact_target_single_list);
        mTargetListView.setAdapter(mTargetAdapter);
        mTargetListView.setPinHeaders(false);
        mTargetListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                // The absolute list position is passed with section and position so the adapter
                // can resolve the clicked entry, which is then handed to handleItemClick.
                int tmpPosition = adapterView.getPositionForView(view);
                handleItemClick(mTargetAdapter.getItem(section, position, tmpPosition));
            }
        });

        // 关闭列表的越界滚动效果
        if( Build.VERSION.SDK_INT >= 9 ) {
            // setOverScrollMode exists from API level 9, hence the version check.
            mCategoryListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mTargetListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * Passes the handler and initial search text to initParam before the fragment is attached or
     * its view created.
     */
    public static OfficialAccountsFragment newInstance(Handler h, String searchText) {
        OfficialAccountsFragment fragment = new OfficialAccountsFragment();
        fragment.initParam(h, searchText);
        return fragment;
    }

    /**
     * Clamps a stale selection to 0, e.g. position 3 after the list shrank to 2 categories, before
     * loading that category's targets.
     */
    private void setupContactListData() {
        if (mCategoryPosition < 0 || mCategoryPosition >= mCategoryData.size()) {
            mCategoryPosition = 0;
        }

        mCategoryAdapter.notifyDataSetChanged();
        updateTargetListData();
    }

    /**
     * Rebuilds the presenter map and categories; a forced update resets the selection to 0,
     * otherwise the old position is kept and clamped later. With no categories both lists are
     * emptied and notified.
     */
    private void setupListData(boolean isFroceUpdate) {
        mPresenter.initBaseCateMap();
        mCategoryData = mPresenter.initCategory();
        if (mCategoryData != null && mCategoryData.size() > 0) {
            if (isFroceUpdate) {
                mCategoryPosition = 0;
            }

            mTargetData.clear();
            setupContactListData();
        } else {
            mCategoryPosition = 0;
            mTargetData.clear();

            mCategoryAdapter.notifyDataSetChanged();
            mTargetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新target数据
     */
    private void updateTargetListData() {
        // Appends rather than replaces, so every caller clears mTargetData first. The filter comes
        // from getLowSearchText(), and a valid mCategoryPosition plus a map entry for the
        // category's type are required.
        Map<Integer, BaseCate> baseCateMap = mPresenter.getBaseCateMap();
        ContactCategory category = mCategoryData.get(mCategoryPosition);
        baseCateMap.get(category.type).setCategory(category);
        mTargetData.addAll(baseCateMap.get(category.type).getTargetData(getLowSearchText()));
        mTargetAdapter.notifyDataSetChanged();
    }

    @Override
    public void eventProc(EventId id, Object event) {
        switch (id) {
            case ON_STG_OFFICIAL_ADD:
            case ON_STG_OFFICIAL_MOD:
            case ON_STG_OFFICIAL_DEL:
                // getActivity() is null once the fragment is detached, so events arriving then are
                // dropped; otherwise setupData runs on the UI thread because it updates the
                // adapters.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setupData(false);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public ListView getLeftListView() {
        return mCategoryListView;
    }

    @Override
    public ListView getRightListView() {
        return mTargetListView;
    }

    @Override
    public boolean setDefaultSelectedRole(long l) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contact_list_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, since the event handler works on the lists
        // created in onViewCreated.
        mEventRegProxy.unRegAll();
        super.onDestroyView();
    }

    /**
     * 下拉刷新事件处理
     */
    @Override
    public void onRefresh() {
        // Refresh sends nothing while there are no categories or the selection is out of range.
        if (mCategoryData == null || mCategoryData.size() <= 0) {
            return;
        }

        if (mCategoryPosition < 0 || mCategoryPosition >= mCategoryData.size()) {
            return;
        }

        if (AccountMgr.getInstance().getPlatformAccountInfo() != null) {
            INetSceneCallback vs = new INetSceneCallback() {
                @Override
                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                    // Completion is reported as message 10001 to the inherited mHandler, whatever
                    // errCode the request ended with.
                    mHandler.sendEmptyMessage(10001);
                }
            };

            BaseNetScene officialAccountsInfoScene = new OfficialAccountsInfoScene();
            officialAccountsInfoScene.setCallback(vs);
            SceneCenter.getInstance().doScene(officialAccountsInfoScene);
        }
    }

    @Override
    public void onSearchTextChanged(String s, int start, int before, int count) {
        super.onSearchTextChanged(s, start, before, count);
        if (mCategoryData == null || mCategoryData.size() == 0 || mPresenter == null || mPresenter.getBaseCateMap() == null) {
            return;
        }

        if (isSearching()) {
            // The current category object is kept so its new index can be found by identity after
            // filtering; if it was filtered out, the selection falls back to 0.
            ContactCategory category = mCategoryData.get(mCategoryPosition);
            // Every category type is switched into search mode before getSearchableCategory
            // filters the category list.
            for (int type:mPresenter.getBaseCateMap().keySet()) {
                mPresenter.getBaseCateMap().get(type).setSearch(true);
            }

            mCategoryData = mPresenter.getSearchableCategory(mPresenter.getBaseCateMap(), mCategoryData);
            if (mCategoryData.size() == 0) {
                mCategoryPosition = 0;
                mCategoryAdapter.notifyDataSetChanged();

                mTargetData.clear();
                mTargetAdapter.notifyDataSetChanged();
                return;
            }

            mCategoryPosition = 0;
            for (int i = 0; i < mCategoryData.size(); i++) {
                if (category == mCategoryData.get(i)) {
                    mCategoryPosition = i;
                    break;
                }
            }

            mCategoryAdapter.notifyDataSetChanged();
            // The click is posted so it runs after the notify, and it goes through the item
            // listener, which clears and reloads the targets for the chosen category.
            mCategoryListView.post(new Runnable() {
                @Override
                public void run() {
                    mCategoryListView.performItemClick(null, mCategoryPosition, mCategoryAdapter.getItemId(mCategoryPosition));
                }
            });
        } else {
            // Leaving search turns search mode off for every type and rebuilds through
            // setupData(false), which keeps the selected position when still in range.
            for (int type:mPresenter.getBaseCateMap().keySet()) {
                mPresenter.getBaseCateMap().get(type).setSearch(false);
            }

            setupData(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    public void setupData(boolean isFroceUpdate) {
        // Requires platform account info, since its userId string is parsed with Long.valueOf; the
        // ids reach the presenter before initBaseCateMap copies them into the category object.
        int gameId = AccountMgr.getInstance().getCurrentGameId();
        long userId = Long.valueOf(AccountMgr.getInstance().getPlatformAccountInfo().userId);

        mPresenter.setGameId(gameId);
        mPresenter.setUserId(userId);

        // Not searching: rebuild only. Searching with force: rebuild, then re-filter through
        // onSearchTextChanged. Searching without force: only re-filter the current category list.
        if (!isSearching()) {
            setupListData(isFroceUpdate);
        } else if(isFroceUpdate) {
            setupListData(isFroceUpdate);
            onSearchTextChanged(mSearchText, 0, 0, 0);
        } else {
            onSearchTextChanged(mSearchText, 0, 0, 0);
        }
    }
}

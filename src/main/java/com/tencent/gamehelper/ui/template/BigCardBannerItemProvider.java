/*
 * Binds a search-result big-card carousel. It accepts only BigCardBannerData that has a non-null
 * list, recentres the page indicator, installs a click callback and a page-selection listener,
 * then hands the list to BannerView. Both listeners read the same bannerData captured at bind
 * time. Both build their report fields through getReportMap and getModId, adding ext2 and ext10
 * when the card's param carries a modId. Exposure is tracked in the data object's own exposeMap,
 * so rebinding the same data does not report a card again.
 */
package com.tencent.gamehelper.ui.template;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.information.BannerClickCallback;
import com.tencent.gamehelper.ui.information.BannerView;
import com.tencent.gamehelper.ui.search.GlobalSearchActivity;
import com.tencent.gamehelper.ui.search.SearchResultFragment;
import com.tencent.gamehelper.ui.search.SearchResultViewModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大卡片轮播图
 */

public class BigCardBannerItemProvider extends BaseItemProvider<Object, BaseViewHolder> {

    private RequestOptions mRequestOptions;

    private FragmentManager mFragmentManager;

    private SearchResultFragment mFragment;

    /**
     * The fragment manager is only passed on to BannerView.init, and the fragment supplies the
     * session id used in every report.
     */
    public BigCardBannerItemProvider(FragmentManager manager, SearchResultFragment baseFragment) {
        mRequestOptions = new RequestOptions()
                .error(R.drawable.cg_default_3x1_indexbanner)
                .placeholder(R.drawable.cg_default_3x1_indexbanner);

        this.mFragmentManager = manager;
        this.mFragment = baseFragment;
    }

    @Override
    public int layout() {
        return R.layout.item_bigcard_banner;
    }

    @Override
    public int viewType() {
        return 50000;
    }

    /**
     * Reads modId from the JSON string in the item's param field. A missing param gives an empty
     * string, which the JSONObject constructor rejects, so the result is empty then, and also for
     * a malformed param or an absent modId.
     */
    private String getModId(JSONObject jsonObject) {
        String modId = "";
        String param = jsonObject.optString("param");
        JSONObject paramJson = null;
        try {
            paramJson = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (paramJson != null) {
            modId = paramJson.optString("modId", "");
        }
        return modId;
    }

    /**
     * Builds the fields shared by click and exposure reports. Location is taken as given, so each
     * caller decides its numbering, and type is fixed at 1.
     */
    private Map<String, String> getReportMap(SearchResultViewModel.BigCardBannerData bannerData, JSONObject jsonObject, int location) {
        Map<String, String> map = new HashMap<>();
        map.put("source_id", jsonObject.optString("bigcardId", ""));
        map.put("location", String.valueOf(location));
        map.put("ext5", bannerData.keyword);
        map.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
        map.put("sessionid", SearchBaseItemProvider.getSessionId(mFragment));
        map.put("type", "1");

        return map;
    }

    @Override
    public void convert(BaseViewHolder helper, final Object data, int position) {
        // Any other item type is left unbound, and so is a banner with no list, since both
        // listeners index into that list.
        if(!(data instanceof SearchResultViewModel.BigCardBannerData)) {
            return;
        }
        final SearchResultViewModel.BigCardBannerData bannerData = (SearchResultViewModel.BigCardBannerData) data;
        if(bannerData.list == null) {
            return;
        }
        final BannerView banner = (BannerView)helper.getView(R.id.banner);
        // 调整Indicator位置
        HorizontalScrollView mIndicator = banner.getIndicator();
        // Expects the indicator's parent to be a FrameLayout, or the cast throws; zero right
        // margin with centre-bottom gravity puts it at the horizontal centre of the bottom edge.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
        params.rightMargin = 0;
        params.gravity = Gravity.CENTER | Gravity.BOTTOM;
        mIndicator.setLayoutParams(params);

        banner.init(mFragmentManager, null, null, new BannerClickCallback() {
            @Override
            public void onBannerClick(int position, JSONObject jsonObject) {
                String modId = getModId(jsonObject);

                Map<String, String> map = getReportMap(bannerData, jsonObject, position);

                // When a modId is present, the same report also carries ext2 fixed at 10 and the
                // modId as ext10.
                if (modId.isEmpty()) {
                    DataReportManager.reportModuleLogData(113003, 200311, 2,
                            13, 33, map);
                } else {
                    map.put("ext2", "10");
                    map.put("ext10", modId);
                    DataReportManager.reportModuleLogData(113003, 200311, 2,
                            13, 33, map);
                }
            }
        });

        banner.addOnPageSelectListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int realPosition) {
                // Converts the pager's page index into an index into the list; an index past the
                // list's end is ignored.
                realPosition = banner.getPosition(realPosition);

                if (realPosition >= bannerData.list.size()) {
                    return;
                }

                JSONObject jsonObject = bannerData.list.get(realPosition);
                String bigcardId = jsonObject.optString("bigcardId", "");
                // Each bigcardId is reported at most once per data object; items without a
                // bigcardId all share the empty key, so only the first of them is reported.
                if (bannerData.exposeMap.containsKey(bigcardId)) {
                    return;
                }
                bannerData.exposeMap.put(bigcardId, true);

                // Exposure location is one-based, so the first card reports location 1.
                Map<String, String> map = getReportMap(bannerData, jsonObject, realPosition + 1);
                String modId = getModId(jsonObject);

                if (modId.isEmpty()) {
                    DataReportManager.reportModuleLogData(113003, 300016, 3, 13, 25, map);
                } else {
                    map.put("ext2", "10");
                    map.put("ext10", modId);
                    DataReportManager.reportModuleLogData(113003, 300016, 3, 13, 25, map);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        banner.setBannerData(bannerData.list);
    }
}

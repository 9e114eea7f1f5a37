/*
 * Backs a panel for choosing info items for a bundle, and for submitting that choice as a new
 * bundle or an update to an existing one. setupSource must run first: it records the mode, the
 * bundle being edited, the items already chosen and the current user's id. refresh and
 * loadNextPage then page through that user's items into resultData. The chosen items live in
 * infoById, keyed by document id, and submitFeedback sends exactly those keys to
 * InfoBundleNetUtil.
 */
package com.tencent.g4p.infobundle.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.g4p.infobundle.model.InfoBundleDetail;
import com.tencent.g4p.infobundle.util.BundleConfig;
import com.tencent.g4p.infobundle.util.InfoBundleNetUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.KOLInformationListScene;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯选择面板
 */
public class InformationListViewModel2 extends AndroidViewModel {

    /**
     * Keyed by f_docid, so the same item chosen twice keeps a single entry, and the entry added
     * last wins.
     */
    public Map<String, InformationBean> infoById = new HashMap<>();// 保持选择状态

    /**
     * Mode set by setupSource: 0 means a new bundle is created on submit, any other value updates
     * bundleId.
     */
    public MutableLiveData<Integer> sourceTypeData = new MutableLiveData<>();
    public MutableLiveData<InfoBundleDetail> detailData = new MutableLiveData<>();
    public MutableLiveData<List<InformationBean>> infoListData = new MutableLiveData<>();
    public MutableLiveData<DataResource<List<InformationBean>>> resultData = new MutableLiveData<>();

    // 网络数据定义
    private int pageIndex;
    private long bundleId;
    private long userId;
    private int sourceType;

    /**
     * Requests one page of the user's items. On success pageIndex moves to that page; page 1 and
     * later pages post different DataResource states.
     */
    private void loadPage(int index) {

        KOLInformationListScene sumGame = new KOLInformationListScene(index, 0, 0, userId, 0);
        sumGame.setCallback((netId, errorCode, errorMsg, mData, extra) -> {
            // Only a zero netId together with a zero errorCode counts as success; anything else
            // goes to the error branch.
            if (netId == 0 && errorCode == 0) {
                // pageIndex is updated only on success, so a failed next page is requested again
                // with the same number.
                pageIndex = index;
                JSONObject jsonObject = mData.optJSONObject("data");
                // A missing data object on page 1 means nothing to show. On a later page it is a
                // successful end of paging, reported with hasMore false.
                if (jsonObject == null) {
                    if (index == 1) {
                        resultData.postValue(DataResource.nothing(null));
                    } else {
                        resultData.postValue(DataResource.moreSucceed(null, false));
                    }
                    return;
                }

                List<InformationBean> informationBeans = parseInformationList(jsonObject);
                if (informationBeans.isEmpty()) {
                    if (index == 1) {
                        resultData.postValue(DataResource.nothing(null));
                    } else {
                        resultData.postValue(DataResource.moreSucceed(null, false));
                    }
                    return;
                }

                // When a field is missing it defaults to -1; with both missing, -1 > -1 is false.
                // For example, totalPages 5 and currPage 3 give hasMore true; 5 and 5 give false.
                int totalPage = jsonObject.optInt("totalPages", -1);
                int currPage = jsonObject.optInt("currPage", -1);
                boolean hasMore = totalPage > currPage;

                if (index == 1) {
                    resultData.postValue(DataResource.success(informationBeans, hasMore));
                } else {
                    resultData.postValue(DataResource.moreSucceed(informationBeans, hasMore));
                }

            } else {
                if (index == 1) {
                    resultData.postValue(DataResource.error(errorMsg, null));
                } else {
                    resultData.postValue(DataResource.moreError(errorMsg, null));
                }
            }
        });
        SceneCenter.getInstance().doScene(sumGame);
    }

    private List<InformationBean> parseInformationList(JSONObject dataJson) {
        List<InformationBean> informationBeans = new ArrayList<>();
        // A missing "list" array returns an empty list, which loadPage treats as no content.
        JSONArray informations = dataJson.optJSONArray("list");
        if (informations == null) {
            return informationBeans;
        }
        int length = informations.length();
        for (int i = 0; i < length; i++) {
            JSONObject info = informations.optJSONObject(i);
            informationBeans.add(new InformationBean(info));
        }
        return informationBeans;
    }

    public InformationListViewModel2(@NonNull Application application) {
        super(application);
    }

    /**
     * Posts loading before the request so the panel shows progress; pageIndex is set to 1 first.
     */
    public void refresh() {
        pageIndex = 1;
        resultData.postValue(DataResource.loading(null));
        loadPage(pageIndex);
    }

    public void loadNextPage() {
        loadPage(pageIndex+1);
    }

    public void refreshInfoList() {
        // Copies the chosen items into a new list in HashMap order, so the order is not their
        // selection order.
        ArrayList<InformationBean> values = new ArrayList<>(infoById.values());
        infoListData.setValue(values);
    }

    public long getBundleId() {
        return bundleId;
    }

    public int getPageSize() {
        return BundleConfig.getMaxInfoCount();
    }

    public int getSourceType() {
        return sourceType;
    }

    public Map<String, InformationBean> getInfoById() {
        return infoById;
    }

    /**
     * The order matters: the mode is set first, then the edited bundle, then the items already
     * chosen. A null detail leaves bundleId at its previous value.
     */
    public void setupSource(int sourceType, InfoBundleDetail detail, List<InformationBean> infoBeans) {
        // 第一步，先记录是哪一种模式好做判断
        this.sourceType = sourceType;
        sourceTypeData.setValue(sourceType);

        if (detail != null) {
            bundleId = detail.bundleId;
            detailData.setValue(detail);
        }

        if (infoBeans != null) {
            for (InformationBean informationBean : infoBeans) {
                // Seeds the selection with the bundle's current items, keyed by document id.
                infoById.put(informationBean.f_docid, informationBean);
            }
        }
        // The list is published even when null, so observers must handle a null value.
        infoListData.setValue(infoBeans);
        // loadPage requests items for this user, so refresh must not run before setupSource.
        userId = AccountMgr.getInstance().getMyselfUserId();
    }

    public MutableLiveData<DataResource<String>> submitFeedback(String title, String feedback, String keepTime) {
        ArrayList<String> list = new ArrayList<>(infoById.keySet());
        // The submitted ids come from infoById's keys, so they reflect every add and removeInfo
        // made since setup.
        if (sourceType == 0) {
            return InfoBundleNetUtil.createBundle(title, feedback, keepTime, list);
        } else {
            return InfoBundleNetUtil.updateBundle(bundleId, title, feedback, keepTime, list);
        }
    }

    public MutableLiveData<DataResource<String>> shareInformation(InformationBean informationBean) {
        return InfoBundleNetUtil.removeInfoFromBundle(informationBean);
    }

    public void removeInfo(InformationBean informationBean) {
        infoById.remove(informationBean.f_docid);
    }

}

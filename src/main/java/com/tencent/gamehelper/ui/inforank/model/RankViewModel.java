/*
 * Requests three rank lists over the network (hot, author and recharge), turns the data.list array
 * of each response into RankBean entries with nested sub-entries, and posts the outcome to one
 * LiveData per list. Each getter builds a scene, attaches a callback, hands the scene to
 * SceneCenter and returns its LiveData at once, so results arrive later through that LiveData.
 * Every call returns the same LiveData object, so an observer kept from an earlier call also sees
 * later results. Results are posted with postValue, which may be called from any thread.
 */
package com.tencent.gamehelper.ui.inforank.model;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.inforank.protocol.GetAuthorRankScene;
import com.tencent.gamehelper.ui.inforank.protocol.GetHotRankScene;
import com.tencent.gamehelper.ui.inforank.protocol.GetRechargeRank;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankViewModel extends AndroidViewModel {

	private MutableLiveData<DataResource<ArrayList<RankBean>>> hotRankData = new MutableLiveData<>();
	private MutableLiveData<DataResource<ArrayList<RankBean>>> authorRankData = new MutableLiveData<>();
	private MutableLiveData<DataResource<ArrayList<RankBean>>> rechargeRankData = new MutableLiveData<>();

	public RankViewModel(@NonNull Application application) {
		super(application);
	}

	/**
	 * Builds one entry whose UserBean and InformationBean both read the same JSON object, and
	 * returns null for a null object. hasMoreRankInfo is set only when the object has a non-empty
	 * infoList: an infoList of two items sets it, and an empty or absent one leaves it untouched.
	 */
	private RankBean getRankBean(JSONObject object) {
		if (object == null)
			return null;
		UserBean userBean = new UserBean(object);
		InformationBean informationBean = new InformationBean(object);
		JSONArray infoListArray = object.optJSONArray("infoList");
		if (null != infoListArray && infoListArray.length() > 0) {
			informationBean.hasMoreRankInfo = true;
		}
		RankBean bean = new RankBean(userBean, informationBean);
		return bean;
	}

	private ArrayList<RankBean> parseNetListData(JSONArray array) {
		// 没有list字段时按空列表处理
		int size = array == null ? 0 : array.length();

		ArrayList<RankBean> list = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			JSONObject object = array.optJSONObject(i);
			if (object == null)
				continue;
			RankBean bean = getRankBean(object);
			JSONArray infoArray = object.optJSONArray("infoList");
			if (null != infoArray) {
				int itemCount = infoArray.length();
				for (int j = 0; j < itemCount; j++) {
					JSONObject infoObj = infoArray.optJSONObject(j);
					RankBean subRank = getRankBean(infoObj);
					// Each infoList element becomes a sub-entry of this bean. While the parent's
					// nickName is empty, it is filled from each sub-entry in turn, so the first
					// sub-entry with a non-empty name supplies it.
					if (TextUtils.isEmpty(bean.userBean.nickName)) {
						bean.userBean.nickName = subRank.userBean.nickName;
					}
					bean.subInfoList.add(subRank);
				}
			}
			list.add(bean);
		}

		return list;
	}

	/**
	 * Variant for the author list, in which each top-level entry is a RedRankBean holding only
	 * user data and keeps at most three sub-entries. The array must be non-null, and the caller
	 * checks this before calling.
	 */
	private ArrayList<RankBean> parseRedNetListData(JSONArray array) {
		int size = array.length();
		ArrayList<RankBean> list = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			JSONObject object = array.optJSONObject(i);
			if (object == null)
				continue;
			UserBean userBean = new UserBean(object);
			RankBean rank = new RedRankBean(userBean);
			JSONArray infoArray = object.optJSONArray("infoList");
			if (null != infoArray) {
				int itemCount = infoArray.length();
				for (int j = 0; j < itemCount; j++) {
					JSONObject infoObj = infoArray.optJSONObject(j);
					// The cap is checked before each add, so an infoList of five items yields only
					// its first three sub-entries.
					if (rank.subInfoList.size() >= 3)
						break;
					RankBean subRank = getRankBean(infoObj);
					if (TextUtils.isEmpty(rank.userBean.nickName)) {
						rank.userBean.nickName = subRank.userBean.nickName;
					}
					rank.subInfoList.add(subRank);
				}
			}
			list.add(rank);
		}

		return list;
	}

	/**
	 * 作者攻略榜
	 */
	public MutableLiveData<DataResource<ArrayList<RankBean>>> getAuthorRankData(long mUserId) {
		GetAuthorRankScene getAuthorRankScene = new GetAuthorRankScene(mUserId);
		getAuthorRankScene.setCallback(new INetSceneCallback() {

			@Override
			public void onNetEnd(int netId, int errCode, String errorMsg, JSONObject responseData, Object userData) {
				// A non-zero netId or errCode posts an error with the server message. A missing
				// data object or an empty list posts nothing, and a parsed list posts success with
				// hasMore false.
				if (netId != 0 || errCode != 0) {
					authorRankData.postValue(DataResource.error(errorMsg, null));
					return;
				}
				JSONObject dataObject = responseData.optJSONObject("data");
				if (dataObject == null) {
					authorRankData.postValue(DataResource.nothing(null));
					return;
				}
				JSONArray array = dataObject.optJSONArray("list");
				if (array == null || array.length() == 0) {
					authorRankData.postValue(DataResource.nothing(null));
					return;
				}
				ArrayList<RankBean> list = parseRedNetListData(array);
				authorRankData.postValue(DataResource.success(list, false));
			}
		});
		SceneCenter.getInstance().doScene(getAuthorRankScene);
		return authorRankData;
	}

	/**
	 * 获取热榜
	 */
	public MutableLiveData<DataResource<ArrayList<RankBean>>> getHotRankData(final int page) {
		GetHotRankScene getHotRankScene = new GetHotRankScene(page);
		getHotRankScene.setCallback(new INetSceneCallback() {

			@Override
			public void onNetEnd(int netId, int errCode, String errorMsg, JSONObject responseData, Object userData) {
				if (netId != 0 || errCode != 0) {
					hotRankData.postValue(DataResource.error(errorMsg, null));
					return;
				}
				JSONObject dataObject = responseData.optJSONObject("data");
				if (dataObject == null) {
					hotRankData.postValue(DataResource.nothing(null));
					return;
				}
				JSONArray array = dataObject.optJSONArray("list");
				// An empty list counts as nothing only on page 1. On later pages, even an empty
				// list is posted through moreSucceed together with the hasMore flag.
				ArrayList<RankBean> list = parseNetListData(array);
				if (page == 1 && list.size() == 0) {
					hotRankData.postValue(DataResource.nothing(null));
					return;
				}
				b.d("getHotRank", "info size " + list.size());
				// hasMore is true only when the field equals 1, and a missing field reads as 0.
				boolean hasMore = dataObject.optInt("hasMore", 0) == 1;
				b.d("getHotRank", "page " + page + " hasMore " + hasMore);

				hotRankData.postValue(DataResource.moreSucceed(list, hasMore));
			}

		});
		SceneCenter.getInstance().doScene(getHotRankScene);

		return hotRankData;
	}

	public MutableLiveData<DataResource<ArrayList<RankBean>>> getRechargeRankData() {
		GetRechargeRank getRechargeRank = new GetRechargeRank();
		getRechargeRank.setCallback(new INetSceneCallback() {
			@Override
			public void onNetEnd(int netId, int errCode, String errorMsg, JSONObject responseData, Object userData) {
				if (netId != 0 || errCode != 0) {
					rechargeRankData.postValue(DataResource.error(errorMsg, null));
					return;
				}
				JSONObject dataObject = responseData.optJSONObject("data");
				if (dataObject == null) {
					rechargeRankData.postValue(DataResource.nothing(null));
					return;
				}
				JSONArray array = dataObject.optJSONArray("list");
				if (array == null || array.length() == 0) {
					rechargeRankData.postValue(DataResource.nothing(null));
					return;
				}
				// The outcome rules match the author list, but entries are parsed with
				// parseNetListData, so they carry article info and keep every sub-entry.
				ArrayList<RankBean> list = parseNetListData(array);
				rechargeRankData.postValue(DataResource.success(list, false));
			}
		});

		SceneCenter.getInstance().doScene(getRechargeRank);
		return rechargeRankData;
	}

}

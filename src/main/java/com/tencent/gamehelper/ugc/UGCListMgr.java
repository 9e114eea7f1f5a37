/*
 * Pages UGC items from the network into a UGCListDataResource. Refreshing, or changing the sort
 * type or tag, resets to page 1, bumps a request sequence and clears the items; loadUGCItems then
 * requests the current page. A response whose sequence is still current reaches the shared
 * callback, which parses tags and items, replaces the list on page 1 or appends on later pages,
 * and advances the page. A missing or empty page ends paging with an empty notice on page 1 or a
 * bottom marker row later.
 */
package com.tencent.gamehelper.ugc;

import com.tencent.gamehelper.model.UgcItemBean;
import com.tencent.gamehelper.ui.ugc.UgcItemUtil;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class UGCListMgr {
	private static final String TAG = "UGCListMgr";
	public UGCListDataResource.SortTagItem mCurSortTagItem;
	private UGCListDataResource mDataResource;
	/**
	 * Set false once the server reports no more pages or a page comes back without items.
	 */
	public boolean mHasMore = true;
	/**
	 * Result and return code must both be 0 for success; any other pair is reported as a failure
	 * and leaves the page and mHasMore unchanged.
	 */
	private INetSceneCallback mNetSceneCallback = new INetSceneCallback() {
		@Override
		public void onNetEnd(int i, int i2, String str, JSONObject jSONObject, Object obj) {
			if (UGCListMgr.this.mDataResource == null) {
				TLog.info(UGCListMgr.TAG, "mNetSceneCallback onNetEnd, no data resource ! ");
				return;
			}
			if (i == 0 && i2 == 0) {
				if (jSONObject != null && jSONObject.optJSONObject("data") != null) {
					JSONObject optJSONObject = jSONObject.optJSONObject("data");
					UGCListMgr.this.handleUGCJsonData(optJSONObject);
					// Advanced only after handling, because handleUGCJsonData uses the page to
					// choose between replacing and appending.
					UGCListMgr.this.mCurPage++;
					return;
				}
				TLog.warn(UGCListMgr.TAG, "request success, but no data");
				// Success without a data object: page 1 means nothing to show, a later page closes
				// the list with a bottom marker; the page is not advanced.
				if (UGCListMgr.this.mCurPage == 1) {
					UGCListMgr.this.mDataResource.notifyRequestEmpty();
				} else if (UGCListMgr.this.mCurPage > 1) {
					UgcItemBean ugcItemBean = new UgcItemBean();
					ugcItemBean.itemType = UGCListActivity.ITEM_TYPE_BOTTOM;
					UGCListMgr.this.mDataResource.addUGCItem(ugcItemBean);
				}
				UGCListMgr.this.mHasMore = false;
				return;
			}
			TLog.errorFormat(UGCListMgr.TAG, "request fail, result = %s, returnCode = %s, returnMsg = %s", i, i2, str);
			UGCListMgr.this.mDataResource.notifyRequestFail();
		}
	};
	public int mCurSortType = 0;
	private int PAGE_SIZE = 20;
	private int mCurPage = 1;
	/**
	 * Bumped only by refreshUGCList; each request captures it so late answers can be recognized.
	 */
	private int mRequestSeq = 0;

	public UGCListMgr(UGCListDataResource uGCListDataResource) {
		this.mDataResource = uGCListDataResource;
	}

	private void handleUGCJsonData(JSONObject jSONObject) {
		TLog.debugFormat(TAG, "handleUGCJsonData: %s", jSONObject);
		ArrayList<UgcItemBean> dataFromJsonArray = UgcItemUtil.getDataFromJsonArray(jSONObject.optJSONArray("list"), 1);
		ArrayList<UGCListDataResource.SortTagItem> sortTagsFromJsonArray = new ArrayList<>();
		org.json.JSONArray tagArray = jSONObject.optJSONArray("tags");
		for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
			UGCListDataResource.SortTagItem tagItem = UGCListDataResource.SortTagItem.formatTagFromJson(tagArray.optJSONObject(i));
			if (tagItem != null) {
				sortTagsFromJsonArray.add(tagItem);
			}
		}
		// Existing tags are cleared and replaced only when the response holds at least one valid
		// tag; null tag entries were dropped above.
		if (sortTagsFromJsonArray.size() > 0) {
			this.mDataResource.getSortTagItemList().clear();
			this.mDataResource.updateSortTagList(sortTagsFromJsonArray);
		}
		// A missing hasMore key reads as 0, meaning no more pages.
		this.mHasMore = jSONObject.optInt("hasMore") != 0;
		// Example: on page 2 with 20 items held, 5 items and hasMore 0 give 6 rows appended (5
		// plus marker), reported from index 20, and the callback then moves to page 3.
		if (dataFromJsonArray.size() > 0) {
			// Last page: append a bottom marker item
			if (!this.mHasMore) {
				UgcItemBean ugcItemBean = new UgcItemBean();
				ugcItemBean.itemType = UGCListActivity.ITEM_TYPE_BOTTOM;
				dataFromJsonArray.add(ugcItemBean);
			}
			if (this.mCurPage == 1) {
				// The old list object is cleared first, then the parsed list takes its place.
				this.mDataResource.getUGCItemList().clear();
				this.mDataResource.updateUGCItemList(dataFromJsonArray);
				return;
			}
			this.mDataResource.addUGCItemList(dataFromJsonArray);
			return;
		}
		// No items: page 1 reports empty, while a later page appends a list holding only the
		// bottom marker.
		int i = this.mCurPage;
		if (i == 1) {
			this.mDataResource.notifyRequestEmpty();
		} else if (i > 1) {
			UgcItemBean ugcItemBean2 = new UgcItemBean();
			ugcItemBean2.itemType = UGCListActivity.ITEM_TYPE_BOTTOM;
			dataFromJsonArray.add(ugcItemBean2);
			this.mDataResource.addUGCItemList(dataFromJsonArray);
		}
		this.mHasMore = false;
	}

	public void fetchVGameListInternal(int i, int i2, int i3, int i4, int i5) {
		UGCListScene uGCListScene = new UGCListScene(i, i2, i3, i4, i5);
		// Sequence at send time, compared in the callback with the value current when the answer
		// arrives.
		final int seq = this.mRequestSeq;
		uGCListScene.setCallback(new INetSceneCallback() {
			@Override
			public void onNetEnd(int r, int code, String str, JSONObject jSONObject, Object obj) {
				// Responses to requests made before the last refresh are dropped.
				if (seq == UGCListMgr.this.mRequestSeq) {
					UGCListMgr.this.mNetSceneCallback.onNetEnd(r, code, str, jSONObject, obj);
				}
			}
		});
		SceneCenter.getInstance().doScene(uGCListScene);
	}

	public void loadUGCItems() {
		if (this.mDataResource == null) {
			TLog.info(TAG, "LoadUGCItems, no data resource ! ");
			return;
		}
		int i = 0;
		// 1 only while no sort tags are held yet, else 0; sent with the sort type, the tag value
		// (0 without a tag), the page size and the current page.
		int i2 = this.mDataResource.getSortTagItemList().size() == 0 ? 1 : 0;
		int i3 = this.mCurSortType;
		UGCListDataResource.SortTagItem sortTagItem = this.mCurSortTagItem;
		if (sortTagItem != null) {
			i = sortTagItem.tagValue;
		}
		fetchVGameListInternal(i3, i, i2, this.PAGE_SIZE, this.mCurPage);
	}

	public void refreshUGCList() {
		if (this.mDataResource == null) {
			TLog.info(TAG, "refreshUGCList, no data resource ! ");
			return;
		}
		TLog.info(TAG, "refreshUGCList");
		// Page reset and sequence bump come before clearing, so answers to earlier requests are
		// dropped and page 1 is requested fresh.
		this.mCurPage = 1;
		this.mRequestSeq++;
		this.mDataResource.resetUGCItems();
		loadUGCItems();
	}

	/**
	 * The tag is stored even if null, which the data resource ignores; the list is refreshed
	 * either way.
	 */
	public void selectSortTag(UGCListDataResource.SortTagItem sortTagItem) {
		this.mCurSortTagItem = sortTagItem;
		UGCListDataResource uGCListDataResource = this.mDataResource;
		if (uGCListDataResource != null) {
			uGCListDataResource.selectSortTag(sortTagItem);
		}
		refreshUGCList();
	}

	/**
	 * Only true changes the type, to 2, the value of SORT_NEW; false keeps the current type, and
	 * neither sends a request.
	 */
	public void setDefaultSortType(boolean z) {
		if (z) {
			this.mCurSortType = 2;
		}
	}

	public void setSortType(int i) {
		TLog.debugFormat(TAG, "select sort tag: %d", i);
		this.mCurSortType = i;
		refreshUGCList();
	}
}

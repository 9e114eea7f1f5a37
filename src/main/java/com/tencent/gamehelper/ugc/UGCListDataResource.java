/*
 * Holds the sort tags and UGC items for a list screen and tells one registered listener about each
 * change. Item updates replace, append to or reorder the list and report the index from which rows
 * changed. Tag updates replace the tag list or move the selection. Request outcomes with nothing
 * to store are forwarded as empty or failed, and every notification is skipped while no listener
 * is set.
 */
package com.tencent.gamehelper.ugc;

import com.tencent.gamehelper.model.UgcItemBean;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONObject;

public class UGCListDataResource {
	/**
	 * Sort type values; SORT_NEW equals the value UGCListMgr.setDefaultSortType sets.
	 */
	public static final int SORT_DEFAULT = 0;
	public static final int SORT_HOT = 1;
	public static final int SORT_NEW = 2;
	private static final String TAG = "UGCListDataResource";
	/**
	 * A single listener; setDataChangeListener replaces it, and null silences all notifications.
	 */
	private onDataChangeListener mDataChangeListener;
	private ArrayList<SortTagItem> mSortTagItemList;
	private ArrayList<UgcItemBean> mUGCItemList;

	public interface onDataChangeListener {
		void onRequestEmpty();

		void onRequestFailed();

		void onSortTagListChange(ArrayList<SortTagItem> arrayList);

		void onUGCItemChange(ArrayList<UgcItemBean> arrayList, int i);
	}

	public static class SortTagItem {
		public boolean isSelect;
		public String tagName;
		public int tagValue;

		public SortTagItem(String str, int i, boolean z) {
			this.tagName = str;
			this.tagValue = i;
			this.isSelect = z;
		}

		/**
		 * Uses optString and optInt, so a missing key gives an empty name or id 0; a parsed tag
		 * always starts unselected.
		 */
		public static SortTagItem formatTagFromJson(JSONObject jSONObject) {
			if (jSONObject == null) {
				TLog.error("SortTagItem", "construct jsonObject is null");
				return null;
			}
			return new SortTagItem(jSONObject.optString("name"), jSONObject.optInt("id"), false);
		}
	}

	public UGCListDataResource() {
		ArrayList<SortTagItem> arrayList = new ArrayList<>();
		this.mSortTagItemList = arrayList;
		this.mUGCItemList = new ArrayList<>();
	}

	/**
	 * Reorders in place and reports index 0, since any row may have moved.
	 */
	public void shuffleUGCList() {
		Collections.shuffle(this.mUGCItemList);
		onDataChangeListener ondatachangelistener = this.mDataChangeListener;
		if (ondatachangelistener != null) {
			ondatachangelistener.onUGCItemChange(this.mUGCItemList, 0);
		}
	}

	/**
	 * Clears the held list object itself and reports index 0, so the listener redraws from the
	 * top.
	 */
	public void resetUGCItems() {
		this.mUGCItemList.clear();
		onDataChangeListener ondatachangelistener = this.mDataChangeListener;
		if (ondatachangelistener != null) {
			ondatachangelistener.onUGCItemChange(this.mUGCItemList, 0);
		}
	}

	/**
	 * Matches by tagValue, not object identity; tags with other values are unselected as the loop
	 * reaches them, and null entries are skipped.
	 */
	public void selectSortTag(SortTagItem sortTagItem) {
		if (sortTagItem == null) {
			return;
		}
		Iterator<SortTagItem> it = this.mSortTagItemList.iterator();
		while (it.hasNext()) {
			SortTagItem next = it.next();
			if (next != null) {
				if (next.tagValue == sortTagItem.tagValue) {
					// Already selected: nothing changes, so no notification
					if (next.isSelect) {
						return;
					}
					next.isSelect = true;
				} else {
					next.isSelect = false;
				}
			}
		}
		onDataChangeListener ondatachangelistener = this.mDataChangeListener;
		if (ondatachangelistener != null) {
			ondatachangelistener.onSortTagListChange(this.mSortTagItemList);
		}
	}

	public void setDataChangeListener(onDataChangeListener ondatachangelistener) {
		this.mDataChangeListener = ondatachangelistener;
	}

	/**
	 * The given list object becomes the tag list; a null or empty list is only logged and the
	 * current tags stay.
	 */
	public void updateSortTagList(ArrayList<SortTagItem> arrayList) {
		if (arrayList != null && arrayList.size() != 0) {
			this.mSortTagItemList = arrayList;
			onDataChangeListener ondatachangelistener = this.mDataChangeListener;
			if (ondatachangelistener != null) {
				ondatachangelistener.onSortTagListChange(arrayList);
			}
		} else {
			TLog.error(TAG, "updateSortTagList error, arrayList is null or empty");
		}
	}

	/**
	 * Unlike updateSortTagList, an empty list is accepted and clears the shown items; the given
	 * list object becomes the held one.
	 */
	public void updateUGCItemList(ArrayList<UgcItemBean> arrayList) {
		if (arrayList == null) {
			TLog.error(TAG, "updateUGCItemList error, arrayList is null");
			return;
		}
		this.mUGCItemList = arrayList;
		onDataChangeListener ondatachangelistener = this.mDataChangeListener;
		if (ondatachangelistener != null) {
			ondatachangelistener.onUGCItemChange(arrayList, 0);
		}
	}

	public void notifyRequestFail() {
		onDataChangeListener ondatachangelistener = this.mDataChangeListener;
		if (ondatachangelistener != null) {
			ondatachangelistener.onRequestFailed();
		}
	}

	public void notifyRequestEmpty() {
		onDataChangeListener ondatachangelistener = this.mDataChangeListener;
		if (ondatachangelistener != null) {
			ondatachangelistener.onRequestEmpty();
		}
	}

	/**
	 * Null is ignored; the listener gets the size after adding, so adding to 20 items reports 21.
	 */
	public void addUGCItem(UgcItemBean ugcItemBean) {
		if (ugcItemBean == null) {
			return;
		}
		this.mUGCItemList.add(ugcItemBean);
		int size = this.mUGCItemList.size();
		onDataChangeListener ondatachangelistener = this.mDataChangeListener;
		if (ondatachangelistener != null) {
			ondatachangelistener.onUGCItemChange(this.mUGCItemList, size);
		}
	}

	/**
	 * Reports the size before appending, the index of the first new row: with 20 held and 5 given,
	 * the listener gets 20. Null entries are skipped; a null or empty list is only logged and
	 * nothing is notified.
	 */
	public void addUGCItemList(ArrayList<UgcItemBean> arrayList) {
		if (arrayList != null && arrayList.size() != 0) {
			int size = this.mUGCItemList.size();
			Iterator<UgcItemBean> it = arrayList.iterator();
			while (it.hasNext()) {
				UgcItemBean next = it.next();
				if (next != null) {
					this.mUGCItemList.add(next);
				}
			}
			onDataChangeListener ondatachangelistener = this.mDataChangeListener;
			if (ondatachangelistener != null) {
				ondatachangelistener.onUGCItemChange(this.mUGCItemList, size);
			}
		} else {
			TLog.error(TAG, "addUGCItemList error, arrayList is null or empty");
		}
	}

	/**
	 * Returns the held list, not a copy; UGCListMgr clears it through this getter before replacing
	 * it.
	 */
	public ArrayList<SortTagItem> getSortTagItemList() {
		return this.mSortTagItemList;
	}

	public ArrayList<UgcItemBean> getUGCItemList() {
		return this.mUGCItemList;
	}
}

/*
 * Parses game zones from JSON, along with each zone's servers, and tracks which zones or servers
 * are selected. With an id array, each zone passes the ids on to its servers. A zone with no
 * servers is then matched against the ids itself; otherwise its selected servers are counted into
 * selectNum.
 */
package com.tencent.gamehelper.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameZoneInfo {
	public boolean isSelect = false;//是否被选中
	public int zoneState;//大区状态
	public int zoneId;//大区ID
	public String zoneName;//大区名称
	public List<GameServerInfo> serverInfos;//服务器信息
	public int selectNum;//用户在大区中选择的服务器个数

	public GameZoneInfo(JSONObject obj) {
		if (obj != null) {
			zoneId = obj.optInt("areaId");
			zoneState = obj.optInt("areaStatus");
			zoneName = obj.optString("areaName");
			serverInfos = GameServerInfo.getGameServerInfoWarpper(obj.optJSONArray("servers"));
		}
	}

	/**
	 * Returns null, not an empty list, for a null array or one that serializes as "[]". A
	 * non-object entry gives a zone with default fields.
	 */
	public static List<GameZoneInfo> getGameZoneInfoWarpper(JSONArray array) {
		List<GameZoneInfo> list = null;
		if (array != null && !array.toString().equals("[]")) {
			list = new ArrayList<GameZoneInfo>(array.length());
			for (int i = 0; i < array.length(); i++) {
				list.add(new GameZoneInfo(array.optJSONObject(i)));
			}
		}
		return list;
	}

	/**
	 * Zones of array, with the servers whose ids are in ids selected; see getGameZoneInfoWarpper.
	 */
	public static List<GameZoneInfo> parseList(JSONArray array, int[] ids) {
		return getGameZoneInfoWarpper(array, ids);
	}

	public static List<GameZoneInfo> getGameZoneInfoWarpper(JSONArray array, int[] ids) {
		List<GameZoneInfo> list = null;
		if (array != null && !array.toString().equals("[]")) {
			list = new ArrayList<GameZoneInfo>(array.length());
			for (int i = 0; i < array.length(); i++) {
				list.add(new GameZoneInfo(array.optJSONObject(i), ids));
			}
		}
		return list;
	}

	/**
	 * Only ever sets isSelect to true, so an already selected zone stays selected; null ids change
	 * nothing.
	 */
	private void setSelect(int[] ids) {
		if(ids == null) return;
		for (int i : ids) {
			if (i == zoneId) {
				isSelect = true;
			}
		}
	}

	// 没有服务器列表时，按大区ID判断是否选中
	public GameZoneInfo(JSONObject obj, int[] ids) {
		if (obj != null) {
			zoneId = obj.optInt("areaId");
			zoneState = obj.optInt("areaStatus");
			zoneName = obj.optString("areaName");
			serverInfos = GameServerInfo.getGameServerInfoWarpper(obj.optJSONArray("servers"), ids);
			// The zone itself is selected only when it has no servers; otherwise selection is held
			// by the servers.
			if (serverInfos == null || serverInfos.isEmpty()) {
				setSelect(ids);
			} else {
				updateSelectServerNum();
			}
		}
	}

	/**
	 * Collects the ids of selected servers in list order. For servers 5, 6 and 7 with 5 and 7
	 * selected, this gives [5, 7] and selectNum 2. With none selected it returns null and leaves
	 * selectNum unchanged.
	 */
	public int[] getSelectServerIds() {
		if (serverInfos == null || serverInfos.isEmpty()) {
			return null;
		}
		int tmp[] = new int[serverInfos.size()];
		int index = 0;
		for (GameServerInfo info : serverInfos) {
			if (info.isSelect) {
				tmp[index] = info.serverId;
				index++;
			}
		}
		if (index > 0) {
			int ret[] = new int[index];
			for (int i = 0; i < index; ++i) {
				ret[i] = tmp[i];
			}
			selectNum = index;
			return ret;
		}
		return null;
	}

	/**
	 * Recounts from zero, but with no servers it returns early and leaves the old selectNum in
	 * place.
	 */
	public void updateSelectServerNum () {
		if (serverInfos == null || serverInfos.isEmpty()) {
			return ;
		}
		selectNum = 0;
		Iterator<GameServerInfo> iterator = serverInfos.iterator();
		while(iterator.hasNext()) {
			GameServerInfo info = iterator.next();
			if(info.isSelect) {
				selectNum++;
			}
		}
	}
}

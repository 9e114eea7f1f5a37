/*
 * Holds one reply for the escape-loot main page: a result code and message, season and tab data,
 * several display blocks and the item list. The outer constructor takes every part at once, and
 * every outer field also has a public getter and setter, so the object stays mutable after
 * creation. TabInfo is a static nested class, while the other five nested types are inner classes
 * tied to an outer instance. RankData, RevenueData, SeasonConfig and TabInfo are immutable and
 * turn null strings into empty ones, whereas AlbumEntry and Hint are mutable and keep nulls as
 * given.
 */
package com.tencent.gamehelper.subwayassets.data;

import java.util.List;

public class GetEscapeLootMainPageRsp {
	private RETCODE retCode;
	private String retMsg;
	private int currentSeasonID;
	private List<SeasonConfig> seasonCfgs;
	private AlbumEntry albumEntry;
	private List<TabInfo> tabList;
	private RankData rankData;
	private RevenueData revenueData;

	private List<EscapeLootItemShowData> dataList;
	private Hint hint;

	/**
	 * Stores every argument as passed, with no null checks and no copying, so the lists returned
	 * by the getters are the caller's own list objects and later changes to them show through
	 * here.
	 */
	public GetEscapeLootMainPageRsp(RETCODE retCode, String retMsg, int currentSeasonID,
	                                List<SeasonConfig> seasonCfgs, List<TabInfo> tabList, RankData rankData,
	                                RevenueData revenueData, List<EscapeLootItemShowData> dataList, Hint hint, AlbumEntry albumEntry) {
		this.retCode = retCode;
		this.retMsg = retMsg;
		this.currentSeasonID = currentSeasonID;
		this.seasonCfgs = seasonCfgs;
		this.tabList = tabList;
		this.rankData = rankData;
		this.revenueData = revenueData;
		this.dataList = dataList;
		this.hint = hint;
		this.albumEntry = albumEntry;
	}

	public AlbumEntry getAlbumEntry() {
		return albumEntry;
	}

	public int getCurrentSeasonID() {
		return currentSeasonID;
	}

	public List<EscapeLootItemShowData> getDataList() {
		return dataList;
	}

	public Hint getHint() {
		return hint;
	}

	public RankData getRankData() {
		return rankData;
	}

	public RETCODE getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public RevenueData getRevenueData() {
		return revenueData;
	}

	public List<SeasonConfig> getSeasonCfgs() {
		return seasonCfgs;
	}

	public List<TabInfo> getTabList() {
		return tabList;
	}

	public void setAlbumEntry(AlbumEntry albumEntry) {
		this.albumEntry = albumEntry;
	}

	public void setCurrentSeasonID(int currentSeasonID) {
		this.currentSeasonID = currentSeasonID;
	}

	public void setDataList(List<EscapeLootItemShowData> dataList) {
		this.dataList = dataList;
	}

	public void setHint(Hint hint) {
		this.hint = hint;
	}

	public void setRankData(RankData rankData) {
		this.rankData = rankData;
	}

	public void setRetCode(RETCODE retCode) {
		this.retCode = retCode;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	public void setRevenueData(RevenueData revenueData) {
		this.revenueData = revenueData;
	}

	public void setSeasonCfgs(List<SeasonConfig> seasonCfgs) {
		this.seasonCfgs = seasonCfgs;
	}

	public void setTabList(List<TabInfo> tabList) {
		this.tabList = tabList;
	}

	@Override
	public String toString() {
		// Built by string concatenation, so null fields print as the word null. Nested objects use
		// their own toString, except AlbumEntry, which has no override and so prints in Object's
		// default class-name-and-hash form.
		return "GetEscapeLootMainPageRsp{" +
				"retCode=" + retCode +
				", retMsg='" + retMsg + '\'' +
				", currentSeasonID=" + currentSeasonID +
				", seasonCfgs=" + seasonCfgs +
				", tabList=" + tabList +
				", rankData=" + rankData +
				", revenueData=" + revenueData +
				", dataList=" + dataList +
				", hint=" + hint +
				", albumEntry=" + albumEntry +
				'}';
	}

	/**
	 * Being static, this is the only nested type that can be built without an enclosing instance,
	 * e.g. new GetEscapeLootMainPageRsp.TabInfo(1, null).
	 */
	public static class TabInfo {
		private final int category;
		private final String name;

		public TabInfo(int category, String name) {
			this.category = category;
			// A null name becomes "", and the field is final, so getName never returns null.
			this.name = (name == null ? "" : name);
		}

		public int getCategory() {
			return category;
		}

		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return "TabInfo{" +
					"category=" + category +
					", name='" + name + '\'' +
					'}';
		}
	}

	/**
	 * Inner (non-static) class: creating one needs an enclosing instance, as in rsp.new
	 * RevenueData(0, null, 0, null), which yields empty strings for both icon fields.
	 */
	public class RevenueData {
		private final long totalRevenue;
		private final String revenueIcon;
		private final long singleMaxRevenue;
		private final String eMoneyIcon;

		public RevenueData(long totalRevenue, String revenueIcon, long singleMaxRevenue, String eMoneyIcon) {
			this.totalRevenue = totalRevenue;
			this.revenueIcon = (revenueIcon == null ? "" : revenueIcon);
			this.singleMaxRevenue = singleMaxRevenue;
			this.eMoneyIcon = (eMoneyIcon == null ? "" : eMoneyIcon);
		}

		public String getEMoneyIcon() {
			return eMoneyIcon;
		}

		public String getRevenueIcon() {
			return revenueIcon;
		}

		public long getSingleMaxRevenue() {
			return singleMaxRevenue;
		}

		public long getTotalRevenue() {
			return totalRevenue;
		}

		@Override
		public String toString() {
			return "RevenueData{" +
					"totalRevenue=" + totalRevenue +
					", revenueIcon='" + revenueIcon + '\'' +
					", singleMaxRevenue=" + singleMaxRevenue +
					", eMoneyIcon='" + eMoneyIcon + '\'' +
					'}';
		}
	}

	/**
	 * Follows the same null-to-empty rule as RevenueData: new RankData(null, "x") gives the name
	 * "" and the icon "x".
	 */
	public class RankData {
		private final String name;
		private final String icon;

		public RankData(String name, String icon) {
			this.name = (name == null ? "" : name);
			this.icon = (icon == null ? "" : icon);
		}

		public String getIcon() {
			return icon;
		}

		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return "RankData{" +
					"name='" + name + '\'' +
					", icon='" + icon + '\'' +
					'}';
		}
	}

	/**
	 * The fields are final and there are no setters, so the only way to change an id or name is to
	 * create a new SeasonConfig.
	 */
	public class SeasonConfig {
		private final int id;
		private final String name;

		public SeasonConfig(int id, String name) {
			this.id = id;
			this.name = (name == null ? "" : name);
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return "SeasonConfig{" +
					"id=" + id +
					", name='" + name + '\'' +
					'}';
		}
	}

	/**
	 * Unlike the immutable blocks, this stores nulls as given, and its fields can be replaced
	 * through the setters.
	 */
	public class AlbumEntry {
		private String enterIcon;
		/**
		 * Boxed Boolean, so it may be null. Unboxing it into a boolean, for example in an if test,
		 * throws NullPointerException when it is null.
		 */
		private Boolean hasNew;

		public AlbumEntry(String enterIcon, Boolean hasNew) {
			this.enterIcon = enterIcon;
			this.hasNew = hasNew;
		}

		public String getEnterIcon() {
			return enterIcon;
		}

		public Boolean getHasNew() {
			return hasNew;
		}

		public void setEnterIcon(String enterIcon) {
			this.enterIcon = enterIcon;
		}

		public void setHasNew(Boolean hasNew) {
			this.hasNew = hasNew;
		}
	}

	/**
	 * Title and content may be null, and toString prints them as null.
	 */
	public class Hint {
		private String title;
		private String content;

		public Hint(String title, String content) {
			this.title = title;
			this.content = content;
		}

		public String getContent() {
			return content;
		}

		public String getTitle() {
			return title;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		@Override
		public String toString() {
			return "Hint{" +
					"title='" + title + '\'' +
					", content='" + content + '\'' +
					'}';
		}
	}
}

/*
 * Turns a battle-record JSON object into a WidgetBattleRecord for the widget. parse copies the
 * common fields. If there is a nested "promotion" object, it builds a PromotionData from it. It
 * then uses tabIndex to pick at most one extra parser: SubwayEscapeData.parse for tab 5 or
 * DADBattleData.parse for tab 8. Both extra parsers read the same top-level object, not a nested
 * one. Each parser returns null for null input, and an optional part stays null when its data or
 * tab is absent.
 */
package com.tencent.gamehelper.appWidget.battlerecord;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.HomePageFunction;

import org.json.JSONObject;

public class WidgetBattleRecord {
	public String battleId;
	public String battleMode;
	public int deltaPoint;
	public int killCount;
	public int damageCount;
	public boolean isMvp;
	public String mapName;
	public String modeName;
	public String playTime;
	public int point;
	public String ratingIcon;
	public int ratingLevel;
	public String rankColor;
	public int rank;
	public long roleId;
	public String typeImageUrl;
	public int reviewStatus;
	public int tabIndex;
	/**
	 * parse sets at most one of subwayEscapeData and dadBattleData, chosen by tabIndex; for any
	 * other tab both stay null.
	 */
	public SubwayEscapeData subwayEscapeData;
	/**
	 * Set only when the JSON has a "promotion" object; otherwise null.
	 */
	public PromotionData promotionData;
	public DADBattleData dadBattleData;

	public static final int TAB_INDEX_SUBWAY = 5;//地铁逃生对应tabIndex
	public static final int TAB_INDEX_DAD = 8;
	/**
	 * Null unless the JSON has a "reviewJump" object.
	 */
	public HomePageFunction reviewJumpFunction;

	/**
	 * Extra fields for tab 5. The initial values hold only for instances built directly, because
	 * parse assigns every field except jumpFunction from the JSON. A missing key therefore yields
	 * optString's empty string or optInt's 0; for example, modeDesc becomes "" instead of its
	 * initial value.
	 */
	public static class SubwayEscapeData{
			public String modeIcon = "";
			public String modeDesc = "经典";
			public String mapDesc = "";
			public String resultIcon = "";
			public int killingCount = 0;
			public String feat = "0";
			public String addFeat = "0";
			public String income = "";
			public String survivalTime = "";
			public int survivalProc = 0;
			public String playTime = "";
			public String battleId = "";
			public String battleMode = "";
			public String hardType = "";
			public boolean isMaxIncome = false;
			public String mode = "";
			public String subMode = "";
			public int reviewStatus = 0;
			/**
			 * Stays null when the JSON has no "reviewJump" object.
			 */
			public HomePageFunction jumpFunction = null;
			public int diamondIncome = 0;
			public boolean diamondIsMaxIncome = false;
			public int killCount = 0;

		public static SubwayEscapeData parse(JSONObject jsonObject){
			if(jsonObject == null){
				return null;
			}
			SubwayEscapeData item = new SubwayEscapeData();
			item.modeIcon = jsonObject.optString("modeIcon");
			item.modeDesc = jsonObject.optString("modeDesc");
			item.mapDesc = jsonObject.optString("mapDesc");
			item.resultIcon = jsonObject.optString("resultIcon");
			item.killingCount = jsonObject.optInt("killingCount");
			item.feat = jsonObject.optString("feat");
			item.addFeat = jsonObject.optString("addFeat");
			item.income = jsonObject.optString("income");
			item.survivalTime = jsonObject.optString("survivalTime");
			item.survivalProc = jsonObject.optInt("survivalProc");
			item.playTime = jsonObject.optString("playTime");
			item.battleId = jsonObject.optString("battleId");
			item.battleMode = jsonObject.optString("battleMode");
			item.hardType = jsonObject.optString("hardType");
			// Only the integer 1 counts as true; 0, a missing key or any other number gives false.
			item.isMaxIncome = jsonObject.optInt("isMaxIncome") == 1;
			item.mode = jsonObject.optString("mode");
			item.subMode = jsonObject.optString("subMode");
			item.reviewStatus = jsonObject.optInt("reviewStatus");
			item.diamondIncome = jsonObject.optInt("diamondIncome");
			item.diamondIsMaxIncome = jsonObject.optInt("diamondIsMaxIncome") == 1;
			// Reads the same "killingCount" key as killingCount above, so after parse both fields
			// hold the same value.
			item.killCount = jsonObject.optInt("killingCount");
			JSONObject data = jsonObject.optJSONObject("reviewJump");
			if(data != null){
				item.jumpFunction = new HomePageFunction(data);
				// For jump type 10003 the uri is replaced by DataUtil.getUrlEncodeValue applied to
				// it; other types keep the uri as received. The outer parse applies the same rule
				// to reviewJumpFunction.
				if(item.jumpFunction.type == 10003){
					item.jumpFunction.uri = DataUtil.getUrlEncodeValue(item.jumpFunction.uri);
				}
			}
			return item;
		}
	}

	/**
	 * Extra fields for tab 8. isSeasonGame is read as a JSON boolean, while isMaxIncome and
	 * seasonCoinIsMaxIncome are integers where only 1 means true.
	 */
	public static class DADBattleData {
		public String modeIcon = "";
		public String modeDesc = "";
		public String mapDesc = "";
		public String result = "";
		public String resultIcon = "";
		public String combatType = "";
		public int killingCount = 0;
		public boolean isSeasonGame = false;
		public boolean isMaxIncome = false;
		public boolean seasonCoinIsMaxIncome = false;
		public String income = "";
		public String seasonCoinIncome = "";
		public String playTime = "";
		public String battleId = "";
		public String battleMode = "";
		public int killCount = 0;

		public static DADBattleData parse(JSONObject jsonObject){
			if(jsonObject == null){
				return null;
			}
			DADBattleData item = new DADBattleData();
			item.modeIcon = jsonObject.optString("modeIcon");
			item.modeDesc = jsonObject.optString("modeDesc");
			item.mapDesc = jsonObject.optString("mapDesc");
			item.result = jsonObject.optString("result");
			item.resultIcon = jsonObject.optString("resultIcon");
			item.combatType = jsonObject.optString("combatType");
			item.killingCount = jsonObject.optInt("killingCount");
			item.isSeasonGame = jsonObject.optBoolean("isSeasonGame");
			item.income = jsonObject.optString("income");
			item.seasonCoinIncome = jsonObject.optString("seasonCoinIncome");
			item.playTime = jsonObject.optString("playTime");
			item.battleId = jsonObject.optString("battleId");
			item.battleMode = jsonObject.optString("battleMode");
			item.isMaxIncome = jsonObject.optInt("isMaxIncome") == 1;
			item.seasonCoinIsMaxIncome = jsonObject.optInt("seasonCoinIsMaxIncome") == 1;
			// Same key as killingCount, so the two fields always match after parse.
			item.killCount = jsonObject.optInt("killingCount");
			return item;
		}
	}

	/**
	 * Filled only by WidgetBattleRecord.parse from the nested "promotion" object. protect is a
	 * JSON boolean; the other fields fall back to 0 or an empty string when their key is missing.
	 */
	public static class PromotionData {
		public int taskId = 0;
		public int process = 0;
		public int target = 0;
		public boolean protect = false;
		public int pass = 0;
		public int divId = 0;
		public String divName = "";
	}

	/**
	 * Sets the scalar fields to zero, false or empty strings, so a record has no null strings
	 * before parse fills it. The nested data objects and reviewJumpFunction are left null.
	 */
	public WidgetBattleRecord(){
		roleId = 0;

		rank = 0;
		rankColor = "";
		typeImageUrl = "";
		modeName = "";
		mapName = "";
		killCount = 0;
		damageCount = 0;
		point = 0;
		deltaPoint = 0;
		isMvp = false;
		ratingIcon = "";
		ratingLevel = 0;
		playTime = "";
		battleId = "";
		battleMode = "";
		reviewStatus = 0;
		tabIndex = 0;
	}

	/**
	 * Returns null for a null object; otherwise returns a record tagged with the caller's roleId,
	 * which is not read from the JSON.
	 */
	public static WidgetBattleRecord parse(JSONObject jsonObject,long roleId){
		if(jsonObject == null){
			return null;
		}

		WidgetBattleRecord item = new WidgetBattleRecord();
		item.roleId = roleId;
		// teamRank is a string. When it contains "#" anywhere, its first character is dropped
		// before parsing; for example, "#3" becomes "3" and gives rank 3.
		String teamRank = jsonObject.optString("teamRank");
		int index = teamRank.indexOf("#");
		if(index != -1){
			teamRank = teamRank.substring(1);
		}
		// A non-numeric teamRank, or the "" that a missing key gives, throws NumberFormatException
		// here. rank then becomes 0 and the stack trace is printed, so the rest of the record
		// still parses.
		try {
			item.rank = Integer.parseInt(teamRank);
		}catch (NumberFormatException e){
			item.rank = 0;
			e.printStackTrace();
		}
		item.rankColor = jsonObject.optString("rankColor");
		item.typeImageUrl = jsonObject.optString("modeIcon");
		item.modeName = jsonObject.optString("modeDesc");
		item.mapName = jsonObject.optString("mapDesc");
		item.killCount = jsonObject.optInt("killingCount");
		item.damageCount = jsonObject.optInt("damageAmount");
		// The JSON names differ from the fields: point comes from ratingValue and deltaPoint from
		// ratingChange.
		item.point = jsonObject.optInt("ratingValue");
		item.deltaPoint = jsonObject.optInt("ratingChange");
		item.ratingIcon = jsonObject.optString("ratingIcon");
		item.ratingLevel = jsonObject.optInt("ratinglevel");
		// Only the integer 1 marks the record as MVP.
		item.isMvp = jsonObject.optInt("isMvp") == 1;
		item.playTime = jsonObject.optString("playTime");
		item.battleId = jsonObject.optString("battleId");
		item.battleMode = jsonObject.optString("battleMode");
		item.reviewStatus = jsonObject.optInt("reviewStatus");
		item.tabIndex = jsonObject.optInt("tabIndex");
		JSONObject data = jsonObject.optJSONObject("reviewJump");
		if(data != null) {
			item.reviewJumpFunction = new HomePageFunction(data);
			if(item.reviewJumpFunction.type == 10003){
				item.reviewJumpFunction.uri = DataUtil.getUrlEncodeValue(item.reviewJumpFunction.uri);
			}
		}

		JSONObject promotionObject = jsonObject.optJSONObject("promotion");
		if(promotionObject != null){
			item.promotionData = new PromotionData();
			item.promotionData.taskId = promotionObject.optInt("taskId");
			item.promotionData.process = promotionObject.optInt("process");
			item.promotionData.target = promotionObject.optInt("target");
			item.promotionData.protect = promotionObject.optBoolean("protect");
			item.promotionData.pass = promotionObject.optInt("pass");
			item.promotionData.divId = promotionObject.optInt("divId");
			item.promotionData.divName = promotionObject.optString("divName");
		}


		// Example: tabIndex 5 fills subwayEscapeData, 8 fills dadBattleData, and any other value,
		// including a missing key read as 0, fills neither.
		if(item.tabIndex == TAB_INDEX_SUBWAY){  //地铁逃生字段
			item.subwayEscapeData = SubwayEscapeData.parse(jsonObject);
		}else if(item.tabIndex == TAB_INDEX_DAD){
			item.dadBattleData = DADBattleData.parse(jsonObject);
		}

		return item;
	}
}

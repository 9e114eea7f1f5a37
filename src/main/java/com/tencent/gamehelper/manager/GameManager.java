/*
 * A lazy singleton over GameStorage. It keeps an id-to-GameItem map, filled at construction and
 * refilled by updateGames, and uses that map only for name lookups. Every other query reads
 * storage on each call, so updateGames is needed only to refresh names after storage changes. The
 * level limit and moment flag are parsed from each item's f_param JSON.
 */
package com.tencent.gamehelper.manager;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.GameStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameManager implements EventListener {
   /**
    * volatile makes double-checked locking publish a fully constructed instance to other threads.
    */
   private static volatile GameManager sInstance = null;
   public static GameManager getInstance() {
      if (sInstance == null) {
         synchronized (GameManager.class) {
            if (sInstance == null) {
               sInstance = new GameManager();
            }
         }
      }
      return sInstance;
   }

   private HashMap<Integer, GameItem> mGameInfoMap;

   private GameManager() {
      mGameInfoMap = getAllGames();
   }

   public void updateGames() {
      mGameInfoMap = getAllGames();
   }

   @Override
   public void eventProc(EventId eventId, Object data) {

   }

   private HashMap<Integer, GameItem> getAllGames() {
      HashMap<Integer, GameItem> gameHashMap = new HashMap<>();
      List<GameItem> gameItems = GameStorage.getInstance().getAllItem();
      for (GameItem item : gameItems) {
         // If two items share an id, the later one in the storage list replaces the earlier one.
         gameHashMap.put(item.f_gameId, item);
      }
      return gameHashMap;
   }

   public String getGameNameById(int gameId) {
      GameItem item = mGameInfoMap.get(gameId);
      // An unknown id gives an empty string, never null.
      return item == null ? "" : item.f_gameName;
   }

   @Nullable
   public GameItem getGameItemById(int gameId) {
      List<GameItem> items = GameStorage.getInstance().getSelectItemList("f_gameId = ?", new String[]{""+gameId});
      // When no row matches, this returns the storage default item, so the result can have a
      // different id from the one requested.
      return (items != null && items.size() != 0) ? items.get(0) : GameStorage.getInstance().getDefaultGameItem();
   }

   public List<Integer> getSelectedGameIdList() {
      List<GameItem> gameItems = GameStorage.getInstance().getSelectItemList("f_isSelected = ?", new String[]{"1"});
      List<Integer> gameIdList = new ArrayList<>();
      for (GameItem item : gameItems) {
         gameIdList.add(item.f_gameId);
      }
      return gameIdList;
   }

   public List<GameItem> getSelectedGameList() {
      List<GameItem> gameItems = GameStorage.getInstance().getSelectItemList("f_isSelected = ?", new String[]{"1"});
      return gameItems;
   }

   /**
    * @description:  所有游戏按照order排序(包括未选的游戏)
    */
   public List<GameItem> getAllGameByOrder() {
      // With no selection clause, every game is returned, selected or not, sorted by ascending
      // f_order.
      List<GameItem> gameItems = GameStorage.getInstance().getSelectItemList(null, null, "f_order asc", null);
      return gameItems;
   }

   /**
   * @description:  已选游戏按照order排序(不包括未选)
   */
   public List<GameItem> getSelectedGameListByOrder() {
      List<GameItem> gameItems = GameStorage.getInstance().getSelectItemList("f_isSelected = ?", new String[]{"1"}, "f_order asc", null);
      return gameItems;
   }


   public int getGameLevelLimit(int gameId) {
      return getGameLevelLimit(getGameItemById(gameId));
   }

   public int getGameLevelLimit(GameItem gameItem) {
      int levelLimit = 0;
      if (gameItem != null) {
         try {
            // Malformed f_param JSON is logged and the method returns 0; a missing levelLimit key
            // also gives 0.
            JSONObject jsonObject = new JSONObject(gameItem.f_param);
            levelLimit = jsonObject.optInt("levelLimit", 0);
         }catch(JSONException e) {
            e.printStackTrace();
         }
      }
      return levelLimit;
   }

   public boolean hasMomentFunction(GameItem gameItem) {
      boolean result = false;
      if (gameItem != null) {
         try {
            JSONObject jsonObject = new JSONObject(gameItem.f_param);
            // Moments are on only when openMoment is exactly 1; a missing key or invalid JSON
            // gives false.
            result = jsonObject.optInt("openMoment") == 1;
         }catch(JSONException e) {
            e.printStackTrace();
         }
      }
      return result;
   }
}

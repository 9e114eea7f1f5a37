/*
 * Sends a request to add or remove a set of games for the current platform account, and after a
 * successful reply updates the matching local GameItem records to match. Either constructor joins
 * the ids into one "|"-separated string and adds the account's userId and token. getSceneCmd picks
 * the add or delete path from operation. When reqType and errCode are both 0, onNetEnd flips
 * f_isSelected on each stored item and writes the list back through GameStorage.updateList before
 * asking GameManager to refresh. An add also dispatches one chat event per game.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.GameStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddOrDelGamesScene extends BaseNetScene {

	private Map<String, Object> requestParams = new HashMap<String, Object>();
	/**
	 * Chooses both the command path and the cache update after the reply; the one-argument
	 * constructor leaves it at 0, so that scene always adds.
	 */
	private int operation = 0;//0-添加  2-删除
    /**
     * Kept so onNetEnd can find the same games in GameStorage once the reply arrives.
     */
    private ArrayList<Integer> gameIdList;

	public AddOrDelGamesScene(ArrayList<Integer> gameIds, int operation) {
		// A null or empty list returns before anything is stored, so the request map stays empty
		// and gameIdList stays null.
		if (null == gameIds || 0 == gameIds.size()) return;
		AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
		requestParams.put("userId", info.userId);
		requestParams.put("token", info.token);

		// The separator goes before every id except the first, so [3, 17, 42] becomes "3|17|42".
		StringBuilder build = new StringBuilder();
		int index = 0;
		for (int gameId : gameIds) {
			if (index != 0) build.append("|");
			build.append(gameId+"");
			index++;
		}
		requestParams.put("gameIds", build.toString());

		this.operation = operation;
        this.gameIdList = gameIds;
	}

    public AddOrDelGamesScene(ArrayList<Integer> gameIds) {
        if (null == gameIds || 0 == gameIds.size()) return;
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        requestParams.put("userId", info.userId);
        requestParams.put("token", info.token);

        StringBuilder build = new StringBuilder();
        int index = 0;
        for (int gameId : gameIds) {
            if (index != 0) build.append("|");
            build.append(gameId+"");
            index++;
        }
        requestParams.put("gameIds", build.toString());
        this.gameIdList = gameIds;
    }

	@Override
	public String getSceneCmd() {

		String ret = "";
		// Any value other than 0 or 2 falls back to the add path, but onNetEnd updates the local
		// cache only for 0 and 2.
		switch(operation) {
		case 0://添加
			ret = "/user/addgames";
			break;
		case 2://删除
			ret = "/user/delgames";
			break;
		default:
			ret = "/user/addgames";
			break;
		}
		return ret;
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return requestParams;
	}

	@Override
	protected int onNetEnd(int reqType, int errCode, String errMsg,
			JSONObject reponse) {
		if (reqType == 0 && errCode == 0) {
			//需更新本地缓存
			if (operation == 0) {//添加
				List<GameItem> items = new ArrayList();
				// Ids with no stored GameItem are skipped, so updateList receives only the games
				// that were found.
				for (int gameId : gameIdList) {
					GameItem item = GameStorage.getInstance().getItemByGameId(gameId);					

					if (item != null) {
						item.f_isSelected = true;
						items.add(item);
					}
				}				
				GameStorage.getInstance().updateList(items);
				GameManager.getInstance().updateGames();
				// Runs after updateList, so the item fetched for each game reflects the new
				// selection state.
				for(int gameId:gameIdList) {
					GameFocusEvent gameFocusEvent = new GameFocusEvent(gameId);
					ChatEventDispatcher.getInstance().dispatch(gameFocusEvent);	
					
					GameItem item = GameStorage.getInstance().getItemByGameId(gameId);		
					
					// f_chat wins over f_role: a game with both flags set gets only the chat
					// event.
					if (item != null && item.f_chat == true){
						GameChatEvent event = new GameChatEvent(item.f_gameId, true, true);
						ChatEventDispatcher.getInstance().dispatch(event);	
					}else if(item != null &&item.f_role == true){
						GameRoleEvent event = new GameRoleEvent(item.f_gameId, item.f_gameName);
						ChatEventDispatcher.getInstance().dispatch(event);	
					}
				}
			} else if (operation == 2) {//删除
				// Same lookup as the add branch, but clears the selection and sends no events.
				List<GameItem> items = new ArrayList();
				for (int gameId : gameIdList) {
					GameItem item = GameStorage.getInstance().getItemByGameId(gameId);
					if (item != null) {
						item.f_isSelected = false;					
						items.add(item);
					}
				}				
				GameStorage.getInstance().updateList(items);
				GameManager.getInstance().updateGames();
			}
		}

        return 0;
	}
}

/*
 * Sends the home page's network requests and routes their replies to one presenter. Each request
 * method builds a scene, attaches a callback tagged with a HomePageScene value, sometimes attaches
 * an object, and queues the scene on the NetSceneQueue instance. On a reply, the callback passes
 * the result codes, message, JSON, attached object and tag to handleInfoFromNet, so the presenter
 * tells replies apart by their tag. Only delBlacklist accepts a caller's own callback, and
 * haveMomentView sends no request.
 */
package com.tencent.gamehelper.ui.personhomepage.model;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.AddBlacklistScene;
import com.tencent.gamehelper.netscene.DelBlacklistScene;
import com.tencent.gamehelper.netscene.DelFriendScene;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.LastFeedScene;
import com.tencent.gamehelper.netscene.LastMomentScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.TwoDimensionCodeScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.AddGameFriendScene;
import com.tencent.gamehelper.netscene.UserStrangerScene;
import com.tencent.gamehelper.netscene.UserInfoScene;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePageBasePresenter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageModel {
    private HomePageBasePresenter mPresenter;

    /**
     * These tags tell the presenter which request a reply belongs to, and they also key the cached
     * results in HomePageInfo.
     */
    public enum HomePageScene {
        USER_INFO,
        GAME_ALL_ROLE_LIST,
        ADD_FRIEND,
        DEL_BLACLLIST,
        USER_STRANGER,
        LAST_MOMENT,
        TWO_DIMENSION,
        LAST_FEED,
        ADD_GAME_FRIEND,
        ADD_BLACKLIST,
        DEL_FRIEND
    }

    public HomePageModel(HomePageBasePresenter homePageBasePresenter) {
        this.mPresenter = homePageBasePresenter;
    }

    /**
     * The callback is an inner class so it can reach the enclosing model's presenter; each request
     * gets a new instance carrying its tag.
     */
    private class HPINetSceneCallback implements NetSceneCallback {
        private HomePageScene mHomePageScene;

        public HPINetSceneCallback(HomePageScene homePageScene) {
            this.mHomePageScene = homePageScene;
        }

        @Override
        public void onNetEnd(int i, int i2, String str, JSONObject jSONObject, Object obj) {
            HomePageModel.this.mPresenter.handleInfoFromNet(i, i2, str, jSONObject, obj, this.mHomePageScene);
        }
    }

    public void getUserInfo(long j, int i) {
        UserInfoScene userInfoScene = new UserInfoScene(j, i);
        userInfoScene.setCallback(new HPINetSceneCallback(HomePageScene.USER_INFO));
        // The queried user id is attached as a Long, so the reply handler receives it back as its
        // object argument.
        userInfoScene.setObject(Long.valueOf(j));
        NetSceneQueue.getInstance().send(userInfoScene);
    }

    public void getTwoDimensionCodeFromWeb() {
        TwoDimensionCodeScene twoDimensionCodeScene = new TwoDimensionCodeScene();
        twoDimensionCodeScene.setCallback(new HPINetSceneCallback(HomePageScene.TWO_DIMENSION));
        NetSceneQueue.getInstance().send(twoDimensionCodeScene);
    }

    public void addFriend(long j, long j2, long j3) {
        // The user id is sent as a string built by concatenation, and the last argument is always
        // -1.
        AddFriendScene addFriendScene = new AddFriendScene("" + j, j2, j3, -1L);
        addFriendScene.setCallback(new HPINetSceneCallback(HomePageScene.ADD_FRIEND));
        // The true marker is attached only when both ids are positive; for example, j2=5 with j3=0
        // leaves the object unset.
        if (j2 > 0 && j3 > 0) {
            addFriendScene.setObject(true);
        }
        NetSceneQueue.getInstance().send(addFriendScene);
    }

    public void delFriend(long j) {
        DelFriendScene delFriendScene = new DelFriendScene(j);
        delFriendScene.setCallback(new HPINetSceneCallback(HomePageScene.DEL_FRIEND));
        NetSceneQueue.getInstance().send(delFriendScene);
    }

    public void addGameFriend(long j, long j2) {
        int i;
        // The game id comes from the account's current game, or 0 when no game is set.
        GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        if (currentGameInfo != null) {
            i = currentGameInfo.f_gameId;
        } else {
            i = 0;
        }
        // The argument order differs from this method's own: j2 comes before j, and the last
        // argument is always 3.
        AddGameFriendScene addGameFriendScene = new AddGameFriendScene(i, j2, j, 3);
        addGameFriendScene.setCallback(new HPINetSceneCallback(HomePageScene.ADD_GAME_FRIEND));
        NetSceneQueue.getInstance().send(addGameFriendScene);
    }

    public void addBlacklist(long j) {
        AddBlacklistScene addBlacklistScene = new AddBlacklistScene(j);
        addBlacklistScene.setCallback(new HPINetSceneCallback(HomePageScene.ADD_BLACKLIST));
        NetSceneQueue.getInstance().send(addBlacklistScene);
    }

    public void delBlacklist(long j, NetSceneCallback netSceneCallback) {
        DelBlacklistScene delBlacklistScene = new DelBlacklistScene(j);
        // A null callback gets the standard tagged route to the presenter; any other callback
        // receives the reply in its place, and the presenter is not called.
        if (netSceneCallback == null) {
            delBlacklistScene.setCallback(new HPINetSceneCallback(HomePageScene.DEL_BLACLLIST));
        } else {
            delBlacklistScene.setCallback(netSceneCallback);
        }
        NetSceneQueue.getInstance().send(delBlacklistScene);
    }

    public void getLastMoment(int i, long j, int i2) {
        LastMomentScene lastMomentScene = new LastMomentScene(i, j, i2);
        lastMomentScene.setCallback(new HPINetSceneCallback(HomePageScene.LAST_MOMENT));
        NetSceneQueue.getInstance().send(lastMomentScene);
    }

    public void getLastFeed(int i, long j, int i2) {
        LastFeedScene lastFeedScene = new LastFeedScene(i, j, i2);
        lastFeedScene.setCallback(new HPINetSceneCallback(HomePageScene.LAST_FEED));
        NetSceneQueue.getInstance().send(lastFeedScene);
    }

    public void updateUserStranger(int i, HomePageInfo homePageInfo) {
        UserStrangerScene userStrangerScene = new UserStrangerScene(i, false);
        userStrangerScene.setCallback(new HPINetSceneCallback(HomePageScene.USER_STRANGER));
        // The page state rides along with the request, so the reply handler receives this same
        // HomePageInfo as its object.
        userStrangerScene.setObject(homePageInfo);
        NetSceneQueue.getInstance().send(userStrangerScene);
    }

    /**
     * Returns true as soon as any listed game's f_param JSON has openMoment equal to 1. A null
     * list, unknown ids, unparsable params and missing keys (optInt returns 0) all count as no.
     * For example, [10, 20] where only game 20 has openMoment 1 returns true once game 20 is
     * checked.
     */
    public boolean haveMomentView(List<Integer> list) {
        if (list != null) {
            for (Integer num : list) {
                GameItem gameItemById = GameManager.getInstance().getGameItemById(num);
                if (gameItemById != null) {
                    try {
                        if (new JSONObject(gameItemById.f_param).optInt("openMoment") == 1) {
                            return true;
                        }
                    } catch (JSONException e) {
                        // A malformed param string is logged and skipped, so the remaining games
                        // are still checked.
                        e.printStackTrace();
                    }
                }
            }
            return false;
        }
        return false;
    }
}

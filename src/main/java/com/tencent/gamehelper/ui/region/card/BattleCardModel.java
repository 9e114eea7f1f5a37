/*
 * Sends the career card and add-friend requests through NetSceneQueue. Each callback is tagged
 * with an NBScene value so that the presenter's single handleInfoFromNet can tell the responses
 * apart. Requests are only queued here, and results arrive later through onNetEnd with all network
 * arguments passed on unchanged. The model keeps no state except the presenter reference.
 */
package com.tencent.gamehelper.ui.region.card;

import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.UserCardScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;

import org.json.JSONObject;

/**
 * 生涯页面Model，处理与网络相关事件
 */
public class BattleCardModel {
    private BaseBattleCardPresenter mPresenter;

    public BattleCardModel(BaseBattleCardPresenter baseBattleCardPresenter) {
        this.mPresenter = baseBattleCardPresenter;
    }

    /**
     * 获取生涯卡片信息
     * @param userId
     * @param gameId
     */
    public void getBattleCardInfo(long userId, int gameId) {
        UserCardScene scene = new UserCardScene(userId, gameId);
        scene.setCallback(new NBINetSceneCallback(NBScene.USER_CARD));
        NetSceneQueue.getInstance().addScene(scene);
    }

    /**
     * 加好友
     * @param userId
     * @param gameid
     * @param areaid
     */
    public void addFriend(long userId, long gameid, long areaid) {
        // The user id is sent as a string, and the last argument is fixed at -1L.
        AddFriendScene addFriendScene = new AddFriendScene("" + userId, gameid, areaid, -1L);
        addFriendScene.setCallback(new NBINetSceneCallback(NBScene.ADD_FRIEND));
        // The object flag is set only when both game and area ids are positive; with 0 and 0 it
        // stays unset.
        if (gameid > 0 && areaid > 0) {
            addFriendScene.setObject(true);
        }
        NetSceneQueue.getInstance().addScene(addFriendScene);
    }

    public enum NBScene {
        USER_CARD,
        ADD_FRIEND,
    }

    /**
     * Non-static inner class, so each callback reaches the outer model's presenter.
     */
    private class NBINetSceneCallback implements NetSceneCallback {
        private NBScene mNBScene;

        public NBINetSceneCallback(NBScene NBScene) {
            mNBScene = NBScene;
        }

        @Override
        public void onNetEnd(int errCode, int errType, String errMsg, final JSONObject responseJson, final Object extraData) {
            mPresenter.handleInfoFromNet(errCode, errType, errMsg, responseJson, extraData, mNBScene);
        }
    }
}

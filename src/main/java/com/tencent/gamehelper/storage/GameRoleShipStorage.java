package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.GameRoleShip;
import com.tencent.gamehelper.storage.viewmodelstore.BaseStoreModel;
import com.tencent.gamehelper.storage.viewmodelstore.GameRoleShipModel;

import java.util.List;

/**
 * GameRoleShip records of the current user. They live in GameRoleShipModel, where the managers read them.
 */
public class GameRoleShipStorage extends StoreModelStorage<GameRoleShip> {
    private static volatile GameRoleShipStorage sInstance;

    public static GameRoleShipStorage getInstance() {
        if (sInstance == null) {
            synchronized (GameRoleShipStorage.class) {
                if (sInstance == null) {
                    sInstance = new GameRoleShipStorage();
                }
            }
        }
        return sInstance;
    }

    private GameRoleShipStorage() {
    }

    @Override
    protected BaseStoreModel<GameRoleShip, ?> getModel() {
        return GameRoleShipModel.Companion.get();
    }

    /**
     * The ships of a game, sorted by f_order.
     */
    public List<GameRoleShip> getShipByGameId(int gameId) {
        return GameRoleShipModel.Companion.get().getShipByGameId(gameId);
    }

    /**
     * The ship of one role (a group) in a game, or null.
     */
    public GameRoleShip getShip(int gameId, long roleId) {
        return GameRoleShipModel.Companion.get().getShip(gameId, roleId);
    }

    public List<GameRoleShip> getShipByRoleId(long roleId) {
        return GameRoleShipModel.Companion.get().getShipByRoleId(roleId);
    }
}

package com.tencent.gamehelper.netscene;

/**
 * A role's card ({@link RoleCardScene}) with the viewer's current role as myRoleId. With
 * handleResult false the card is not stored and the caller uses the reply itself.
 */
public class RoleCardNetScene extends RoleCardScene {

    public RoleCardNetScene(int gameId, long roleId, int apiVersion, boolean handleResult) {
        super(gameId, roleId, 0L, apiVersion, 0L, 0L, handleResult);
    }
}

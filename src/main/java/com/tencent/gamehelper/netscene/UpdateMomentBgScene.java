package com.tencent.gamehelper.netscene;

/**
 * Sets the background picture of a user's moment page ({@link SetMomentBackgroundScene}).
 */
public class UpdateMomentBgScene extends SetMomentBackgroundScene {

    public UpdateMomentBgScene(String userId, int gameId, String image) {
        super(userId, gameId, image);
    }
}

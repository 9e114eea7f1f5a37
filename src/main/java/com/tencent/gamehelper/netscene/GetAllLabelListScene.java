package com.tencent.gamehelper.netscene;

/**
 * All topic labels of a game (response data.labelInfoList); same request as {@link
 * MomentGetAllLabListScene}.
 */
public class GetAllLabelListScene extends MomentGetAllLabListScene {

    public GetAllLabelListScene(int gameId, long userId) {
        super(gameId, userId);
    }
}

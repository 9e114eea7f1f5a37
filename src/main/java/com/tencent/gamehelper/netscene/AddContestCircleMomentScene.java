/*
 * Posts a moment with the same request setup as AddMomentScene but to the league moment command.
 * Each constructor forwards its arguments unchanged to the matching AddMomentScene constructor, so
 * all field handling lives in the parent and only getSceneCmd differs.
 */
package com.tencent.gamehelper.netscene;

import java.util.ArrayList;

public class AddContestCircleMomentScene extends AddMomentScene {
    /**
     * Eleven-argument form with an int visibility; the overloads are told apart by argument count,
     * not by type.
     */
    public AddContestCircleMomentScene(String content, int gameId, long cleId,
                           int contentType, int source, String title, String url,
                           String videoUrl, int visibility, ArrayList<Long> label, String nickName) {
        super(content, gameId, cleId, contentType, source, title, url, videoUrl, visibility, label, nickName);
    }

    /**
     * Twelve-argument form that takes a long teamId and a logo URL in place of visibility.
     */
    public AddContestCircleMomentScene(String content, int gameId, long cleId,
                                       int contentType, int source, String title, String url,
                                       String videoUrl, long teamId, ArrayList<Long> label, String nickName, String logoUrl) {
        super(content, gameId, cleId, contentType, source, title, url, videoUrl, teamId, label, nickName, logoUrl);
    }

    /**
     * Adds boxed Integer momentId and type, which are passed on as objects with no unboxing here.
     */
    public AddContestCircleMomentScene(String content, int gameId, long cleId,
                                       int contentType, int source, String title, String url,
                                       String videoUrl, long teamId, ArrayList<Long> label,
                                       Integer momentId, Integer type, String nickName, String logoUrl) {
        super(content, gameId, cleId, contentType, source, title, url, videoUrl, teamId,
                label, momentId, type, nickName, logoUrl);
    }

    @Override
    public String getSceneCmd() {
        return "/leagues/addmoment";
    }
}

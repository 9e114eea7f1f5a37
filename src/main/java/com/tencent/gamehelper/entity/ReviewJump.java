package com.tencent.gamehelper.entity;

/**
 * The "reviewJump" button of a battle record: where to open the match replay.
 */
public class ReviewJump extends HomePageFunction {
    public ReviewJump() {
    }

    /** obj is a JSONObject or its text. */
    public ReviewJump(Object obj) {
        super(obj);
    }
}

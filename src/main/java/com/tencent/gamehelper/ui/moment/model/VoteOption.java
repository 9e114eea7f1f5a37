/*
 * Holds one vote option's image, text and vote count, and whether the current user picked it.
 */
package com.tencent.gamehelper.ui.moment.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

import org.json.JSONObject;

public class VoteOption implements Serializable {

    /** 选项图片 **/
    public String img;

    /** 选项文字 **/
    public String text;

    /** 票数 **/
    public int voteNum;

    /** 用户是否投票该选项 */
    public boolean isUserOption;

    public VoteOption() {
    }

    /**
     * The user-pick flag comes from the caller rather than the JSON; absent keys give "" and 0.
     */
    public static VoteOption parse(@NonNull JSONObject jsonObject,boolean vote) {
        VoteOption option = new VoteOption();
        option.isUserOption = vote;
        option.img = jsonObject.optString("img");
        option.text = jsonObject.optString("text");
        option.voteNum = jsonObject.optInt("voteNum");
        return option;
    }
}

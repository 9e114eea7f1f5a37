/*
 * Per-message options: recall and quote objects, an Android plan id, a game-share flag, a display
 * filter mode with its user id list, at-mention entries, and a chat bubble frame.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import com.tencent.gamehelper.model.ChatFrameInfo;

import java.util.ArrayList;

public class IMMsgOption {

    public IMMsgOptionRecall recall;
    public IMMsgOptionQuote quote;
    public int androidPlanId; // 安卓展示方式，
    public boolean isShareMsgFromGame;
    public int displayFilter; // 展示过滤方式：0：没有(default)，1：聊天展示，2：列表展示，3：聊天，列表均展示

    public ArrayList<IMMsgOptionAt> atInfos; // 可空
    public ArrayList<Long> filterUserIdList; // 展示过滤列表，当displayFilter为1或3时生效

    public ChatFrameInfo chatFrame; // 聊天气泡框
}

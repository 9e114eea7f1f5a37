/*
 * Supplies the pages of an auto-scrolling banner for the one GroupSquareCard given to setData.
 * getCount sets the page count from the card's messages and flags. getView builds a GroupMsgView
 * showing either the owner's avatar, gender and group description or a single message.
 */
package com.tencent.g4p.square.adapter;

import android.content.Context;
import android.view.View;

import com.tencent.common.ui.AutoScrollBanner;
import com.tencent.g4p.square.bean.GroupSquareCard;
import com.tencent.g4p.square.bean.MsgsBean;
import com.tencent.g4p.square.view.GroupMsgView;

import java.util.ArrayList;

public class MsgBannerAdapter extends AutoScrollBanner.BannerAdapter {
    private Context context;
    private GroupSquareCard recoGroupData;

    public MsgBannerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Examples: no card gives 0; a null or empty message list gives 1; recoFlag 10002 with
     * reviewFlag 20002 gives 1 even with five messages; otherwise five messages give 5.
     */
    @Override
    public int getCount() {
        if (recoGroupData == null) {
            return 0;
        }
        ArrayList<MsgsBean> msgs = recoGroupData.msgs;
        if (msgs == null || msgs.isEmpty()) {
            return 1; //如果没有留言，就显示群主介绍
        }
        //此时只展示群简介一项
        if (recoGroupData.recoFlag == 10002 && recoGroupData.reviewFlag == 20002) {
            return 1;
        }
        return recoGroupData.msgs.size();
    }

    /**
     * Builds a new view on every call and caches nothing. recoGroupData and its ownerInfo are read
     * without null checks.
     */
    @Override
    public View getView(int position) {
        GroupMsgView msgView = new GroupMsgView(context);
        //先拿到msg，再判断reviewFlag就知道展示的是群主介绍还是留言，然后展示item
        MsgsBean msg = null;
        // With no messages getCount reported 1, so position 0 leaves msg null, and reviewFlag
        // 20001 then falls back to the owner intro.
        if (recoGroupData.msgs != null && !recoGroupData.msgs.isEmpty()) {
            msg = recoGroupData.msgs.get(position);
        }
        if (recoGroupData.recoFlag == 10002) {
            if (recoGroupData.reviewFlag == 20002) { //展示群主信息
                msgView.setSex(true, false);
                msgView.setAvatar(recoGroupData.ownerInfo.ownerAvatar); //群主头像
                msgView.setGroupMsg(recoGroupData.groupDesc);
                //展示群主性别
                if (recoGroupData.ownerInfo.gender == 1) {
                    msgView.setSex(true, true);
                } else if (recoGroupData.ownerInfo.gender == 2) {
                    msgView.setSex(false, true);
                } else {
                    msgView.setSex(false, false);
                }
            } else if (recoGroupData.reviewFlag == 20001) { //展示留言
                if (msg != null) {
                    // A message's gender 0 picks the male icon and any other value the female one,
                    // always visible; owner gender uses 1 and 2 instead.
                    msgView.setSex(msg.gender == 0, true);
                    msgView.setAvatar(msg.avatar);
                    msgView.setGroupMsg(msg.content);
                } else {
                    //留言为空默认展示群主信息
                    msgView.setSex(true, false);
                    msgView.setAvatar(recoGroupData.ownerInfo.ownerAvatar); //群主头像
                    msgView.setGroupMsg(recoGroupData.groupDesc);
                    //展示群主性别
                    if (recoGroupData.ownerInfo.gender == 1) {
                        msgView.setSex(true, true);
                    } else if (recoGroupData.ownerInfo.gender == 2) {
                        msgView.setSex(false, true);
                    } else {
                        msgView.setSex(false, false);
                    }
                }
            }
        } else {
            // A recoFlag other than 10002 yields null instead of a view.
            return null;
        }
        return msgView;
    }

    /**
     * Keeps the card by reference, so later field changes show up on the next getCount or getView
     * call.
     */
    public void setData(GroupSquareCard card) {
        recoGroupData = card;
    }
}

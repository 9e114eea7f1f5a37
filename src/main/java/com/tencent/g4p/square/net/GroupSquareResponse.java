/*
 * One page of group cards plus an int hasMore flag that defaults to 0.
 */
package com.tencent.g4p.square.net;

import com.tencent.g4p.square.bean.GroupSquareCard;

import java.util.ArrayList;

public class GroupSquareResponse {
    public ArrayList<GroupSquareCard> groupList = new ArrayList<>();
    public int hasMore;
}

/*
 * Wraps one chatter's friend list, used as a value in the friendship-matrix response.
 */
package com.tencent.gamehelper.ui.chat.model;

import java.util.List;

public class ChatterFriendship {
    public List<IMChatterExt> friends;
}

/*
 * Holds one chatter's friends as extended chatter entries.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

public class ChatterFriendship {

    public List<IMChatterExt> friends;
}

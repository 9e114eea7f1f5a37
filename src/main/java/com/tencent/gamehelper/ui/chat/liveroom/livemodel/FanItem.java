/*
 * Contact with an added name-and-role label, a list of score strings, and a loading-placeholder
 * flag.
 */
package com.tencent.gamehelper.ui.chat.liveroom.livemodel;

import com.tencent.gamehelper.model.Contact;

import java.util.ArrayList;
import java.util.List;

public class FanItem extends Contact {
    public String roleText;//存放名字和角色名
    /**
     * Starts empty rather than null, so callers can append without a null check.
     */
    public List<String> scoreList = new ArrayList<>();
    public boolean isLoadingItem = false;//是否才加载时item
}

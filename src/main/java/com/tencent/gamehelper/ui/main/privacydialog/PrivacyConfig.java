/*
 * Holds the four audience labels; each label's position in the list is the bit that
 * PrivacyOptionDialog toggles in a privacy value.
 */
package com.tencent.gamehelper.ui.main.privacydialog;

import java.util.ArrayList;
import java.util.List;

public class PrivacyConfig {
    public static List<String> Contents = new ArrayList<>();
    static {
        Contents.add("游戏好友");
        Contents.add("我的关注");
        Contents.add("我的粉丝");
        Contents.add("陌生人");
    }
}

package com.tencent.gamehelper.ui.chat.util;

import java.util.Comparator;

/**
 * Orders names the way the contact list groups them: by section letter (A to Z, with "#" last),
 * then by the pinyin initials of the whole name, then by the name itself. Null counts as "".
 */
public class StringComparator implements Comparator<String> {

    @Override
    public int compare(String s1, String s2) {
        String a = s1 == null ? "" : s1;
        String b = s2 == null ? "" : s2;
        String alphaA = PinYinStringHelper.getAlpha(a);
        String alphaB = PinYinStringHelper.getAlpha(b);
        if (!alphaA.equals(alphaB)) {
            if (PinYinStringHelper.OTHER.equals(alphaA)) {
                return 1;
            }
            if (PinYinStringHelper.OTHER.equals(alphaB)) {
                return -1;
            }
            return alphaA.compareTo(alphaB);
        }
        int result = PinYinStringHelper.getPingYin(a).compareTo(PinYinStringHelper.getPingYin(b));
        return result != 0 ? result : a.compareTo(b);
    }
}

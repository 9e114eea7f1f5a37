/*
 * Builds resource lookups and report fields for escape exchange items. Quality background, quality
 * colour and slot-type name lookups pass straight through to SubwayEscapeResUtil. The two
 * getReportMap overloads turn either exchange model into the same ext3 to ext6 string entries, and
 * use getAffixStr to flatten the item's affix names into one value.
 */
package com.tencent.gamehelper.ui.chat.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamehelper.ui.chat.model.im.EscapeExchangeInfo;
import com.tencent.gamehelper.ui.chat.model.im.EscapeItemInfo;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyEscapeExchangeInfo;
import com.tencent.gamehelper.utils.SubwayEscapeResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EscapeExchangeUtil {

    /**
     * Joins each affix's name with commas, so names A and B give "A,B"; a null or empty affixInfos
     * list yields an empty string, never null.
     */
    private static String getAffixStr(EscapeItemInfo info) {
        if (info.affixInfos != null && !info.affixInfos.isEmpty()) {
            int affixInfoLen = info.affixInfos.size();
            List<String> affixInfoStrTemp = new ArrayList<>();
            for (int i = 0; i < affixInfoLen; i++) {
                affixInfoStrTemp.add(info.affixInfos.get(i).name);
            }
            String affixInfoStr = TextUtils.join(",", affixInfoStrTemp);
            return affixInfoStr;
        } else {
            return "";
        }
    }

    public static int getQualityBg(int quality) {
        return SubwayEscapeResUtil.getQualityBg(quality);
    }

    public static int getQualityColor(Context context, int quality) {
        return SubwayEscapeResUtil.getQualityColor(context, quality);
    }

    /**
     * Both overloads fill the same four keys: ext3 the item's cfg id, ext4 the joined affix names,
     * ext5 the info's own id and ext6 the user id. itemInfo and its cfg are read without null
     * checks.
     */
    public static Map<String, String> getReportMap(IMMsgBodyEscapeExchangeInfo info) {
        Map<String,String> map = new HashMap<>();
        map.put("ext3", String.valueOf(info.itemInfo.cfg.id));
        map.put("ext4", getAffixStr(info.itemInfo));
        map.put("ext5", String.valueOf(info.id));
        map.put("ext6", String.valueOf(info.userId));

        return map;
    }

    public static Map<String, String> getReportMap(EscapeExchangeInfo info) {
        Map<String,String> map = new HashMap<>();
        map.put("ext3", String.valueOf(info.itemInfo.cfg.id));
        map.put("ext4", getAffixStr(info.itemInfo));
        map.put("ext5", String.valueOf(info.id));
        // Unlike the other overload, the user id comes from the nested userInfo, which must be
        // non-null here.
        map.put("ext6", String.valueOf(info.userInfo.userID));

        return map;
    }

    public static String getSlotTypeName(int slotType){
        return  SubwayEscapeResUtil.getSlotTypeName(slotType);
    }
}

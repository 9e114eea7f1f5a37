/*
 * Picks the current login token by login type (1 reads the stored "access_token", 2 reads the
 * token kept for the account's uin, any other type or a missing account gives no token) and turns
 * it into a non-negative int hash for requests.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.text.TextUtils;

import com.tencent.gamehelper.global.GlobalSettings;
import com.tencent.gamehelper.manager.AccountMgr;

public class CommentUtil {
    public static int getGTKValue() {
        String str = "";
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (platformAccountInfo != null) {
            if (platformAccountInfo.loginType == 1) {
                str = GlobalSettings.getInstance().getString("access_token");
            } else if (platformAccountInfo.loginType == 2) {
                str = GlobalSettings.getInstance().getTokenByUin(platformAccountInfo.uin);
            }
        }
        // 对登录票据做 GTK 哈希，无票据时返回 -1
        int i = -1;
        if (!TextUtils.isEmpty(str)) {
            int hash = 2013;
            int length = str.length();
            for (int i2 = 0; i2 < length; i2++) {
                // Each character adds the shifted hash, masked to 31 bits, plus its char code; for
                // "a": 2013 + 64416 + 97 = 66526, and the final mask clears the sign bit if the
                // sum wrapped.
                hash += (hash << 5 & 2147483647) + str.charAt(i2);
            }
            i = hash & 2147483647;
        }
        return i;
    }
}

// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.base.meta;

import android.app.Application;

public class BaseInfo {
    public static Application app;
    public static String key = "";
    public static final UrlMeta urlMeta = new UrlMeta();
    public static final UserInfo userInfo = new UserInfo();

    public static class UrlMeta {
        public String url = "https://localhost/";

        public String getUrl() {
            return url;
        }
    }

    public static class UserInfo {
        public String userId = "";
    }
}

// Stand-in for the unserved Tencent IM SDK, v4 API (com.tencent.TIM*): only the members this app calls.
package com.tencent;

public class TIMOfflinePushToken {
    private String token;
    private long bussid;

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setBussid(long bussid) {
        this.bussid = bussid;
    }

    public long getBussid() {
        return bussid;
    }
}

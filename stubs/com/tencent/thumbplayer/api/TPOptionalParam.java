// Stand-in for the unserved ThumbPlayer SDK (com.tencent.thumbplayer): only the members this app calls.
package com.tencent.thumbplayer.api;

public class TPOptionalParam {
    public static final int TP_OPTIONAL_PARAM_TYPE_LONG = 2;

    public static class OptionalParamLong {
        public int key;
        public long value;
    }

    private int paramType;
    private OptionalParamLong paramLong;

    public TPOptionalParam buildLong(int key, long value) {
        paramType = TP_OPTIONAL_PARAM_TYPE_LONG;
        paramLong = new OptionalParamLong();
        paramLong.key = key;
        paramLong.value = value;
        return this;
    }

    public int getParamType() {
        return paramType;
    }

    public OptionalParamLong getParamLong() {
        return paramLong;
    }
}

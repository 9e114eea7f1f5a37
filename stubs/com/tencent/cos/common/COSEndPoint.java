// Stand-in for the unserved Tencent COS SDK, v4 API (com.tencent.cos): only the members this app calls.
package com.tencent.cos.common;

public enum COSEndPoint {
    COS_GZ("gz"), COS_TJ("tj"), COS_SH("sh"), COS_SGP("sgp");

    private final String region;

    COSEndPoint(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }
}

// Stand-in for the unserved Tencent COS SDK, v4 API (com.tencent.cos): only the members this app calls.
package com.tencent.cos.model;

public class PutObjectRequest extends COSRequest {
    private String srcPath;
    private String insertOnly = "0";
    private boolean sliceFlag;

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setInsertOnly(String insertOnly) {
        this.insertOnly = insertOnly;
    }

    public void setSliceFlag(boolean sliceFlag) {
        this.sliceFlag = sliceFlag;
    }
}

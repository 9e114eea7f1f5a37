// Stand-in for the unserved Tencent COS SDK, v4 API (com.tencent.cos): only the members this app calls.
package com.tencent.cos.model;

public class COSResult {
    public int code;
    public String msg;
}

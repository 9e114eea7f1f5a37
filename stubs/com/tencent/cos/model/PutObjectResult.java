// Stand-in for the unserved Tencent COS SDK, v4 API (com.tencent.cos): only the members this app calls.
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {
    public String access_url;
    public String resource_path;
    public String source_url;
    public String url;
}

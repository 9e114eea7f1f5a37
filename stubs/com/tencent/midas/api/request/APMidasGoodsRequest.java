// Stand-in for the unserved Midas pay SDK (com.tencent.midas): only the members this app calls.
package com.tencent.midas.api.request;

public class APMidasGoodsRequest extends APMidasBaseRequest {
    public int mallType;
    public int tokenType;
    public String goodsTokenUrl = "";
}

// Stand-in for the unserved Midas pay SDK (com.tencent.midas): only the members this app calls.
package com.tencent.midas.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
    public int gameLogo;
}

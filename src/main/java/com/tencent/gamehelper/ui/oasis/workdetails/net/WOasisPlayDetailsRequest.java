/*
 * Request carrying only the UGC id whose play details are fetched.
 */
package com.tencent.gamehelper.ui.oasis.workdetails.net;

public class WOasisPlayDetailsRequest {
    public String ugcmId = "";                  //ugcId

    public WOasisPlayDetailsRequest(String ugcmId) {
        this.ugcmId = ugcmId;
    }
}

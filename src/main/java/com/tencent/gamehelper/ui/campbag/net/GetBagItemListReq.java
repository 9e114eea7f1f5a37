/*
 * Request for a user's full bag item list, keyed by user ID.
 */
package com.tencent.gamehelper.ui.campbag.net;

public class GetBagItemListReq {

    public long userId;
}

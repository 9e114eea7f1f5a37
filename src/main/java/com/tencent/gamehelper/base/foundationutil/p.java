package com.tencent.gamehelper.base.foundationutil;

import android.content.Context;

import com.tencent.common.util.DualSimUtil;

/**
 * Dual-SIM lookups under the short names the traffic query calls: a is the subscription id in
 * a slot, b the subscriber id of a subscription (see {@link DualSimUtil}).
 */
public class p {

    public static int a(int slot, Context context) {
        return DualSimUtil.getSubscriptionId(slot, context);
    }

    public static String b(int subscriptionId, Context context) {
        return DualSimUtil.getSubscriberId(subscriptionId, context);
    }
}

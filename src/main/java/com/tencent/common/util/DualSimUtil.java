package com.tencent.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * The subscriptions in a dual-SIM phone's slots, for traffic queries. Without the phone-state
 * permission (or a SIM in the slot) the id is -1 and the subscriber id null.
 */
public class DualSimUtil {

    /** Subscription id of the SIM in the slot (0 or 1), or -1. */
    @SuppressLint("MissingPermission")
    public static int getSubscriptionId(int slot, Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 || context == null) {
            return -1;
        }
        try {
            SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo info = manager == null ? null : manager.getActiveSubscriptionInfoForSimSlotIndex(slot);
            return info == null ? -1 : info.getSubscriptionId();
        } catch (SecurityException e) {
            return -1;
        }
    }

    /** The subscriber id (IMSI) of the subscription, or null when it cannot be read. */
    @SuppressLint("MissingPermission")
    public static String getSubscriberId(int subscriptionId, Context context) {
        if (subscriptionId < 0 || context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return null;
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? null : manager.createForSubscriptionId(subscriptionId).getSubscriberId();
        } catch (RuntimeException e) {
            return null;
        }
    }
}

package netmonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device and SIM identifiers, read only with the user's privacy consent
 * (com.evrerex.systemcall.PrivacyUtils); "" otherwise.
 */
public class DeviceIdUtil {

    public static final int SIM_UNKNOWN = 0;
    public static final int SIM_MOBILE = 1;
    public static final int SIM_UNICOM = 2;
    public static final int SIM_TELECOM = 3;

    private static TelephonyManager tm(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getImei(Context context) {
        String v = com.evrerex.systemcall.PrivacyUtils.getImei(tm(context));
        return v == null ? "" : v;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber(Context context) {
        String v = com.evrerex.systemcall.PrivacyUtils.getLine1Number(tm(context));
        return v == null ? "" : v;
    }

    /**
     * A numeric device id (the ANDROID_ID read as hex, as decimal text); "0" when unavailable.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "0";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.isEmpty()) {
                return "0";
            }
            return String.valueOf(Long.parseUnsignedLong(id.length() > 15 ? id.substring(0, 15) : id, 16));
        } catch (Exception e) {
            return "0";
        }
    }

    /** Operator of the SIM from the IMSI's MCC+MNC. */
    public static int parseImsi(String imsi) {
        if (imsi == null || imsi.length() < 5 || !imsi.startsWith("460")) {
            return SIM_UNKNOWN;
        }
        String mnc = imsi.substring(3, 5);
        switch (mnc) {
            case "00": case "02": case "04": case "07": case "08":
                return SIM_MOBILE;
            case "01": case "06": case "09":
                return SIM_UNICOM;
            case "03": case "05": case "11":
                return SIM_TELECOM;
            default:
                return SIM_UNKNOWN;
        }
    }
}

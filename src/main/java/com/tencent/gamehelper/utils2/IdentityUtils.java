package com.tencent.gamehelper.utils2;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of the real-name fields: a resident identity card number and a person's name.
 */
public class IdentityUtils {
    private static final Pattern ID_18 = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");
    private static final Pattern ID_15 = Pattern.compile("^[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /**
     * Chinese characters, optionally joined by a middle dot as in transliterated names.
     */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");

    /**
     * An 18-digit number must have a valid date part and check digit; the old 15-digit form is
     * checked for its date part only.
     */
    public static boolean isIdentityValid(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        id = id.trim();
        if (id.length() == 15) {
            return ID_15.matcher(id).matches();
        }
        if (id.length() != 18 || !ID_18.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES[sum % 11];
    }

    /**
     * Two to thirty Chinese characters (dots included).
     */
    public static boolean isNameValid(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        name = name.trim();
        return name.length() >= 2 && name.length() <= 30 && NAME.matcher(name).matches();
    }
}

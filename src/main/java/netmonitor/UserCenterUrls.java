/*
 * Static helpers that build user center URLs and refresh cached account tickets. buildCenterUrl
 * uses the login type 1 URL with an encrypted phone number when the order data provides one.
 * Otherwise it falls back to buildUrlWithSource and the login type 2 URL; both add a src parameter
 * and, when known, the channel. refreshJfKey and refreshBindAccounts run the caller's callback
 * directly when the id is too short, the refresh interval has not passed, SharkClient is not
 * ready, or sending throws. refreshJfKey chains a JfKeyRefreshTask behind refreshBindAccounts.
 */
package netmonitor;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.SimpleDateFormat;

import pelmelix.common.lib.TccCryptor;

public class UserCenterUrls {
    private static String getUrlForLoginType1() {
        // A stored URL replaces the default only when it is non-empty and both isValidDate checks
        // pass; every other case returns the default.
        String url = PreferenceStore.getInstance().getString3(CenterKeys.UrlKeys.URL_TYPE1, null);
        if (TextUtils.isEmpty(url)) {
            return "https://usercenter.example/activity/index.html#/?logintype=1&j=1";
        }
        if (!isValidDate(url)) {
            return "https://usercenter.example/activity/index.html#/?logintype=1&j=1";
        } else if (isValidDate(PreferenceStore.getInstance().getString3(CenterKeys.UrlKeys.EXPIRE_TYPE1, null))) {
            return url;
        } else {
            return "https://usercenter.example/activity/index.html#/?logintype=1&j=1";
        }
    }

    private static String getUrlForLoginType2() {
        // Same rules as the type 1 lookup, with the type 2 keys and default.
        String url = PreferenceStore.getInstance().getString3(CenterKeys.UrlKeys.URL_TYPE2, null);
        if (TextUtils.isEmpty(url)) {
            return "https://usercenter.example/activity/index.html#/?logintype=2&j=1";
        }
        if (!isValidDate(url)) {
            return "https://usercenter.example/activity/index.html#/?logintype=2&j=1";
        } else if (isValidDate(PreferenceStore.getInstance().getString3(CenterKeys.UrlKeys.EXPIRE_TYPE2, null))) {
            return url;
        } else {
            return "https://usercenter.example/activity/index.html#/?logintype=2&j=1";
        }
    }

    private static boolean isValidDate(String dateText) {
        if (TextUtils.isEmpty(dateText)) {
            return false;
        }
        try {
            // True only when the trimmed text parses as yyyy/MM/dd to a moment after now. A date
            // parses to its local midnight, so today's date already gives false and tomorrow's
            // gives true.
            return new SimpleDateFormat("yyyy/MM/dd").parse(dateText.trim()).getTime() > System.currentTimeMillis();
        } catch (Throwable th) {
            // Text that cannot be parsed is logged and treated as not valid.
            Logger2.logError(th);
            return false;
        }
    }

    public static String buildPersonalCenterUrl(boolean autoJump) {
        return buildCenterUrl(TetheringMonitor.getInstance().getCurrentOrder(), autoJump);
    }

    static String encryptAccountTicket(long accountId, String token) {
        // For accountId 42 and token "abc" the plaintext is "42@abc".
        String info = accountId + "@" + token;
        return TextService.encode(TccCryptor.encrypt(info.getBytes(), "TICKET_KEY_PLACEHOLDER".getBytes()));
    }

    public static String decryptText(String text) {
        // Uses the same key and TextService codec as encryptText, applied in reverse order.
        return new String(TccCryptor.decrypt(TextService.decode(text), "CRYPT_KEY_PLACEHOLDER".getBytes()));
    }

    public static String encryptText(String text) {
        return TextService.encode(TccCryptor.encrypt(text.getBytes(), "CRYPT_KEY_PLACEHOLDER".getBytes()));
    }

    public static String buildCenterUrl(OrderCheckResultEx orderData, boolean autoJump) {
        try {
            String channel = ConfigStore.getInstance().getChannel();
            // The channel falls back to the raw "kc_channel" config when the store has none.
            if (TextUtils.isEmpty(channel)) {
                channel = ConfigManager.getRawConfig("kc_channel");
            }
            String baseUrl = getUrlForLoginType1();
            // autoJump true adds "&src=76_1"; false adds "&src=76_1_u".
            baseUrl = autoJump ? baseUrl + "&src=76_1" : baseUrl + "&src=76_1_u";
            String url;
            if (orderData != null && orderData.isKingCard) {
                String phoneNum = null;
                try {
                    if (orderData.otherData != null) {
                        // Decryption failures are swallowed, which leaves phoneNum null.
                        phoneNum = new String(TccCryptor.decrypt(ByteCodec.decode(orderData.otherData), null));
                    }
                } catch (Throwable th) {
                }
                // A non-empty phoneNum field overrides the value decrypted from otherData.
                if (!TextUtils.isEmpty(orderData.phoneNum)) {
                    phoneNum = orderData.phoneNum;
                }
                if (!TextUtils.isEmpty(phoneNum)) {
                    // With autoJump true, a phone number and channel "c1", the result is the type
                    // 1 URL, then "&src=76_1&xtel=", the encrypted number and "&sdi_from=c1".
                    baseUrl = baseUrl + "&xtel=" + encryptText(phoneNum);
                    if (!TextUtils.isEmpty(channel)) {
                        baseUrl = baseUrl + "&sdi_from=" + channel;
                    }
                    KcLog.d("uctool", "url:" + baseUrl);
                    return baseUrl;
                }
            }
            // Reached when orderData is null, its isKingCard flag is false, or no phone number was
            // found.
            url = buildUrlWithSource(autoJump);
            return url;
        } catch (Throwable th2) {
            Logger2.logError("uctool", th2);
            // Any failure above also falls back to the type 2 URL.
            return buildUrlWithSource(autoJump);
        }
    }

    public static String buildUrlWithSource(boolean autoJump) {
        String url = getUrlForLoginType2();
        try {
            // src is appended before the channel lookup, so if that lookup throws, the returned
            // URL has src but no sdi_from.
            url = autoJump ? url + "&src=76_1" : url + "&src=76_1_u";
            String channel = ConfigStore.getInstance().getChannel();
            if (TextUtils.isEmpty(channel)) {
                channel = ConfigManager.getRawConfig("kc_channel");
            }
            if (!TextUtils.isEmpty(channel)) {
                return url + "&sdi_from=" + channel;
            }
            return url;
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
            return url;
        }
    }

    public static void refreshJfKey(final String userId, final Runnable callback) {
        KcLog.i("uctool", "refreshJFKey ");
        // userId here is encrypted text and is decrypted only on the last branch; ids shorter than
        // 11 characters are skipped.
        if (TextUtils.isEmpty(userId) || userId.length() < 11) {
            if (callback != null) {
                callback.run();
            }
        } else if (System.currentTimeMillis() - UserDataCache.getInstance().getJfRefreshTime(userId) < ((long) CloudConfig.getInstance().getJfRefreshIntervalSec()) * 1000) {
            // Skipped while the last JF refresh for this encrypted id is younger than the
            // interval. The int seconds are widened to long before the multiply by 1000, so large
            // values don't overflow. With an interval of 3600 and a refresh 10 minutes ago, 600000
            // < 3600000 and the callback runs at once; a never-refreshed id reads 0, so it is due.
            if (callback != null) {
                callback.run();
            }
        } else if (!SharkClient.isReady()) {
            if (callback != null) {
                callback.run();
            }
        } else {
            String decryptedId = decryptText(userId);
            // The JF task is the callback of refreshBindAccounts, so it runs after that request
            // finishes or is skipped and reads the es and pct values it stored; the JF result is
            // then stored under the encrypted userId.
            refreshBindAccounts(decryptedId, new JfKeyRefreshTask(decryptedId, userId, callback));
        }
    }

    public static void refreshBindAccounts(String userId, Runnable callback) {
        // userId here is already decrypted, so the es and pct cache keys use the decrypted id,
        // unlike the JF keys.
        if (TextUtils.isEmpty(userId) || userId.length() < 11) {
            if (callback != null) {
                callback.run();
            }
        } else if (System.currentTimeMillis() - UserDataCache.getInstance().getEsRefreshTime(userId) < ((long) CloudConfig.getInstance().getEsRefreshIntervalSec()) * 1000) {
            // Same millisecond check as in refreshJfKey, against the es refresh time and its own
            // interval.
            if (callback != null) {
                callback.run();
            }
        } else if (!SharkClient.isReady() || TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.run();
            }
        } else {
            TicketRequest ticketRequest = new TicketRequest();
            ticketRequest.accountId = userId;
            try {
                // BindAccountCallback stores the ticket fields and then runs callback.
                SharkClient.sendShark(1157, ticketRequest, new TicketResponse(), 0, new BindAccountCallback(userId, callback));
            } catch (Throwable th) {
                // If the send throws, callback runs here instead.
                if (callback != null) {
                    callback.run();
                }
            }
        }
    }
}

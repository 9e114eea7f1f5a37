/*
 * Resolves Configs.domain to a list of IP address strings, first through an encrypted HTTP lookup
 * and otherwise through the platform DNS. getIpList drives the flow: getIpString encrypts the
 * domain with HttpDns and encKey, puts it into the url template, fetches it with a SyncHttpClient
 * and decrypts the body with the same key, then splitIpString filters the text into a list. The
 * response body moves from the callback to getIpString through the static field result.
 * SPSaveString and SPGetString are separate helpers over the SharedPreferences file named by
 * SPTAG.
 */
package com.loopj.android.tgahttp.httpDNS;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.tgahttp.AsyncHttpResponseHandler;
import com.loopj.android.tgahttp.Configs.Configs;
import com.loopj.android.tgahttp.SyncHttpClient;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HttpDnsManager {

    private static String TAG = "HttpDnsManager";

    /**
     * The same key encrypts the domain in the request and decrypts the reply.
     */
    private static String encKey = "YOUR_KEY";
    private static String encId = "1";
    /**
     * The %s is filled with the encrypted domain by String.format in getIpString.
     */
    private static String url = "http://203.0.113.10/d?dn=%s.&id=1&ttl=1";

    /**
     * Written by the onSuccess callback and read by getIpString; being static, it is shared by
     * every call.
     */
    public static String result = "";

    public static String SPTAG = "TGAPluginSDK";
    public static String IPString = "IPString";

    /**
     * @return 返回解析的ip地址，host ip
     */
    public static List<String> getIpList() {
        // An exception or an empty reply falls back to local DNS, but a non-empty reply with no
        // valid entries returns an empty list without falling back.
        try {
            // 从服务器获取IP地址
            String ipString = getIpString();

            if (!TextUtils.isEmpty(ipString)) {
                //解析IP地址
                return splitIpString(ipString);
            }
        } catch (Exception e) {
            // 打印到控制台
            ThrowableExtension.printStackTrace(e);
        }
        // 使用本地DNS解析
        return parseHostGetLocalIPAddress(Configs.domain);
    }

    /**
     * 服务器返回IP地址
     *
     * @return 解密后的IP字符串，失败时为空字符串
     */
    public static String getIpString() {

        String encodeKey = encKey;
        String encode = HttpDns.encrypt(Configs.domain, encodeKey);

        if (Configs.Debug)
            Log.e(TAG, "encode-->" + encode);

        try {
            String dnsUrl = String.format(url, encode);
            if (Configs.Debug) {
                Log.e(TAG, "dns_url req url : " + dnsUrl);
                Log.e(TAG, "client start");
            }

            // Reset before each request because onFailure never writes result, so a failed request
            // yields "" instead of an earlier call's body.
            result = "";
            SyncHttpClient client = new SyncHttpClient();
            client.setMaxRetriesAndTimeout(2, 3000);
            // result is read as soon as get returns, so the lookup depends on the handler having
            // run by then.
            client.get(dnsUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (responseBody != null) {
                        result = new String(responseBody, Charset.defaultCharset());
                        if (Configs.Debug)
                            Log.e(TAG, "client onSuccess responseBody : " + result);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (responseBody != null && Configs.Debug)
                        Log.e(TAG, "client onFailure responseBody : " + new String(responseBody, Charset.defaultCharset()));
                }

                @Override
                public void sendSigFailureMessage(int code) {
                }
            });
            if (Configs.Debug)
                Log.e(TAG, "client finish");
        } catch (Exception e) {
            if (Configs.Debug)
                Log.e(TAG, "getIpString  Exception-->" + e.getMessage());
        }
        if (Configs.Debug)
            Log.e(TAG, "result-->" + result);
        // An empty body skips decryption and returns "", which sends getIpList to local DNS.
        if (TextUtils.isEmpty(result))
            return "";
        // Trimmed so surrounding whitespace or a trailing newline is not passed to decryption.
        String decode = HttpDns.decrypt(result.trim(), encodeKey);
        if (Configs.Debug)
            Log.e(TAG, "decode-->" + decode);
        return decode;
    }

    /***
     * 解析IP地址
     *
     * @param ipString IP字符串
     * @return List集合
     */
    public static List<String> splitIpString(String ipString) {

        List<String> ips = new ArrayList<String>();

        try {
            // Only the text before the first comma is used, split on semicolons; for "a;b,c", "a"
            // and "b" are checked and "c" is ignored.
            String[] split = ipString.split(",");

            if (split.length > 0) {
                String[] split2 = split[0].split(";");

                // 判断IP地址是否合法
                for (String ip : split2) {
                    if (HttpDns.isIPValidity(ip.trim())) {
                        ips.add(ip.trim());
                    }
                }
            }
        } catch (Exception e) {
            if (Configs.Debug)
                Log.e(TAG, "解析IP地址失败");
            // Cleared so a failure never returns a partial list; a null ipString ends up here and
            // gives an empty list.
            ips.clear();
        }
        return ips;
    }

    /**
     * 存在SharedPreference里面
     *
     * @param key     键
     * @param value   值
     */
    public static void SPSaveString(Context context, String key, String value) {
        // Mode 0 is MODE_PRIVATE; apply updates memory at once and writes to disk in the
        // background.
        SharedPreferences.Editor edt = context.getSharedPreferences(SPTAG, 0).edit();
        edt.putString(key, value);
        edt.apply();
    }

    /**
     * 从SharedPreference里面获取数据
     */
    public static String SPGetString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SPTAG, 0);
        // Returns "" when the key has never been saved.
        String listjson = sp.getString(key, "");
        return listjson;
    }

    /**
     * 通过本地DNS解析域名
     *
     * @param host 域名
     * @return 返回list ip集合
     */
    public static List<String> parseHostGetLocalIPAddress(String host) {
        // Unlike the rest of the class, these log calls are not gated by Configs.Debug.
        Log.e(TAG, "local dns ***");
        List<String> ipList = new ArrayList<String>();
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            if (addresses != null && addresses.length > 0) {
                for(int i=0;i<addresses.length;i++){
                    ipList.add(addresses[i].getHostAddress());
                    Log.e(TAG, addresses[i].getHostAddress());
                }
            }
        } catch (UnknownHostException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return ipList;
    }
}

/*
 * Holds base network settings with built-in defaults: hosts for the config service and IPv6, the
 * LDNS probe domain and its switch, a package name, a cloud app id, a COS domain suffix and a
 * domain whitelist. parseJson overwrites only the keys present in a JSON string and strips
 * http/https prefixes from the two hosts. A whitelist in the JSON replaces the whole list.
 * isInWhitelist matches a domain against the list, and an empty list lets every non-null domain
 * pass.
 */
package app.config;

import android.util.Log;

import com.belmeno.tgpatask.transceivertool.util.Logger2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//基础配置，默认值可由下发的json覆盖
public class BaseConfig {
    private boolean ldns;

    private String host;
    private String v6Host;
    private String ldnsDomain;
    /**
     * Empty by default, which isInWhitelist treats as allow-all; entries are either exact names or
     * "*.suffix" patterns.
     */
    private ArrayList<String> whitelist;
    private String tdmPackage;
    private String qcloudAppid;
    private String cosDefaultDomain;

    public BaseConfig() {
        host = "config.host.example";
        v6Host = "ipv6.host.example";
        tdmPackage = "com.tdatamaster.tdm.TDataMaster";
        qcloudAppid = "YOUR_QCLOUD_APPID";
        cosDefaultDomain = ".myqcloud.com";
        ldnsDomain = "dns.host.example";
        whitelist = new ArrayList<>();


        // The LDNS probe looks up a name under ldnsDomain; the tgpa.ldns setting turns it off (the backend stand-in does).
        ldns = Boolean.parseBoolean(System.getProperty("tgpa.ldns", "true"));

    }

    /**
     * Returns false for a null domain and true for an empty list; otherwise it returns true on the
     * first matching entry and false if none match, skipping null entries.
     */
    public boolean isInWhitelist(String domain) {
        if (domain == null) {
            return false;
        }

        if (whitelist.size() == 0) {
            return true;
        }

        for (String item : whitelist) {
            if (item == null) {
                continue;
            }

            // A wildcard entry drops its '*' and tests the remaining suffix, so "*.example.com"
            // accepts "a.example.com" through ".example.com" but not "example.com" itself; this
            // suffix test is case-sensitive.
            if (item.startsWith("*.")) {
                if (domain.endsWith(item.replace("*", ""))) {
                    return true;
                }
            } else if (item.compareToIgnoreCase(domain) == 0) {
                return true;
            }

        }

        return false;
    }

    public String getCosDefaultDomain() {
        return cosDefaultDomain;
    }

    public String getHost() {
        return host;
    }

    public String getLdnsDomain() {
        return ldnsDomain;
    }

    public boolean isLdns() {
        return ldns;
    }

    public String getQcloudAppid() {
        return qcloudAppid;
    }

    public String getTdmPackage() {
        return tdmPackage;
    }

    public String getV6Host() {
        return v6Host;
    }

    /**
     * Each key is read only if present, so absent keys keep their current value. A JSONException,
     * such as a value of the wrong type, stops parsing at that key: fields set before it keep
     * their new values, later ones stay as they were, and the error is logged to both logs.
     */
    public void parseJson(String config) {
        try {
            JSONObject baseConfig = new JSONObject(config);
            if (baseConfig.has("host")) {
                host = baseConfig.getString("host").replace("https://", "").replace("http://", "");
            }

            if (baseConfig.has("ldns")) {
                ldns = baseConfig.getBoolean("ldns");
            }

            if (baseConfig.has("v6Host")) {
                v6Host = baseConfig.getString("v6Host").replace("https://", "").replace("http://", "");
            }

            if (baseConfig.has("tdmPackage")) {
                tdmPackage = baseConfig.getString("tdmPackage");
            }

            if (baseConfig.has("qcloudAppid")) {
                qcloudAppid = baseConfig.getString("qcloudAppid");
            }

            if (baseConfig.has("cosDefaultDomain")) {
                cosDefaultDomain = baseConfig.getString("cosDefaultDomain");
            }

            if (baseConfig.has("ldnsDomain")) {
                ldnsDomain = baseConfig.getString("ldnsDomain");
            }

            if (baseConfig.has("whitelist")) {
                // The list is cleared before the array is read, so a present whitelist replaces
                // the old one; an empty array, or a value that is not an array, leaves the list
                // empty, which allows all domains.
                whitelist.clear();

                JSONArray array = baseConfig.getJSONArray("whitelist");
                for (int index = 0; index < array.length(); index++) {
                    whitelist.add(array.getString(index));
                }
            }
        } catch (JSONException e) {
            Log.e("ENQSDK", "[BaseConfig.parseJson]\n" + e.toString());
            Logger2.error("ENQSDK", "[BaseConfig.parseJson]\n" + e.toString());
        }
    }
}

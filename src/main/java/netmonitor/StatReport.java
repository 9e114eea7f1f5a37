/*
 * Accumulates traffic byte counts and per-address URL sets in three groups: free, nofree and
 * unknown. toJson turns them into a JSON string with each group's rx+tx sum and, when any traffic
 * exists, its integer share of the total. Any failure while building the JSON yields an empty
 * string instead of an exception.
 */
package netmonitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatReport {
    public long nofreeTxBytes = 0;
    /**
     * Each of the three maps goes from address to a Set of URL strings, the shape putIpUrls
     * expects.
     */
    public Map nofreeIps = new HashMap();
    public long freeRxBytes = 0;
    public long freeTxBytes = 0;
    public long nofreeRxBytes = 0;
    public long unknownRxBytes = 0;
    public long unknownTxBytes = 0;
    public Map unknownIps = new HashMap();
    public Map freeIps = new HashMap();

    public String toJson() {
        String str;
        try {
            long total = this.freeRxBytes + this.freeTxBytes + this.nofreeRxBytes + this.nofreeTxBytes + this.unknownRxBytes + this.unknownTxBytes;
            JSONObject json = new JSONObject();
            // Sums are written as strings, not as JSON numbers.
            json.put("free", "" + (this.freeRxBytes + this.freeTxBytes));
            json.put("nofree", "" + (this.nofreeRxBytes + this.nofreeTxBytes));
            json.put("unknown", "" + (this.unknownRxBytes + this.unknownTxBytes));
            // Skipped when all six counters are zero, which also avoids dividing by zero.
            if (total != 0) {
                // Integer division truncates: with 1 byte in each group every share is 33%, so the
                // three shares add up to 99%.
                json.put("freePer", ((100 * (this.freeRxBytes + this.freeTxBytes)) / total) + "%");
                json.put("nofreePer", ((100 * (this.nofreeRxBytes + this.nofreeTxBytes)) / total) + "%");
                json.put("unknownPer", ((100 * (this.unknownRxBytes + this.unknownTxBytes)) / total) + "%");
            }
            putIpUrls(json, "freeIps", this.freeIps);
            putIpUrls(json, "nofreeIps", this.nofreeIps);
            putIpUrls(json, "unknownIps", this.unknownIps);
            return json.toString();
        } catch (Throwable e) {
            Logger2.logException(e);
            str = "";
        }
        return str;
    }

    // Writes the map (ip -> set of urls) as an array of {"ip", "urls"} objects under the given key.
    private void putIpUrls(JSONObject json, String key, Map map) throws JSONException {
        JSONArray ipArray = new JSONArray();
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // Entries with a null address or URL set are left out instead of failing the report.
            if (entry.getValue() != null && entry.getKey() != null) {
                Set urls = (Set) entry.getValue();
                JSONArray urlArray = new JSONArray();
                Iterator it2 = urls.iterator();
                while (it2.hasNext()) {
                    // A non-String element throws ClassCastException, which reaches the catch in
                    // toJson and turns the whole report into an empty string.
                    urlArray.put((String) it2.next());
                }
                JSONObject ipObject = new JSONObject();
                ipObject.put("ip", entry.getKey());
                ipObject.put("urls", urlArray);
                ipArray.put(ipObject);
            }
        }
        json.put(key, ipArray);
    }
}

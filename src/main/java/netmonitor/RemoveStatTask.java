/*
 * Deletes the first "<time>|<value>$" entry whose value matches from the string stored under an
 * id. It uses StatsReporter's entry parsing and building, and StatsReporter posts it for failures
 * and timeouts.
 */
package netmonitor;

import android.text.TextUtils;
import android.util.Pair;

import java.util.Iterator;

class RemoveStatTask
    implements Runnable
{
    final StatsReporter owner;
    final int key;
    final String value;
    final KeyValueStore store;

    RemoveStatTask(StatsReporter statsreporter, int i, String s, KeyValueStore keyvaluestore) {
        owner = statsreporter;
        key = i;
        value = s;
		store = keyvaluestore;
    }
    
	@Override
	public void run() {
		try {
	        // A null or empty value leaves the store alone.
	        if (value == null)
	            return;
	        if (value.length() <= 0)
	            return;
	        String s = StatsReporter.intKey(key);
	        String s1 = store.getStringOr(s, null);
	        if (!TextUtils.isEmpty(s1)) {
		        boolean flag = false;
		        // parseEntries keeps only well-formed two-field entries, so text it cannot split
		        // is never matched.
		        for (Iterator iterator = owner.parseEntries(s1).iterator(); iterator
		                .hasNext();) {
		            Pair pair = (Pair) iterator.next();
		            // Example: stored "100|a$200|b$" with value "a" rebuilds "100|a$" and removes
		            // it, leaving "200|b$"; String.replace drops every copy of that exact text.
		            if (((String) pair.second).equals(value)) {
		                s1 = s1
		                        .replace(owner.buildEntry((String) pair.first, (String) pair.second), "");
		                flag = true;
		                break;
		            }
		        }
		
		        // Without a match nothing is written back.
		        if (flag) {
		            store.putString(s, s1);
		        }
	        }
		} catch (Throwable e) {
		}
	}
}

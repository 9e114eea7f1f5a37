/*
 * Adds a "<time>|<value>$" entry under an id in the given store, or refreshes the time of the
 * entry that already holds that value. StatsReporter posts it for successes and cancels.
 */
package netmonitor;

import android.text.TextUtils;
import android.util.Pair;

import java.util.Iterator;

class UpdateStatTask
    implements Runnable
{

    final StatsReporter owner;
    final int key;
    final String value;
    final KeyValueStore store;

    @Override
	public void run()
    {
        try
        {
            // A null or empty value writes nothing.
            if (value != null && value.length() > 0)
            {
                String s = StatsReporter.intKey(key);
                String stored = store.getStringOr(s, null);
                String now = String.valueOf(System.currentTimeMillis());
                // A missing or empty string starts over with just the new entry.
                if (!TextUtils.isEmpty(stored))
                {
                    boolean notFound = true;
                    // Only the first entry with the value is matched. A stored string that
                    // parseEntries cannot split gets the new entry appended.
                    Iterator iterator = owner.parseEntries(stored).iterator();
                    while (iterator.hasNext())
                    {
                        Pair pair = (Pair)iterator.next();
                        if (((String)pair.second).equals(value))
                        {
                            // An existing entry for the value only gets a new timestamp
                            stored = stored.replace(owner.buildEntry((String)pair.first, (String)pair.second), owner.buildEntry(now, value));
                            notFound = false;
                            break;
                        }
                    }
                    if (notFound)
                    {
                        // With value "c" instead, "300|c$" is appended at the end.
                        stored = (new StringBuilder()).append(stored).append(owner.buildEntry(now, value)).toString();
                    }
                } else
                {
                    stored = owner.buildEntry(now, value);
                }
                // A result longer than 16384 chars is dropped, and the stored string stays
                // unchanged.
                if (stored.length() <= 16384)
                {
                    store.putString(s, stored);
                }
            }
        }
        catch (Throwable throwable)
        {
        }
    }

    UpdateStatTask(StatsReporter statsreporter, int i, String s, KeyValueStore keyvaluestore)
    {
        owner = statsreporter;
        key = i;
        value = s;
        store = keyvaluestore;
    }
}

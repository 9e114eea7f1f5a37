/*
 * Adds a "<time>|<value>$" entry to the string stored under an id in a given store; with replace
 * set, the string is started over with just that entry. StatsReporter posts it to run on its
 * handler.
 */
package netmonitor;

class AppendStatTask
    implements Runnable
{

    final StatsReporter owner;
    final int key;
    final String value;
    final KeyValueStore store;
    final boolean replace;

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
                // Example: stored "100|a$" and value "b" at time 200 give "100|a$200|b$" without
                // replace, and "200|b$" with it.
                String prefix = stored == null || replace ? "" : stored;
                StringBuilder stringbuilder = new StringBuilder();
                stringbuilder.append(prefix);
                stringbuilder.append(System.currentTimeMillis());
                stringbuilder.append("|");
                stringbuilder.append(value);
                stringbuilder.append("$");
                // If the result would pass 16384 chars, nothing is written and the old string
                // stays as it was.
                if (stringbuilder.length() <= 16384)
                {
                    store.putString(s, stringbuilder.toString());
                }
            }
        }
        catch (Throwable throwable)
        {
        }
    }

    AppendStatTask(StatsReporter statsreporter, int i, String s, KeyValueStore keyvaluestore, boolean flag)
    {
        owner = statsreporter;
        key = i;
        value = s;
        store = keyvaluestore;
        replace = flag;
    }
}

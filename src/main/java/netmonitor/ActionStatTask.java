/*
 * Appends one action record for an id to the actionStats store; StatsReporter posts it as a
 * Runnable. The record text comes from StatsReporter.serialize and is added after whatever is
 * already stored under the id's decimal key.
 */
package netmonitor;

import java.util.ArrayList;

class ActionStatTask
    implements Runnable
{

    /**
     * The reporter that owns the store and the serializer, with the id to record and a count that
     * goes in as the record size.
     */
    final StatsReporter owner;
    final int actionId;
    final int value;

    @Override
	public void run()
    {
        // Every failure in the body, including storage errors, is swallowed, so the task cannot
        // throw on the handler's thread.
        try
        {
            String key = StatsReporter.intKey(actionId);
            long now = System.currentTimeMillis();
            String stored = owner.actionStats().getStringOr(key, null);
            // Nothing more is appended once the stored value exceeds 8192 chars
            if (stored == null || stored.length() <= 8192)
            {
                // The size check runs before the append, so a stored value of exactly 8192 chars
                // still gets one more record.
                ArrayList arraylist = new ArrayList();
                StatsRecord statsrecord = new StatsRecord();
                statsrecord.type = actionId;
                statsrecord.timestamp = now;
                statsrecord.code = 1;
                // serialize leaves out a zero size: action 5 at time 1000 with value 0 appends
                // "1000&1;", and with value 3 appends "1000&1&3;".
                statsrecord.size = value;
                arraylist.add(statsrecord);
                String serialized = owner.serialize(arraylist);
                if (serialized != null)
                {
                    StringBuilder stringbuilder = new StringBuilder();
                    if (stored != null)
                    {
                        stringbuilder.append(stored);
                    }
                    owner.actionStats().putString(key, stringbuilder.append(serialized).toString());
                }
            }
        }
        catch (Throwable throwable)
        {
        }
    }

    ActionStatTask(StatsReporter statsreporter, int i, int j)
    {
        owner = statsreporter;
        actionId = i;
        value = j;
    }
}

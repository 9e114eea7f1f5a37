/*
 * Collects per-id statistics in two key-value stores and turns them into SharkPacket lists for
 * upload. Action counts go through reportAction into actionStats as ';'-separated records.
 * MonitorCallback events add, refresh or remove "<time>|<value>$" entries in stringStats. Each
 * write is gated by isEnabled and runs as a task posted to a Handler on the main looper.
 * getActions and getStrings parse the stores back, and the flush and clear methods empty them.
 * setState, restoreList and saveMap keep the switch state and the per-id valid-time map that
 * isEnabled reads.
 */
package netmonitor;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StatsReporter implements MonitorCallback
{
    /**
     * Created on the first post. If creating it fails it stays null, and posts are dropped until a
     * later attempt succeeds.
     */
    private Handler handler = null;
    static StatsReporter instance;

    private StatsReporter(Context context)
    {
    }

    // One stored entry has the form "<time>|<value>$"
    String buildEntry(String time, String value)
    {
        return (new StringBuilder()).append(time).append("|").append(value).append("$").toString();
    }

    /**
     * Splits on '$' and then on '|', keeping only parts with exactly two fields. A string with no
     * '$' after its first character gives an empty list, and an entry whose value contains '|' is
     * skipped. Example: "100|a$200|b$" gives (100,a) and (200,b).
     */
    List parseEntries(String entries)
    {
        List list = new ArrayList();
        if (entries.indexOf("$") > 0)
        {
            String[] parts = entries.split("\\$");
            if (parts != null && parts.length > 0)
            {
                for (String part : parts)
                {
                    String[] fields = part.split("\\|");
                    if (fields != null && fields.length == 2)
                    {
                        String time = fields[0];
                        String value = fields[1];
                        list.add(new Pair(time, value));
                    }
                }
            }
        }
        return list;
    }

    /**
     * The Context from ConfigManager is passed to the constructor, which keeps nothing.
     */
    public static StatsReporter getInstance()
    {
        if (instance == null)
        {
            synchronized (StatsReporter.class)
            {
                if (instance == null)
                {
                    instance = new StatsReporter(ConfigManager.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * Messages posted to one Handler run one after another on its looper, so the update, append
     * and remove tasks never interleave their read-modify-write of a store.
     */
    private void post(Runnable r)
    {
        if (handler == null)
        {
            try
            {
                handler = new Handler(MainLooperProvider.getLooper());
            }
            catch (Throwable throwable) { }
        }
        if (handler != null)
        {
            handler.post(r);
        }
    }

    /**
     * Each post method checks isEnabled on the caller's thread, so a disabled id creates no task.
     */
    private void postUpdateStat(KeyValueStore keyvaluestore, int i, String s)
    {
        if (isDisabled(i))
        {
            return;
        } else
        {
            post(new UpdateStatTask(this, i, s, keyvaluestore));
            return;
        }
    }

    private void postActionStat(int i, int j)
    {
        if (isDisabled(i))
        {
            return;
        } else
        {
            post(new ActionStatTask(this, i, j));
            return;
        }
    }

    private void postRemoveStat(KeyValueStore keyvaluestore, int i, String s)
    {
        if (isDisabled(i))
        {
            return;
        } else
        {
            post(new RemoveStatTask(this, i, s, keyvaluestore));
            return;
        }
    }

    /**
     * Decimal form of the id, used as the store key; 42 becomes "42".
     */
    static String intKey(int i)
    {
        return (new StringBuilder()).append("").append(i).toString();
    }

    /**
     * Opened by name on each call instead of being cached.
     */
    final KeyValueStore actionStats()
    {
        return KeyValueStores.open(ConfigManager.getAppContext(), "actionStats");
    }

    private KeyValueStore stringStats()
    {
        return KeyValueStores.open(ConfigManager.getAppContext(), "stringStats");
    }

    /**
     * Negation of isEnabled, used by all four post methods and by onWarning.
     */
    private boolean isDisabled(int i)
    {
        return !isEnabled(i);
    }

    // Enabled when the state is 1, or when the id has an unexpired entry in the stored valid-time map
    private boolean isEnabled(int i)
    {
        boolean enabled = false;
        // switchState 1 enables every id and -1 disables every id. Any other value, including the
        // default 0, falls back to the per-id valid-time map.
        int state = PreferenceStore.getInstance().getInt3(PrefKeys.Stats.switchState, 0);
        if (state == 1)
        {
            enabled = true;
        } else
        if (state != -1)
        {
            try
            {
                String s = PreferenceStore.getInstance().getString3(PrefKeys.Stats.validTimes, null);
                JSONObject jsonobject = null;
                boolean hasEntry = false;
                if (!TextUtils.isEmpty(s))
                {
                    try
                    {
                        jsonobject = new JSONObject(s);
                        hasEntry = jsonobject.has((new StringBuilder()).append("").append(i).toString());
                    }
                    catch (Throwable throwable)
                    {
                        ExceptionLogger.log(throwable);
                        hasEntry = false;
                    }
                }
                // A missing or unreadable map, or no entry for the id, defers to checkRemote,
                // which returns false.
                if (!hasEntry)
                {
                    enabled = checkRemote(i);
                } else
                {
                    // Example: map {"7":2000} at time 1500 enables id 7; at time 2500 the entry is
                    // removed, the map is saved back, and the id stays disabled. A stored -1 also
                    // disables but is kept, and a non-numeric value reads as Long.MIN_VALUE and is
                    // removed.
                    long l = jsonobject.optLong((new StringBuilder()).append("").append(i).toString(), Long.MIN_VALUE);
                    if (l < System.currentTimeMillis())
                    {
                        if (l != -1L)
                        {
                            jsonobject.remove((new StringBuilder()).append("").append(i).toString());
                        }
                        // The map is saved even when no entry was removed.
                        PreferenceStore.getInstance().saveString(PrefKeys.Stats.validTimes, jsonobject.toString());
                    } else
                    {
                        enabled = true;
                    }
                }
            }
            catch (Throwable throwable1)
            {
                ExceptionLogger.log(throwable1);
            }
        }
        return enabled;
    }

    private boolean checkRemote(int i)
    {
        return false;
    }

    /**
     * A cancel is stored as a success with value "1" and a timeout as a failure with "1", so a
     * timeout removes the entry a cancel added.
     */
    @Override
    public void onCancel(int i)
    {
        onSuccess(i, "1");
    }

    /**
     * A failure removes the matching stringStats entry, and a success adds it or refreshes its
     * time.
     */
    @Override
    public void onFailure(int i, String s)
    {
        postRemoveStat(stringStats(), i, s);
    }

    @Override
    public void onSuccess(int i, String s)
    {
        postUpdateStat(stringStats(), i, s);
    }

    @Override
    public void onTimeout(int i)
    {
        onFailure(i, "1");
    }

    /**
     * Warnings are appended without looking for an existing entry, so the same text can be stored
     * more than once.
     */
    @Override
    public void onWarning(int i, String s)
    {
        if (isDisabled(i))
        {
            return;
        }
        try
        {
            getInstance().postAppendStat(getInstance().stringStats(), i, s, false);
            return;
        }
        catch (Throwable throwable)
        {
            return;
        }
    }

    // Serializes each record as "<timestamp>&<code>[&<size>];"
    public String serialize(ArrayList arraylist)
    {
        // Example: records (1000, code 1, size 0) and (2000, code 1, size 5) give
        // "1000&1;2000&1&5;".
        StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < arraylist.size(); i++)
        {
            stringbuffer.append(((StatsRecord)arraylist.get(i)).timestamp);
            stringbuffer.append("&");
            stringbuffer.append(((StatsRecord)arraylist.get(i)).code);
            if (((StatsRecord)arraylist.get(i)).size != 0)
            {
                stringbuffer.append("&");
                stringbuffer.append(((StatsRecord)arraylist.get(i)).size);
            }
            stringbuffer.append(";");
        }

        return stringbuffer.toString();
    }

    /**
     * Reads records back one ';' at a time and gives each the type i. A record without '&' is
     * skipped, and text after the last ';' is ignored.
     */
    ArrayList parseRecords(int i, String s)
    {
        ArrayList arraylist = new ArrayList();
        if (s != null)
        {
            // A number that fails to parse ends the loop, but records read before it are still
            // returned.
            try
            {
                while (true)
                {
                    int end = s.indexOf(";");
                    if (end == -1)
                    {
                        return arraylist;
                    }
                    StatsRecord statsrecord = new StatsRecord();
                    String record = s.substring(0, end);
                    if (record.indexOf("&") != -1)
                    {
                        statsrecord.type = i;
                        statsrecord.timestamp = Long.parseLong(record.substring(0, record.indexOf("&")));
                        // A stored timestamp of 0 is replaced with the current time.
                        if (statsrecord.timestamp == 0L)
                        {
                            statsrecord.timestamp = System.currentTimeMillis();
                        }
                        // Example: "2000&1&5" sets code 1 and size 5, while "1000&1" sets only
                        // code 1.
                        String rest = record.substring(1 + record.indexOf("&"));
                        if (rest.indexOf("&") != -1)
                        {
                            statsrecord.code = Integer.parseInt(rest.substring(0, rest.indexOf("&")));
                            statsrecord.size = Integer.parseInt(rest.substring(1 + rest.indexOf("&")));
                        } else
                        {
                            statsrecord.code = Integer.parseInt(rest);
                        }
                        arraylist.add(statsrecord);
                    }
                    if (end == s.length())
                    {
                        return arraylist;
                    }
                    s = s.substring(1 + end);
                }
            }
            catch (Exception exception)
            {
            }
        }
        return arraylist;
    }

    /**
     * Returns null for a null store. If getAll fails the result is an empty list, and keys that
     * are not integers are skipped.
     */
    ArrayList loadStats(KeyValueStore keyvaluestore, String s)
    {
        ArrayList arraylist;
        Map map = null;
        if (keyvaluestore == null)
        {
            arraylist = null;
        } else
        {
            ArrayList records = new ArrayList();
            try
            {
                map = keyvaluestore.getAll();
            }
            catch (Exception exception)
            {
            }
            if (map != null)
            {
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet())
                {
                    try
                    {
                        String key = (String)entry.getKey();
                        Object obj = entry.getValue();
                        // Each String value is parsed with its key as the record type; values of
                        // other types are ignored.
                        if (obj instanceof String)
                        {
                            records.addAll(parseRecords(Integer.valueOf(key).intValue(), (String)obj));
                        }
                    }
                    catch (Exception exception1) { }
                }
            }
            // Only records with a positive code survive toActions.
            arraylist = toActions(records);
        }
        return arraylist;
    }

    /**
     * The store must not be null, and unlike loadStats a failing getAll is not caught here.
     */
    ArrayList loadAllStats(KeyValueStore keyvaluestore)
    {
        ArrayList arraylist = new ArrayList();
        Map map = keyvaluestore.getAll();
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet())
            {
                try
                {
                    String key = (String)entry.getKey();
                    Object obj = entry.getValue();
                    if (obj != null && obj instanceof String)
                    {
                        String stored = (String)obj;
                        // Requires a '$' after the first character, as parseEntries does.
                        if (stored.indexOf("$") > 0)
                        {
                            int type = Integer.valueOf(key).intValue();
                            String[] entries = stored.split("\\$");
                            if (entries != null && entries.length > 0)
                            {
                                for (String item : entries)
                                {
                                    String[] fields = item.split("\\|");
                                    if (fields != null && fields.length == 2)
                                    {
                                        // A time that does not parse ends this key's loop through
                                        // the surrounding catch; other keys still load.
                                        long l = Long.valueOf(fields[0]).longValue();
                                        String value = fields[1];
                                        SharkPacket sharkpacket = new SharkPacket();
                                        sharkpacket.type = type;
                                        // Milliseconds become whole seconds cast to int, so 5000
                                        // ms stored becomes 5.
                                        sharkpacket.timestamp = (int)(l / 1000L);
                                        sharkpacket.strings = new ArrayList();
                                        sharkpacket.strings.add(value);
                                        if (sharkpacket != null)
                                        {
                                            arraylist.add(sharkpacket);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception exception)
                {
                }
            }
        }
        return arraylist;
    }

    /**
     * Null in gives null out, and records whose code is 0 or negative are dropped.
     */
    ArrayList toActions(ArrayList arraylist)
    {
        ArrayList arraylist1;
        if (arraylist == null)
        {
            arraylist1 = null;
        } else
        {
            arraylist1 = new ArrayList();
            for (StatsRecord statsrecord : (ArrayList<StatsRecord>) arraylist)
            {
                if (statsrecord.code > 0)
                {
                    SharkPacket sharkpacket = new SharkPacket();
                    sharkpacket.type = statsrecord.type;
                    sharkpacket.timestamp = (int)(statsrecord.timestamp / 1000L);
                    sharkpacket.code = statsrecord.code;
                    // The sizes list is created only for a nonzero size, so a count of 0 sends no
                    // sizes.
                    if (statsrecord.size != 0)
                    {
                        sharkpacket.sizes = new ArrayList();
                        sharkpacket.sizes.add(Integer.valueOf(statsrecord.size));
                    }
                    arraylist1.add(sharkpacket);
                }
            }
        }
        return arraylist1;
    }

    /**
     * Records a count of 0, which serialize leaves out of the stored text.
     */
    public void reportAction(int i)
    {
        reportActionWithCount(i, 0);
    }

    public void reportActionWithCount(int i, int j)
    {
        postActionStat(i, j);
    }

    /**
     * Reading does not clear the store; flushActions or clearAction do that.
     */
    public ArrayList getActions()
    {
        return loadStats(actionStats(), "Action");
    }

    public void flushActions()
    {
        // Runs on the caller's thread, so a task already posted to the handler can write a record
        // after the clear.
        actionStats().clear();
    }

    public ArrayList getStrings()
    {
        // Returns one packet per stored entry, with the entry's value as its only string and its
        // time in seconds.
        return loadAllStats(getInstance().stringStats());
    }

    public void flushStrings()
    {
        stringStats().clear();
    }

    /**
     * Removes one id's stored records directly on the caller's thread, not through the handler.
     */
    public void clearAction(int i)
    {
        String s = intKey(i);
        getInstance().actionStats().remove(s);
    }

    public void clearString(int i)
    {
        String s = intKey(i);
        getInstance().stringStats().remove(s);
    }

    /**
     * With flag set, the stored string is replaced by the new entry instead of being extended.
     */
    void postAppendStat(KeyValueStore keyvaluestore, int i, String s, boolean flag)
    {
        if (isDisabled(i))
        {
            return;
        } else
        {
            post(new AppendStatTask(this, i, s, keyvaluestore, flag));
            return;
        }
    }

    /**
     * Setting -1 also clears the valid-time map, so ids granted time earlier stay off after a
     * later change to a state other than 1.
     */
    public void setState(int i)
    {
        PreferenceStore.getInstance().saveInt(PrefKeys.Stats.switchState, i);
        if (i == -1)
        {
            PreferenceStore.getInstance().saveString(PrefKeys.Stats.validTimes, null);
        }
    }

    public int getState()
    {
        return PreferenceStore.getInstance().getInt3(PrefKeys.Stats.switchState, 0);
    }

    // First item is the state, the rest are JSON objects with "emids" and their "validTime"
    public void restoreList(List list)
    {
        // i starts at 1 to skip the state item.
        int i = 1;
        if (list != null && list.size() != 0)
        {
            try
            {
                String s = (String)list.get(0);
                try
                {
                    // An unparsable state is logged and the time entries are still read.
                    setState(Integer.parseInt(s));
                }
                catch (Throwable throwable)
                {
                    ExceptionLogger.log(throwable);
                }
                if (list.size() != 1)
                {
                    HashMap hashmap = new HashMap();
                    while (i < list.size()) 
                    {
                        try
                        {
                            // Example: {"emids":[3,4],"validTime":9000} maps ids 3 and 4 to 9000.
                            // A later item naming the same id wins, and an item that fails to
                            // parse is logged and skipped.
                            JSONObject jsonobject = new JSONObject((String)list.get(i));
                            JSONArray jsonarray = jsonobject.getJSONArray("emids");
                            long l = jsonobject.getLong("validTime");
                            for (int j = 0; j < jsonarray.length(); j++)
                            {
                                hashmap.put(Integer.valueOf(jsonarray.getInt(j)), Long.valueOf(l));
                            }

                        }
                        catch (Throwable throwable1)
                        {
                            ExceptionLogger.log(throwable1);
                        }
                        i++;
                    }
                    // Runs after setState, so with state -1 the cleared map is rebuilt from just
                    // these items; a list holding only the state leaves the map alone.
                    saveMap(hashmap);
                }
            }
            catch (Throwable throwable2)
            {
                ExceptionLogger.log(throwable2);
            }
        }
    }

    /**
     * Merges into the stored map: ids not in map are kept, ids in map are overwritten, and a
     * missing or corrupt stored string starts from an empty object.
     */
    public void saveMap(Map map)
    {
        try
        {
            String s = PreferenceStore.getInstance().getString3(PrefKeys.Stats.validTimes, null);
            JSONObject jsonobject = null;
            if (!TextUtils.isEmpty(s))
            {
                try
                {
                    jsonobject = new JSONObject(s);
                }
                catch (Throwable throwable)
                {
                    ExceptionLogger.log(throwable);
                }
            }
            if (jsonobject == null)
            {
                jsonobject = new JSONObject();
            }
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet())
            {
                jsonobject.put((new StringBuilder()).append("").append(entry.getKey()).toString(), entry.getValue());
            }

            PreferenceStore.getInstance().saveString(PrefKeys.Stats.validTimes, jsonobject.toString());
        }
        catch (Throwable throwable1)
        {
            ExceptionLogger.log(throwable1);
        }
    }
}

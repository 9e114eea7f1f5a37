/*
 * Lazily created singleton for stored commands: loadCommand reads the record saved under
 * "kcsdk_cmd" in the default shared preferences and replays it through handleCommand, the same
 * entry point CmdHandler uses for command 8024.
 */
package netmonitor;

import android.preference.PreferenceManager;
import android.text.TextUtils;

public class CommandStore
{
  private static volatile CommandStore instance;
  
  private CommandStore() {}
  
  public static CommandStore getInstance()
  {
    if (instance == null) {
      synchronized (CommandStore.class)
      {
        if (instance == null) {
          instance = new CommandStore();
        }
      }
    }
    return instance;
  }
  
  public void handleCommand(int command, String firstArg, int code, String secondArg) {}
  
  public void loadCommand()
  {
    try
    {
      String saved = PreferenceManager.getDefaultSharedPreferences(ConfigManager.getAppContext()).getString("kcsdk_cmd", null);
      if (!TextUtils.isEmpty(saved))
      {
        // fields are separated by the literal "#$@"
        String[] parts = saved.split("#\\$@");
        // Only a record with exactly four fields is replayed; fields 0 and 2 must parse as
        // integers, and any failure is swallowed by the catch.
        if (parts.length == 4) {
          handleCommand(Integer.parseInt(parts[0]), parts[1], Integer.parseInt(parts[2]), parts[3]);
        }
      }
      return;
    }
    catch (Throwable ignored) {}
  }
}

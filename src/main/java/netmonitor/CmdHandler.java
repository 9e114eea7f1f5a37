/*
 * Applies cloud-pushed commands to local settings and acknowledges each one it completes.
 * onReceive switches on the command id and decodes the parameter bytes into a list of strings with
 * JceCodec. The owning ReportScheduler's checkResult then gates that list, and the branch writes
 * chosen positions into the CloudConfig and ConfigStore singletons or hands the whole list to
 * another manager. A completed branch ends with reportConch carrying the message's sequence,
 * timestamp, command id and command sequence number, while unknown ids are reported at once. Any
 * exception ends handling silently, so a branch that fails midway keeps the settings it already
 * wrote and sends no report.
 */
package netmonitor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * In most branches an empty or missing string leaves the matching setting unchanged, and for
 * boolean settings only the exact string "1" means true, so "true" or "01" store false.
 */
class CmdHandler
  extends ConchListener
{
  /**
   * Supplies both the checkResult gate and the conchManager through which every acknowledgement in
   * this class is sent.
   */
  final ReportScheduler owner;
  
  CmdHandler(ReportScheduler scheduler)
  {
    this.owner = scheduler;
  }
  
  @Override
  public void onReceive(ConchData conchData)
  {
    // A null message, or one with no command, is dropped with no acknowledgement.
    if ((conchData == null) || (conchData.conch == null)) {
      return;
    }
    // Fallback for the optional third value of command 8024 when the list is shorter than three.
    int defaultCode = 0;
    try
    {
      // Messages that carry extra data are skipped here, also without any report.
      if (conchData.extra != null) {
        return;
      }
      // In every case below, the positions read by index without a size check never exceed the
      // count passed to checkResult; any later position is read only after testing
      // params.values.size().
      switch (conchData.conch.cmdId)
      {
      // Unrecognized command ids get an immediate report whose last argument is 2, instead of the
      // 1 that completed branches send.
      default: 
        this.owner.conchManager.reportConch(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.conchSeqNo, 3, 2);
        break;
      case 2061: 
      {
        StringListStruct params = (StringListStruct)JceCodec.decode(conchData.conch.params, new StringListStruct(), false);
        // When checkResult returns false the branch writes nothing and sends no report from here.
        if (this.owner.checkResult(conchData, params, 1))
        {
          String first = (String)params.values.get(0);
          if (!TextUtils.isEmpty(first)) {
            CloudConfig.getInstance().setSwitchEnabled("1".equals(first));
          }
          if (params.values.size() > 1)
          {
            String value = (String)params.values.get(1);
            if (!TextUtils.isEmpty(value)) {
              ConfigStore.getInstance().setExtraConfig(value);
            }
          }
          if (params.values.size() > 2)
          {
            String value = (String)params.values.get(2);
            if (!TextUtils.isEmpty(value)) {
              // A non-numeric interval throws NumberFormatException into the outer catch, so
              // positions 4 to 8 are not applied and no report is sent, while positions 0 and 1
              // stay written.
              CloudConfig.getInstance().setUpdateInterval(Long.parseLong(value));
            }
          }
          if (params.values.size() > 4)
          {
            String value = (String)params.values.get(4);
            if (!TextUtils.isEmpty(value)) {
              CloudConfig.getInstance().setReportEnabled("1".equals(value));
            }
          }
          if (params.values.size() > 5)
          {
            String value = (String)params.values.get(5);
            if (!TextUtils.isEmpty(value)) {
              ConfigStore.getInstance().setCheckEnabled("1".equals(value));
            }
          }
          if (params.values.size() > 6)
          {
            String value = (String)params.values.get(6);
            if (!TextUtils.isEmpty(value)) {
              ConfigStore.getInstance().setAutoCheckEnabled("1".equals(value));
            }
          }
          if (params.values.size() > 7)
          {
            String value = (String)params.values.get(7);
            if (!TextUtils.isEmpty(value)) {
              ConfigStore.getInstance().setCheckInterval(Long.parseLong(value));
            }
          }
          if (params.values.size() > 8)
          {
            String value = (String)params.values.get(8);
            if (!TextUtils.isEmpty(value))
            {
              // Position 8 packs two flags separated by '#': "1#0" enables the primary and
              // disables the secondary, "1" alone sets only the primary, and "#1" disables the
              // primary because parts[0] is empty.
              String[] parts = value.split("#");
              ConfigStore.getInstance().setPrimaryEnabled("1".equals(parts[0]));
              if (parts.length > 1) {
                ConfigStore.getInstance().setSecondaryEnabled("1".equals(parts[1]));
              }
            }
          }
          // Reached only when every present value was applied without an exception.
          this.owner.conchManager.reportConch(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.conchSeqNo, 3, 1);
        }
        break;
      }
      case 2071: 
      {
        StringListStruct params = (StringListStruct)JceCodec.decode(conchData.conch.params, new StringListStruct(), false);
        if (this.owner.checkResult(conchData, params, 1))
        {
          String level = (String)params.values.get(0);
          if (!TextUtils.isEmpty(level)) {
            // The level is parsed outside the inner try, so a bad level aborts the branch with no
            // report, whereas a bad interval below is ignored and the report is still sent.
            CloudConfig.getInstance().setLevel(Integer.parseInt(level));
          }
          try
          {
            if (params.values.size() > 1)
            {
              String interval = (String)params.values.get(1);
              if (!TextUtils.isEmpty(interval)) {
                CloudConfig.getInstance().setInterval(Integer.parseInt(interval));
              }
            }
          }
          catch (Exception ignored) {}
          this.owner.conchManager.reportConch(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.conchSeqNo, 3, 1);
        }
        break;
      }
      case 962: 
      {
        StringListStruct params = (StringListStruct)JceCodec.decode(conchData.conch.params, new StringListStruct(), false);
        if (this.owner.checkResult(conchData, params, 1))
        {
          // Parsed with no emptiness check: an empty or non-numeric first value throws, leaving
          // the version unchanged and sending no report.
          int version = Integer.parseInt((String)params.values.get(0));
          CloudConfig.getInstance().setVersion(version);
          this.owner.conchManager.reportConch(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.conchSeqNo, 3, 1);
        }
        break;
      }
      case 542: 
      {
        StringListStruct params = (StringListStruct)JceCodec.decode(conchData.conch.params, new StringListStruct(), false);
        if (this.owner.checkResult(conchData, params, 1))
        {
          // -1 is passed to verify when the command carries no task info.
          long taskId = -1L;
          if (conchData.conch.taskInfo != null) {
            taskId = conchData.conch.taskInfo.taskId;
          }
          // The verify outcome picks the report: last argument 1 when it returns true, 2
          // otherwise.
          if (GourdManager.getInstance().verify(conchData.conch.cmdId, taskId, params.values))
          {
            this.owner.conchManager.reportConch(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.conchSeqNo, 3, 1);
            break;
          }
          this.owner.conchManager.reportConch(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.conchSeqNo, 3, 2);
        }
        break;
      }
      case 6041: 
      {
        StringListStruct params = (StringListStruct)JceCodec.decode(conchData.conch.params, new StringListStruct(), false);
        if (this.owner.checkResult(conchData, params, 2))
        {
          String first = (String)params.values.get(0);
          String second = (String)params.values.get(1);
          // Only an exact "1" triggers the cache reset; any other value, empty included, leaves
          // the cache settings alone.
          if ((!TextUtils.isEmpty(first)) && ("1".equals(first)))
          {
            // The reset stores time 0, size -1, a null key and host, and sets the clear flag, all
            // before TetheringMonitor is notified.
            CloudConfig.getInstance().setCacheTime(0L);
            CloudConfig.getInstance().setCacheSize(-1);
            CloudConfig.getInstance().setCacheKey(null);
            CloudConfig.getInstance().setCacheHost(null);
            CloudConfig.getInstance().setClearFlag(true);
            TetheringMonitor.getInstance().notifyCheck("CLOAD_CLEAR_CACHE", false);
          }
          if (!TextUtils.isEmpty(second)) {
            CloudConfig.getInstance().setFlagC("1".equals(second));
          }
          String value;
          if (params.values.size() >= 3)
          {
            value = (String)params.values.get(2);
            if (!TextUtils.isEmpty(value)) {
              CloudConfig.getInstance().setFlagD("1".equals(value));
            }
          }
          if (params.values.size() >= 4)
          {
            value = (String)params.values.get(3);
            if (!TextUtils.isEmpty(value)) {
              // The optional positions 3 and 4 are applied inside their own try, so a malformed
              // one is skipped and the report is still sent.
              try
              {
                ConfigStore.getInstance().setDuration(Long.parseLong(value));
              }
              catch (Exception ignored) {}
            }
          }
          if (params.values.size() >= 5)
          {
            value = (String)params.values.get(4);
            if (!TextUtils.isEmpty(value)) {
              try
              {
                // The first argument is always true here; only the second depends on the value.
                ConfigStore.getInstance().setFlags(true, "1".equals(value));
              }
              catch (Exception ignored) {}
            }
          }
          this.owner.conchManager.reportConch(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.conchSeqNo, 3, 1);
        }
        break;
      }
      case 8024: 
      {
        StringListStruct params = (StringListStruct)JceCodec.decode(conchData.conch.params, new StringListStruct(), false);
        if (this.owner.checkResult(conchData, params, 1))
        {
          ArrayList values = params.values;
          // Only the command number is required; for example values ["5", "a"] call
          // handleCommand(5, "a", 0, null), with code taken from defaultCode.
          int command = Integer.parseInt((String)values.get(0));
          String firstArg = null;
          int code = defaultCode;
          String secondArg = null;
          if (values.size() > 1) {
            firstArg = (String)values.get(1);
          }
          if (values.size() > 2) {
            // This branch does not skip empty strings: an empty or non-numeric code throws and
            // ends the branch without a report, and empty arguments are passed on as they are.
            code = Integer.parseInt((String)values.get(2));
          }
          if (values.size() > 3) {
            secondArg = (String)values.get(3);
          }
          CommandStore.getInstance().handleCommand(command, firstArg, code, secondArg);
          this.owner.conchManager.reportConch(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.conchSeqNo, 3, 1);
        }
        break;
      }
      case 6169: 
      {
        StringListStruct params = (StringListStruct)JceCodec.decode(conchData.conch.params, new StringListStruct(), false);
        if (this.owner.checkResult(conchData, params, 1))
        {
          // The whole decoded list is handed over unchanged, as in the next two cases; its layout
          // is up to the receiving manager.
          AppListManager.getInstance().update(params.values);
          this.owner.conchManager.reportConch(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.conchSeqNo, 3, 1);
        }
        break;
      }
      case 6280: 
      {
        StringListStruct params = (StringListStruct)JceCodec.decode(conchData.conch.params, new StringListStruct(), false);
        if (this.owner.checkResult(conchData, params, 1))
        {
          StatsReporter.getInstance().restoreList((List)params.values);
          this.owner.conchManager.reportConch(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.conchSeqNo, 3, 1);
        }
        break;
      }
      case 6276: 
      {
        StringListStruct params = (StringListStruct)JceCodec.decode(conchData.conch.params, new StringListStruct(), false);
        if (this.owner.checkResult(conchData, params, 1))
        {
          PreferenceStore.getInstance().applyEntries(params.values);
          this.owner.conchManager.reportConch(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.conchSeqNo, 3, 1);
        }
        break;
      }
      case 6221: 
      {
        StringListStruct params = (StringListStruct)JceCodec.decode(conchData.conch.params, new StringListStruct(), false);
        if (this.owner.checkResult(conchData, params, 1))
        {
          String value = (String)params.values.get(0);
          if (!TextUtils.isEmpty(value)) {
            ConfigStore.getInstance().setValue(value);
          }
          this.owner.conchManager.reportConch(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.conchSeqNo, 3, 1);
        }
        break;
      }
      case 6040: 
      {
        StringListStruct params = (StringListStruct)JceCodec.decode(conchData.conch.params, new StringListStruct(), false);
        if (this.owner.checkResult(conchData, params, 3))
        {
          String timeout = (String)params.values.get(0);
          String host = (String)params.values.get(1);
          String flag = (String)params.values.get(2);
          // The fourth value is optional; a null retryCount counts as empty for TextUtils.isEmpty
          // and is skipped.
          String retryCount = params.values.size() > 3 ? (String)params.values.get(3) : null;
          if (!TextUtils.isEmpty(timeout)) {
            // Settings are applied in list order, so a non-numeric timeout throws before host,
            // flag and retry count are stored.
            CloudConfig.getInstance().setTimeout(Long.parseLong(timeout));
          }
          if (!TextUtils.isEmpty(host)) {
            CloudConfig.getInstance().setHost(host);
          }
          if (!TextUtils.isEmpty(flag)) {
            CloudConfig.getInstance().setFlagB("1".equals(flag));
          }
          if (!TextUtils.isEmpty(retryCount)) {
            CloudConfig.getInstance().setRetryCount(Long.parseLong(retryCount));
          }
          this.owner.conchManager.reportConch(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.conchSeqNo, 3, 1);
        }
        break;
      }
      case 6034: 
      {
        StringListStruct params = (StringListStruct)JceCodec.decode(conchData.conch.params, new StringListStruct(), false);
        if (this.owner.checkResult(conchData, params, 2))
        {
          String tag = (String)params.values.get(0);
          String rate = (String)params.values.get(1);
          // The tag is stored as received, even when empty; only the rate parse is guarded, so a
          // non-numeric rate still leaves the tag set and the report sent.
          ConfigStore.getInstance().setTag(tag);
          try
          {
            ConfigStore.getInstance().setRate(Integer.parseInt(rate));
          }
          catch (Exception ignored) {}
          this.owner.conchManager.reportConch(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.conchSeqNo, 3, 1);
        }
        break;
      }
      case 6200: 
      {
        StringListStruct params = (StringListStruct)JceCodec.decode(conchData.conch.params, new StringListStruct(), false);
        if (this.owner.checkResult(conchData, params, 1))
        {
          String timeA = (String)params.values.get(0);
          String timeB = params.values.size() > 1 ? (String)params.values.get(1) : null;
          if (!TextUtils.isEmpty(timeA)) {
            // These parses are not guarded, so a bad timeA skips timeB, timeC and the report.
            CloudConfig.getInstance().setTimeA(Long.parseLong(timeA));
          }
          if (!TextUtils.isEmpty(timeB)) {
            CloudConfig.getInstance().setTimeB(Long.parseLong(timeB));
          }
          if (params.values.size() > 2)
          {
            String timeC = (String)params.values.get(2);
            if (!TextUtils.isEmpty(timeC)) {
              CloudConfig.getInstance().setTimeC(Long.parseLong(timeC));
            }
          }
          this.owner.conchManager.reportConch(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.conchSeqNo, 3, 1);
        }
        break;
      }
      case 6032: 
      {
        StringListStruct params = (StringListStruct)JceCodec.decode(conchData.conch.params, new StringListStruct(), false);
        if (this.owner.checkResult(conchData, params, 1))
        {
          String url = (String)params.values.get(0);
          String value;
          if (!TextUtils.isEmpty(url)) {
            CloudConfig.getInstance().setUrl(url);
          }
          // The key at position 1 and the path at position 2 are independent; an empty key does
          // not stop the path from being stored.
          if (params.values.size() >= 2)
          {
            value = (String)params.values.get(1);
            if (!TextUtils.isEmpty(value)) {
              ConfigStore.getInstance().setKey(value);
            }
          }
          if (params.values.size() >= 3)
          {
            value = (String)params.values.get(2);
            if (!TextUtils.isEmpty(value)) {
              ConfigStore.getInstance().setPath(value);
            }
          }
          this.owner.conchManager.reportConch(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.conchSeqNo, 3, 1);
        }
        break;
      }
      case 6039: 
      {
        StringListStruct params = (StringListStruct)JceCodec.decode(conchData.conch.params, new StringListStruct(), false);
        // Five values are required; each numeric one parses in its own try, so one malformed
        // number does not block the others or the report.
        if (this.owner.checkResult(conchData, params, 5))
        {
          String minDelay = (String)params.values.get(0);
          String maxDelay = (String)params.values.get(1);
          String token = (String)params.values.get(2);
          String startTime = (String)params.values.get(3);
          String endTime = (String)params.values.get(4);
          if (!TextUtils.isEmpty(minDelay)) {
            try
            {
              CloudConfig.getInstance().setMinDelay(Long.parseLong(minDelay));
            }
            catch (Exception ignored) {}
          }
          if (!TextUtils.isEmpty(maxDelay)) {
            try
            {
              CloudConfig.getInstance().setMaxDelay(Long.parseLong(maxDelay));
            }
            catch (Exception ignored) {}
          }
          if (!TextUtils.isEmpty(token)) {
            CloudConfig.getInstance().setToken(token);
          }
          if (!TextUtils.isEmpty(startTime)) {
            try
            {
              CloudConfig.getInstance().setStartTime(Long.parseLong(startTime));
            }
            catch (Exception ignored) {}
          }
          if (!TextUtils.isEmpty(endTime)) {
            try
            {
              CloudConfig.getInstance().setEndTime(Long.parseLong(endTime));
            }
            catch (Exception ignored) {}
          }
          String value;
          if (params.values.size() >= 6)
          {
            value = (String)params.values.get(5);
            if (!TextUtils.isEmpty(value)) {
              try
              {
                ConfigStore.getInstance().setPeriod(Long.parseLong(value));
              }
              catch (Exception ignored) {}
            }
          }
          if (params.values.size() >= 7)
          {
            value = (String)params.values.get(6);
            if (!TextUtils.isEmpty(value)) {
              try
              {
                ConfigStore.getInstance().setCount(Integer.parseInt(value));
              }
              catch (Exception ignored) {}
            }
          }
          if (params.values.size() > 7)
          {
            value = (String)params.values.get(7);
            if (!TextUtils.isEmpty(value))
            {
              String[] parts = value.split(";");
              ConfigStore.getInstance().setFlagI("1".equals(parts[0]));
              if (parts.length > 1) {
                ConfigStore.getInstance().setFlagJ("1".equals(parts[1]));
              }
              if (parts.length > 2) {
                ConfigStore.getInstance().setFlagK("1".equals(parts[2]));
              }
            }
          }
          this.owner.conchManager.reportConch(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.conchSeqNo, 3, 1);
        }
        break;
      }
      case 6028: 
      {
        StringListStruct params = (StringListStruct)JceCodec.decode(conchData.conch.params, new StringListStruct(), false);
        if (this.owner.checkResult(conchData, params, 1))
        {
          String sceneId = (String)params.values.get(0);
          // Stored as received, with no emptiness check.
          CloudConfig.getInstance().setSceneId(sceneId);
          this.owner.conchManager.reportConch(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.conchSeqNo, 3, 1);
        }
        break;
      }
      case 6047: 
      {
        StringListStruct params = (StringListStruct)JceCodec.decode(conchData.conch.params, new StringListStruct(), false);
        if (this.owner.checkResult(conchData, params, 5))
        {
          String flagL = (String)params.values.get(0);
          String flagM = (String)params.values.get(1);
          String flagN = (String)params.values.get(2);
          String delay = (String)params.values.get(3);
          String flagO = (String)params.values.get(4);
          if (!TextUtils.isEmpty(flagL)) {
            ConfigStore.getInstance().setFlagL("1".equals(flagL));
          }
          if (!TextUtils.isEmpty(flagM)) {
            ConfigStore.getInstance().setFlagM("1".equals(flagM));
          }
          if (!TextUtils.isEmpty(flagN)) {
            ConfigStore.getInstance().setFlagN("1".equals(flagN));
          }
          if (!TextUtils.isEmpty(delay)) {
            // Parsed as an int and then widened, so a value beyond the int range such as
            // "3000000000" throws, leaving flag O unset and the report unsent even though L, M and
            // N are already stored.
            ConfigStore.getInstance().setDelay((long)Integer.parseInt(delay));
          }
          if (!TextUtils.isEmpty(flagO)) {
            ConfigStore.getInstance().setFlagO("1".equals(flagO));
          }
          this.owner.conchManager.reportConch(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.conchSeqNo, 3, 1);
        }
        break;
      }
      case 6048: 
      {
        StringListStruct params = (StringListStruct)JceCodec.decode(conchData.conch.params, new StringListStruct(), false);
        if (this.owner.checkResult(conchData, params, 4))
        {
          // Four values are required and applied in the order offset, address, limit, label; a
          // non-numeric offset stops everything after it.
          String offset = (String)params.values.get(0);
          String address = (String)params.values.get(1);
          if (!TextUtils.isEmpty(offset)) {
            ConfigStore.getInstance().setOffset(Long.parseLong(offset));
          }
          if (!TextUtils.isEmpty(address)) {
            ConfigStore.getInstance().setAddress(address);
          }
          String limit = (String)params.values.get(2);
          String label = (String)params.values.get(3);
          if (!TextUtils.isEmpty(limit)) {
            ConfigStore.getInstance().setLimit(Long.parseLong(limit));
          }
          if (!TextUtils.isEmpty(label)) {
            ConfigStore.getInstance().setLabel(label);
          }
          this.owner.conchManager.reportConch(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.conchSeqNo, 3, 1);
        }
        break;
      }
      }
    }
    catch (Throwable ignored) {}
  }
  
  @Override
  public void onSaved(ConchData conchData) {}
}

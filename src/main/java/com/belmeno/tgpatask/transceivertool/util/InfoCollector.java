/*
 * Builds a map of device readings for the requested keys. The cell id and dbm come from
 * CellInfoHelper, the Wi-Fi strength from WifiHelper, and the location list from LocationHelper2.
 * Keys it does not recognise are skipped, and a repeated key just writes the same entry again.
 */
package com.belmeno.tgpatask.transceivertool.util;

import java.util.HashMap;

import app.localtask.LocalTaskManager;

public class InfoCollector {

  public static HashMap<String, String> collectInfo(String[] keys) {
    HashMap<String, String> map = new HashMap<>();
    for (String key : keys) {
      switch (key) {

        case "stationInfo":
          map.put("stationInfo", CellInfoHelper.getInstance().getCellInfo().get("cid"));
          break;

        case "dbm":
          map.put("dbm", CellInfoHelper.getInstance().getCellInfo().get("dbm"));
          break;

        case "wifi":
          map.put("wifi", WifiHelper.getWifiInfo(LocalTaskManager.getInstance().getContext()).get("strength"));
          break;

        case "location":
          // The list is stored as its toString form; an empty list gives "[]".
          map.put("location", LocationHelper2.listLocations(LocalTaskManager.getInstance().getContext()).toString());
          break;
      }
    }

    return map;
  }
}

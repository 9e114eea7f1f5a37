/*
 * Location helpers. listLocations always returns a new empty list, and checkLocationSwitch only
 * logs an error when the control config turns location off.
 */
package com.belmeno.tgpatask.transceivertool.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.localtask.LocalTaskManager;

public class LocationHelper2 {

  public static List<String> listLocations(Context context) {
    List<String> locations = new ArrayList<>();

    return locations;
  }

  /**
   * A null context returns at once, before the config is consulted.
   */
  public static void checkLocationSwitch(Context context) {

    if (context == null) {
      return;
    }

    if (!LocalTaskManager.getInstance().getControlConfig().isLocationEnabled()) {
      Logger2.error("ENQSDK", "location func has been closed ");
    }

  }
}

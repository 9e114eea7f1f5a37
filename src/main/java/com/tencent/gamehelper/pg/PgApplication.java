/*
 * Application subclass whose onCreate only defers to MainApplication's startup.
 */
package com.tencent.gamehelper.pg;

import com.tencent.gamehelper.MainApplication;

public class PgApplication extends MainApplication {

  @Override
  public void onCreate() {
    super.onCreate();
  }
}

package com.tencent.gamehelper.router;

public final class R {
  private R() {
  }
}

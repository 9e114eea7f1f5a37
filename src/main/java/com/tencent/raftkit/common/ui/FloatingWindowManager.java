/*
 * Entry point for showing, checking and dismissing floating windows by class. Each call passes
 * only the class name, plus an optional Bundle when showing, to the shared FloatComponentManager.
 */
package com.tencent.raftkit.common.ui;

import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.tencent.raftkit.common.core.multiprocess.FloatComponentManager;

/**
 * 悬浮窗管理类
 */
public class FloatingWindowManager {

  @VisibleForTesting
  public static FloatingWindowManager instance = new FloatingWindowManager();

  @VisibleForTesting
  FloatingWindowManager() {
  }

  public static FloatingWindowManager getInstance() {
    return instance;
  }

  /**
   * 显示悬浮窗
   */
  @MainThread
  public void show(Class<? extends FloatingWindow> floatComponentClass) {
    showWithBundle(floatComponentClass, null);
  }

  /**
   * 显示悬浮窗
   */
  @MainThread
  public void showWithBundle(Class<? extends FloatingWindow> floatComponentClass, @Nullable Bundle bundle) {
      // A null bundle from show is passed through unchanged.
      FloatComponentManager.getInstance().addFloatComponent(floatComponentClass.getName(), bundle);
  }

  /**
   * 查询该悬浮窗是否正在显示
   */
  @MainThread
  public boolean isShowing(Class<? extends FloatingWindow> floatComponentClass) {
    return FloatComponentManager.getInstance().containsFloatComponent(floatComponentClass.getName());
  }

  /**
   * 关闭悬浮窗
   */
  @MainThread
  public void dismiss(Class<? extends FloatingWindow> floatComponentClass) {
    FloatComponentManager.getInstance().removeFloatComponent(floatComponentClass.getName());
  }
}

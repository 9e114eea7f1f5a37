/*
 * Base class for a floating overlay window with its own lifecycle, driven by package-private
 * handle methods in a fixed order: handleCreate, handleCreateView, handleStart, then handleStop,
 * handleDestroyView and handleDestroy. Each of them checks the current Lifecycle.State and throws
 * IllegalStateException when called out of order. The view returned by createView can be wrapped
 * in a DragHelperLayout, whose callbacks move the window by updating its
 * WindowManager.LayoutParams. Drags only act while the window is started, and positions are
 * clamped to bounds taken from the screen size and gravity when the drag starts.
 */
package com.tencent.raftkit.common.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.Lifecycle;

import com.tencent.raftkit.common.ui.widget.gesture.DragHelperLayout;

/**
 * 悬浮窗组件
 */
public abstract class FloatingWindow implements DragHelperLayout.OnDragListener {

  private View rootView;

  private WindowManager windowManager;
  private WindowManager.LayoutParams layoutParams;

  /**
   * These hold the window position at drag start; each drag delta is added to them, not to the
   * current position.
   */
  private int startX;
  private int startY;
  private int minX;
  private int minY;
  private int maxX;
  private int maxY;
  /**
   * A value of +1 or -1 maps finger movement onto the layout offset, which for right or bottom
   * gravity grows away from that edge; 0 pins the axis.
   */
  private int dirX;
  private int dirY;

  boolean notFocusable;
  @VisibleForTesting
  boolean viewCreated;
  Lifecycle.State state = Lifecycle.State.INITIALIZED;
  private Bundle arguments;

  public void setArguments(@Nullable Bundle arguments) {
    // Arguments can be set only once; null is stored as an empty Bundle, so a later call fails
    // even after a null first call.
    if (this.arguments != null) {
      throw new IllegalStateException("arguments already set");
    }
    this.arguments = arguments != null ? arguments : new Bundle();
  }

  /**
   * {@link WindowManager.LayoutParams} 是否可获得焦点
   */
  protected boolean isFocusable() {
    return true;
  }

  /**
   *  悬浮窗拖动
   *
   * @param dx x方向的移动
   * @param dy y方向的移动
   */
  @Override
  public void onDrag(int dx, int dy) {
    if (!isStarted()) {
      return;
    }
    // 把方框固定在屏幕内
    layoutParams.x = clamp(minX, startX + dirX * dx, maxX);
    layoutParams.y = clamp(minY, startY + dirY * dy, maxY);
    windowManager.updateViewLayout(rootView, layoutParams);
    rootView.invalidate();
  }

  /**
   *  悬浮窗拖动开始
   */
  @Override
  public void onDragStart() {
    // 记录窗口开始点
    if (!isStarted()) {
      return;
    }
    startX = layoutParams.x;
    startY = layoutParams.y;
    computeBounds();
  }

  @Override
  public void onDragEnd() {
  }

  void computeBounds() {
    Point p = new Point();
    // The view must already be laid out, because its width and height are subtracted from the
    // screen size so the whole window stays on screen.
    windowManager.getDefaultDisplay().getSize(p);
    int sw = p.x - rootView.getWidth();
    int sh = p.y - rootView.getHeight();
    setHorizontalBounds(layoutParams.gravity, sw);
    setVerticalBounds(layoutParams.gravity, sh);
  }

  void setHorizontalBounds(int gravity, int sw) {
    // LEFT and RIGHT both contain the CENTER_HORIZONTAL bit, so these full-mask tests must run in
    // this order; END passes the RIGHT test. A centered window gets a symmetric range because its
    // offset is measured from the center.
    if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
      minX = 0;
      maxX = sw;
      dirX = 1;
    } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
      minX = 0;
      maxX = sw;
      dirX = -1;
    } else if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
      minX = -sw / 2;
      maxX = sw / 2;
      dirX = 1;
    } else {
      minX = 0;
      maxX = 0;
      dirX = 0;
    }
  }

  void setVerticalBounds(int gravity, int sh) {
    // The order matters here as well, since TOP and BOTTOM both contain the CENTER_VERTICAL bit.
    if ((gravity & Gravity.TOP) == Gravity.TOP) {
      minY = 0;
      maxY = sh;
      dirY = 1;
    } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
      minY = 0;
      maxY = sh;
      dirY = -1;
    } else if ((gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
      minY = -sh / 2;
      maxY = sh / 2;
      dirY = 1;
    } else {
      minY = 0;
      maxY = 0;
      dirY = 0;
    }
  }

  /**
   * 从 {@link FloatManager} 中移除自身
   */
  protected void unregisterDragListener() {
    FloatManager.getInstance().removeComponent(this);
  }

  /**
   * 初始化 {@link WindowManager.LayoutParams}，子类可覆盖并重写该方法
   *
   * @return 返回的 {@link WindowManager.LayoutParams} 用于 {@link WindowManager#addView}
   */
  protected WindowManager.LayoutParams createLayoutParams(Context activity) {
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    } else {
      layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }
    // Not focusable and not touch modal, so key input and touches outside the window go to the
    // windows beneath it.
    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    layoutParams.gravity = Gravity.TOP | Gravity.END;
    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    layoutParams.format = PixelFormat.TRANSPARENT;
    return layoutParams;
  }

  public Bundle getArguments() {
    return arguments;
  }

  @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
  public WindowManager.LayoutParams getLayoutParams2() {
    return layoutParams;
  }

  protected void onCreate() {}

  int clamp(int min, int slide, int max) {
    // Example: clamp(0, 950, 880) returns 880 and clamp(0, -5, 880) returns 0.
    if (slide < min) {
      return min;
    } else {
      return Math.max(min, Math.min(slide, max));
    }
  }

  /**
   * 创建悬浮窗口的 View
   * @return 需要添加该 View 到 {@link WindowManager}
   */
  @NonNull
  protected abstract View createView(Context activity);

  View wrapWithDragLayout(View rawView) {
    if (isDragEnabled()) {
      DragHelperLayout dragHelperLayout = new DragHelperLayout(rawView);
      dragHelperLayout.setOnDragListener(this);
      return dragHelperLayout;
    } else {
      return rawView;
    }
  }

  /**
   * 是否能拖动悬浮窗
   * @return true：能拖动， false：不能拖动
   */
  protected boolean isDragEnabled() {
    return true;
  }

  /**
   * 确认悬浮窗是否起始
   * @return 打开了返回 true，否则返回 false
   */
  protected boolean isStarted() {
    return state.isAtLeast(Lifecycle.State.STARTED);
  }

  protected void onDestroyView() {}

  void handleCreate() {
    if (state.isAtLeast(Lifecycle.State.CREATED)) {
      throw new IllegalStateException("state should before CREATED, but is " + state);
    }
    onCreate();
    state = Lifecycle.State.CREATED;
    notFocusable = !isFocusable();
  }

  void handleCreateView(Context activity) {
    if (state != Lifecycle.State.CREATED) {
      throw new IllegalStateException("state should be CREATED, but is " + state);
    }
    if (!viewCreated) {
      rootView = wrapWithDragLayout(createView(activity));
      // Existing params are kept, so a view created again after handleDestroyView comes back where
      // it was last dragged.
      if (layoutParams == null) {
        layoutParams = createLayoutParams(activity);
      }
      viewCreated = true;
    }
  }

  void handleDestroy() {
    if (state != Lifecycle.State.CREATED) {
      throw new IllegalStateException("state should be CREATED, but is " + state);
    }
    if (viewCreated) {
      // The view must be torn down with handleDestroyView before the window can be destroyed.
      throw new IllegalStateException("should handleDestroyView first");
    }
    state = Lifecycle.State.DESTROYED;
    onDestroy();
  }

  protected void onDestroy() {}

  void handleDestroyView() {
    if (state != Lifecycle.State.CREATED) {
      throw new IllegalStateException("state should be CREATED, but is " + state);
    }
    if (viewCreated) {
      onDestroyView();
      viewCreated = false;
      rootView = null;
    }
  }

  void handleStart(WindowManager windowManager) {
    if (state != Lifecycle.State.CREATED) {
      throw new IllegalStateException("state should be CREATED, but is " + state);
    }
    if (!viewCreated) {
      throw new IllegalStateException("should handleCreateView first");
    }
    // The window manager is kept so that drags can update the view and handleStop can remove it.
    this.windowManager = windowManager;
    windowManager.addView(rootView, layoutParams);
    onStart();
    state = Lifecycle.State.STARTED;
  }

  protected void onStart() {}

  protected void onStop() {}

  void handleStop() {
    if (!state.isAtLeast(Lifecycle.State.STARTED)) {
      throw new IllegalStateException("state should be STARTED, but is " + state);
    }
    // The state drops back to CREATED before onStop runs, so any drag callbacks that arrive from
    // then on are ignored.
    state = Lifecycle.State.CREATED;
    onStop();
    windowManager.removeView(rootView);
    windowManager = null;
  }
}

/*
 * Partial WheelAdapter that provides observer bookkeeping and a null empty view, leaving getCount
 * and getView to subclasses. Subclasses call notifyChanged after changing their data, so every
 * registered DataSetObserver receives onChanged.
 */
package com.tencent.gamehelper.feedback;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseWheelAdapter implements WheelAdapter {

  /**
   * 注册进来的观察者
   */
  private List<DataSetObserver> observers;

  @Override
  public View getEmptyView(View convertView, ViewGroup parent) {
    return null;
  }

  /**
   * The list is created on the first registration, and registering the same observer twice adds it
   * twice.
   */
  @Override public void registerObserver(DataSetObserver observer) {
    if (observers == null) {
      observers = new LinkedList<>();
    }
    observers.add(observer);
  }

  @Override public void unregisterObserver(DataSetObserver observer) {
    if (observers != null) {
      observers.remove(observer);
    }
  }

  /**
   * Does nothing if no observer was ever registered.
   */
  protected void notifyChanged() {
    if (observers != null) {
      for (DataSetObserver observer : observers) {
        observer.onChanged();
      }
    }
  }
}

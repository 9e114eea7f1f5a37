/*
 * Binds a TimeAndCommentView to five text views and one image. The text views are date, tag, two
 * function labels and a right-hand function label, and the image is a top marker. The constructor
 * fills the six fields from source by id, and unbind clears them and then the target. Each lookup
 * requires the view's class to match, so a layout with the wrong widget type fails during binding
 * rather than later.
 */
package com.tencent.gamehelper.ui.information.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class TimeAndCommentView_ViewBinding<T extends TimeAndCommentView> implements Unbinder {
  protected T target;

  @UiThread
  public TimeAndCommentView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvDate = Utils.findRequiredViewAsType(source, AppResources.Id.info_date, "field 'mTvDate'", TextView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, AppResources.Id.info_tag, "field 'mTvTag'", TextView.class);
    target.mTvFunction1 = Utils.findRequiredViewAsType(source, AppResources.Id.info_function1, "field 'mTvFunction1'", TextView.class);
    target.mTvFunction2 = Utils.findRequiredViewAsType(source, AppResources.Id.info_function2, "field 'mTvFunction2'", TextView.class);
    target.mTvFunctionRight = Utils.findRequiredViewAsType(source, AppResources.Id.info_function_right, "field 'mTvFunctionRight'", TextView.class);
    // The view with the id top must be an ImageView.
    target.mTopImage = Utils.findRequiredViewAsType(source, AppResources.Id.top, "field 'mTopImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Repeated unbind calls fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvDate = null;
    target.mTvTag = null;
    target.mTvFunction1 = null;
    target.mTvFunction2 = null;
    target.mTvFunctionRight = null;
    target.mTopImage = null;

    this.target = null;
  }
}

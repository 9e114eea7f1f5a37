/*
 * Fills the annotated view fields of an InfoVideoItemView by looking up each id in the given
 * source view, and clears them again on unbind. Lookups use ButterKnife's required-view helpers,
 * so a missing view, or one of the wrong type, makes construction throw instead of leaving a null
 * field. unbind nulls every field it set and then drops the target, so a second unbind throws.
 */
package com.tencent.gamehelper.ui.information.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.R;

public class InfoVideoItemView_ViewBinding<T extends InfoVideoItemView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoVideoItemView_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description only appears in the exception message when the view is missing
    // or has the wrong type.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvLeftTitle = Utils.findRequiredViewAsType(source, R.id.tv_left_title, "field 'tvLeftTitle'", TextView.class);
    target.tvLeftVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_left_video_time, "field 'tvLeftVideoTime'", TextView.class);
    target.tvLeftTime = Utils.findRequiredViewAsType(source, R.id.tv_left_time, "field 'tvLeftTime'", TextView.class);
    target.tvLeftPlayTimes = Utils.findRequiredViewAsType(source, R.id.tv_left_play_times, "field 'tvLeftPlayTimes'", TextView.class);
    // llLeft is declared as a plain View, so it is looked up without a type cast. llRight below is
    // handled the same way.
    target.llLeft = Utils.findRequiredView(source, R.id.rl_left, "field 'llLeft'");
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRightTitle = Utils.findRequiredViewAsType(source, R.id.tv_right_title, "field 'tvRightTitle'", TextView.class);
    target.tvRightVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_right_video_time, "field 'tvRightVideoTime'", TextView.class);
    target.tvRightTime = Utils.findRequiredViewAsType(source, R.id.tv_right_time, "field 'tvRightTime'", TextView.class);
    target.tvRightPlayTimes = Utils.findRequiredViewAsType(source, R.id.tv_right_play_times, "field 'tvRightPlayTimes'", TextView.class);
    target.llRight = Utils.findRequiredView(source, R.id.rl_right, "field 'llRight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null only after an earlier unbind, so this guard makes double unbinding fail
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLeft = null;
    target.tvLeftTitle = null;
    target.tvLeftVideoTime = null;
    target.tvLeftTime = null;
    target.tvLeftPlayTimes = null;
    target.llLeft = null;
    target.ivRight = null;
    target.tvRightTitle = null;
    target.tvRightVideoTime = null;
    target.tvRightTime = null;
    target.tvRightPlayTimes = null;
    target.llRight = null;

    // Dropping the reference lets the view be collected and arms the guard above.
    this.target = null;
  }
}

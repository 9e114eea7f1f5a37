/*
 * Binds an InfoVote2ItemView to twenty views. These are a vote title, three option rows of frame,
 * progress bar, text, icon and count, a fourth option view and an author, views and likes footer.
 * Row n uses the ids frame n, progress n, text n, icon n and num n, so row 2 takes frame2,
 * progress2, text2, icon2 and num2. unbind clears all twenty fields and then the target, and must
 * be called at most once.
 */
package com.tencent.gamehelper.ui.information.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class InfoVote2ItemView_ViewBinding<T extends InfoVote2ItemView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoVote2ItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.voteTitle = Utils.findRequiredViewAsType(source, AppResources.Id.vote_title, "field 'voteTitle'", TextView.class);
    // Frame1, Frame2, Frame3 and option4 are looked up as plain Views. Only their presence is
    // checked, not their class.
    target.Frame1 = Utils.findRequiredView(source, AppResources.Id.frame1, "field 'Frame1'");
    // Each progress n id must resolve to a ProgressBar, and each icon n id to an ImageView.
    // Otherwise the lookup throws IllegalStateException naming the field.
    target.progressBar1 = Utils.findRequiredViewAsType(source, AppResources.Id.progress1, "field 'progressBar1'", ProgressBar.class);
    target.text1 = Utils.findRequiredViewAsType(source, AppResources.Id.text1, "field 'text1'", TextView.class);
    target.icon1 = Utils.findRequiredViewAsType(source, AppResources.Id.icon1, "field 'icon1'", ImageView.class);
    target.num1 = Utils.findRequiredViewAsType(source, AppResources.Id.num1, "field 'num1'", TextView.class);
    target.Frame2 = Utils.findRequiredView(source, AppResources.Id.frame2, "field 'Frame2'");
    target.progressBar2 = Utils.findRequiredViewAsType(source, AppResources.Id.progress2, "field 'progressBar2'", ProgressBar.class);
    target.text2 = Utils.findRequiredViewAsType(source, AppResources.Id.text2, "field 'text2'", TextView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, AppResources.Id.icon2, "field 'icon2'", ImageView.class);
    target.num2 = Utils.findRequiredViewAsType(source, AppResources.Id.num2, "field 'num2'", TextView.class);
    target.Frame3 = Utils.findRequiredView(source, AppResources.Id.frame3, "field 'Frame3'");
    target.progressBar3 = Utils.findRequiredViewAsType(source, AppResources.Id.progress3, "field 'progressBar3'", ProgressBar.class);
    target.text3 = Utils.findRequiredViewAsType(source, AppResources.Id.text3, "field 'text3'", TextView.class);
    target.icon3 = Utils.findRequiredViewAsType(source, AppResources.Id.icon3, "field 'icon3'", ImageView.class);
    target.num3 = Utils.findRequiredViewAsType(source, AppResources.Id.num3, "field 'num3'", TextView.class);
    // option4 is bound as one view by itself, not as a full row of its own.
    target.option4 = Utils.findRequiredView(source, AppResources.Id.option4, "field 'option4'");
    target.author = Utils.findRequiredViewAsType(source, AppResources.Id.author, "field 'author'", TextView.class);
    target.views = Utils.findRequiredViewAsType(source, AppResources.Id.views, "field 'views'", TextView.class);
    target.likes = Utils.findRequiredViewAsType(source, AppResources.Id.likes, "field 'likes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target shows unbind already ran, so this call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.voteTitle = null;
    target.Frame1 = null;
    target.progressBar1 = null;
    target.text1 = null;
    target.icon1 = null;
    target.num1 = null;
    target.Frame2 = null;
    target.progressBar2 = null;
    target.text2 = null;
    target.icon2 = null;
    target.num2 = null;
    target.Frame3 = null;
    target.progressBar3 = null;
    target.text3 = null;
    target.icon3 = null;
    target.num3 = null;
    target.option4 = null;
    target.author = null;
    target.views = null;
    target.likes = null;

    // Cleared after the fields so the guard catches every later call.
    this.target = null;
  }
}

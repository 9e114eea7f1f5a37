/*
 * Looks up five child views of a list item by resource id and stores them in the holder's fields,
 * then clears those fields in unbind. The constructor fills the holder, and unbind works only once
 * per binding, throwing on a second call.
 */
package com.tencent.gamehelper.ui.moment;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.R;

public class SubmitMomentFragment$CircleListAdapterHolder_ViewBinding<T extends SubmitMomentFragment.CircleListAdapterHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SubmitMomentFragment$CircleListAdapterHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The Utils lookups fail when the id is missing from source, and the quoted text names the
    // field in that error.
    target.select = Utils.findRequiredView(source, R.id.select, "field 'select'");
    // The AsType variant also casts the found view to the given class.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imageView'", ImageView.class);
    target.selectContainer = Utils.findRequiredView(source, R.id.selectContainer, "field 'selectContainer'");
    target.itemConatiner = Utils.findRequiredView(source, R.id.itemConatiner, "field 'itemConatiner'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
    this.target = null;

    target.select = null;
    target.textView = null;
    target.imageView = null;
    target.selectContainer = null;
    target.itemConatiner = null;

  }
}

/*
 * Fills an ArticleTextView's two view fields with views found by id under a source view, and nulls
 * them again on unbind. The constructor must run first, and unbind works only once, because a
 * second call finds target null and throws.
 */
package com.tencent.gamehelper.ui.moment2.section;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bluejamesbond.text.DocumentView;
import com.tencent.gamehelper.AppResources;

public class ArticleTextView_ViewBinding<T extends ArticleTextView> implements Unbinder {
    protected T target;

    @UiThread
    public ArticleTextView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type fails here, and the
        // quoted field text names the field in that failure.
        target.mTextView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.feed_article_text, "field 'mTextView'", TextView.class);
        target.mDocumentView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.feed_article_document, "field 'mDocumentView'", DocumentView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTextView = null;
        target.mDocumentView = null;
        this.target = null;
    }
}

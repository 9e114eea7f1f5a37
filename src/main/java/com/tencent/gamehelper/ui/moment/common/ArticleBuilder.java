/*
 * Chained builder that appends HTML-parsed fragments and puts the caller's spans over just the
 * newly appended range.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class ArticleBuilder extends SpannableStringBuilder {
  public ArticleBuilder append(CharSequence text, boolean isDes, Object... spans) {
    int start = length();
    // When isDes is true, two HTML line breaks are added, and the spans cover them too.
    append(Html.fromHtml(text + (isDes ? "<br/><br/>" : "")));

    for (Object span : spans) {
      setSpan(span, start, length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    return this;
  }
}

/*
 * Strips spaces from typed or pasted text and shows a toast when it does; text without spaces has
 * its line breaks removed instead.
 */
package com.tencent.gamehelper.ui.chat.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.tencent.gamehelper.view.TGTToast;

public class SpaceInputFilter implements InputFilter {
  @Override
  public CharSequence filter(
      CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    String text = source.toString();
    if (text.contains(" ")) {
      TGTToast.showToast("不可输入空格");
      return text.replaceAll(" ", "");
    }
    if (text.contains("\n")) {
      return text.replaceAll("\n", "");
    }
    // Returning null keeps the inserted text unchanged.
    return null;
  }
}

/*
 * Caps the total text length at maxLength chars by trimming each insertion to the room left. It
 * shows a toast naming the limit whenever an insertion cannot fit whole.
 */
package com.tencent.gamehelper.ui.chat.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.tencent.gamehelper.view.TGTToast;

public class LengthInputFilter implements InputFilter {
    private int maxLength;

    public LengthInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
        // Room left is maxLength minus what dest keeps once the replaced range is removed. For
        // example, maxLength 10 with dest length 8 and 2 chars replaced gives 10 - (8 - 2) = 4.
        int length = maxLength - (dest.length() - (destEnd - destStart));
        if (length < (sourceEnd - sourceStart)) {
            TGTToast.showToast(String.format("不可超过%d个字符", maxLength));
        }
        // Returning "" drops the whole insertion; room can even be negative if dest already
        // exceeds the limit.
        if (length <= 0) { //一个字也输入不下了
            return "";
        }
        // Returning null keeps the source as typed, per the InputFilter contract.
        if (length >= sourceEnd - sourceStart) {
            return null;
        }
        // Keeps only the first length chars: with room 4, "abcdef" becomes "abcd".
        CharSequence chatAfter = source.subSequence(sourceStart, sourceStart + length);
        return chatAfter;
    }
}

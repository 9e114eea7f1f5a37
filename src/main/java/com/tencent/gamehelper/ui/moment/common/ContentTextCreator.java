/*
 * Prefixes text with an inline icon chosen by an id string: "hot" picks the moment_hot drawable
 * span, "reco" the moment_advice one, and any other id leaves the text unchanged. Both spans are
 * built once in the constructor and reused by every getText call.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.view.CenteredImageSpan;

public class ContentTextCreator {

    private CenteredImageSpan hotSpan;
    private CenteredImageSpan RecoSpan;

    public ContentTextCreator(Context context) {
        hotSpan = new CenteredImageSpan(context, R.drawable.moment_hot, 0,
                DeviceUtils.dp2px(context, 2));
        RecoSpan = new CenteredImageSpan(context, R.drawable.moment_advice, 0,
                DeviceUtils.dp2px(context, 2));
    }

    /**
     * Returns the input itself when no icon matches or the text is null or empty; otherwise
     * returns a new builder holding the icon span over a leading space, followed by the text.
     */
    public CharSequence getText(String id, CharSequence text) {
        CenteredImageSpan corner = getCorner(id);
        if (corner == null || TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The single space is the character the image span replaces, so the span covers exactly
        // the range 0 to 1.
        spannableStringBuilder.append(" ");
        spannableStringBuilder.setSpan(corner, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(text);

        return spannableStringBuilder;
    }

    private CenteredImageSpan getCorner(String id) {
        if (TextUtils.equals("hot", id)) {
            return hotSpan;
        } else if (TextUtils.equals("reco", id)) {
            return RecoSpan;
        }

        return null;
    }
}

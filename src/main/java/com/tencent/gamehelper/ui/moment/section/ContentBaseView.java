/*
 * Base for feed content sections. It holds the character limit and the colored ellipsis that
 * subclasses append to cut text, plus the activity and wrapper that initView stores. The
 * constructors build the ellipsis once per view. initView then sets the limit, margins and layout
 * parameters before subclasses fill in content.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.ui.moment.common.ContentTextCreator;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;

public abstract class ContentBaseView<T> extends SectionView<T> {
    protected static final int MAX_LENGTH = 200;
    /**
     * 200 by default; initView raises it to 600 when the wrapper's sourceType is 3.
     */
    protected int maxLength = MAX_LENGTH;
    protected SpannableStringBuilder mEllipsis = new SpannableStringBuilder();

    protected ContentTextCreator mTextCreator;

    protected ContextWrapper mWrapper;

    public ContentBaseView(Context context) {
        super(context);
        init(context);
    }

    public ContentBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void initView(Activity activity, ContextWrapper wrapper) {
        mActivity = activity;
        mWrapper = wrapper;

        if (mWrapper.sourceType == 3) {
            maxLength = MAX_LENGTH * 3;
        }

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The left margin uses the old
        // dimension when momentUIType is 0 and the other dimension otherwise, rounded from the
        // float dimension to whole pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        int marginLeft = mWrapper.momentUIType == 0 ? Math.round(activity.getResources().getDimension(AppResources.Dimen.feed_shift_ml_old)) : Math.round(activity.getResources().getDimension(AppResources.Dimen.feed_shift_ml));
        int marginTop = Math.round(activity.getResources().getDimension(AppResources.Dimen.feed_content_mt));
        params.setMargins(marginLeft, marginTop, 0, 0);
        setLayoutParams(params);
        // Lets children draw outside this view's bounds.
        setClipChildren(false);
    }

    private void init(Context context) {
        mTextCreator = new ContentTextCreator(context);
        mEllipsis.append(context.getString(AppResources.StringIds.feed_ellipsis));
        // start marks where the second string begins, so the blue color covers only that part.
        // With a first string of 3 characters and a second of 4, the span runs from 3 to 7.
        int start = mEllipsis.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, AppResources.Color2.feed_text_blue));
        mEllipsis.append(context.getString(AppResources.StringIds.feed_ellipsis_text));
        mEllipsis.setSpan(colorSpan, start, mEllipsis.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    protected void launchSingleMomentActivity(long feedId) {
        // Does nothing until initView has set the activity.
        if (mActivity != null) {
            SingleMomentActivity.launch(mActivity, feedId, mWrapper);
        }
    }
}

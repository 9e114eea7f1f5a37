/*
 * Pull-to-refresh header built on SmartRefreshLayout's InternalClassics. It inflates its own
 * layout, sizes and styles the progress image and title from ClassicsHeader and ClassicsFooter
 * attributes, and swaps the title text as the refresh state changes. The constructor resolves each
 * status text once, in this order: the XML attribute, then the matching public static default,
 * then a bundled string resource. Static defaults therefore affect only headers created after they
 * are set. onStateChanged and onFinish then only choose among the stored strings.
 */
package com.tencent.base.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.tencent.gamehelper.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RecordRefreshHeader extends InternalClassics<RecordRefreshHeader> implements g
{
    /**
     * These are process-wide fallbacks, read only in the constructor when the XML omits the
     * matching attribute; null means the string resource is used.
     */
    public static String defaultLoadingText;
    public static String defaultReleaseText;
    public static String defaultFinishText;
    public static String defaultFailedText;
    public static String defaultUpdateText;
    public static String defaultSecondaryText;
    public static String defaultPullingText;
    public static String defaultRefreshingText;

    public RecordRefreshHeader(Context context)
    {
        this(context, null);
    }

    protected String lastUpdateKey = "LAST_UPDATE_TIME";
    protected String pullingText;
    protected String loadingText;
    protected String releaseText;
    protected String finishText;
    protected String failedText;
    protected String secondaryText;
    protected String refreshingText;
    protected String updateFormat;
    protected boolean enableLastUpdateTime = true;

    public RecordRefreshHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);

        // The header inflates into itself, so the ids looked up next must exist in
        // refresh_record_head_layout.
        View.inflate(context, R.layout.refresh_record_head_layout, this);

        ImageView progressView = findViewById(R.id.srl_classics_progress);
        // The progress image is also stored in the inherited field d, and the title view found
        // next is stored in b_3; later code in this class reads them through those fields.
        d = progressView;
        b_3 = findViewById(R.id.srl_classics_title);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsHeader);
        // The cast requires the layout to place the progress view directly inside a
        // ConstraintLayout.
        ConstraintLayout.LayoutParams lpArrow = (ConstraintLayout.LayoutParams) progressView.getLayoutParams();
        LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        lpTitle.topMargin = ta.getDimensionPixelSize(R.styleable.ClassicsHeader_srlTextTimeMarginTop, com.scwang.smartrefresh.layout.c.b.d(0));
        // srlDrawableMarginRight is declared only in the ClassicsFooter styleable, so it is read from its own array.
        TypedArray taMargin = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);
        lpArrow.rightMargin = taMargin.getDimensionPixelSize(R.styleable.ClassicsFooter_srlDrawableMarginRight, com.scwang.smartrefresh.layout.c.b.d(20));
        taMargin.recycle();
        // Both dimensions read srlDrawableSize after srlDrawableProgressSize, so srlDrawableSize
        // wins when both are set; when neither is set, the layout's own width and height stay.
        lpArrow.width = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableProgressSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableProgressSize, lpArrow.height);
        lpArrow.width = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, lpArrow.height);

        // Each read passes the current field value as its default, so an absent attribute keeps
        // the inherited value.
        k = ta.getInt(R.styleable.ClassicsHeader_srlFinishDuration, k);
        enableLastUpdateTime = ta.getBoolean(R.styleable.ClassicsHeader_srlEnableLastTime, enableLastUpdateTime);
        mSpinnerStyle = com.scwang.smartrefresh.layout.constant.b.i[ta.getInt(R.styleable.ClassicsHeader_srlClassicsSpinnerStyle, mSpinnerStyle.a)];

        // An explicit drawable attribute comes first. Only if the layout gave the view no drawable
        // is one built in code and tinted 0xFF666666, opaque grey in ARGB.
        if (ta.hasValue(R.styleable.ClassicsHeader_srlDrawableProgress))
        {
            d.setImageDrawable(ta.getDrawable(R.styleable.ClassicsHeader_srlDrawableProgress));
        }
        else if (d.getDrawable() == null)
        {
            g = new com.scwang.smartrefresh.layout.internal.c_2();
            g.a(0xFF666666);
            d.setImageDrawable(g);
        }

        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextSizeTitle))
        {
            // The size is applied in raw pixels because getDimensionPixelSize has already
            // converted it; the fallback of 16 is never used here, since this branch runs only
            // when the attribute is present.
            b_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.ClassicsHeader_srlTextSizeTitle, com.scwang.smartrefresh.layout.c.b.d(16)));
        }

        super.c(0);
        if (ta.hasValue(R.styleable.ClassicsHeader_srlPrimaryColor))
        {
            super.c(0);
        }
        if (ta.hasValue(R.styleable.ClassicsHeader_srlAccentColor))
        {
            b(ta.getColor(R.styleable.ClassicsHeader_srlAccentColor, 0));
        }

        // Example of the three-step order: with no srlTextPulling in XML and defaultPullingText
        // set to "Pull", the text is "Pull"; with both absent, R.string.srl_header_pulling is
        // used. Every text below repeats this order.
        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextPulling))
        {
            pullingText = ta.getString(R.styleable.ClassicsHeader_srlTextPulling);
        } else if (defaultPullingText != null)
        {
            pullingText = defaultPullingText;
        }
        else
        {
            pullingText = context.getString(R.string.srl_header_pulling);
        }

        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextLoading))
        {
            loadingText = ta.getString(R.styleable.ClassicsHeader_srlTextLoading);
        } else if (defaultLoadingText != null)
        {
            loadingText = defaultLoadingText;
        }
        else
        {
            loadingText = context.getString(R.string.srl_header_loading);
        }

        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextRelease))
        {
            releaseText = ta.getString(R.styleable.ClassicsHeader_srlTextRelease);
        } else if (defaultReleaseText != null)
        {
            releaseText = defaultReleaseText;
        }
        else
        {
            releaseText = context.getString(R.string.srl_header_release);
        }

        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextFinish))
        {
            finishText = ta.getString(R.styleable.ClassicsHeader_srlTextFinish);
        } else
        {
            if (defaultFinishText !=null)
            {
                finishText = defaultFinishText;
            }
            else
            {
                finishText = context.getString(R.string.srl_header_finish);
            }
        }

        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextFailed))
        {
            failedText = ta.getString(R.styleable.ClassicsHeader_srlTextFailed);
        }else {
            if (defaultFailedText != null)
            {
                failedText  = defaultFailedText;
            }
            else
            {
                failedText  = context.getString(R.string.srl_header_failed);
            }
        }

        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextSecondary))
        {
            secondaryText = ta.getString(R.styleable.ClassicsHeader_srlTextSecondary);
        }else {
            if (defaultSecondaryText != null)
            {
                secondaryText   = defaultSecondaryText;
            }
            else
            {
                secondaryText   = context.getString(R.string.srl_header_secondary);
            }
        }

        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextRefreshing))
        {
            refreshingText = ta.getString(R.styleable.ClassicsHeader_srlTextRefreshing);
        } else if (defaultRefreshingText != null){
            refreshingText = defaultRefreshingText;
        } else
            {
            refreshingText = context.getString(R.string.srl_header_refreshing);
        }

        // updateFormat becomes a SimpleDateFormat pattern below, so an invalid pattern from any of
        // the three sources makes that constructor throw IllegalArgumentException.
        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextUpdate))
        {
            updateFormat = ta.getString(R.styleable.ClassicsHeader_srlTextUpdate);
        } else {if (defaultUpdateText != null)
            {
                updateFormat  = defaultUpdateText;
            }
        else {
                updateFormat  = context.getString(R.string.srl_header_update);
            }
        }


        SimpleDateFormat dateFormat = new SimpleDateFormat(updateFormat, Locale.getDefault());
        // Recycled only after the last attribute read; ta must not be touched after this point.
        ta.recycle();

        progressView.animate().setInterpolator(null);
        // In the layout editor preview the refreshing text shows and the progress image stays
        // visible; at runtime the header starts with the pulling text and a hidden progress image.
        b_3.setText(isInEditMode()?refreshingText:pullingText);

        if(!isInEditMode()) {
            progressView.setVisibility(GONE);
        }

        // If the context is a FragmentActivity that already hosts fragments, the constructor
        // returns here and lastUpdateKey keeps no class-name suffix; any failure while checking is
        // printed and ignored.
        try {
            if (context instanceof FragmentActivity) {
                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                if (fm != null && fm.getFragments().size() > 0) {
                    return;
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        // Appending the context's class name makes the key differ per hosting class, for example
        // "LAST_UPDATE_TIME" followed by the activity's full class name.
        lastUpdateKey += context.getClass().getName();
        SharedPreferences sharedPreferences = context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);

    }

    @Override
    public int onFinish(@NonNull j_2 refreshLayout, boolean success) {
        if (success){

            b_3.setText(finishText);

        } else {
            b_3.setText(failedText);

        }
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public void onStateChanged(@NonNull j_2 refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Refreshing and RefreshReleased share the refreshing text, and None resets the title to
        // the pulling text for the next pull. States without a case leave the title as it is, so
        // the text set by onFinish stays until a listed state arrives.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                b_3.setText(pullingText);
                break;
            case Refreshing:
            case RefreshReleased:
                b_3.setText(refreshingText);
                break;
            case ReleaseToRefresh:
                b_3.setText(releaseText);
                break;
            case ReleaseToTwoLevel:
                b_3.setText(secondaryText);
                break;
            case Loading:
                b_3.setText(loadingText);
                break;
        }
    }
}

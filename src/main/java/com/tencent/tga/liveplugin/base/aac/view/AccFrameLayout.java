/*
 * Abstract FrameLayout base that runs a fixed setup from its constructor: initView gets a
 * LayoutInflater, then initViewModel gets a BaseViewProvider attached to the hosting
 * AppCompatActivity, then startup runs. Subclasses override whichever hooks they need.
 */
package com.tencent.tga.liveplugin.base.aac.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.tga.liveplugin.base.aac.BaseViewProvider;

public abstract class AccFrameLayout extends FrameLayout {
    public AccFrameLayout(Context context) {
        this(context, null);
    }

    public AccFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the hooks run once per instance and inside the
     * superclass constructor, which is before any subclass field initializers run.
     */
    public AccFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(LayoutInflater.from(context));
        initViewModelInternal(context);
        startup();
    }

    protected void initView(LayoutInflater inflater) {

    }

    private void initViewModelInternal(Context context) {
        AppCompatActivity activity = scanActivity(context);
        BaseViewProvider provider = new BaseViewProvider();
        provider.attach(activity);
        initViewModel(provider);
    }

    protected void initViewModel(BaseViewProvider vmProvider) {

    }

    protected void startup() {

    }

    /**
     * Unwraps ContextWrapper layers until an AppCompatActivity appears; returns null if none does,
     * and provider.attach then receives that null.
     */
    private AppCompatActivity scanActivity(Context context) {
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextWrapper) {
            return scanActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
